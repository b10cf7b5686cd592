/*
 * Drives the erection request screen in a Robolectric-run activity and reads MASTER_ERECTIONUPDATE
 * back to see which rows got a request. open() seeds project PRJ with element W1 in zone Z1 and W2
 * in zone Z2, both on tower T1, floor F1, and reaches the screen from the site menu. listZone()
 * then narrows the spinners to Z1. It can only run after open(), because it picks values that come
 * from the seeded rows. Each test then ticks rows, sets a date and presses update in various
 * orders.
 */
package com.syvemex.teemageprecastin;

import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

public class EractionReqTest extends AppTest {

    /** Picks Precast, tower T1, floor F1, zone Z1: the list shows W1 only. */
    private ListView listZone(EractionReq screen) {
        pick(screen.findViewById(R.id.Eraction_Employee), "Precast");
        pick(screen.findViewById(R.id.Eraction_Block), "T1");
        pick(screen.findViewById(R.id.Eraction_Flour), "F1");
        // Only Z1 is picked, so the single listed row proves that W2, seeded in Z2, is filtered
        // out.
        pick(screen.findViewById(R.id.Eraction_Zone), "Z1");
        ListView list = screen.findViewById(R.id.Eraction_List);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("W1", text(row(list, 0), R.id.Er_Count));
        return list;
    }

    /** Site ST1, tower T1, floor F1: element W1 in zone Z1, W2 in zone Z2. */
    private EractionReq open() throws Exception {
        loggedIn("5001", "1", "40", "ST1");
        sql("INSERT INTO PROJECTMASTER (PROJECTCODE, PROJECTID) VALUES ('PRJ', 'ST1')");
        sql("INSERT INTO MASTER_ELEMENTID (PROJECTCODE, ELEMENTIDNAME) VALUES ('PRJ', 'W1')");
        sql("INSERT INTO MASTER_ELEMENTID (PROJECTCODE, ELEMENTIDNAME) VALUES ('PRJ', 'W2')");
        sql("INSERT INTO MASTER_ERECTIONUPDATE (PROJECTCODE, ELEMENTCODE, ERECTIONID, BLOCK, FLOOR, QNTY) VALUES ('PRJ', 'W1', 'Z1', 'T1', 'F1', 2)");
        sql("INSERT INTO MASTER_ERECTIONUPDATE (PROJECTCODE, ELEMENTCODE, ERECTIONID, BLOCK, FLOOR, QNTY) VALUES ('PRJ', 'W2', 'Z2', 'T1', 'F1', 1)");
        // The screen is reached through the site menu button rather than started directly, so that
        // navigation is covered too.
        return open(SiteMenu.class, R.id.Btn_EractionReqMenu, EractionReq.class);
    }

    @Test
    public void requestsErectionOfTheTickedElementsOnThePickedDate() throws Exception {
        EractionReq screen = open();
        tick(listZone(screen), 0, R.id.Er_Check);
        screen.findViewById(R.id.datebutton).performClick();
        idle();
        // The target day is five days after today and is computed from a Calendar, so the
        // assertions hold whatever day the test runs.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 5);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The label is expected in unpadded month/day/year form with the month plus one, because
        // Calendar.MONTH counts from 0: month index 0 is shown as 1.
        String date = (day.get(Calendar.MONTH) + 1) + "/" + day.get(Calendar.DAY_OF_MONTH) + "/" + day.get(Calendar.YEAR);
        assertEquals(date, ((TextView) screen.findViewById(R.id.textView5)).getText().toString());
        screen.findViewById(R.id.Eraction_Update).performClick();
        yes();
        assertEquals("Y", value("SELECT STATUS FROM MASTER_ERECTIONUPDATE WHERE ELEMENTCODE = 'W1'"));
        // No earlier request is seeded, so this first request is expected to take entry number 1.
        assertEquals("1", value("SELECT REQENTRYNO FROM MASTER_ERECTIONUPDATE WHERE ELEMENTCODE = 'W1'"));
        assertEquals("5001", value("SELECT REQENTRYUSER FROM MASTER_ERECTIONUPDATE WHERE ELEMENTCODE = 'W1'"));
        // %tF renders the same day as year-month-day, so REQDATE is stored in ISO form while the
        // label uses month/day/year.
        assertEquals(String.format("%tF", day), value("SELECT REQDATE FROM MASTER_ERECTIONUPDATE WHERE ELEMENTCODE = 'W1'"));
        // W2 was never listed or ticked, so its status must still read N.
        assertEquals("N", value("SELECT STATUS FROM MASTER_ERECTIONUPDATE WHERE ELEMENTCODE = 'W2'"));
    }

    @Test
    public void updateWantsATickedElementAndADate() throws Exception {
        EractionReq screen = open();
        // Only the employee type is picked, so no element list exists yet, and update must be
        // refused with the same toast as an empty tick set.
        pick(screen.findViewById(R.id.Eraction_Employee), "Precast");
        screen.findViewById(R.id.Eraction_Update).performClick();
        assertEquals("Check Element Ids", toast());
        ListView list = listZone(screen);
        // A listed but unticked row still counts as nothing checked.
        screen.findViewById(R.id.Eraction_Update).performClick();
        assertEquals("Check Element Ids", toast());
        tick(list, 0, R.id.Er_Check);
        screen.findViewById(R.id.Eraction_Update).performClick();
        // With a tick but no date, the refusal shows as an error on the date label instead of a
        // toast, and the following check confirms nothing was written.
        assertEquals("Select Date", ((TextView) screen.findViewById(R.id.textView5)).getError().toString());
        assertEquals("N", value("SELECT STATUS FROM MASTER_ERECTIONUPDATE WHERE ELEMENTCODE = 'W1'"));
    }

    @Test
    public void aTickInASearchCounts() throws Exception {
        EractionReq screen = open();
        ListView list = listZone(screen);
        EractionReq.MyAppAdepter adapter = (EractionReq.MyAppAdepter) list.getAdapter();
        // Keeps the adapter's current DESIGNING reference so the wait below can tell when the
        // search result replaces it; the result arrives later, so the test polls.
        Object shown = adapter.DESIGNING;
        search(screen, "W1");
        waitFor(() -> adapter.DESIGNING != shown);
        tick(list, 0, R.id.Er_Check);
        screen.findViewById(R.id.Eraction_Update).performClick();
        // Reaching the date error, and not the tick toast, proves that the tick made on the
        // searched list was counted.
        assertEquals("Select Date", ((TextView) screen.findViewById(R.id.textView5)).getError().toString());
    }
}
