/*
 * JUnit tests for the finishing QC screen. Before every test, setup logs in user 5001 and seeds
 * table '9' plus two DESIGNING elements, F1 and F2, with casting QC and finishing both 'Y'. It
 * then opens the screen from its launcher button, confirms both elements are listed and scans F1.
 * Each test then approves, rejects or feeds bad input, and reads back DESIGNING, MASTER_TABLE and
 * QCREJECT, the uploaded media and the last SMS to see what the screen wrote. The buttons and
 * alert text are reached through static members of QCFinishingWork, and the list through the
 * opened instance.
 */
package com.syvemex.teemageprecastin;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;

public class QCFinishingWorkTest extends QcScreenTest {

    private QCFinishingWork screen;

    /**
     * Because this runs before every test, each test starts with F1 already scanned. The count of
     * 2 proves that both seeded rows qualify for finishing QC before any action is taken.
     */
    @Before
    public void finishedElement() throws Exception {
        loggedIn("5001", "1", "18");
        sql("INSERT INTO MASTER_TABLE (TABLEID, TABLENAME, BRANCHCODE) VALUES ('9', 'T9', '1')");
        sql("INSERT INTO DESIGNING (BARCODE, BRANCODE, ELEIDNAME, PROJCODE, TABLEALLOCATEID, CASTQCSTATUS, FINISHSTATUS,"
                + " FINISHUPDATEENDDT) VALUES ('F1', '1', 'S-01', 'PR1', '9', 'Y', 'Y', CURRENT_TIMESTAMP),"
                + " ('F2', '1', 'S-02', 'PR1', '9', 'Y', 'Y', CURRENT_TIMESTAMP)");
        screen = openQc(R.id.Btn_QcFinishing, QCFinishingWork.class);
        assertEquals(2, screen.QcListView.getCount());
        scan(QCFinishingWorkScan.class, "F1");
    }

    @Test
    public void approvesTheScannedFinish() throws Exception {
        QCFinishingWork.Approve.performClick();
        yes();
        assertEquals("Successfully Approved", QCFinishingWork.Txt_Alart.getText().toString());
        assertEquals("Y", value("SELECT FINISHQCSTATUS FROM DESIGNING WHERE BARCODE = 'F1' AND FINISHQCUPDATEUSER = '5001'"));
    }

    /**
     * F9 matches no DESIGNING row and replaces the F1 scan. The first list row must still read F1,
     * so a failed lookup must not clear or rebuild the adapter.
     */
    @Test
    public void anUnknownBarcodeLeavesTheListDrawable() throws Exception {
        scan(QCFinishingWorkScan.class, "F9");
        QCFinishingWork.Approve.performClick();
        yes();
        assertEquals("Not Valid Barcode..", QCFinishingWork.Txt_Alart.getText().toString());
        assertEquals("F1", text(row(screen.QcListView, 0), R.id.FabBarCode));
    }

    /**
     * Section 23's HOQCMOBNO is the number the expected SMS starts with. DESIGNING keeps the
     * remark with a leading '@', while QCREJECT stores the plain text. The department "Finishing
     * Dept18" ends in 18, matching the third argument given to loggedIn.
     */
    @Test
    public void rejectsWithPhotoAndVoiceNoteAndTextsStockYard() throws Exception {
        sql("INSERT INTO EMPLOYEE_SECTION (SECCODE, HOQCMOBNO) VALUES (23, '9876500023')");
        byte[] photo = takePhoto(screen, R.id.QcFin_Photo);
        byte[] voice = recordVoice(screen, R.id.Btn_Record);
        ((EditText) screen.findViewById(R.id.finremark)).setText("edge chipped");
        QCFinishingWork.Reject.performClick();
        yes();
        // Unlike the approve test, the reject confirmation is polled with waitFor rather than read
        // at once, because it appears only after the work started by yes() finishes.
        waitFor(() -> "Successfully Rejected".equals(QCFinishingWork.Txt_Alart.getText().toString()));
        assertEquals("N", value("SELECT FINISHSTATUS FROM DESIGNING WHERE BARCODE = 'F1' AND REMARKS = '@edge chipped'"));
        assertEquals("Y", value("SELECT STATUS FROM MASTER_TABLE WHERE TABLEID = '9'"));
        String image = value("SELECT FINISHQCIMAGE FROM DESIGNING WHERE BARCODE = 'F1'");
        String audio = value("SELECT FINISHQCAUDIO FROM DESIGNING WHERE BARCODE = 'F1'");
        // The file names just read from DESIGNING must match the QCREJECT row's IMAGEPATH and
        // AUDIOPATH, so both records point at the same uploads.
        assertEquals("Finishing Dept18", value("SELECT DEPARTMENT FROM QCREJECT WHERE BARCODE = 'F1' AND REMARKS = 'edge chipped'"
                + " AND IMAGEPATH = ? AND AUDIOPATH = ?", image, audio));
        assertUploaded(photo, "UserImage", image);
        assertUploaded(voice, "UserAudio", audio);
        assertEquals("9876500023\tDear StockYard Dept, Finishing QC, Element :S-01, F1 Rejected By ECNO:5001,"
                + " for Damaged - ExampleCorp.", lastSms());
    }

    /**
     * With no remark typed, F1 keeps FINISHSTATUS 'Y' and an empty REMARKS, showing that the
     * refused reject wrote nothing.
     */
    @Test
    public void refusesRejectWithoutARemark() throws Exception {
        assertRejectAsksForRemark(screen, R.id.QcFin_Photo, QCFinishingWork.Reject, R.id.finremark);
        assertEquals("Y", value("SELECT FINISHSTATUS FROM DESIGNING WHERE BARCODE = 'F1' AND REMARKS = ''"));
    }
}
