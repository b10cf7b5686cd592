/*
 * Exercises the stock-yard delivery QC screen, where approve and reject act on rows ticked in the
 * list. Setup seeds two delivered elements, D1 and D2, opens the screen via openQc, scans D1 and
 * ticks row 0. Tests then check which rows change, how search and reload affect the list, and the
 * reject path with its photo, voice note, QCREJECT row and SMS.
 */
package com.syvemex.teemageprecastin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;

public class QCStockYard1Test extends QcScreenTest {

    private QCStockYard1 screen;

    @Before
    public void elementsLoggedForDelivery() throws Exception {
        loggedIn("5001", "1", "18");
        sql("INSERT INTO DESIGNING (BARCODE, BRANCODE, ELEIDNAME, PROJCODE, STKYARDSTATUS, ADVPLANSTATUS, DCSTATUS, LOGSTATUS,"
                + " STKYARDUPDATEDATE) VALUES ('D1', '1', 'W-07', 'PR1', 'Y', 'Y', 'Y', 'Y', CURRENT_TIMESTAMP),"
                + " ('D2', '1', 'W-08', 'PR1', 'Y', 'Y', 'Y', 'Y', CURRENT_TIMESTAMP)");
        screen = openQc(R.id.Btn_QcStockYard1, QCStockYard1.class);
        assertEquals(2, screen.QcStkListView.getCount());
        // The scan is followed by a tick on row 0, because the approval is expected to act on
        // ticked rows rather than on the scan alone.
        scan(QCStockYardScan1.class, "D1");
        tick(screen.QcStkListView, 0, R.id.QCApprove);
    }

    @Test
    public void approvesTheTickedRows() throws Exception {
        QCStockYard1.Approve.performClick();
        yes();
        assertEquals("Successfully Approved", QCStockYard1.Txt_Alart.getText().toString());
        assertEquals("Y", value("SELECT STKYRDQCSTATUS FROM DESIGNING WHERE BARCODE = 'D1' AND STKYRDQCUPDATEUSER = '5001'"));
        // D2 was neither scanned nor ticked, so its STKYRDQCSTATUS must still read 'N' after the
        // approval.
        assertEquals("N", value("SELECT STKYRDQCSTATUS FROM DESIGNING WHERE BARCODE = 'D2'"));
    }

    @Test
    public void approvesARowTickedInTheSearchResult() throws Exception {
        // Searching for D2 leaves D2 as row 0 of the filtered list. Ticking row 0 must then
        // approve D2, not the D1 that sat at row 0 before the search.
        search(screen, "D2");
        tick(screen.QcStkListView, 0, R.id.QCApprove);
        QCStockYard1.Approve.performClick();
        yes();
        assertEquals("Y", value("SELECT STKYRDQCSTATUS FROM DESIGNING WHERE BARCODE = 'D2' AND STKYRDQCUPDATEUSER = '5001'"));
    }

    @Test
    public void rejectsTheTickedRowsWithPhotoAndVoiceNoteAndTextsStockYard() throws Exception {
        sql("INSERT INTO EMPLOYEE_SECTION (SECCODE, HOQCMOBNO) VALUES (23, '9876500023')");
        byte[] photo = takePhoto(screen, R.id.QcStkDelivered_Photo);
        byte[] voice = recordVoice(screen, R.id.Btn_Record);
        ((EditText) screen.findViewById(R.id.remark)).setText("lifting hook bent");
        QCStockYard1.Reject.performClick();
        yes();
        waitFor(() -> "Successfully Rejected".equals(QCStockYard1.Txt_Alart.getText().toString()));
        // Filtering on REMARKS with the '@' prefix ties the image path to the rejected D1 row.
        String image = value("SELECT STKYRDQCIMAGE FROM DESIGNING WHERE BARCODE = 'D1' AND REMARKS = '@lifting hook bent'");
        String audio = value("SELECT STKYRDQCAUDIO FROM DESIGNING WHERE BARCODE = 'D1'");
        // D2 was not ticked, so the reject must not give it an image.
        assertNull(value("SELECT STKYRDQCIMAGE FROM DESIGNING WHERE BARCODE = 'D2'"));
        // Here the department is expected to be just "18", unlike the steel screen's "Steel
        // Dept18".
        assertEquals("18", value("SELECT DEPARTMENT FROM QCREJECT WHERE BARCODE = 'D1' AND REMARKS = 'lifting hook bent'"
                + " AND IMAGEPATH = ? AND AUDIOPATH = ?", image, audio));
        assertUploaded(photo, "UserImage", image);
        assertUploaded(voice, "UserAudio", audio);
        // The expected text puts PROJCODE PR1 after "Element :", followed by barcode D1 and the
        // mobile seeded for SECCODE 23.
        assertEquals("9876500023\tDear StockYard Dept, StockYard QC, Element :PR1, D1 Rejected By ECNO:5001,"
                + " for Damaged - AcmeCorp.", lastSms());
    }

    @Test
    public void theReloadAfterAnApprovalLeavesOutUnplannedElements() throws Exception {
        // D3 has no ADVPLANSTATUS and is inserted after the screen opened, so only the reload can
        // bring it in. The count of 1 expects just one of the three rows back, with D3 left out.
        sql("INSERT INTO DESIGNING (BARCODE, BRANCODE, STKYARDSTATUS, DCSTATUS, LOGSTATUS, STKYARDUPDATEDATE)"
                + " VALUES ('D3', '1', 'Y', 'Y', 'Y', CURRENT_TIMESTAMP)");
        QCStockYard1.Approve.performClick();
        yes();
        reload();
        assertEquals(1, screen.QcStkListView.getCount());
    }

    @Test
    public void anEmptyListSurvivesASearchAndAnApproval() throws Exception {
        // With every DESIGNING row deleted and the screen reopened, searching and approving must
        // run on an empty list without throwing.
        sql("DELETE FROM DESIGNING");
        screen = openQc(R.id.Btn_QcStockYard1, QCStockYard1.class);
        search(screen, "D");
        QCStockYard1.Approve.performClick();
        yes();
        assertEquals(0, screen.QcStkListView.getCount());
    }

    @Test
    public void aSecondRejectAsksForANewRecording() throws Exception {
        takePhoto(screen, R.id.QcStkDelivered_Photo);
        recordVoice(screen, R.id.Btn_Record);
        ((EditText) screen.findViewById(R.id.remark)).setText("lifting hook bent");
        QCStockYard1.Reject.performClick();
        yes();
        waitFor(() -> "Successfully Rejected".equals(QCStockYard1.Txt_Alart.getText().toString()));

        // After the first reject the list is reloaded and row 1 is ticked; a fresh photo is taken,
        // but no new voice note is recorded.
        reload();
        tick(screen.QcStkListView, 1, R.id.QCApprove);
        takePhoto(screen, R.id.QcStkDelivered_Photo);
        ((EditText) screen.findViewById(R.id.remark)).setText("corner chipped");
        QCStockYard1.Reject.performClick();
        // The earlier recording must not carry over, so the second reject stops with this toast.
        assertEquals("Record your Audio...", toast());
    }

    @Test
    public void refusesRejectWithoutARemark() throws Exception {
        assertRejectAsksForRemark(screen, R.id.QcStkDelivered_Photo, QCStockYard1.Reject, R.id.remark);
        // A refused reject must write no QCREJECT row at all.
        assertNull(value("SELECT DEPARTMENT FROM QCREJECT"));
    }
}
