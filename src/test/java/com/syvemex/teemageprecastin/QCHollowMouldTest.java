/*
 * Tests for the hollow mould QC screen, which acts on group barcodes. mouldSet() seeds elements
 * that have strands QC, mould and mould setting all 'Y'. The tests approve one group, updating all
 * of its elements, and reject another with remark, photo, voice note and SMS. They also check that
 * an element barcode is refused as a group, and that a reject without a remark stops before any
 * confirmation dialog.
 */
package com.syvemex.teemageprecastin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class QCHollowMouldTest extends HollowQcTest {

    private QCHollowMould screen;

    private void mouldSet(String group, String barcode) throws Exception {
        sql("INSERT INTO DESIGNING (BARCODE, GRPBARCODE, BRANCODE, HOLLOWTYPE, ELEIDNAME, STRANQCSTATUS, MOLSTATUS, MOLSETTINGSTATUS)"
                + " VALUES (?, ?, '1', 'Y', 'HC200', 'Y', 'Y', 'Y')", barcode, group);
    }

    @Test
    public void approvesOneGroupAndRejectsAnotherWithPhotoVoiceAndSms() throws Exception {
        mouldSet("GM1", "M1a");
        mouldSet("GM1", "M1b");
        mouldSet("GM2", "M2a");
        mouldSet("GM4", "M4a");
        // With MOLSETTINGSTATUS 'N', GM4 is not pending. After GM1 is approved, only GM2 stays
        // listed, which gives the count of 1 after reload.
        sql("UPDATE DESIGNING SET MOLSETTINGSTATUS = 'N' WHERE GRPBARCODE = 'GM4'");
        sql("INSERT INTO EMPLOYEE_SECTION (SECCODE, HOQCMOBNO) VALUES (22, '9111111122')");
        screen = reach(R.id.Btn_QcHollowMould, QCHollowMould.class);

        scan(QCHollowMouldScan.class, "GM1");
        screen.findViewById(R.id.approve).performClick();
        yes();
        assertEquals("Successfully Approved", text(screen, R.id.FabQc_AlartStartComp));
        assertEquals("2", value("SELECT COUNT(*) FROM DESIGNING WHERE GRPBARCODE = 'GM1' AND MOLQCSTATUS = 'Y' AND MOLQCUPDATEUSER = '1801'"));
        reload();
        assertEquals(1, ((ListView) screen.findViewById(R.id.QCUpdateList)).getCount());

        scan(QCHollowMouldScan.class, "GM2");
        ((EditText) screen.findViewById(R.id.remark)).setText("bent mould");
        byte[] photo = takePhoto(screen, R.id.QcMould_Photo);
        byte[] voice = recordVoice(screen, R.id.Btn_Record);
        screen.findViewById(R.id.reject).performClick();
        yes();
        waitFor(() -> text(screen, R.id.FabQc_AlartStartComp).equals("Successfully Rejected"));
        assertEquals("N", value("SELECT MOLSTATUS FROM DESIGNING WHERE BARCODE = 'M2a'"));
        assertEquals("@bent mould", value("SELECT REMARKS FROM DESIGNING WHERE BARCODE = 'M2a'"));
        assertUploaded(photo, "UserImage", value("SELECT MOLQCIMAGE FROM DESIGNING WHERE BARCODE = 'M2a'"));
        assertUploaded(voice, "UserAudio", value("SELECT MOLQCAUDIO FROM DESIGNING WHERE BARCODE = 'M2a'"));
        // The reject record is filed under group GM2 with the plain remark, while element M2a
        // holds the '@'-prefixed remark and the media names.
        assertEquals("Fab Dept 18", value("SELECT DEPARTMENT FROM QCREJECT WHERE BARCODE = 'GM2' AND REMARKS = 'bent mould'"));
        assertTrue(sms().contains("9111111122\tDear Production Dept, Mould QC, Element :HC200, GM2 Rejected By ECNO:1801"));
    }

    /**
     * M3a is a real element, but it is scanned where a group barcode is expected. It is refused
     * with "Scan Valid Barcode" and stays unapproved.
     */
    @Test
    public void anElementBarcodeIsNotAGroup() throws Exception {
        mouldSet("GM3", "M3a");
        screen = reach(R.id.Btn_QcHollowMould, QCHollowMould.class);
        scan(QCHollowMouldScan.class, "M3a");
        screen.findViewById(R.id.approve).performClick();
        yes();
        assertEquals("Scan Valid Barcode", text(screen, R.id.FabQc_AlartStartComp));
        assertEquals("N", value("SELECT MOLQCSTATUS FROM DESIGNING WHERE BARCODE = 'M3a'"));
    }

    /**
     * Beyond the remark prompt, no dialog may have been shown, so the confirmation step was never
     * reached.
     */
    @Test
    public void aRejectWithoutRemarkAsksForIt() throws Exception {
        mouldSet("GM5", "M5a");
        screen = reach(R.id.Btn_QcHollowMould, QCHollowMould.class);
        scan(QCHollowMouldScan.class, "GM5");
        assertRejectAsksForRemark(screen, R.id.QcMould_Photo, screen.findViewById(R.id.reject), R.id.remark);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
