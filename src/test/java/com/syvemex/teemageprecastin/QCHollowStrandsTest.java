/*
 * Tests for the hollow strands QC screen, which acts on group barcodes. strandsDone() seeds
 * elements with STRANSTATUS 'Y' that await strands QC. The tests approve a group, updating all of
 * its elements, and reject another with remark, photo, voice note and SMS. They also check the
 * prompts for a missing photo, remark or fresh recording, play a group's stored voice note from a
 * search result, and search with nothing pending.
 */
package com.syvemex.teemageprecastin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class QCHollowStrandsTest extends HollowQcTest {

    private QCHollowStrands screen;

    /**
     * Every element is hollow, in branch '1' and named HC200, so SMS texts name element HC200
     * whichever group is rejected.
     */
    private void strandsDone(String group, String barcode) throws Exception {
        sql("INSERT INTO DESIGNING (BARCODE, GRPBARCODE, BRANCODE, HOLLOWTYPE, ELEIDNAME, STRANSTATUS) VALUES (?, ?, '1', 'Y', 'HC200', 'Y')",
                barcode, group);
    }

    @Test
    public void approvesOneGroupAndRejectsAnotherWithPhotoVoiceAndSms() throws Exception {
        strandsDone("GS1", "S1a");
        strandsDone("GS1", "S1b");
        strandsDone("GS2", "S2a");
        sql("INSERT INTO EMPLOYEE_SECTION (SECCODE, HOQCMOBNO) VALUES (14, '9111111114')");
        screen = reach(R.id.Btn_QcHollowStrands, QCHollowStrands.class);

        scan(QCHollowStrandsScan.class, "GS1");
        screen.findViewById(R.id.approve).performClick();
        yes();
        assertEquals("Approved Successfully", text(screen, R.id.HStrandsQc_AlartStartComp));
        // GS1 holds S1a and S1b, so a count of 2 shows that the approval covered the whole group.
        assertEquals("2", value("SELECT COUNT(*) FROM DESIGNING WHERE GRPBARCODE = 'GS1' AND STRANQCSTATUS = 'Y' AND STRANQCUPDATEUSER = '1801'"));

        scan(QCHollowStrandsScan.class, "GS2");
        ((EditText) screen.findViewById(R.id.remark)).setText("loose strand");
        byte[] photo = takePhoto(screen, R.id.QcStrands_Photo);
        byte[] voice = recordVoice(screen, R.id.Btn_Record);
        screen.findViewById(R.id.reject).performClick();
        yes();
        waitFor(() -> text(screen, R.id.HStrandsQc_AlartStartComp).equals("Successfully Rejected"));
        assertEquals("N", value("SELECT STRANSTATUS FROM DESIGNING WHERE BARCODE = 'S2a'"));
        assertEquals("@loose strand", value("SELECT REMARKS FROM DESIGNING WHERE BARCODE = 'S2a'"));
        assertUploaded(photo, "UserImage", value("SELECT STRANQCIMAGE FROM DESIGNING WHERE BARCODE = 'S2a'"));
        assertUploaded(voice, "UserAudio", value("SELECT STRANQCAUDIO FROM DESIGNING WHERE BARCODE = 'S2a'"));
        // Strands rejects are filed under the group barcode with "Strands Dept 18" and texted to
        // section 14's number.
        assertEquals("Strands Dept 18", value("SELECT DEPARTMENT FROM QCREJECT WHERE BARCODE = 'GS2' AND REMARKS = 'loose strand'"));
        assertTrue(sms().contains("9111111114\tDear Production Dept, Strands QC, Element :HC200, GS2 Rejected By ECNO:1801"));
    }

    /**
     * With a remark but no photo, reject stops at the image prompt and S3a keeps STRANSTATUS 'Y'.
     */
    @Test
    public void rejectWithoutAPhotoAsksForOne() throws Exception {
        strandsDone("GS3", "S3a");
        screen = reach(R.id.Btn_QcHollowStrands, QCHollowStrands.class);
        scan(QCHollowStrandsScan.class, "GS3");
        ((EditText) screen.findViewById(R.id.remark)).setText("loose strand");
        screen.findViewById(R.id.reject).performClick();
        assertEquals("Pick the Image...", toast());
        assertEquals("Y", value("SELECT STRANSTATUS FROM DESIGNING WHERE BARCODE = 'S3a'"));
    }

    /**
     * The voice note played from this screen comes from MOLQCAUDIO. HollowTest.voiceNote gets the
     * same file name that GS2's elements store, and clicking the group barcode in the filtered row
     * 0 must announce GS2 in a toast.
     */
    @Test
    public void playsTheVoiceNoteOfAGroupFoundBySearch() throws Exception {
        strandsDone("GS1", "S1a");
        strandsDone("GS2", "S2a");
        sql("UPDATE DESIGNING SET MOLQCAUDIO = 'GS2-mould.mp3' WHERE GRPBARCODE = 'GS2'");
        screen = reach(R.id.Btn_QcHollowStrands, QCHollowStrands.class);
        search(screen, "GS2");
        HollowTest.voiceNote("GS2-mould.mp3");
        row(screen.findViewById(R.id.QCUpdateHollowList), 0).findViewById(R.id.QcHollowStrandsGrbBarcode).performClick();
        assertEquals("Recording Playing  and Your Barcode:GS2", toast());
    }

    /**
     * After the remark prompt, no dialog may exist, showing that the reject went no further.
     */
    @Test
    public void rejectWithoutARemarkGoesNoFurther() throws Exception {
        strandsDone("GS3", "S3a");
        screen = reach(R.id.Btn_QcHollowStrands, QCHollowStrands.class);
        scan(QCHollowStrandsScan.class, "GS3");
        assertRejectAsksForRemark(screen, R.id.QcStrands_Photo, screen.findViewById(R.id.reject), R.id.remark);
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * The recording used for the GS1 reject does not carry over to GS2. That reject, with only a
     * new photo, must ask for audio.
     */
    @Test
    public void aSecondRejectAsksForANewRecording() throws Exception {
        strandsDone("GS1", "S1a");
        strandsDone("GS2", "S2a");
        screen = reach(R.id.Btn_QcHollowStrands, QCHollowStrands.class);
        scan(QCHollowStrandsScan.class, "GS1");
        rejectWithPhotoAndVoice(screen, "loose strand", R.id.HStrandsQc_AlartStartComp);

        scan(QCHollowStrandsScan.class, "GS2");
        ((EditText) screen.findViewById(R.id.remark)).setText("short strand");
        takePhoto(screen, R.id.QcStrands_Photo);
        screen.findViewById(R.id.reject).performClick();
        assertEquals("Record your Audio...", toast());
    }

    /**
     * With no seeded groups, the search finds nothing and the list keeps a null adapter instead of
     * failing.
     */
    @Test
    public void searchingWithNoPendingGroupDoesNotCrash() {
        screen = reach(R.id.Btn_QcHollowStrands, QCHollowStrands.class);
        search(screen, "GS");
        assertNull(((ListView) screen.findViewById(R.id.QCUpdateHollowList)).getAdapter());
    }
}
