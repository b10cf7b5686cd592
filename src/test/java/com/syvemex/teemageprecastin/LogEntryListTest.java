/*
 * Drives the stock-yard log-entry screens under Robolectric against a seeded database. The setup
 * puts two elements on one logged vehicle, one element updated in the stock yard, one untouched
 * element and two gate passes into the tables, then logs in and walks the menus to LogEntryList.
 * Tests move to each new screen with follow, which takes the intent the current activity started
 * and builds that activity from it. They check the outcome by reading DESIGNING through
 * vehicles(). Ticks, scans and confirmation dialogs happen in the order the screens require.
 */
package com.syvemex.teemageprecastin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class LogEntryListTest extends AppTest {

    /**
     * Set by the setup to the list reached through the menus; ticksMadeWhileSearchingAreKept
     * replaces it with a fresh start after inserting another vehicle.
     */
    private LogEntryList list;

    @Before
    public void vehicleLoggedToday() throws Exception {
        // P7 and P8 share log entry 5 and vehicle TN01AB1234, so the list shows one vehicle row
        // with two elements, which aRowClickListsTheVehiclesElements counts.
        for (String barcode : new String[] {"P7", "P8"}) {
            sql("INSERT INTO DESIGNING (BARCODE, BRANCODE, STKYARDSTATUS, LOGSTATUS, LOGENTRYNO, LOGENTRYDT, VEHICLENO)"
                    + " VALUES (?, '1', 'Y', 'Y', 5, CURRENT_TIMESTAMP, 'TN01AB1234')", barcode);
        }
        // P9 has only a stock-yard update date and is the element later added to the vehicle; P10
        // has no stage data and is refused as pending stock delivery.
        sql("INSERT INTO DESIGNING (BARCODE, BRANCODE, STKYARDUPDATEDATE) VALUES ('P9', '1', CURRENT_TIMESTAMP)");
        sql("INSERT INTO DESIGNING (BARCODE, BRANCODE) VALUES ('P10', '1')");
        // GP1 carries the same vehicle number as the logged elements, so adding P9 copies its
        // driver; GP2 is the other vehicle that the vehicle change switches to.
        sql("INSERT INTO SEC_GATEINOUT (BARCODE, VECHILETYPE, DRIVERNAME, DRIVERMOBILE) VALUES ('GP1', 'TN01AB1234', 'Ravi', '9000000001')");
        sql("INSERT INTO SEC_GATEINOUT (BARCODE, VECHILETYPE, DRIVERNAME, DRIVERMOBILE) VALUES ('GP2', 'TN02CD5678', 'Kumar', '9000000002')");
        // Department 23 is the one LogInClassTest routes to StockYardList, the first screen in the
        // path opened below.
        loggedIn("2301", "1", "23");
        list = open(StockYardList.class, R.id.Btn_stkyrd, StockYardMenu.class, R.id.Btn_LogEntryEdit, LogEntryList.class);
    }

    /** Starts the screen the activity started, with the intent it was given. */
    private static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // Takes the next started intent off the activity's queue and checks its target class
        // before anything is built from it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building from the same intent hands the new screen the extras the caller put in; idle
        // then lets its queued loading finish.
        T next = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return next;
    }

    /**
     * Gives one "barcode:vehicle:logstatus:driver" item per element with a vehicle, joined by
     * commas in barcode order, with "-" for no driver. After a removal the vehicle is the text
     * "NULL", which is why P8 still passes the IS NOT NULL filter.
     */
    private String vehicles() throws Exception {
        return value("SELECT GROUP_CONCAT(BARCODE || ':' || VEHICLENO || ':' || LOGSTATUS || ':' || IFNULL(DRIVERNAME, '-') ORDER BY BARCODE)"
                + " FROM DESIGNING WHERE VEHICLENO IS NOT NULL");
    }

    @Test
    public void takesAnElementOffAddsOneAndChangesTheVehicle() throws Exception {
        // Row 0 is the only vehicle in the setup, shown as log number 5 and its vehicle number.
        View logged = row(list.findViewById(R.id.LogList_UpdateList), 0);
        assertEquals("5 TN01AB1234", text(logged, R.id.LogNo) + " " + text(logged, R.id.VehicleNo));
        logged.findViewById(R.id.CheckBoxLogEntry).performClick();
        list.findViewById(R.id.Btn_Edit).performClick();
        LogEdit edit = follow(list, LogEdit.class);
        // Row 1 of the edit list is P8, the second element in the vehicle's list.
        View element = row(edit.findViewById(R.id.LogEdit_UpdateList), 1);
        assertEquals("P8", text(element, R.id.EditedBarcode));
        element.findViewById(R.id.CheckBoxLogEntryEdit).performClick();
        edit.findViewById(R.id.Btn_Remove).performClick();
        yes();
        // Removing P8 sets its vehicle to "NULL" and its log status to N, and leaves P7 on the
        // vehicle.
        assertEquals("P7:TN01AB1234:Y:-,P8:NULL:N:-", vehicles());

        edit.findViewById(R.id.Btn_Add).performClick();
        LogEntryAdd add = follow(edit, LogEntryAdd.class);
        // Adding P9 gives it log entry 5, stock-yard status Y and the logged-in user 2301, plus
        // the vehicle and the driver taken from GP1.
        scan(LogEntryAddScan.class, "P9");
        add.findViewById(R.id.LogEntryAdd_BtnUpdate).performClick();
        yes();
        assertEquals("Added SuccessFully", toast());
        assertEquals("5 Y 2301", value("SELECT LOGENTRYNO || ' ' || STKYARDSTATUS || ' ' || STKYARDUPDATEENDUSER FROM DESIGNING WHERE BARCODE = 'P9'"));
        assertEquals("P7:TN01AB1234:Y:-,P8:NULL:N:-,P9:TN01AB1234:Y:Ravi", vehicles());

        // The vehicle row ticked at the start is still ticked. Scanning GP2 moves P7 and P9 to
        // GP2's vehicle and driver, and leaves the removed P8 as it was.
        list.findViewById(R.id.Btn_VehicleChange).performClick();
        LogVehicleChange change = follow(list, LogVehicleChange.class);
        scan(LogVehicleChangeScan.class, "GP2");
        change.findViewById(R.id.LogVehicleChange_BtnUpdate).performClick();
        yes();
        assertEquals("Vehicle Changed SuccessFully", toast());
        assertEquals("P7:TN02CD5678:Y:Kumar,P8:NULL:N:-,P9:TN02CD5678:Y:Kumar", vehicles());
    }

    @Test
    public void scansWhileTheDatabaseIsDownShowTheError() throws Exception {
        // Clicking a vehicle number opens the add screen. Ticking the row and pressing vehicle
        // change opens the change screen. Both are needed so that each scanner below has a screen
        // behind it.
        row(list.findViewById(R.id.LogList_UpdateList), 0).findViewById(R.id.VehicleNo).performClick();
        follow(list, LogEntryAdd.class);
        row(list.findViewById(R.id.LogList_UpdateList), 0).findViewById(R.id.CheckBoxLogEntry).performClick();
        list.findViewById(R.id.Btn_VehicleChange).performClick();
        follow(list, LogVehicleChange.class);
        for (Class<? extends Activity> scanner : List.of(LogEntryAddScan.class, LogEntryAdd1Scan.class, LogVehicleChangeScan.class)) {
            // Clears earlier toasts so that toast() reads only the message from this scan.
            ShadowToast.reset();
            scanWhileTheDatabaseIsDown(scanner, "GP2");
            assertTrue(toast().startsWith("Error:"));
        }
    }

    @Test
    public void aRowClickListsTheVehiclesElements() {
        ListView rows = list.findViewById(R.id.LogList_UpdateList);
        // A plain row click, with no tick, opens the edit screen for that vehicle.
        rows.performItemClick(row(rows, 0), 0, 0);
        LogEdit edit = follow(list, LogEdit.class);
        assertEquals(2, ((ListView) edit.findViewById(R.id.LogEdit_UpdateList)).getAdapter().getCount());
    }

    @Test
    public void needsATickedVehicleAndAnElementInStockDelivery() throws Exception {
        // With nothing ticked, Edit only shows a toast and starts no activity.
        list.findViewById(R.id.Btn_Edit).performClick();
        assertEquals("Select Vehicle Number", toast());
        assertNull(started(list));
        row(list.findViewById(R.id.LogList_UpdateList), 0).findViewById(R.id.VehicleNo).performClick();
        LogEntryAdd add = follow(list, LogEntryAdd.class);
        scan(LogEntryAddScan.class, "P10");
        add.findViewById(R.id.LogEntryAdd_BtnUpdate).performClick();
        yes();
        // P10 never reached the stock-delivery stage, so the add is refused and P10 keeps log
        // status N and no vehicle.
        assertEquals("Stockdelivery Stage Pending", toast());
        assertEquals("N", value("SELECT LOGSTATUS FROM DESIGNING WHERE BARCODE = 'P10' AND VEHICLENO IS NULL"));
    }

    @Test
    public void ticksMadeWhileSearchingAreKept() throws Exception {
        // A second vehicle makes the search below narrow the list from two rows to one.
        sql("INSERT INTO DESIGNING (BARCODE, BRANCODE, STKYARDSTATUS, LOGSTATUS, LOGENTRYNO, LOGENTRYDT, VEHICLENO)"
                + " VALUES ('P11', '1', 'Y', 'Y', 6, CURRENT_TIMESTAMP, 'TN02CD5678')");
        list = start(LogEntryList.class);
        ListView vehicles = list.findViewById(R.id.LogList_UpdateList);
        search(list, "TN01");
        // Filtering completes asynchronously, so the test waits for the filtered count before
        // ticking row 0.
        waitFor(() -> vehicles.getAdapter().getCount() == 1);
        tick(vehicles, 0, R.id.CheckBoxLogEntry);
        list.findViewById(R.id.Btn_Edit).performClick();
        LogEdit edit = follow(list, LogEdit.class);
        ListView elements = edit.findViewById(R.id.LogEdit_UpdateList);
        search(edit, "P8");
        waitFor(() -> elements.getAdapter().getCount() == 1);
        tick(elements, 0, R.id.CheckBoxLogEntryEdit);
        edit.findViewById(R.id.Btn_Remove).performClick();
        yes();
        // The tick in the filtered edit list must reach P8, whose vehicle becomes the text "NULL".
        assertEquals("NULL", value("SELECT VEHICLENO FROM DESIGNING WHERE BARCODE = 'P8'"));
    }
}
