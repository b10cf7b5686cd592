/*
 * Tests QC of fabricated moulds. The setup inserts one fabricated element, opens QCFab and scans
 * it. Approve sets the mould QC status and user. A reject needs a photo and a remark; it resets
 * fabrication, records QCREJECT with the uploaded files and texts the fabrication section. Each
 * row's timer uses its own QC time.
 */
package com.syvemex.teemageprecastin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class QCFabTest extends QcScreenTest {

    private QCFab screen;

    @Before
    public void fabricatedElement() throws Exception {
        loggedIn("5001", "1", "18");
        // P1 has finished fabrication now, so it is listed.
        sql("INSERT INTO DESIGNING (BARCODE, BRANCODE, ELEIDNAME, TABLEALLOCATENAME, FABSTATUS, FABUPDATEENDDT)"
                + " VALUES ('P1', '1', 'W-01', 'T1', 'Y', CURRENT_TIMESTAMP)");
        screen = openQc(R.id.Btn_QcFab, QCFab.class);
        assertEquals(1, screen.QcListView.getCount());
        scan(QCFabScan.class, "P1");
    }

    @Test
    public void approvesTheScannedMould() throws Exception {
        screen.Approve.performClick();
        yes();
        assertEquals("Successfully Approved", QCFab.Txt_Alart.getText().toString());
        assertEquals("Y", value("SELECT FABMOLQCSTATUS FROM DESIGNING WHERE BARCODE = 'P1' AND FABMOLQCUPUSER = '5001'"));
    }

    @Test
    public void approvesAMouldFabricatedAfterTheEmptyListLoaded() throws Exception {
        // The list loads empty, then P1 becomes fabricated; scanning and approving must still work
        // without reloading the list.
        sql("UPDATE DESIGNING SET FABSTATUS = 'N' WHERE BARCODE = 'P1'");
        screen = start(QCFab.class);
        assertEquals(0, screen.QcListView.getCount());
        sql("UPDATE DESIGNING SET FABSTATUS = 'Y' WHERE BARCODE = 'P1'");
        scan(QCFabScan.class, "P1");
        screen.Approve.performClick();
        yes();
        assertEquals("Successfully Approved", QCFab.Txt_Alart.getText().toString());
        assertEquals("Y", value("SELECT FABMOLQCSTATUS FROM DESIGNING WHERE BARCODE = 'P1'"));
    }

    @Test
    public void timesEachRowByItsOwnQcTime() throws Exception {
        // P1 was fabricated 30 minutes ago with a QC time of 1 minute, so it has timed out; P2 has
        // 60 minutes and has only just started.
        sql("UPDATE DESIGNING SET QCTIME = 1, FABUPDATEENDDT = DATEADD(MINUTE, -30, CURRENT_TIMESTAMP) WHERE BARCODE = 'P1'");
        sql("INSERT INTO DESIGNING (BARCODE, BRANCODE, FABSTATUS, QCTIME, FABUPDATEENDDT) VALUES ('P2', '1', 'Y', 60, CURRENT_TIMESTAMP)");
        screen = start(QCFab.class);
        // Row 0 shows "Time Out". If P2's 60 minutes were used for P1 as well, P1 at 30 minutes
        // would not have timed out.
        assertEquals("Time Out", text(row(screen.QcListView, 0), R.id.Time));
    }

    @Test
    public void rejectsWithPhotoAndVoiceNoteAndTextsFabrication() throws Exception {
        // Section 8 is the code that routes to FabMenu, and its number receives the fabrication
        // SMS.
        sql("INSERT INTO EMPLOYEE_SECTION (SECCODE, HOQCMOBNO) VALUES (8, '9876500008')");
        byte[] photo = takePhoto(screen, R.id.QcMould_Photo);
        byte[] voice = recordVoice(screen, R.id.Btn_Record);
        ((EditText) screen.findViewById(R.id.remark)).setText("bent mould");
        screen.Reject.performClick();
        yes();
        waitFor(() -> "Successfully Rejected".equals(QCFab.Txt_Alart.getText().toString()));
        assertEquals("N", value("SELECT FABSTATUS FROM DESIGNING WHERE BARCODE = 'P1' AND REMARKS = '@bent mould'"));
        String image = value("SELECT FABMOLQCIMAGE FROM DESIGNING WHERE BARCODE = 'P1'");
        String audio = value("SELECT FABMOLQCAUDIO FROM DESIGNING WHERE BARCODE = 'P1'");
        // The department text here is "Fab Dept 18", with a space before the code, unlike the
        // casting screen's.
        assertEquals("Fab Dept 18", value("SELECT DEPARTMENT FROM QCREJECT WHERE BARCODE = 'P1' AND REMARKS = 'bent mould'"
                + " AND IMAGEPATH = ? AND AUDIOPATH = ? AND BRANCHCODE = '1' AND ECNO = '5001'", image, audio));
        assertUploaded(photo, "UserImage", image);
        assertUploaded(voice, "UserAudio", audio);
        assertEquals("9876500008\tDear Fabrication Dept, Mould Checking QC, Element :W-01, P1 Rejected By ECNO:5001,"
                + " for Damaged - Northwind Constructions.", lastSms());
    }

    @Test
    public void refusesRejectWithoutARemark() throws Exception {
        // The QC base helper checks that a remark is asked for; no confirmation dialog may open.
        assertRejectAsksForRemark(screen, R.id.QcMould_Photo, screen.Reject, R.id.remark);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void refusesRejectWithoutAPhoto() throws Exception {
        ((EditText) screen.findViewById(R.id.remark)).setText("bent mould");
        screen.Reject.performClick();
        assertEquals("Pick the Image...", toast());
        // A refused reject leaves the alert text empty and fabrication status Y.
        assertTrue(QCFab.Txt_Alart.getText().toString().isEmpty());
        assertEquals("Y", value("SELECT FABSTATUS FROM DESIGNING WHERE BARCODE = 'P1'"));
    }
}
