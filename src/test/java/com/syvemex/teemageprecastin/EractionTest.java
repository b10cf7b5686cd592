/*
 * Covers the erection screen, which lists DESIGNING barcodes for a picked tower, floor and zone
 * and marks the ticked ones erected. listZone() seeds W1 in zone Z1 with two barcodes, E1 received
 * at site and E2 not, and walks the spinners down to Z1. It checks that only E1 is listed before
 * returning the screen. The tests then tick, press update, answer the prompt and read DESIGNING
 * back.
 */
package com.syvemex.teemageprecastin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ListView;

import org.junit.Test;

public class EractionTest extends AppTest {

    /** Site ST1, tower T1, floor F1, zone Z1 holds W1: E1 is received at the site, E2 is not. */
    private Eraction listZone() throws Exception {
        loggedIn("5001", "1", "40", "ST1");
        sql("INSERT INTO PROJECTMASTER (PROJECTCODE, PROJECTID) VALUES ('PRJ', 'ST1')");
        sql("INSERT INTO MASTER_ELEMENTID (PROJECTCODE, ELEMENTIDNAME) VALUES ('PRJ', 'W1')");
        sql("INSERT INTO MASTER_ERECTIONUPDATE (PROJECTCODE, ELEMENTCODE, ERECTIONID, BLOCK, FLOOR) VALUES ('PRJ', 'W1', 'Z1', 'T1', 'F1')");
        // Only E1 gets SECINSTATUS Y, so the single-row check below shows the list is limited to
        // barcodes received at the site.
        sql("INSERT INTO DESIGNING (BARCODE, PROJCODE, ELEIDNAME, SECINSTATUS) VALUES ('E1', 'PRJ', 'W1', 'Y')");
        sql("INSERT INTO DESIGNING (BARCODE, PROJCODE, ELEIDNAME) VALUES ('E2', 'PRJ', 'W1')");
        Eraction screen = open(SiteMenu.class, R.id.Btn_EractionMenu, Eraction.class);
        pick(screen.findViewById(R.id.Eraction_Employee), "Precast");
        pick(screen.findViewById(R.id.Eraction_Block), "T1");
        pick(screen.findViewById(R.id.Eraction_Flour), "F1");
        pick(screen.findViewById(R.id.Eraction_Zone), "Z1");
        ListView list = screen.findViewById(R.id.EractionList);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("E1", text(row(list, 0), R.id.ProdBarCode));
        return screen;
    }

    @Test
    public void marksTheTickedReceivedElementsErected() throws Exception {
        Eraction screen = listZone();
        tick(screen.findViewById(R.id.EractionList), 0, R.id.Er_Check);
        screen.findViewById(R.id.Eraction_Update).performClick();
        yes();
        // After yes() the screen is expected to report success by toast before the columns are
        // checked.
        assertEquals("Successfully Updated", toast());
        assertEquals("Y", value("SELECT ERECTSTATUS FROM DESIGNING WHERE BARCODE = 'E1'"));
        assertEquals("5001", value("SELECT ERECTUPDATEUSER FROM DESIGNING WHERE BARCODE = 'E1'"));
        // Only the presence of the date is checked, because it is stamped at update time and has
        // no fixed value.
        assertNotNull(value("SELECT ERECTUPDATEDATE FROM DESIGNING WHERE BARCODE = 'E1'"));
    }

    @Test
    public void updateWithNothingTickedIsRefused() throws Exception {
        listZone().findViewById(R.id.Eraction_Update).performClick();
        assertEquals("Check Element Ids", toast());
        // Without a tick nothing is written, so E1 keeps its ERECTSTATUS of N.
        assertEquals("N", value("SELECT ERECTSTATUS FROM DESIGNING WHERE BARCODE = 'E1'"));
    }

    @Test
    public void marksTheElementTickedInASearch() throws Exception {
        Eraction screen = listZone();
        ListView list = screen.findViewById(R.id.EractionList);
        Eraction.MyAppAdepter adapter = (Eraction.MyAppAdepter) list.getAdapter();
        // Keeps the shown DESIGNING reference so the wait can detect when the search result
        // replaces it.
        Object shown = adapter.DESIGNING;
        search(screen, "E1");
        waitFor(() -> adapter.DESIGNING != shown);
        tick(list, 0, R.id.Er_Check);
        screen.findViewById(R.id.Eraction_Update).performClick();
        yes();
        // The tick made on the searched list must reach the update, which marks E1 erected.
        assertEquals("Y", value("SELECT ERECTSTATUS FROM DESIGNING WHERE BARCODE = 'E1'"));
    }
}
