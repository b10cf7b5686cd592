/*
 * Exercises the steel QC screen. Setup logs in user 5001 and seeds two DESIGNING rows whose steel
 * work has ended. It then opens the screen through openQc, checks that both rows are listed and
 * scans S1. Each test acts on that scanned element and reads back the DESIGNING and QCREJECT
 * columns, the uploaded files and the last SMS line.
 */
package com.syvemex.teemageprecastin;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;

public class QCSteelTest extends QcScreenTest {

    private QCSteel screen;

    @Before
    public void steelFixedElement() throws Exception {
        // The 5001 is what STQCUPDATEUSER and the SMS "ECNO:5001" are checked against, and the 18
        // reappears at the end of the QCREJECT department "Steel Dept18".
        loggedIn("5001", "1", "18");
        sql("INSERT INTO DESIGNING (BARCODE, BRANCODE, ELEIDNAME, TABLEALLOCATENAME, FABSTATUS, FABMOLQCSTATUS, STEELSTATUS,"
                + " STEELUPDATEENDDT) VALUES ('S1', '1', 'C-01', 'T1', 'Y', 'Y', 'Y', CURRENT_TIMESTAMP),"
                + " ('S2', '1', 'C-02', 'T2', 'Y', 'Y', 'Y', CURRENT_TIMESTAMP)");
        screen = openQc(R.id.Btn_QcSteel, QCSteel.class);
        // Both seeded rows carry the fabrication, mould QC and steel flags set to 'Y' with a steel
        // end time, so both are expected in the list.
        assertEquals(2, screen.QcSteelList.getCount());
        scan(QCSteelScan.class, "S1");
    }

    @Test
    public void approvesTheScannedSteel() throws Exception {
        QCSteel.Approve.performClick();
        yes();
        assertEquals("Successfully Approved", QCSteel.Txt_Alart.getText().toString());
        assertEquals("Y", value("SELECT STQCSTATUS FROM DESIGNING WHERE BARCODE = 'S1' AND STQCUPDATEUSER = '5001'"));
    }

    @Test
    public void timesARowFromCorbelAndElectricalThatEndedTogether() throws Exception {
        // Corbel and electrical both ended 30 minutes ago against a QCTIME of 20. The row is
        // expected to be timed from that shared end, and 30 past a limit of 20 gives "Time Out".
        sql("UPDATE DESIGNING SET QCTIME = 20, CORBALMAINTAINANCESTATUS = 'C', CORBALSTATUS = 'Y', ELEMAINTAINANCESTATUS = 'E',"
                + " ELECTRICSTATUS = 'Y', CORBALUPDATEENDDT = DATEADD(MINUTE, -30, CURRENT_TIMESTAMP),"
                + " ELECTRICUPDATEENDDT = DATEADD(MINUTE, -30, CURRENT_TIMESTAMP) WHERE BARCODE = 'S1'");
        // The screen is started again so its list is rebuilt from the row just updated.
        screen = start(QCSteel.class);
        assertEquals("Time Out", text(row(screen.QcSteelList, 0), R.id.Time));
    }

    @Test
    public void rejectsWithPhotoAndVoiceNoteAndTextsSteel() throws Exception {
        sql("INSERT INTO EMPLOYEE_SECTION (SECCODE, HOQCMOBNO) VALUES (22, '9876500022')");
        // The captured photo and voice bytes are kept so assertUploaded can compare them with what
        // reached the upload folders.
        byte[] photo = takePhoto(screen, R.id.QcSteel_Photo);
        byte[] voice = recordVoice(screen, R.id.Btn_Record);
        ((EditText) screen.findViewById(R.id.remark)).setText("cover short");
        QCSteel.Reject.performClick();
        yes();
        waitFor(() -> "Successfully Rejected".equals(QCSteel.Txt_Alart.getText().toString()));
        // DESIGNING stores the remark with a leading '@', while QCREJECT below stores it bare.
        assertEquals("N", value("SELECT STEELSTATUS FROM DESIGNING WHERE BARCODE = 'S1' AND STQCSTATUS = 'N'"
                + " AND REMARKS = '@cover short'"));
        String image = value("SELECT STQCIMAGE FROM DESIGNING WHERE BARCODE = 'S1'");
        String audio = value("SELECT STQCAUDIO FROM DESIGNING WHERE BARCODE = 'S1'");
        // The image and audio paths read from DESIGNING are bound as parameters, so the QCREJECT
        // row must point at the very same files.
        assertEquals("Steel Dept18", value("SELECT DEPARTMENT FROM QCREJECT WHERE BARCODE = 'S1' AND REMARKS = 'cover short'"
                + " AND IMAGEPATH = ? AND AUDIOPATH = ?", image, audio));
        assertUploaded(photo, "UserImage", image);
        assertUploaded(voice, "UserAudio", audio);
        // The expected line is the mobile number seeded for SECCODE 22, a tab, then the message
        // naming element C-01 and barcode S1.
        assertEquals("9876500022\tDear Steel Dept, Per Pour QC, Element :C-01, S1 Rejected By ECNO:5001,"
                + " for Damaged - NorthwindCo.", lastSms());
    }

    @Test
    public void refusesRejectWithoutARemark() throws Exception {
        assertRejectAsksForRemark(screen, R.id.QcSteel_Photo, QCSteel.Reject, R.id.remark);
        // A refused reject must leave STEELSTATUS at 'Y' and REMARKS empty.
        assertEquals("Y", value("SELECT STEELSTATUS FROM DESIGNING WHERE BARCODE = 'S1' AND REMARKS = ''"));
    }
}
