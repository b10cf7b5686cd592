/*
 * Tests for the hollow finishing QC screen. cut() seeds elements on table '9' that have casting
 * QC, cutting, marking QC and finishing all 'Y', which makes them eligible here. The tests approve
 * a scanned element and reject another with remark, photo, voice note and SMS. The reject also
 * sets the table's STATUS and removes the local photo file once it is uploaded. An unmatched
 * barcode or a cancelled camera capture must stop the action.
 */
package com.syvemex.teemageprecastin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;

import org.junit.Test;

import java.io.File;

public class QCHollowFinishingTest extends HollowQcTest {

    private QCHollowFinishing screen;

    /**
     * Only the barcode varies between calls; every element gets element name HC200 and
     * TABLEALLOCATEID '9'.
     */
    private void cut(String barcode) throws Exception {
        sql("INSERT INTO DESIGNING (BARCODE, BRANCODE, HOLLOWTYPE, ELEIDNAME, TABLEALLOCATEID, CASTQCSTATUS, CUTTSTATUS, MARKQCSTATUS, FINISHSTATUS)"
                + " VALUES (?, '1', 'Y', 'HC200', '9', 'Y', 'Y', 'Y', 'Y')", barcode);
    }

    @Test
    public void approvesOneElementAndRejectsAnotherWithPhotoVoiceAndSms() throws Exception {
        cut("F1");
        cut("F2");
        // MASTER_TABLE row '9' matches the elements' TABLEALLOCATEID, which lets the later reject
        // be checked by that row's STATUS turning 'Y'.
        sql("INSERT INTO MASTER_TABLE (TABLEID, TABLENAME, HOLLOWTYPE, BRANCHCODE) VALUES ('9', 'BED9', 'Y', '1')");
        sql("INSERT INTO EMPLOYEE_SECTION (SECCODE, HOQCMOBNO) VALUES (23, '9111111123')");
        screen = reach(R.id.Btn_QcHollowFinishing, QCHollowFinishing.class);

        scan(QCHollowFinishingScan.class, "F1");
        screen.findViewById(R.id.approve).performClick();
        yes();
        assertEquals("Successfully Approved", text(screen, R.id.QcFinish_AlartStartComp));
        assertEquals("Y", value("SELECT FINISHQCSTATUS FROM DESIGNING WHERE BARCODE = 'F1' AND FINISHQCUPDATEUSER = '1801'"));

        scan(QCHollowFinishingScan.class, "F2");
        ((EditText) screen.findViewById(R.id.finremark)).setText("chipped edge");
        byte[] photo = takePhoto(screen, R.id.QcFin_Photo);
        byte[] voice = recordVoice(screen, R.id.Btn_Record);
        screen.findViewById(R.id.reject).performClick();
        yes();
        waitFor(() -> text(screen, R.id.QcFinish_AlartStartComp).equals("Successfully Rejected"));
        assertEquals("N", value("SELECT FINISHSTATUS FROM DESIGNING WHERE BARCODE = 'F2'"));
        assertEquals("@chipped edge", value("SELECT REMARKS FROM DESIGNING WHERE BARCODE = 'F2'"));
        assertEquals("Y", value("SELECT STATUS FROM MASTER_TABLE WHERE TABLEID = '9'"));
        String image = value("SELECT FINISHQCIMAGE FROM DESIGNING WHERE BARCODE = 'F2'");
        assertUploaded(photo, "UserImage", image);
        // The captured photo lives in the app's external Pictures directory under the name stored
        // in FINISHQCIMAGE. After the upload, that file must no longer exist locally.
        assertFalse(new File(screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES), image).exists());
        assertUploaded(voice, "UserAudio", value("SELECT FINISHQCAUDIO FROM DESIGNING WHERE BARCODE = 'F2'"));
        assertEquals("Finishing Dept18", value("SELECT DEPARTMENT FROM QCREJECT WHERE BARCODE = 'F2' AND REMARKS = 'chipped edge'"));
        assertTrue(sms().contains("9111111123\tDear StockYard Dept, Finishing QC, Element :HC200, F2 Rejected By ECNO:1801"));
    }

    /**
     * F33 starts with F3 but is not F3, so the lookup must match exactly. The approval is refused
     * and F3 keeps FINISHQCSTATUS 'N'.
     */
    @Test
    public void anUnknownBarcodeIsNotApproved() throws Exception {
        cut("F3");
        screen = reach(R.id.Btn_QcHollowFinishing, QCHollowFinishing.class);
        scan(QCHollowFinishingScan.class, "F33");
        screen.findViewById(R.id.approve).performClick();
        yes();
        assertEquals("Not Valid Barcode..", text(screen, R.id.QcFinish_AlartStartComp));
        assertEquals("N", value("SELECT FINISHQCSTATUS FROM DESIGNING WHERE BARCODE = 'F3'"));
    }

    @Test
    public void aCancelledPhotoIsNotSentWithAReject() throws Exception {
        cut("F4");
        screen = reach(R.id.Btn_QcHollowFinishing, QCHollowFinishing.class);
        scan(QCHollowFinishingScan.class, "F4");
        ((EditText) screen.findViewById(R.id.finremark)).setText("chipped edge");
        // Camera permission is granted so that the photo button starts a capture activity. Handing
        // that activity back RESULT_CANCELED simulates leaving the camera without a picture, so
        // the reject must still ask for an image even though a voice note exists.
        shadowOf(context()).grantPermissions(Manifest.permission.CAMERA);
        screen.findViewById(R.id.QcFin_Photo).performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_CANCELED, new Intent());
        recordVoice(screen, R.id.Btn_Record);
        screen.findViewById(R.id.reject).performClick();
        assertEquals("Pick the Image...", toast());
    }
}
