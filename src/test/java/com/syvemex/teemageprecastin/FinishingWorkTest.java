/*
 * Tests the finishing screen, where the same update button first starts and then ends finishing
 * for a scanned barcode. update() scans, presses that button, answers the prompt and reloads.
 * text() reads what a view of the screen shows. The three tests cover the full start-and-end path
 * and two refusals: cast QC not yet passed, and a barcode from another branch.
 */
package com.syvemex.teemageprecastin;

import static org.junit.Assert.assertEquals;


import org.junit.Test;

public class FinishingWorkTest extends AppTest {

    private FinishingWork screen;

    private void update(String barcode) {
        scan(FinishingWorkScan.class, barcode);
        screen.findViewById(R.id.Finish_BtnUpdate1).performClick();
        yes();
        reload();
    }

    private String text(int id) {
        return shown(screen.findViewById(id));
    }

    @Test
    public void startsThenEndsTheFinishing() throws Exception {
        loggedIn("1401", "1", "14");
        sql("INSERT INTO DESIGNING (BARCODE, BRANCODE, CASTQCSTATUS) VALUES ('E1', '1', 'Y')");
        screen = open(ProductionMenu.class, R.id.Btn_Finishing, FinishingWork.class);
        assertEquals(1, screen.FinishList.getAdapter().getCount());
        // The first update on E1 writes the start user and date and leaves FINISHSTATUS at N.
        update("E1");
        assertEquals("Finishing work Started for this Barcode", text(R.id.Finish_AlartStartComp));
        assertEquals("1401 N", value("SELECT FINISHUPDATEUSER || ' ' || FINISHSTATUS FROM DESIGNING WHERE FINISHUPDATEDATE IS NOT NULL"));
        // A second update on the same barcode takes the end path, because a start is already
        // recorded.
        update("E1");
        assertEquals("Finishing work Completed for this Barcode", text(R.id.Finish_AlartStartComp));
        assertEquals("1401 Y", value("SELECT FINISHUPDATEENDUSER || ' ' || FINISHSTATUS FROM DESIGNING WHERE FINISHUPDATEENDDT IS NOT NULL"));
        // A completed element drops off the pending list, which held one row before.
        assertEquals(0, screen.FinishList.getAdapter().getCount());
    }

    @Test
    public void waitsForTheCastQc() throws Exception {
        loggedIn("1401", "1", "14");
        // No CASTQCSTATUS is set, so the update must stop at the cast QC message without stamping
        // a start.
        sql("INSERT INTO DESIGNING (BARCODE, BRANCODE) VALUES ('E1', '1')");
        screen = open(ProductionMenu.class, R.id.Btn_Finishing, FinishingWork.class);
        update("E1");
        assertEquals("Cast Qc Stage Pending..", text(R.id.Finish_PreviousStage));
        assertEquals(null, value("SELECT FINISHUPDATEDATE FROM DESIGNING"));
    }

    @Test
    public void updateOfAnUnknownBarcodeRecordsNothing() throws Exception {
        loggedIn("1401", "1", "14");
        // The row belongs to branch 2 while the login uses branch 1, so the barcode is not found
        // and nothing is recorded.
        sql("INSERT INTO DESIGNING (BARCODE, BRANCODE, CASTQCSTATUS) VALUES ('E1', '2', 'Y')");
        screen = open(ProductionMenu.class, R.id.Btn_Finishing, FinishingWork.class);
        update("E1");
        assertEquals("No Record Found", toast());
        assertEquals(null, value("SELECT FINISHUPDATEDATE FROM DESIGNING"));
    }
}
