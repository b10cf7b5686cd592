/*
 * Tests hollow casting, which works on a whole group barcode. The @Before seeds elements G1-1 and
 * G1-2 in group G1 on table 7 with every earlier stage at Y, plus that table, and opens the
 * casting list from the production casting menu. Scanning G1 and pressing start or end updates
 * both members. Ending also needs a demould hours choice, which is stored on the elements and
 * turned into a due time on the table.
 */
package com.syvemex.teemageprecastin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Color;

import org.junit.Before;
import org.junit.Test;

public class HollowCastingListTest extends HollowTest {

    private HollowCastingList screen;

    @Before
    public void groupReadyForCastingOnItsTable() throws Exception {
        for (String barcode : new String[]{"G1-1", "G1-2"}) {
            sql("INSERT INTO DESIGNING (BARCODE, GRPBARCODE, BRANCODE, HOLLOWTYPE, TABLEALLOCATEID, TABLEALLOCATENAME, STRANQCSTATUS, MOLQCSTATUS, RFCSTATUS, PLANTSTATUS)"
                    + " VALUES (?, 'G1', '1', 'Y', '7', 'T1', 'Y', 'Y', 'Y', 'Y')", barcode);
        }
        sql("INSERT INTO MASTER_TABLE (TABLEID, TABLENAME, HOLLOWTYPE, BRANCHCODE, STATUS) VALUES ('7', 'T1', 'Y', '1', 'Y')");
        screen = fromProdCastMenu(R.id.Btn_HollowCastUpdate, HollowCastingList.class);
    }

    @Test
    public void startsAndEndsCastingAndSetsTheDemouldTime() throws Exception {
        scan(HollowCastingListScan.class, "G1");
        screen.findViewById(R.id.start).performClick();
        yes();
        assertEquals("Hollow Casting work Started for this Barcode", shown(screen.findViewById(R.id.HCasting_TxtAlert)));
        // A count of 2 shows that one scan of the group started both member rows as user E14 with
        // CASTSTATUS N.
        assertEquals("2", value("SELECT COUNT(*) FROM DESIGNING WHERE CASTUPDATEUSER = 'E14' AND CASTUPDATEDATE IS NOT NULL AND CASTSTATUS = 'N'"));
        reload();
        // A started group is expected to show a blue barcode background after reload.
        assertEquals(Color.BLUE, background(row(screen.findViewById(R.id.HollowCastingListUpdateList), 0), R.id.HollowStrandsGrbBarcode));

        scan(HollowCastingListScan.class, "G1");
        // Picking 8 hours stores DEMOLDTIME 8 on each element and sets the table due time about
        // 480 minutes ahead. The 479 to 481 window allows for the seconds elapsed during the test.
        pick(screen.findViewById(R.id.Spinner_QcCastRemark), "8");
        screen.findViewById(R.id.end).performClick();
        yes();
        assertEquals("Hollow Casting work Completed for this Barcode", shown(screen.findViewById(R.id.HCasting_TxtAlert)));
        assertEquals("2", value("SELECT COUNT(*) FROM DESIGNING WHERE CASTUPDATEENDUSER = 'E14' AND CASTUPDATEENDDT IS NOT NULL"
                + " AND CASTSTATUS = 'Y' AND CASTQCSTATUS = 'Y' AND DEMOLDTIME = 8"));
        // The table row for id 7 must hold a DEMOLDTIME within that window around the current
        // time.
        assertEquals("1", value("SELECT COUNT(*) FROM MASTER_TABLE WHERE TABLEID = '7'"
                + " AND DEMOLDTIME BETWEEN DATEADD(MINUTE, 479, GETDATE()) AND DATEADD(MINUTE, 481, GETDATE())"));
        reload();
        // Once ended, the group leaves the update list.
        assertEquals(0, list(screen, R.id.HollowCastingListUpdateList).getCount());
    }

    @Test
    public void asksForTheDemouldHours() throws Exception {
        // Backdating CASTUPDATEDATE puts the group in the started state, so end can be tested
        // without pressing start.
        sql("UPDATE DESIGNING SET CASTUPDATEDATE = ?", minutesFromNow(-30));
        scan(HollowCastingListScan.class, "G1");
        screen.findViewById(R.id.end).performClick();
        // Ending without hours is refused by toast, and neither the elements nor the table change.
        assertEquals("Select Hours", toast());
        assertEquals("N", value("SELECT CASTSTATUS FROM DESIGNING WHERE BARCODE = 'G1-1'"));
        assertNull(value("SELECT DEMOLDTIME FROM MASTER_TABLE"));
    }

    @Test
    public void endsNothingForABarcodeWithNoRow() throws Exception {
        sql("UPDATE DESIGNING SET CASTUPDATEDATE = ?", minutesFromNow(-30));
        scan(HollowCastingListScan.class, "G1");
        // The second scan replaces G1 with G9, which matches no row, so the end must update
        // nothing.
        scan(HollowCastingListScan.class, "G9");
        pick(screen.findViewById(R.id.Spinner_QcCastRemark), "8");
        screen.findViewById(R.id.end).performClick();
        yes();
        assertEquals("0", value("SELECT COUNT(*) FROM DESIGNING WHERE CASTSTATUS = 'Y'"));
    }
}
