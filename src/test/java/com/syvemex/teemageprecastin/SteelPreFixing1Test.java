/*
 * Exercises steel pre-fixing, where an element is started, has bar lines added, and is ended. The
 * start, add and end helpers each click a button, and start and end also confirm and reload. One
 * test runs two elements through the full cycle and checks the DESIGNING and MASTER_STEELCOUNT
 * rows. Others cover the missing bar size and a scan while the database is down.
 */
package com.syvemex.teemageprecastin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;

public class SteelPreFixing1Test extends AppTest {

    private SteelPreFixing1 screen;

    /**
     * The scan must come before the start click so that the click acts on that barcode.
     */
    private void start(String barcode) {
        scan(SteelPreFixingScan.class, barcode);
        screen.findViewById(R.id.start).performClick();
        yes();
        reload();
    }

    /**
     * The size argument is a position in the size spinner; position 0 is refused, and 2, 3 and 4
     * come out as 10mm, 12mm and 16mm below.
     */
    private void add(int size, String count, String metres) {
        ((Spinner) screen.findViewById(R.id.spinn)).setSelection(size);
        ((EditText) screen.findViewById(R.id.number)).setText(count);
        ((EditText) screen.findViewById(R.id.METER)).setText(metres);
        screen.findViewById(R.id.add).performClick();
    }

    private void end() {
        screen.findViewById(R.id.end).performClick();
        yes();
        reload();
    }

    @Test
    public void startsAddsBarsAndEndsTwoElementsInARow() throws Exception {
        loggedIn("2201", "1", "22");
        sql("INSERT INTO DESIGNING (BARCODE, BRANCODE, PROJCODE, ELEIDNAME, PLANSTATUS) VALUES ('E1', '1', 'P1', 'W1', 'Y'),"
                + " ('E2', '1', 'P1', 'W2', 'Y')");
        // Vendor 7 is the one that contract spinner position 1 selects, as the later "Y7" check
        // shows.
        sql("INSERT INTO MASTER_PARTY (VendorId, VendorName, VendorType) VALUES (7, 'Acme', '13')");
        screen = open(SteelMenu.class, R.id.Btn_SteelPreUpdate, SteelPreFixing1.class);
        start("E1");
        assertEquals("Steel Pre-Fixing work Started ", shown(SteelPreFixing1.Txt_Alart));
        assertEquals(1, screen.SteelFix_ListView.getAdapter().getCount());

        // E1 is scanned again after starting, which loads it for the contractor choice and the bar
        // lines.
        scan(SteelPreFixingScan.class, "E1");
        idle();
        ((Spinner) screen.findViewById(R.id.contract)).setSelection(1);
        idle();
        // Five bars of 2.5 m at 12mm and two of 6 m at 16mm give the two value-list rows and the
        // first two MASTER_STEELCOUNT entries.
        add(3, "5", "2.5");
        add(4, "2", "6");
        assertEquals(2, screen.VALUELIST.getAdapter().getCount());
        end();
        assertEquals("Steel Pre-Fixing work Completed", shown(SteelPreFixing1.Txt_Alart));
        assertEquals("Y7", value("SELECT STPREFIXSTATUS || STPREFIXCONTCODE FROM DESIGNING WHERE BARCODE = 'E1'"));
        // The list held only the started E1, so it is empty once E1 ends.
        assertEquals(0, screen.SteelFix_ListView.getAdapter().getCount());

        start("E2");
        scan(SteelPreFixingScan.class, "E2");
        add(2, "4", "3");
        end();
        // LISTAGG orders by barcode then steel type; counts come back as 5.00 and metres as 2.5 or
        // 6.0, each with the adding user 2201.
        assertEquals("E1 12mm 5.00 2.5 2201|E1 16mm 2.00 6.0 2201|E2 10mm 4.00 3.0 2201", value("SELECT LISTAGG(BARCODE || ' '"
                + " || STEELTYPE || ' ' || STEELQNTY || ' ' || STEELMETER || ' ' || ADDUSER, '|') WITHIN GROUP (ORDER BY BARCODE,"
                + " STEELTYPE) FROM MASTER_STEELCOUNT"));
        // No contractor was picked for E2, so nothing sits between "Y" and the first space.
        assertEquals("Y 2201 2201", value("SELECT STPREFIXSTATUS || STPREFIXCONTCODE || ' ' || STPREFIXUPUSER || ' ' || STPREFIXUPENDUSER FROM DESIGNING"
                + " WHERE BARCODE = 'E2'"));
    }

    @Test
    public void asksForABarSize() throws Exception {
        loggedIn("2201", "1", "22");
        // A preset STPREFIXUPDATE makes E1 count as started, so no start click is needed before
        // adding.
        sql("INSERT INTO DESIGNING (BARCODE, BRANCODE, PLANSTATUS, STPREFIXUPDATE) VALUES ('E1', '1', 'Y', GETDATE())");
        screen = open(SteelMenu.class, R.id.Btn_SteelPreUpdate, SteelPreFixing1.class);
        scan(SteelPreFixingScan.class, "E1");
        idle();
        add(0, "5", "2.5");
        // Position 0 of the size spinner is refused with an error on its selected view.
        assertEquals("select..", ((TextView) ((Spinner) screen.findViewById(R.id.spinn)).getSelectedView()).getError().toString());
    }

    @Test
    public void aScanWhileTheDatabaseIsDownOffersNoEnd() throws Exception {
        loggedIn("2201", "1", "22");
        sql("INSERT INTO DESIGNING (BARCODE, BRANCODE, PLANSTATUS, STPREFIXUPDATE) VALUES ('E1', '1', 'Y', GETDATE())");
        screen = open(SteelMenu.class, R.id.Btn_SteelPreUpdate, SteelPreFixing1.class);
        scan(SteelPreFixingScan.class, "E1");
        // E1 is ended first; the scan of E2 then fails at the database, and the End button must
        // come back disabled.
        end();
        scanWhileTheDatabaseIsDown(SteelPreFixingScan.class, "E2");
        assertFalse(screen.findViewById(R.id.end).isEnabled());
    }
}
