/*
 * Exercises the steel fixing screen's start and end. A start needs the element scan, a weight and
 * the table scan through SteelRackScan; an end closes the work and clears the element's QCREJECT
 * row status. One test runs the full cycle, and two others start without the table scan or without
 * a weight.
 */
package com.syvemex.teemageprecastin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;

public class SteelTest extends AppTest {

    @Test
    public void startsWithWeightAndTableThenEnds() throws Exception {
        loggedIn("2201", "1", "22");
        // The seeded row has production, fabrication and pre-fixing done, so it is the one row
        // listed.
        sql("INSERT INTO DESIGNING (BARCODE, BRANCODE, PRODSTATUS, FABSTATUS, STPREFIXSTATUS) VALUES ('E1', '1', 'Y', 'Y', 'Y')");
        // The QCREJECT row for E1 is what the end is expected to set to STATUS "0".
        sql("INSERT INTO QCREJECT (BARCODE, BRANCHCODE) VALUES ('E1', '1')");
        Steel screen = open(SteelMenu.class, R.id.Btn_SteelFixing, Steel.class);
        assertEquals(1, screen.SteelBending_List.getAdapter().getCount());
        scan(SteelScanUpdate.class, "E1");
        ((EditText) screen.findViewById(R.id.Steel_Weight)).setText("12.5");
        // Scanning E1 as the table barcode is what satisfies the match check; the next test leaves
        // it out and gets "Table Barcode Mismatch".
        scan(SteelRackScan.class, "E1");
        screen.findViewById(R.id.Steel_BtnStart).performClick();
        yes();
        reload();
        assertEquals("Steel work Started for this Barcode", toast());
        assertEquals(Steel.class, started(screen));
        // The weight "12.5" is stored as 12.50, and STEELSTATUS stays 'N' until the end.
        assertEquals("2201 12.50 N", value("SELECT STEELUPDATEUSER || ' ' || STEELWEIGHT || ' ' || STEELSTATUS FROM DESIGNING"
                + " WHERE STEELUPDATEDATE IS NOT NULL"));

        // A freshly started screen carries no scan, so E1 is scanned again before ending.
        screen = start(Steel.class);
        scan(SteelScanUpdate.class, "E1");
        screen.findViewById(R.id.Steel_BtnEnd).performClick();
        yes();
        reload();
        assertEquals("Steel work Completed for this Barcode", toast());
        assertEquals("Y2201", value("SELECT STEELSTATUS || STEELUPDATEENDUSER FROM DESIGNING WHERE STEELUPDATEENDDT IS NOT NULL"));
        assertEquals("0", value("SELECT STATUS FROM QCREJECT"));
        // The completed element no longer appears when the screen is started again.
        assertEquals(0, start(Steel.class).SteelBending_List.getCount());
    }

    @Test
    public void refusesAStartWithoutTheTableScan() throws Exception {
        loggedIn("2201", "1", "22");
        sql("INSERT INTO DESIGNING (BARCODE, BRANCODE, PRODSTATUS, FABSTATUS, STPREFIXSTATUS) VALUES ('E1', '1', 'Y', 'Y', 'Y')");
        Steel screen = open(SteelMenu.class, R.id.Btn_SteelFixing, Steel.class);
        scan(SteelScanUpdate.class, "E1");
        screen.findViewById(R.id.Steel_BtnStart).performClick();
        assertEquals("Table Barcode Mismatch", toast());
    }

    @Test
    public void aStartWithoutWeightIsNotReportedAsStarted() throws Exception {
        loggedIn("2201", "1", "22");
        sql("INSERT INTO DESIGNING (BARCODE, BRANCODE, PRODSTATUS, FABSTATUS, STPREFIXSTATUS) VALUES ('E1', '1', 'Y', 'Y', 'Y')");
        Steel screen = open(SteelMenu.class, R.id.Btn_SteelFixing, Steel.class);
        scan(SteelScanUpdate.class, "E1");
        scan(SteelRackScan.class, "E1");
        screen.findViewById(R.id.Steel_BtnStart).performClick();
        yes();
        // Without a weight the start is expected to show an "Error:" alert and to leave
        // STEELUPDATEDATE null.
        assertTrue(shown(Steel.Txt_Alart).startsWith("Error:"));
        assertEquals(null, value("SELECT STEELUPDATEDATE FROM DESIGNING"));
    }
}
