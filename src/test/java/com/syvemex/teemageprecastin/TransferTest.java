/*
 * Tests the Transfer screen, which moves a finished element to another rack. P3 starts on Rack C
 * number 3, and Rack D has barcode R4 in branch 1. The element is scanned with TransferScan and
 * the rack with TransferRackScan, then update() confirms the move. The checks read the alert and
 * the rack and shift count in DESIGNING.
 */
package com.syvemex.teemageprecastin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;

public class TransferTest extends AppTest {

    private Transfer screen;

    @Before
    public void elementOnARack() throws Exception {
        // SHIFTCOUNT is left to the schema; the checks expect it to read 0 before any move.
        sql("INSERT INTO DESIGNING (BARCODE, BRANCODE, FINISHSTATUS, FINISHQCSTATUS, RACKNAME, RACKNO)"
                + " VALUES ('P3', '1', 'Y', 'Y', 'Rack C', '3')");
        // RACKNO takes the rack's barcode R4, not RACKID 4.
        sql("INSERT INTO MASTER_RACK (RACKID, RACKNAME, RACKBARCODE, BRANCHCODE) VALUES (4, 'Rack D', 'R4', '1')");
        loggedIn("2301", "1", "23");
        screen = open(StockYardList.class, R.id.Btn_stkyrd, StockYardMenu.class, R.id.Btn_StkYardTransfer, Transfer.class);
    }

    /**
     * Presses Update, answers yes, and returns what the alert then says.
     */
    private String update() {
        screen.findViewById(R.id.Transfer_BtnUpdate).performClick();
        yes();
        return ((TextView) screen.findViewById(R.id.Transfer_Alart)).getText().toString();
    }

    @Test
    public void movesTheElementToTheScannedRack() throws Exception {
        scan(TransferScan.class, "P3");
        scan(TransferRackScan.class, "R4");
        assertEquals("Element Transfer Detail Updated", update());
        // One move: Rack D, number R4, shift count 0 + 1 = 1.
        assertEquals("Rack D R4 1", value("SELECT RACKNAME || ' ' || RACKNO || ' ' || SHIFTCOUNT FROM DESIGNING"));
    }

    @Test
    public void refusesAnUnknownRackAndAnElementWithoutFinishingQc() throws Exception {
        scan(TransferScan.class, "P3");
        scan(TransferRackScan.class, "R9");
        assertEquals("Scan a Valid Rack", ((TextView) screen.findViewById(R.id.Transfer_EdtRackNoValue)).getText().toString());
        assertFalse(screen.findViewById(R.id.Transfer_BtnUpdate).isEnabled());
        // Finishing QC is withdrawn after the element was scanned, so the check has to happen at
        // Update. The row stays on Rack C with shift count 0.
        sql("UPDATE DESIGNING SET FINISHQCSTATUS = 'N'");
        scan(TransferRackScan.class, "R4");
        assertEquals("Finishing Qc Stage Pending", update());
        assertEquals("Rack C 3 0", value("SELECT RACKNAME || ' ' || RACKNO || ' ' || SHIFTCOUNT FROM DESIGNING"));
    }

    @Test
    public void updateAgainWithTheRackFieldClearedWritesNothing() throws Exception {
        scan(TransferScan.class, "P3");
        scan(TransferRackScan.class, "R4");
        update();
        // The first update clears the rack field, so the second finds no rack and must leave the
        // shift count at 1.
        update();
        assertEquals("Rack D R4 1", value("SELECT RACKNAME || ' ' || RACKNO || ' ' || SHIFTCOUNT FROM DESIGNING"));
    }

    @Test
    public void aFailedUpdateIsNotReportedAsDone() throws Exception {
        // With SHIFTCOUNT at Integer.MAX_VALUE the update cannot be stored. The alert must stay
        // empty, an "Error:" toast must show, and the rack must be unchanged.
        sql("UPDATE DESIGNING SET SHIFTCOUNT = 2147483647");
        scan(TransferScan.class, "P3");
        scan(TransferRackScan.class, "R4");
        assertEquals("", update());
        assertTrue(toast().startsWith("Error:"));
        assertEquals("Rack C 3", value("SELECT RACKNAME || ' ' || RACKNO FROM DESIGNING"));
    }
}
