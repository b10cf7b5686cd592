/*
 * Exercises the fabrication screen, where a scanned barcode, a contractor choice and an in-house
 * user field drive the start and end updates on DESIGNING. start() scans a barcode, selects a
 * contractor position, fills the user field and presses start. It reads the screen field, so that
 * field must be set first. Tests follow it with yes() and reload() before checking the alert text,
 * the pending list and the stored columns.
 */
package com.syvemex.teemageprecastin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;

public class FabricationTest extends AppTest {

    private Fabrication screen;

    /**
     * Contractor position 1 selects the one seeded party, whose id 7 is stored as FABCONTCODE.
     * Position 0 records no contractor and needs the user field, whose text is stored as ECNO.
     */
    private void start(String barcode, int contractor, String user) {
        scan(FabricationScanUpdate.class, barcode);
        ((Spinner) screen.findViewById(R.id.contract)).setSelection(contractor);
        // Lets the spinner's selection handling run on the main looper before the user text is
        // set.
        idle();
        ((EditText) screen.findViewById(R.id.user)).setText(user);
        screen.findViewById(R.id.Fab_BtnStart).performClick();
    }

    @Test
    public void startsWithAUserOrAContractorCountsDownAndEnds() throws Exception {
        loggedIn("801", "1", "8");
        sql("INSERT INTO DESIGNING (BARCODE, BRANCODE, TABLEALLOCATENAME, ELEIDNAME, PRODSTATUS, PRINTUSER) VALUES"
                + " ('E1', '1', 'T1', 'W1', 'Y', 1), ('E2', '1', 'T2', 'W2', 'Y', 1)");
        sql("INSERT INTO MASTER_PARTY (VendorId, VendorName, VendorType) VALUES (7, 'Acme', '13')");
        // Seeding a QC reject for E1 lets the end step be checked for resetting that reject's
        // STATUS to 0.
        sql("INSERT INTO QCREJECT (BARCODE, BRANCHCODE) VALUES ('E1', '1')");
        screen = open(FabMenu.class, R.id.Btn_Fab, Fabrication.class);
        start("E1", 1, "");
        yes();
        reload();
        assertEquals("Fabrication work Started for this Barcode", shown(Fabrication.Txt_Alart));
        start("E2", 0, "W55");
        yes();
        reload();
        // Traced per barcode in barcode order: E1 gives "801  7", meaning user 801, an empty ECNO
        // and contractor 7. E2 gives "801 W55 ", meaning user 801, ECNO W55 and an empty
        // contractor code. That code is not NULL, because the COALESCE would then print null.
        assertEquals("801  7|801 W55 ", value("SELECT LISTAGG(FABUPDATEUSER || ' ' || ECNO || ' ' || COALESCE(FABCONTCODE, 'null'),"
                + " '|') WITHIN GROUP (ORDER BY BARCODE) FROM DESIGNING WHERE FABUPDATEDATE IS NOT NULL"));

        View row = row(screen.FabPendingList, 0);
        idle();
        // Just after the start, the time column is expected to read about one hour, either 0:59:ss
        // or exactly 1:00:00, depending on how many seconds have passed.
        assertTrue(text(row, R.id.Time).matches("0:59:\\d\\d|1:00:00"));
        row.findViewById(R.id.FabBarCode).performClick();
        assertEquals(" BArcode:E1", toast());

        scan(FabricationScanUpdate.class, "E1");
        screen.findViewById(R.id.Fab_BtnEnd).performClick();
        yes();
        reload();
        assertEquals("Fabrication work Completed for this Barcode", shown(Fabrication.Txt_Alart));
        // The concatenation expects both the fabrication status and the mould QC status to be Y,
        // with end user 801.
        assertEquals("YY801", value("SELECT FABSTATUS || FABMOLQCSTATUS || FABUPDATEENDUSER FROM DESIGNING WHERE BARCODE = 'E1'"));
        assertEquals("0", value("SELECT STATUS FROM QCREJECT WHERE BARCODE = 'E1'"));
        // After E1 ends, only E2 is still pending.
        assertEquals(1, screen.FabPendingList.getAdapter().getCount());
    }

    @Test
    public void asksForTheInHouseUser() throws Exception {
        loggedIn("801", "1", "8");
        sql("INSERT INTO DESIGNING (BARCODE, BRANCODE, PRODSTATUS) VALUES ('E1', '1', 'Y')");
        sql("INSERT INTO MASTER_PARTY (VendorId, VendorName, VendorType) VALUES (7, 'Acme', '13')");
        screen = open(FabMenu.class, R.id.Btn_Fab, Fabrication.class);
        start("E1", 0, "");
        // Position 0 with a blank user is refused with a field error, and no start date is
        // written.
        assertEquals("Enter user", ((EditText) screen.findViewById(R.id.user)).getError().toString());
        assertEquals(null, value("SELECT FABUPDATEDATE FROM DESIGNING"));
    }

    @Test
    public void aStartListsEachPendingElementOnce() throws Exception {
        loggedIn("801", "1", "8");
        sql("INSERT INTO DESIGNING (BARCODE, BRANCODE, PRODSTATUS) VALUES ('E1', '1', 'Y')");
        sql("INSERT INTO MASTER_PARTY (VendorId, VendorName, VendorType) VALUES (7, 'Acme', '13')");
        screen = open(FabMenu.class, R.id.Btn_Fab, Fabrication.class);
        start("E1", 0, "W55");
        yes();
        reload();
        // One start must yield one pending row, not a duplicate.
        assertEquals(1, screen.FabPendingList.getAdapter().getCount());
    }

    @Test
    public void searchingAnEmptyListIsIgnored() {
        loggedIn("801", "1", "8");
        screen = start(Fabrication.class);
        search(screen, "E1");
        // With no pending elements the list never gets an adapter, and a search must leave it
        // unset instead of failing.
        assertNull(screen.FabPendingList.getAdapter());
    }
}
