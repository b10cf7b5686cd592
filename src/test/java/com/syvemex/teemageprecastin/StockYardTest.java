/*
 * Exercises the stock-yard finishing screen: start with a contractor, end with a rack, or use
 * Update, which completes a started piece. Setup seeds a cast-QC-passed element P1 on table T1, a
 * contractor and a rack, then opens the screen through the stock-yard menus. Tests check the start
 * and end writes and the refusals for a missing rack, pending finishing QC or an unknown rack.
 * They also cover searches and unknown barcodes, and per-row demould timing.
 */
package com.syvemex.teemageprecastin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;

public class StockYardTest extends AppTest {

    private StockYard screen;

    @Before
    public void castElementOnABed() throws Exception {
        sql("INSERT INTO DESIGNING (BARCODE, BRANCODE, ELEIDNAME, CASTQCSTATUS, TABLEALLOCATEID, TABLEALLOCATENAME)"
                + " VALUES ('P1', '1', 'W1', 'Y', 'T1', 'Bed 1')");
        // T1 is seeded with STATUS 'Y' so that the completed end can be seen setting it to 'N'.
        sql("INSERT INTO MASTER_TABLE (TABLEID, TABLENAME, STATUS, BRANCHCODE) VALUES ('T1', 'Bed 1', 'Y', '1')");
        sql("INSERT INTO MASTER_PARTY (VendorId, VendorName, VendorType) VALUES (7, 'Asha Works', '13')");
        sql("INSERT INTO MASTER_RACK (RACKID, RACKNAME, RACKBARCODE, BRANCHCODE) VALUES (3, 'Rack C', 'R3', '1')");
        loggedIn("2301", "1", "23");
        screen = open(StockYardList.class, R.id.Btn_stkyrd, StockYardMenu.class, R.id.Btn_StkYard1Menu, StockYard.class);
    }

    @Test
    public void startsAndEndsFinishingWithContractorAndRack() throws Exception {
        assertEquals("P1", text(row(screen.findViewById(R.id.StockYrdUpdateList), 0), R.id.StkYrdBarCode));
        scan(StockYardScan.class, "P1");
        ((Spinner) screen.findViewById(R.id.contract)).setSelection(1);
        idle();
        screen.findViewById(R.id.StockYard_BtnStart).performClick();
        yes();
        assertEquals("Finishing Work Started for this Barcode", shown(StockYard.Txt_Alart));
        assertEquals("2301", value("SELECT FINISHUPDATEUSER FROM DESIGNING WHERE BARCODE = 'P1'"));
        assertEquals("7", value("SELECT FINISHCONTCODE FROM DESIGNING WHERE BARCODE = 'P1'"));
        // A started piece has FINISHSTATUS 'N' alongside a set FINISHUPDATEDATE.
        assertEquals("N", value("SELECT FINISHSTATUS FROM DESIGNING WHERE FINISHUPDATEDATE IS NOT NULL"));

        // The end is refused while finishing QC is pending, so FINISHQCSTATUS is set before
        // ending.
        sql("UPDATE DESIGNING SET FINISHQCSTATUS = 'Y'");
        scan(StockYardScan.class, "P1");
        // Rack barcode R3 maps to RACKID 3 and RACKNAME "Rack C", which the end copies into
        // DESIGNING.
        scan(StockYard1RackScan.class, "R3");
        screen.findViewById(R.id.StockYard_BtnEnd).performClick();
        yes();
        assertEquals("Y", value("SELECT FINISHSTATUS FROM DESIGNING WHERE FINISHUPDATEENDDT IS NOT NULL"));
        assertEquals("Rack C", value("SELECT RACKNAME FROM DESIGNING WHERE RACKNO = '3' AND FINISHUPDATEENDUSER = '2301'"));
        // Ending the piece frees its table, setting T1's STATUS to 'N'.
        assertEquals("N", value("SELECT STATUS FROM MASTER_TABLE WHERE TABLEID = 'T1'"));
        assertEquals("Finishing Work Completed for this Barcode", toast());
    }

    @Test
    public void endNeedsARackAndTheFinishingQc() throws Exception {
        // A set FINISHUPDATEDATE makes P1 count as started without pressing Start.
        sql("UPDATE DESIGNING SET FINISHUPDATEDATE = '2024-05-02 08:00:00'");
        scan(StockYardScan.class, "P1");
        screen.findViewById(R.id.StockYard_BtnEnd).performClick();
        // With no rack scanned, End is refused by a field error before any confirmation.
        assertEquals("Scan Rack Barcode.", ((EditText) screen.findViewById(R.id.StockYard_EdtRackNoValue)).getError().toString());
        scan(StockYard1RackScan.class, "R3");
        screen.findViewById(R.id.StockYard_BtnEnd).performClick();
        yes();
        // With a rack but no FINISHQCSTATUS, the confirmed end only toasts and leaves
        // FINISHUPDATEENDDT null.
        assertEquals("Finishing QC Stage Pending", toast());
        assertNull(value("SELECT FINISHUPDATEENDDT FROM DESIGNING"));
    }

    @Test
    public void searchingAnEmptyYardIsIgnored() {
        // A branch 2 user has no rows, so the list never gets an adapter, and the search must cope
        // with that.
        loggedIn("2302", "2", "23");
        StockYard empty = start(StockYard.class);
        search(empty, "P1");
        assertNull(((ListView) empty.findViewById(R.id.StockYrdUpdateList)).getAdapter());
    }

    @Test
    public void updatingAnUnknownBarcodeStartsNothing() throws Exception {
        scan(StockYardScan.class, "P1");
        // The later scan of X9 replaces P1, and Update on that unknown barcode must leave the
        // alert empty.
        scan(StockYardScan.class, "X9");
        screen.findViewById(R.id.StockYard_BtnUpdate).performClick();
        yes();
        assertEquals("", StockYard.Txt_Alart.getText().toString());
    }

    @Test
    public void updateCompletesAStartedPiece() throws Exception {
        sql("UPDATE DESIGNING SET FINISHUPDATEDATE = '2024-05-02 08:00:00'");
        scan(StockYardScan.class, "P1");
        scan(StockYard1RackScan.class, "R3");
        // Unlike End, Update is expected to complete the piece with a rack but without
        // FINISHQCSTATUS being set.
        screen.findViewById(R.id.StockYard_BtnUpdate).performClick();
        yes();
        assertEquals("Finishing Work Completed for this Barcode", shown(StockYard.Txt_Alart));
        assertEquals("Rack C 3", value("SELECT RACKNAME || ' ' || RACKNO FROM DESIGNING WHERE FINISHSTATUS = 'Y'"));
    }

    @Test
    public void endRefusesARackBarcodeOfNoRackInTheBranch() throws Exception {
        sql("UPDATE DESIGNING SET FINISHUPDATEDATE = '2024-05-02 08:00:00', FINISHQCSTATUS = 'Y'");
        scan(StockYardScan.class, "P1");
        EditText rack = screen.findViewById(R.id.StockYard_EdtRackNoValue);
        // R9 is typed straight into the rack field; no MASTER_RACK row has that barcode, so End is
        // refused and FINISHSTATUS stays 'N'.
        rack.setText("R9");
        screen.findViewById(R.id.StockYard_BtnEnd).performClick();
        assertEquals("Scan a Valid Rack", String.valueOf(rack.getError()));
        assertEquals("N", value("SELECT FINISHSTATUS FROM DESIGNING"));
    }

    @Test
    public void endOfAnUnknownBarcodeBeforeAnyLookupDoesNotCrash() {
        // QCSTATUS is static, so a value can remain from earlier activity; nulling it sends End
        // down the path where no lookup has filled it, which must toast "NoValue".
        StockYard.QCSTATUS = null; // as in a fresh run of the app
        scan(StockYardScan.class, "X9");
        scan(StockYard1RackScan.class, "R3");
        screen.findViewById(R.id.StockYard_BtnEnd).performClick();
        yes();
        assertEquals("NoValue", toast());
    }

    @Test
    public void timesEachRowByItsOwnDemouldTime() throws Exception {
        // Both rows passed cast QC 150 minutes ago. P7 has a DEMOLDTIME of 1 hour, so it is
        // already late; P8 has 12 hours, so 12:00 minus 2:30 leaves 9:30, whose first two
        // characters are "9:".
        sql("INSERT INTO DESIGNING (BARCODE, BRANCODE, CASTQCSTATUS, TABLEALLOCATEID, DEMOLDTIME, CASTQCUPDATEDATE) VALUES"
                + " ('P7', '1', 'Y', 'T1', 1, DATEADD(MINUTE, -150, CURRENT_TIMESTAMP)),"
                + " ('P8', '1', 'Y', 'T1', 12, DATEADD(MINUTE, -150, CURRENT_TIMESTAMP))");
        ListView list = start(StockYard.class).findViewById(R.id.StockYrdUpdateList);
        // Rows 1 and 2 follow P1 at row 0.
        View late = row(list, 1);
        View inTime = row(list, 2);
        // Letting the main thread run gives the row timers a chance to write their text before it
        // is read.
        idle();
        assertEquals("P7 Time", text(late, R.id.StkYrdBarCode) + " " + text(late, R.id.StkYrdTime));
        assertEquals("P8 9:", text(inTime, R.id.StkYrdBarCode) + " " + text(inTime, R.id.StkYrdTime).substring(0, 2));
    }
}
