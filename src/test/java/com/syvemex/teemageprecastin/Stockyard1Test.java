/*
 * Tests the stock-yard delivery screen Stockyard1, reached as user 2301 of branch 1, department
 * 23, through StockYardList and StockYardMenu. Each step scans an element with StockYard1Scan and
 * a gate pass with StockYard2Scan, presses Start, End or Update on the screen and confirms with
 * yes(). The checks then read the screen's alert and the DESIGNING columns. The scans run in their
 * own activities, yet the checks read this screen and its static fields such as Txt_Alart.
 */
package com.syvemex.teemageprecastin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;

public class Stockyard1Test extends AppTest {

    private Stockyard1 screen;

    @Before
    public void finishedElementAndAVehicleAtTheGate() throws Exception {
        // P2 has its finishing, finishing-QC and advance-plan statuses all 'Y', so it is ready for
        // delivery.
        sql("INSERT INTO DESIGNING (BARCODE, BRANCODE, ELEIDNAME, FINISHSTATUS, FINISHQCSTATUS, ADVPLANSTATUS)"
                + " VALUES ('P2', '1', 'W2', 'Y', 'Y', 'Y')");
        sql("INSERT INTO SEC_GATEINOUT (BARCODE, VECHILETYPE, DRIVERNAME, DRIVERMOBILE) VALUES ('GP1', 'TN01AB1234', 'Ravi', '9000000001')");
        loggedIn("2301", "1", "23");
        screen = open(StockYardList.class, R.id.Btn_stkyrd, StockYardMenu.class, R.id.Btn_StkYard2Menu, Stockyard1.class);
    }

    @Test
    public void deliversToTheVehicleOfTheGatePass() throws Exception {
        // Start stamps STKYARDUPDATEDATE and records the logged-in EC number as STKYARDUPDATEUSER.
        scan(StockYard1Scan.class, "P2");
        screen.findViewById(R.id.StockDelivered_BtnStart).performClick();
        yes();
        assertEquals("Stock Delivered Work Started ", shown(screen.findViewById(R.id.StockDelivered_AlartStartComp)));
        assertEquals("2301", value("SELECT STKYARDUPDATEUSER FROM DESIGNING WHERE STKYARDUPDATEDATE IS NOT NULL"));

        // End needs the element scanned again plus a gate pass. It sets STKYARDSTATUS and the end
        // date, and copies the pass's vehicle, driver and mobile with the end user.
        scan(StockYard1Scan.class, "P2");
        scan(StockYard2Scan.class, "GP1");
        screen.findViewById(R.id.StockDelivered_BtnEnd).performClick();
        yes();
        assertEquals("Y", value("SELECT STKYARDSTATUS FROM DESIGNING WHERE STKYARDUPDATEENDDT IS NOT NULL"));
        assertEquals("TN01AB1234 Ravi 9000000001 2301",
                value("SELECT VEHICLENO || ' ' || DRIVERNAME || ' ' || DRIVERPHNO || ' ' || STKYARDUPDATEENDUSER FROM DESIGNING"));
    }

    @Test
    public void endNeedsAVehicleFromAValidGatePass() throws Exception {
        // Any non-null start date makes the element count as started without pressing Start.
        sql("UPDATE DESIGNING SET STKYARDUPDATEDATE = '2024-05-02 08:00:00'");
        scan(StockYard1Scan.class, "P2");
        screen.findViewById(R.id.StockDelivered_BtnEnd).performClick();
        EditText vehicle = screen.findViewById(R.id.StockDelivered_VehicleNo);
        assertEquals("Scan Vehicle", vehicle.getError().toString());
        // GP9 has no SEC_GATEINOUT row. The vehicle field shows the message as its text, End stays
        // disabled and no end date is written.
        scan(StockYard2Scan.class, "GP9");
        assertEquals("Scan a Valid Vehicle", vehicle.getText().toString());
        assertFalse(screen.findViewById(R.id.StockDelivered_BtnEnd).isEnabled());
        assertNull(value("SELECT STKYARDUPDATEENDDT FROM DESIGNING"));
    }

    @Test
    public void updateOfAnUnknownBarcodeBeforeAnyLookupDoesNotCrash() {
        Stockyard1.AdvanceLoadingStatus = null; // as in a fresh run of the app
        scan(StockYard1Scan.class, "X9");
        screen.findViewById(R.id.StockDelivered_BtnUpdate).performClick();
        yes();
        // The expected text keeps the screen's exact spacing.
        assertEquals(" Finishing   Stage Pending ", shown(screen.findViewById(R.id.StockDelivered_PreviousStage)));
    }

    @Test
    public void startsAnElementReadiedAfterAnEmptyListLoaded() throws Exception {
        // Branch 2 has no rows yet, so this second Stockyard1 loads an empty list. P4 is inserted
        // only after it starts, and Start must still find it by the scanned barcode.
        loggedIn("2302", "2", "23");
        Stockyard1 empty = start(Stockyard1.class);
        sql("INSERT INTO DESIGNING (BARCODE, BRANCODE, FINISHSTATUS, FINISHQCSTATUS, ADVPLANSTATUS) VALUES ('P4', '2', 'Y', 'Y', 'Y')");
        scan(StockYard1Scan.class, "P4");
        empty.findViewById(R.id.StockDelivered_BtnStart).performClick();
        yes();
        assertEquals("Stock Delivered Work Started ", shown(Stockyard1.Txt_Alart));
    }

    @Test
    public void endOfAnUnknownBarcodeAfterADeliveryReportsNoDelivery() throws Exception {
        // The first End completes P2's delivery. The second End, for unknown X9 with the same
        // pass, must give the "Another" toast and blank the alert rather than keep the earlier
        // success text.
        sql("UPDATE DESIGNING SET STKYARDUPDATEDATE = '2024-05-02 08:00:00'");
        scan(StockYard1Scan.class, "P2");
        scan(StockYard2Scan.class, "GP1");
        screen.findViewById(R.id.StockDelivered_BtnEnd).performClick();
        yes();
        scan(StockYard1Scan.class, "X9");
        scan(StockYard2Scan.class, "GP1");
        screen.findViewById(R.id.StockDelivered_BtnEnd).performClick();
        yes();
        assertEquals("Another", toast());
        assertEquals("", Stockyard1.Txt_Alart.getText().toString());
    }

    @Test
    public void timesEachRowByItsOwnLoadTime() throws Exception {
        // Both rows started 30 minutes ago. P7's 20-minute load time is exceeded, so it shows Time
        // Out. P8 has 600 − 30 = 570 minutes left, 9 hours 30, so its time starts "9:".
        sql("INSERT INTO DESIGNING (BARCODE, BRANCODE, FINISHSTATUS, ADVPLANSTATUS, LOADTIME, STKYARDUPDATEDATE) VALUES"
                + " ('P7', '1', 'Y', 'Y', 20, DATEADD(MINUTE, -30, CURRENT_TIMESTAMP)),"
                + " ('P8', '1', 'Y', 'Y', 600, DATEADD(MINUTE, -30, CURRENT_TIMESTAMP))");
        ListView list = start(Stockyard1.class).findViewById(R.id.StockYrd1UpdateList);
        View late = row(list, 1);
        View inTime = row(list, 2);
        // The Time text is read only after the main looper has run what drawing the rows posted.
        idle();
        assertEquals("P7 Time Out", text(late, R.id.FabBarCode) + " " + text(late, R.id.Time));
        // Only the hour and colon are compared, since the minutes change with the clock.
        assertEquals("P8 9:", text(inTime, R.id.FabBarCode) + " " + text(inTime, R.id.Time).substring(0, 2));
    }
}
