/*
 * Tests for the hollow-core casting QC screen, which acts on whole groups: scanning a group
 * barcode updates every element that shares it. cast() seeds elements that have mould QC and
 * casting done and a fixed casting end time. The tests cover approval, which needs a demould-hours
 * choice and also sets the bed's DEMOLDTIME in MASTER_TABLE. They also cover rejection with
 * remark, photo, voice note and SMS, and the checks that stop an approve without hours and a
 * second reject without a fresh recording.
 */
package com.syvemex.teemageprecastin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;

public class QCHollowCastingTest extends HollowQcTest {

    private QCHollowCasting screen;

    /**
     * Every seeded element is hollow type 'Y', element HC200, on bed BED1 in branch '1'. A test
     * that needs another bed moves the group with a later UPDATE.
     */
    private void cast(String group, String barcode) throws Exception {
        sql("INSERT INTO DESIGNING (BARCODE, GRPBARCODE, BRANCODE, HOLLOWTYPE, ELEIDNAME, TABLEALLOCATENAME, MOLQCSTATUS, CASTSTATUS,"
                + " CASTUPDATEENDDT) VALUES (?, ?, '1', 'Y', 'HC200', 'BED1', 'Y', 'Y', '2026-01-05 10:00:00')", barcode, group);
    }

    @Test
    public void approvesWithDemouldHoursAndRejectsWithPhotoVoiceAndSms() throws Exception {
        cast("GC1", "C1a");
        cast("GC1", "C1b");
        cast("GC2", "C2a");
        // GC2 moves to BED2 so the DEMOLDTIME check after approving GC1 counts BED1 alone.
        sql("UPDATE DESIGNING SET TABLEALLOCATENAME = 'BED2' WHERE GRPBARCODE = 'GC2'");
        sql("INSERT INTO MASTER_TABLE (TABLEID, TABLENAME, HOLLOWTYPE) VALUES ('7', 'BED1', 'Y'), ('8', 'BED2', 'Y')");
        sql("INSERT INTO EMPLOYEE_SECTION (SECCODE, HOQCMOBNO) VALUES (22, '9111111122')");
        screen = reach(R.id.Btn_QcHollowCasting, QCHollowCasting.class);

        scan(QCHollowCastingScan.class, "GC1");
        ((Spinner) screen.findViewById(R.id.Spinner_HollowQcCastRemark)).setSelection(2);
        screen.findViewById(R.id.approve).performClick();
        yes();
        assertEquals("Casting Checking Details Updated", text(screen, R.id.QcHCasting_TxtAlert));
        // GC1 holds C1a and C1b, so a count of 2 shows that one scan approved the whole group.
        assertEquals("2", value("SELECT COUNT(*) FROM DESIGNING WHERE GRPBARCODE = 'GC1' AND CASTQCSTATUS = 'Y' AND CASTQCUPDATEUSER = '1801'"));
        assertEquals("1", value("SELECT COUNT(*) FROM MASTER_TABLE WHERE TABLENAME = 'BED1'"
                + " AND DEMOLDTIME BETWEEN DATEADD(MINUTE, 479, GETDATE()) AND DATEADD(MINUTE, 480, GETDATE())"));
        // After reload, the end-date column shows the seeded CASTUPDATEENDDT text unchanged.
        reload();
        assertEquals("2026-01-05 10:00:00", text(row(screen.findViewById(R.id.QCHollowCastingUpdateList), 0), R.id.QcHollowCastingEndDate));

        scan(QCHollowCastingScan.class, "GC2");
        ((EditText) screen.findViewById(R.id.finremark)).setText("honeycombing");
        byte[] photo = takePhoto(screen, R.id.QcFin_Photo);
        byte[] voice = recordVoice(screen, R.id.Btn_Record);
        screen.findViewById(R.id.reject).performClick();
        yes();
        waitFor(() -> text(screen, R.id.QcHCasting_TxtAlert).equals("Successfully Rejected"));
        assertEquals("N", value("SELECT CASTSTATUS FROM DESIGNING WHERE BARCODE = 'C2a'"));
        assertEquals("@honeycombing", value("SELECT REMARKS FROM DESIGNING WHERE BARCODE = 'C2a'"));
        assertUploaded(photo, "UserImage", value("SELECT CASTQCIMAGE FROM DESIGNING WHERE BARCODE = 'C2a'"));
        assertUploaded(voice, "UserAudio", value("SELECT CASTQCAUDIO FROM DESIGNING WHERE BARCODE = 'C2a'"));
        // QCREJECT is keyed by the group barcode GC2, while the DESIGNING changes above land on
        // the element row C2a.
        assertEquals("Fab Dept 18", value("SELECT DEPARTMENT FROM QCREJECT WHERE BARCODE = 'GC2' AND REMARKS = 'honeycombing'"));
        assertTrue(sms().contains("9111111122\tDear Production Dept, Casting QC, Element :HC200, GC2 Rejected By ECNO:1801"));
    }

    /**
     * Approving with no hours chosen puts the "Select.." error on the spinner's selected view, and
     * C3a keeps CASTQCSTATUS 'N'.
     */
    @Test
    public void approveWithoutDemouldHoursAsksForThem() throws Exception {
        cast("GC3", "C3a");
        screen = reach(R.id.Btn_QcHollowCasting, QCHollowCasting.class);
        scan(QCHollowCastingScan.class, "GC3");
        screen.findViewById(R.id.approve).performClick();
        Spinner hours = screen.findViewById(R.id.Spinner_HollowQcCastRemark);
        assertEquals("Select..", ((TextView) hours.getSelectedView()).getError().toString());
        assertEquals("N", value("SELECT CASTQCSTATUS FROM DESIGNING WHERE BARCODE = 'C3a'"));
    }

    /**
     * The voice note recorded for the GC4 reject must not carry over. The GC5 reject, with a photo
     * but no new recording, stops at the audio prompt.
     */
    @Test
    public void aSecondRejectNeedsItsOwnVoiceNote() throws Exception {
        cast("GC4", "C4a");
        cast("GC5", "C5a");
        screen = reach(R.id.Btn_QcHollowCasting, QCHollowCasting.class);
        scan(QCHollowCastingScan.class, "GC4");
        ((EditText) screen.findViewById(R.id.finremark)).setText("honeycombing");
        takePhoto(screen, R.id.QcFin_Photo);
        recordVoice(screen, R.id.Btn_Record);
        screen.findViewById(R.id.reject).performClick();
        yes();
        waitFor(() -> text(screen, R.id.QcHCasting_TxtAlert).equals("Successfully Rejected"));

        scan(QCHollowCastingScan.class, "GC5");
        ((EditText) screen.findViewById(R.id.finremark)).setText("cracked");
        takePhoto(screen, R.id.QcFin_Photo);
        screen.findViewById(R.id.reject).performClick();
        assertEquals("Record your Audio...", toast());
    }
}
