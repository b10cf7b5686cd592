/*
 * Tests for the hollow stock yard QC screen. Scanning log barcode L1 lists the elements on that
 * log, and approve or reject applies to the row ticked through its ConfirmButton. loggedOut()
 * seeds elements under L1 with STKYARDSTATUS, DCSTATUS and LOGSTATUS 'Y'. The tests cover
 * approving one row, rejecting another with remark, photo, voice note and SMS, and approving from
 * a search result. They also cover the prompt for a fresh recording on a second reject, a missing
 * remark, and search and approve on an empty list.
 */
package com.syvemex.teemageprecastin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;

public class QCHollowStockYard1Test extends HollowQcTest {

    private QCHollowStockYard1 screen;

    /**
     * Every element shares LOGBARCODE 'L1', so one scan lists them all; only the barcode and
     * element name vary.
     */
    private void loggedOut(String barcode, String element) throws Exception {
        sql("INSERT INTO DESIGNING (BARCODE, BRANCODE, HOLLOWTYPE, ELEIDNAME, LOGBARCODE, STKYARDSTATUS, DCSTATUS, LOGSTATUS)"
                + " VALUES (?, '1', 'Y', ?, 'L1', 'Y', 'Y', 'Y')", barcode, element);
    }

    /**
     * The tick helper first asserts that row 0 holds the expected barcode, so a wrong list order
     * or filter fails here instead of acting on the wrong element.
     */
    private void tick(String barcode) {
        assertEquals(barcode, text(row(screen.findViewById(R.id.QCHollowStkUpdateList), 0), R.id.HollowBarcode));
        tick(screen.findViewById(R.id.QCHollowStkUpdateList), 0, R.id.ConfirmButton);
    }

    @Test
    public void approvesOneTickedRowAndRejectsAnotherWithPhotoVoiceAndSms() throws Exception {
        loggedOut("Y1", "HC201");
        loggedOut("Y2", "HC202");
        sql("INSERT INTO EMPLOYEE_SECTION (SECCODE, HOQCMOBNO) VALUES (14, '9111111114')");
        screen = reach(R.id.Btn_QcHollowStockYard1, QCHollowStockYard1.class);

        scan(QCHollowStockYard1Scan.class, "L1");
        // Only row 0, Y1, is ticked, so Y2 must stay 'N' after the approval.
        tick("Y1");
        screen.findViewById(R.id.approve).performClick();
        yes();
        assertEquals("Approved Successfully", text(screen, R.id.QcHStkDelivered_AlartStartComp));
        assertEquals("Y", value("SELECT STKYRDQCSTATUS FROM DESIGNING WHERE BARCODE = 'Y1' AND STKYRDQCUPDATEUSER = '1801'"));
        assertEquals("N", value("SELECT STKYRDQCSTATUS FROM DESIGNING WHERE BARCODE = 'Y2'"));

        // Reload and rescan rebuild the list. Because tick("Y2") asserts that Y2 is row 0, the
        // approved Y1 must have left the list.
        reload();
        scan(QCHollowStockYard1Scan.class, "L1");
        tick("Y2");
        ((EditText) screen.findViewById(R.id.remark)).setText("cracked");
        byte[] photo = takePhoto(screen, R.id.QcStrands_Photo);
        byte[] voice = recordVoice(screen, R.id.Btn_Record);
        screen.findViewById(R.id.reject).performClick();
        yes();
        waitFor(() -> text(screen, R.id.QcHStkDelivered_AlartStartComp).equals("Successfully Rejected"));
        assertEquals("@cracked", value("SELECT REMARKS FROM DESIGNING WHERE BARCODE = 'Y2'"));
        assertUploaded(photo, "UserImage", value("SELECT STKYRDQCIMAGE FROM DESIGNING WHERE BARCODE = 'Y2'"));
        assertUploaded(voice, "UserAudio", value("SELECT STKYRDQCAUDIO FROM DESIGNING WHERE BARCODE = 'Y2'"));
        // Stock yard rejects are filed under "Strands Dept 18" and texted to section 14's number.
        assertEquals("Strands Dept 18", value("SELECT DEPARTMENT FROM QCREJECT WHERE BARCODE = 'Y2' AND REMARKS = 'cracked'"));
        assertTrue(sms().contains("9111111114\tDear StockYard Dept, StockYard QC, Element :HC202, Y2 Rejected By ECNO:1801"));
    }

    @Test
    public void approvesARowTickedInTheSearchResult() throws Exception {
        loggedOut("Y1", "HC201");
        loggedOut("Y2", "HC202");
        screen = reach(R.id.Btn_QcHollowStockYard1, QCHollowStockYard1.class);
        scan(QCHollowStockYard1Scan.class, "L1");
        // Searching for Y2 leaves it as row 0, so the approval must reach Y2 and leave Y1
        // unchanged.
        search(screen, "Y2");
        tick("Y2");
        screen.findViewById(R.id.approve).performClick();
        yes();
        assertEquals("Y", value("SELECT STKYRDQCSTATUS FROM DESIGNING WHERE BARCODE = 'Y2' AND STKYRDQCUPDATEUSER = '1801'"));
        assertEquals("N", value("SELECT STKYRDQCSTATUS FROM DESIGNING WHERE BARCODE = 'Y1'"));
    }

    /**
     * Y1 is still listed after its reject, because the second tick asserts it at row 0. The second
     * reject has a photo but no new recording and must stop at the audio prompt.
     */
    @Test
    public void aSecondRejectAsksForANewRecording() throws Exception {
        loggedOut("Y1", "HC201");
        screen = reach(R.id.Btn_QcHollowStockYard1, QCHollowStockYard1.class);
        scan(QCHollowStockYard1Scan.class, "L1");
        tick("Y1");
        rejectWithPhotoAndVoice(screen, "cracked", R.id.QcHStkDelivered_AlartStartComp);

        reload();
        scan(QCHollowStockYard1Scan.class, "L1");
        tick("Y1");
        ((EditText) screen.findViewById(R.id.remark)).setText("chipped");
        takePhoto(screen, R.id.QcStrands_Photo);
        screen.findViewById(R.id.reject).performClick();
        assertEquals("Record your Audio...", toast());
    }

    /**
     * With no seeded rows, neither the search nor a confirmed approval may fail, and the list
     * adapter stays null.
     */
    @Test
    public void anEmptyListSurvivesASearchAndAnApproval() {
        screen = reach(R.id.Btn_QcHollowStockYard1, QCHollowStockYard1.class);
        search(screen, "Y");
        screen.findViewById(R.id.approve).performClick();
        yes();
        assertNull(((ListView) screen.findViewById(R.id.QCHollowStkUpdateList)).getAdapter());
    }

    /**
     * Pressing reject with no remark sets the field's error. Y3's REMARKS, never seeded, stays
     * empty.
     */
    @Test
    public void rejectWithoutARemarkAsksForOne() throws Exception {
        loggedOut("Y3", "HC203");
        screen = reach(R.id.Btn_QcHollowStockYard1, QCHollowStockYard1.class);
        scan(QCHollowStockYard1Scan.class, "L1");
        tick("Y3");
        screen.findViewById(R.id.reject).performClick();
        assertEquals("Enter The Remark", ((EditText) screen.findViewById(R.id.remark)).getError().toString());
        assertEquals("", value("SELECT REMARKS FROM DESIGNING WHERE BARCODE = 'Y3'"));
    }
}
