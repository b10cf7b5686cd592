/*
 * Tests the hollow stock-yard delivery screen as E23, opened through fromStockYardMenu. Element B1
 * is seeded on rack R-A with PRODSTATUS, CUTTSTATUS, MARKQCSTATUS and ADVPLANSTATUS all 'Y'. A
 * gate record GP1 names a vehicle and a driver. Delivery takes two steps on the same element.
 * Start stamps the user and date with STKYARDSTATUS 'N`. A second scan, a vehicle scan and End
 * then write the vehicle number and 'Y'. End is refused until a vehicle has been scanned.
 */
package com.syvemex.teemageprecastin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;

public class HollowStockYard1Test extends HollowTest {

    private HollowStockYard1 screen;

    @Before
    public void elementOnARackPlannedForLoadingAndAVehicleAtTheGate() throws Exception {
        sql("INSERT INTO DESIGNING (BARCODE, GRPBARCODE, BRANCODE, HOLLOWTYPE, PROJCODE, RACKNO, RACKNAME, PRODSTATUS, CUTTSTATUS, MARKQCSTATUS, ADVPLANSTATUS)"
                + " VALUES ('B1', 'G1', '1', 'Y', 'P1', '5', 'R-A', 'Y', 'Y', 'Y', 'Y')");
        // The gate row is keyed by 'GP1', the code the vehicle scan uses; VECHILETYPE holds the
        // vehicle number the screen shows later.
        sql("INSERT INTO SEC_GATEINOUT (BARCODE, VECHILETYPE, DRIVERNAME, DRIVERMOBILE) VALUES ('GP1', 'TN01AB1234', 'Ravi', '9000000001')");
        screen = fromStockYardMenu(R.id.Btn_HollowStkYard2Menu, HollowStockYard1.class);
    }

    @Test
    public void deliversTheElementOntoTheScannedVehicleAndTheDashboardShowsIt() throws Exception {
        assertEquals("B1", text(row(screen.findViewById(R.id.HollowStockYrd1UpdateList), 0), R.id.HollowBarcode));
        scan(HollowStockYard1Scan.class, "B1");
        screen.findViewById(R.id.start).performClick();
        yes();
        assertEquals("Stock Delivered Work Started for this Barcode", shown(screen.findViewById(R.id.HStkDelivered_AlartStartComp)));
        // No barcode filter is needed because B1 is the only DESIGNING row.
        assertEquals("N", value("SELECT STKYARDSTATUS FROM DESIGNING WHERE STKYARDUPDATEUSER = 'E23' AND STKYARDUPDATEDATE IS NOT NULL"));
        reload();

        scan(HollowStockYard1Scan.class, "B1");
        // Scanning B1 again after Start brings up the rack scan button.
        assertTrue(screen.findViewById(R.id.Btn_RackScan).isShown());
        scan(HollowVehicleScan.class, "GP1");
        // The vehicle scan fills the vehicle number and driver name from the gate row.
        assertEquals("TN01AB1234", shown(screen.findViewById(R.id.HStkDelivered_VehicleNo)));
        assertEquals("Ravi", shown(screen.findViewById(R.id.DRIVERNAME)));
        screen.findViewById(R.id.end).performClick();
        yes();
        assertEquals("Stock Delivered Work Completed for this Barcode", shown(screen.findViewById(R.id.HStkDelivered_AlartStartComp)));
        // One concatenated value proves both that the vehicle number was copied and that the
        // status turned 'Y' once the end date was set.
        assertEquals("TN01AB1234 Y", value("SELECT VEHICLENO || ' ' || STKYARDSTATUS FROM DESIGNING WHERE STKYARDUPDATEENDDT IS NOT NULL"));
        // After End the vehicle number field is no longer shown.
        assertFalse(screen.findViewById(R.id.HStkDelivered_VehicleNo).isShown());
        reload();
        assertEquals(0, list(screen, R.id.HollowStockYrd1UpdateList).getCount());

        // The dashboard is opened from the stock-yard hollow-core menu on top of the same login.
        HollowStockYardDashBoard dashboard = open(HollowStockYardMenu.class, R.id.Btn_HollowStkYardDashBoard, HollowStockYardDashBoard.class);
        View row = row(dashboard.findViewById(R.id.PrecastStkDashUpdateList), 0);
        // Production and cut read Completed, matching the seeded PRODSTATUS and CUTTSTATUS 'Y',
        // while the plant column reads Pending.
        assertEquals("B1 P1 Completed Pending Completed", text(row, R.id.HollowDashBarCode) + " " + text(row, R.id.HollowDashElementID)
                + " " + text(row, R.id.HollowDash_Prod) + " " + text(row, R.id.HollowDash_Plant) + " " + text(row, R.id.HollowDash_Cut));
    }

    @Test
    public void aVehicleScanWhileTheDatabaseIsDownShowsTheError() {
        scanWhileTheDatabaseIsDown(HollowVehicleScan.class, "GP1");
        // A failed vehicle lookup surfaces as a toast starting with "Error:".
        assertTrue(toast().startsWith("Error:"));
    }

    @Test
    public void asksForTheVehicleBeforeEnding() throws Exception {
        // A start date ten minutes back lets End be pressed without going through Start.
        sql("UPDATE DESIGNING SET STKYARDUPDATEDATE = ?", minutesFromNow(-10));
        scan(HollowStockYard1Scan.class, "B1");
        screen.findViewById(R.id.end).performClick();
        assertEquals("Scan Vehicle", ((EditText) screen.findViewById(R.id.HStkDelivered_VehicleNo)).getError().toString());
        // The refused End leaves STKYARDSTATUS at 'N'.
        assertEquals("N", value("SELECT STKYARDSTATUS FROM DESIGNING"));
    }
}
