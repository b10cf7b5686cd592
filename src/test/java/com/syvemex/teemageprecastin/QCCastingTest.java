/*
 * Tests QC of cast elements. The setup inserts two cast elements on non-hollow tables, opens
 * QCCasting through the QC helper and scans K1. Approval needs a demould time in hours, stores it
 * on the element and sets the table's demould time that far ahead. A reject needs a photo, a voice
 * note and a remark; it records a QCREJECT row, uploads both files and texts the production
 * section.
 */
package com.syvemex.teemageprecastin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;

public class QCCastingTest extends QcScreenTest {

    private QCCasting screen;

    @Before
    public void castElement() throws Exception {
        loggedIn("5001", "1", "18");
        // HOLLOWTYPE N marks both tables as non-hollow.
        sql("INSERT INTO MASTER_TABLE (TABLEID, TABLENAME, HOLLOWTYPE) VALUES ('7', 'T7', 'N'), ('8', 'T8', 'N')");
        // Both elements are cast with an end time of now, so both are listed.
        sql("INSERT INTO DESIGNING (BARCODE, BRANCODE, ELEIDNAME, TABLEALLOCATENAME, TABLEALLOCATEID, CASTSTATUS,"
                + " CASTUPDATEENDDT) VALUES ('K1', '1', 'B-01', 'T7', '7', 'Y', CURRENT_TIMESTAMP),"
                + " ('K2', '1', 'B-02', 'T8', '8', 'Y', CURRENT_TIMESTAMP)");
        screen = openQc(R.id.Btn_QcCasting, QCCasting.class);
        assertEquals(2, screen.QcCastingList.getCount());
        scan(QCCastingScan.class, "K1");
    }

    @Test
    public void approvesAndFreesTheTableAfterTheChosenHours() throws Exception {
        // Spinner position 3 holds "12" hours.
        screen.SelectHours.setSelection(3);
        assertEquals("12", screen.SelectHours.getSelectedItem());
        QCCasting.Approve.performClick();
        yes();
        assertEquals(" Successfully Approved", QCCasting.Txt_Alart.getText().toString());
        assertEquals("12", value("SELECT DEMOLDTIME FROM DESIGNING WHERE BARCODE = 'K1' AND CASTQCSTATUS = 'Y'"
                + " AND CASTQCUPDATEUSER = '5001'"));
        // The table's demould time should be 720 minutes after approval. Reading it a moment
        // later, it still falls between now + 719 and now + 720 minutes, provided less than a
        // minute has passed.
        assertEquals("T7", value("SELECT TABLENAME FROM MASTER_TABLE WHERE DEMOLDTIME"
                + " BETWEEN DATEADD(MINUTE, 719, GETDATE()) AND DATEADD(MINUTE, 720, GETDATE())"));
    }

    @Test
    public void rejectsWithPhotoAndVoiceNoteAndTextsProduction() throws Exception {
        // Section 27 is the code that routes to ProductionMenu, and its QC mobile number receives
        // the SMS.
        sql("INSERT INTO EMPLOYEE_SECTION (SECCODE, HOQCMOBNO) VALUES (27, '9876500027')");
        byte[] photo = takePhoto(screen, R.id.QcCast_Photo);
        byte[] voice = recordVoice(screen, R.id.Btn_Record);
        ((EditText) screen.findViewById(R.id.remark)).setText("honeycomb");
        QCCasting.Reject.performClick();
        yes();
        waitFor(() -> " Successfully Rejected".equals(QCCasting.Txt_Alart.getText().toString()));
        // The reject resets cast status to N and stores the remark on the element with "@".
        assertEquals("N", value("SELECT CASTSTATUS FROM DESIGNING WHERE BARCODE = 'K1' AND REMARKS = '@honeycomb'"));
        String image = value("SELECT CASTQCIMAGE FROM DESIGNING WHERE BARCODE = 'K1'");
        String audio = value("SELECT CASTQCAUDIO FROM DESIGNING WHERE BARCODE = 'K1'");
        // QCREJECT keeps the plain remark, the same image and audio paths as the element, and the
        // department "Casting Dept" followed by the user's department 18.
        assertEquals("Casting Dept18", value("SELECT DEPARTMENT FROM QCREJECT WHERE BARCODE = 'K1' AND REMARKS = 'honeycomb'"
                + " AND IMAGEPATH = ? AND AUDIOPATH = ?", image, audio));
        assertUploaded(photo, "UserImage", image);
        assertUploaded(voice, "UserAudio", audio);
        // The SMS record is the mobile number, a tab, then the message naming element B-01 and
        // user 5001.
        assertEquals("9876500027\tDear Production Dept, Post Pour QC, Element :B-01, K1 Rejected By ECNO:5001,"
                + " for Damaged - AcmeWorks.", lastSms());
    }

    @Test
    public void refusesRejectWhenTheCameraWasCancelled() throws Exception {
        shadowOf(context()).grantPermissions(Manifest.permission.CAMERA);
        screen.findViewById(R.id.QcCast_Photo).performClick();
        // The camera result comes back cancelled, so no photo is held and the reject is refused.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        recordVoice(screen, R.id.Btn_Record);
        ((EditText) screen.findViewById(R.id.remark)).setText("honeycomb");
        QCCasting.Reject.performClick();
        assertEquals("Pick the Image...", toast());
    }

    @Test
    public void refusesApproveWithoutDemouldHours() throws Exception {
        QCCasting.Approve.performClick();
        // With no hours chosen the spinner shows an error, and the element's QC status stays N.
        assertEquals("Select..", ((TextView) screen.SelectHours.getSelectedView()).getError().toString());
        assertEquals("N", value("SELECT CASTQCSTATUS FROM DESIGNING WHERE BARCODE = 'K1'"));
    }
}
