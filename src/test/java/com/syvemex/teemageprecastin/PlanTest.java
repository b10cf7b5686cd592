/*
 * Tests the plant screen that sends a batch ready for casting to the plant. openPlan logs in
 * department 12, inserts three elements in two batches and opens Plan, which lists the three
 * elements and one row per batch. batchRow finds a batch by its shown number, so the tests do not
 * rely on the order of the rows.
 */
package com.syvemex.teemageprecastin;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PlanTest extends AppTest {

    private Plan screen;

    private void openPlan() throws Exception {
        loggedIn("1201", "1", "12");
        // E1 and E2 form batch 5 with 1.25 + 0.5 = 1.75 m3, and E3 alone forms batch 6, giving
        // three cast rows and two batch rows.
        sql("INSERT INTO DESIGNING (BARCODE, BRANCODE, M3, RFCSTATUS, BATCHNO, CONCRETETYPE, LOCATIONTYPE, RFCREMARKS) VALUES"
                + " ('E1', '1', 1.25, 'Y', 5, 'M30', 'Plant', 'EAST'), ('E2', '1', 0.5, 'Y', 5, 'M30', 'Plant', 'EAST'),"
                + " ('E3', '1', 2, 'Y', 6, 'M40', 'Site', 'WEST')");
        screen = open(MaintenanceMenu.class, R.id.Btn_maintenancemenu, PlantMenu.class, R.id.Btn_plantmenu, Plan.class);
        assertEquals(3, screen.CastingList.getAdapter().getCount());
        assertEquals(2, screen.ReadyForCastList.getAdapter().getCount());
    }

    /** The row of the batch list that shows the given batch number. */
    private int batchRow(String batchNo) {
        // Walks the rows from 0 upward until the batch-number cell matches.
        for (int i = 0; ; i++) {
            if (text(row(screen.ReadyForCastList, i), R.id.PlantBatcNo).equals(batchNo)) {
                return i;
            }
        }
    }

    @Test
    public void sendsTheTickedBatchToThePlant() throws Exception {
        openPlan();
        // Batch 5's volume is shown as the sum 1.750, with three decimals.
        assertEquals("1.750", text(row(screen.ReadyForCastList, batchRow("5")), R.id.M3));
        tick(screen.ReadyForCastList, batchRow("5"), R.id.CheckBoxPlantList);
        screen.findViewById(R.id.Btn_PlantReady).performClick();
        yes();
        reload();
        assertEquals("Updated SuccessFully", toast());
        assertEquals(Plan.class, started(screen));
        // Sending batch 5 marks both of its elements Y with user 1201, while E3 keeps PLANTSTATUS
        // N and gets no update user.
        assertEquals("E1 Y 1201|E2 Y 1201|E3 N null", value("SELECT LISTAGG(BARCODE || ' ' || PLANTSTATUS || ' ' || COALESCE("
                + "PLANTUPDATEUSER, 'null'), '|') WITHIN GROUP (ORDER BY BARCODE) FROM DESIGNING WHERE PLANTSTATUS = 'N' OR"
                + " PLANTUPDATEDATE IS NOT NULL"));
    }

    @Test
    public void takesOnlyOneBatch() throws Exception {
        openPlan();
        // Ticking a second batch is refused at once with a toast.
        tick(screen.ReadyForCastList, 0, R.id.CheckBoxPlantList);
        tick(screen.ReadyForCastList, 1, R.id.CheckBoxPlantList);
        assertEquals("Select Only One", toast());
    }
}
