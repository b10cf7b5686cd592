/*
 * Checks the list of elements received at the site but not yet erected. Of three DESIGNING rows
 * for W1, only E1 is both received (SECINSTATUS Y) and not erected, so the list holds exactly one
 * row. That row shows its barcode and the floor F1 taken from MASTER_ERECTIONUPDATE. The test also
 * checks that tapping the row toasts its barcode and that the refresh menu item starts this same
 * activity again.
 */
package com.syvemex.teemageprecastin;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.Test;

public class ErectionElementDetailsTest extends AppTest {

    @Test
    public void listsTheSiteElementsReceivedButNotErected() throws Exception {
        loggedIn("5001", "1", "40", "ST1");
        sql("INSERT INTO PROJECTMASTER (PROJECTCODE, PROJECTID) VALUES ('PRJ', 'ST1')");
        sql("INSERT INTO MASTER_ELEMENTID (PROJECTCODE, ELEMENTIDNAME) VALUES ('PRJ', 'W1')");
        sql("INSERT INTO MASTER_ERECTIONUPDATE (PROJECTCODE, ELEMENTCODE, ERECTIONID, BLOCK, FLOOR) VALUES ('PRJ', 'W1', 'Z1', 'T1', 'F1')");
        sql("INSERT INTO DESIGNING (BARCODE, PROJCODE, ELEIDNAME, SECINSTATUS) VALUES ('E1', 'PRJ', 'W1', 'Y')");
        // E2 is received but already erected, and E3 was never received, so both must stay out of
        // the list.
        sql("INSERT INTO DESIGNING (BARCODE, PROJCODE, ELEIDNAME, SECINSTATUS, ERECTSTATUS) VALUES ('E2', 'PRJ', 'W1', 'Y', 'Y')");
        sql("INSERT INTO DESIGNING (BARCODE, PROJCODE, ELEIDNAME) VALUES ('E3', 'PRJ', 'W1')");
        ErectionElementDetails screen = open(SiteMenu.class, R.id.Btn_ErElementDetailsMenu, ErectionElementDetails.class);
        ListView list = screen.findViewById(R.id.ElementList);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("E1", text(row(list, 0), R.id.Element));
        assertEquals("F1", text(row(list, 0), R.id.Floor));
        row(list, 0).findViewById(R.id.Element).performClick();
        // The toast carries the barcode after an "Element:" prefix with no space.
        assertEquals("Element:E1", toast());
        clickMenu(screen, R.id.action_refresh);
        assertEquals(ErectionElementDetails.class, started(screen));
    }
}
