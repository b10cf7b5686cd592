/*
 * Covers two screens of hollow-core strand work as E14. On StrandsReadyList, groups are ticked and
 * marked ready. On HollowStrands, a scanned group's strand work is started and ended. Seeding
 * gives G1 one element without a voice note, and gives G2 two elements sharing one STRANQCAUDIO
 * file. Ready sets STRANSTATUS 'Y' and restarts the list screen. Start and End stamp the user and
 * date on every element of the group, with status 'N' after Start and 'Y' after End. Tapping a
 * group barcode either plays its voice note or just shows the group.
 */
package com.syvemex.teemageprecastin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Color;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class HollowStrandsTest extends HollowTest {

    private StrandsReadyList ready;

    @Before
    public void producedGroups() throws Exception {
        // Each triple is barcode, group and voice note file; null leaves G1-1 without a note.
        for (String[] row : new String[][]{{"G1-1", "G1", null}, {"G2-1", "G2", "G2-strands.mp3"}, {"G2-2", "G2", "G2-strands.mp3"}}) {
            sql("INSERT INTO DESIGNING (BARCODE, GRPBARCODE, BRANCODE, HOLLOWTYPE, PRODSTATUS, STRANQCAUDIO) VALUES (?, ?, '1', 'Y', 'Y', ?)",
                    row[0], row[1], row[2]);
        }
        ready = fromProdCastMenu(R.id.Btn_HollowStran, StrandsReadyList.class);
    }

    @Test
    public void marksStrandsReadyThenStartsAndEndsStrandWork() throws Exception {
        tick(ready.findViewById(R.id.SRL_UpdateList), 0, R.id.CheckBoxStrandsReadyList);
        ready.findViewById(R.id.Btn_SRLReady).performClick();
        yes();
        assertEquals("Y", value("SELECT STRANSTATUS FROM DESIGNING WHERE BARCODE = 'G1-1'"));
        // Ready restarts StrandsReadyList itself, as started() reports.
        assertEquals(StrandsReadyList.class, started(ready));

        ready.findViewById(R.id.Btn_SRLUpdate).performClick();
        // Update only launches HollowStrands, so the test starts that screen itself to work in it.
        assertEquals(HollowStrands.class, started(ready));
        HollowStrands strands = start(HollowStrands.class);
        // Once G1 is readied, only G2 remains listed; the later row-0 checks are on G2.
        assertEquals(1, list(strands, R.id.HollowUpdateList).getCount());
        scan(HollowStrandsScan.class, "G2");
        strands.findViewById(R.id.BtnStart).performClick();
        yes();
        assertEquals("Hollow Strands work Started for this Barcode", shown(strands.findViewById(R.id.HollowStrands_Alert)));
        // Start stamps both G2 elements, and the status stays 'N' until End.
        assertEquals("2", value("SELECT COUNT(*) FROM DESIGNING WHERE GRPBARCODE = 'G2' AND STRANUPDATEUSER = 'E14' AND STRANUPDATEDATE IS NOT NULL AND STRANSTATUS = 'N'"));
        reload();
        View row = row(strands.findViewById(R.id.HollowUpdateList), 0);
        assertEquals(Color.BLUE, background(row, R.id.HollowGrbBarcode));
        // voiceNote registers G2's file at the server's UserAudio path with the media player
        // shadow, so the tap below finds it.
        voiceNote("G2-strands.mp3");
        row.findViewById(R.id.HollowGrbBarcode).performClick();
        // The toast is a fixed text followed directly by the group, with no space: "...Barcode"
        // plus "G2".
        assertEquals("Recording Playing and Your BarcodeG2", toast());

        scan(HollowStrandsScan.class, "G2");
        strands.findViewById(R.id.BtnEnd).performClick();
        yes();
        assertEquals("Hollow Strands work Completed for this Barcode", shown(strands.findViewById(R.id.HollowStrands_Alert)));
        assertEquals("2", value("SELECT COUNT(*) FROM DESIGNING WHERE GRPBARCODE = 'G2' AND STRANUPDATEENDUSER = 'E14' AND STRANUPDATEENDDT IS NOT NULL AND STRANSTATUS = 'Y'"));
        reload();
        assertEquals(0, list(strands, R.id.HollowUpdateList).getCount());
    }

    @Test
    public void endsNothingForAnUnknownBarcodeScannedAfterAnEnd() throws Exception {
        // A start time ten minutes back lets End run on G2 without Start.
        sql("UPDATE DESIGNING SET STRANUPDATEDATE = ? WHERE GRPBARCODE = 'G2'", minutesFromNow(-10));
        HollowStrands strands = start(HollowStrands.class);
        scan(HollowStrandsScan.class, "G2");
        strands.findViewById(R.id.BtnEnd).performClick();
        yes();
        scan(HollowStrandsScan.class, "G9");
        strands.findViewById(R.id.BtnEnd).performClick();
        yes();
        // After the G2 End, the second End for the unknown G9 leaves the alert empty rather than
        // repeating the completion text.
        assertEquals("", shown(strands.findViewById(R.id.HollowStrands_Alert)));
    }

    @Test
    public void showsTheGroupOfARowWithoutAVoiceNote() throws Exception {
        HollowStrands strands = start(HollowStrands.class);
        row(strands.findViewById(R.id.HollowUpdateList), 0).findViewById(R.id.HollowGrbBarcode).performClick();
        // G1 has no STRANQCAUDIO, so the tap only shows " Barcode:" and the group, with a leading
        // space.
        assertEquals(" Barcode:G1", toast());
    }

    @Test
    public void asksToTickAGroupFirst() throws Exception {
        ready.findViewById(R.id.Btn_SRLReady).performClick();
        assertEquals("Select Barcode", toast());
        assertNull(ShadowDialog.getLatestDialog());
        // Without a tick, Ready shows a toast, opens no dialog and readies nothing.
        assertEquals("0", value("SELECT COUNT(*) FROM DESIGNING WHERE STRANSTATUS = 'Y'"));
    }

    @Test
    public void readiesTwoTickedGroupsWithOneQuestionAndOneReload() throws Exception {
        tick(ready.findViewById(R.id.SRL_UpdateList), 0, R.id.CheckBoxStrandsReadyList);
        tick(ready.findViewById(R.id.SRL_UpdateList), 1, R.id.CheckBoxStrandsReadyList);
        ready.findViewById(R.id.Btn_SRLReady).performClick();
        // Two ticked groups raise a single confirmation dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        yes();
        // A count of 3 covers every element of both groups: G1-1, G2-1 and G2-2.
        assertEquals("3", value("SELECT COUNT(*) FROM DESIGNING WHERE STRANSTATUS = 'Y'"));
        assertEquals(StrandsReadyList.class, started(ready));
        // A second started() finds nothing, so the two groups caused only one restart.
        assertNull(started(ready));
    }
}
