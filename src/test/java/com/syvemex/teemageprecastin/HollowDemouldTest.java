/*
 * Tests hollow demoulding across two menus: starting it from the production casting menu and
 * ending it from the stock-yard menu onto a scanned rack, which frees the casting table. The
 * @Before seeds cut element B1 on table 7 with DEMOLDTIME 12, that table, and rack RK1 in branch
 * 1. The two shorter tests check that ending is refused without a rack and does nothing for an
 * unknown barcode.
 */
package com.syvemex.teemageprecastin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;

public class HollowDemouldTest extends HollowTest {

    @Before
    public void cutElementOnItsTableAndARack() throws Exception {
        sql("INSERT INTO DESIGNING (BARCODE, GRPBARCODE, BRANCODE, HOLLOWTYPE, PROJCODE, TABLEALLOCATEID, TABLEALLOCATENAME, CUTTSTATUS, MARKQCSTATUS, DEMOLDTIME)"
                + " VALUES ('B1', 'G1', '1', 'Y', 'P1', '7', 'T1', 'Y', 'Y', 12)");
        sql("INSERT INTO MASTER_TABLE (TABLEID, TABLENAME, HOLLOWTYPE, BRANCHCODE, STATUS) VALUES ('7', 'T1', 'Y', '1', 'Y')");
        sql("INSERT INTO MASTER_RACK (RACKID, RACKNAME, RACKBARCODE, BRANCHCODE) VALUES (5, 'R-A', 'RK1', '1')");
    }

    @Test
    public void startsDemouldingThenEndsItOnARackFreeingTheTable() throws Exception {
        HollowDemould screen = fromProdCastMenu(R.id.Btn_HollowDemould, HollowDemould.class);
        scan(HollowDemouldScan.class, "B1");
        screen.findViewById(R.id.start).performClick();
        yes();
        assertEquals("Hollow Demould Work Started for this Barcode", shown(screen.findViewById(R.id.HDemould_Alart)));
        // Demould start writes the FINISH start columns for user E14 with FINISHSTATUS N.
        assertEquals("1", value("SELECT COUNT(*) FROM DESIGNING WHERE FINISHUPDATEUSER = 'E14' AND FINISHUPDATEDATE IS NOT NULL AND FINISHSTATUS = 'N'"));
        reload();
        View row = row(screen.findViewById(R.id.HollowDemouldUpdateList), 0);
        idle();
        assertEquals(Color.BLUE, background(row, R.id.FabBarCode));
        // With DEMOLDTIME 12 the time column is expected to read just under or at twelve hours,
        // 11:59:ss or 12:00:00. The shown text is passed as the failure message.
        assertTrue(text(row, R.id.Time), text(row, R.id.Time).matches("1[12]:\\d\\d:\\d\\d"));
        row.findViewById(R.id.FabBarCode).performClick();
        assertEquals(" BArcode:B1", toast());

        // Marks finishing QC done before the end step is tried from the stock yard.
        sql("UPDATE DESIGNING SET FINISHQCSTATUS = 'Y'");
        screen = fromStockYardMenu(R.id.Btn_HollowStkYardFinishing, HollowDemould.class);
        scan(HollowDemouldScan.class, "B1");
        // Scanning the element is expected to reveal the rack scan control.
        assertTrue(screen.findViewById(R.id.HDemould_RackScan).isShown());
        scan(HollowDemouldRackScan.class, "RK1");
        assertEquals("RK1", shown(screen.findViewById(R.id.HDemould_EdtRackNoValue)));
        screen.findViewById(R.id.end).performClick();
        yes();
        assertEquals("Hollow Demould Work Completed for this Barcode", shown(screen.findViewById(R.id.HDemould_Alart)));
        // Ending copies the rack name R-A and rack id 5 onto the element, stamps end user E23 and
        // sets FINISHSTATUS to Y.
        assertEquals("R-A 5 E23 Y", value("SELECT RACKNAME || ' ' || RACKNO || ' ' || FINISHUPDATEENDUSER || ' ' || FINISHSTATUS FROM DESIGNING WHERE FINISHUPDATEENDDT IS NOT NULL"));
        // Both table status columns turn N, freeing table 7.
        assertEquals("N N", value("SELECT STATUS || ' ' || TABLE1STATUS FROM MASTER_TABLE WHERE TABLEID = '7'"));
        reload();
        assertEquals(0, list(screen, R.id.HollowDemouldUpdateList).getCount());
        // Only one database connection is expected to remain open after the whole flow.
        assertEquals("1", openConnections());
    }

    @Test
    public void asksForTheRackBeforeEnding() throws Exception {
        // Backdates the start and sets QC so that only the missing rack blocks the end.
        sql("UPDATE DESIGNING SET FINISHUPDATEDATE = ?, FINISHQCSTATUS = 'Y'", minutesFromNow(-30));
        HollowDemould screen = fromStockYardMenu(R.id.Btn_HollowStkYardFinishing, HollowDemould.class);
        scan(HollowDemouldScan.class, "B1");
        screen.findViewById(R.id.end).performClick();
        assertEquals("Scan Rack Barcode.", ((EditText) screen.findViewById(R.id.HDemould_EdtRackNoValue)).getError().toString());
        // Each table holds one row, so the cross join returns one line, and both statuses must be
        // unchanged.
        assertEquals("N Y", value("SELECT FINISHSTATUS || ' ' || STATUS FROM DESIGNING, MASTER_TABLE"));
    }

    @Test
    public void endsNothingForABarcodeWithNoRow() throws Exception {
        HollowDemould screen = fromStockYardMenu(R.id.Btn_HollowStkYardFinishing, HollowDemould.class);
        // B9 matches no row, so even with a valid rack the end must leave element and table
        // untouched.
        scan(HollowDemouldScan.class, "B9");
        scan(HollowDemouldRackScan.class, "RK1");
        screen.findViewById(R.id.end).performClick();
        yes();
        assertEquals("N Y", value("SELECT FINISHSTATUS || ' ' || STATUS FROM DESIGNING, MASTER_TABLE"));
    }
}
