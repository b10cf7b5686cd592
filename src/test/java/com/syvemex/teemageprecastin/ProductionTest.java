/*
 * Tests the production approval screen. Elements with planning done and a table allocated are
 * listed, and ticking one and pressing approve or reject, then confirming, updates the element. A
 * reject also releases the table use the element held, and remarks are stored with an "@" prefix.
 * Approve and reject both ask for a tick first, and ticks made in a filtered search act on the
 * filtered row.
 */
package com.syvemex.teemageprecastin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ProductionTest extends AppTest {

    @Test
    public void approvesOneElementAndRejectsAnotherFreeingItsTable() throws Exception {
        loggedIn("801", "1", "8");
        // E1 is on T1 and E2 is on T2, both with planning status Y.
        sql("INSERT INTO DESIGNING (BARCODE, BRANCODE, ELEIDNAME, PROJCODE, PLANINGSTATUS, TABLEALLOCATEID, TABLEALLOCATENAME)"
                + " VALUES ('E1', '1', 'W1', 'P1', 'Y', '1', 'T1'), ('E2', '1', 'W2', 'P1', 'Y', '2', 'T2')");
        // T1 has only its first use taken, and T2 has both uses taken.
        sql("INSERT INTO MASTER_TABLE (TABLEID, TABLENAME, BRANCHCODE, STATUS, TABLE1STATUS) VALUES ('1', 'T1', '1', 'Y', 'N'),"
                + " ('2', 'T2', '1', 'Y', 'Y')");
        Production screen = open(FabMenu.class, R.id.Btn_TableAssign, Production.class);
        scan(ProductionScan.class, "E1");
        // Scanning fills the static barcode field and enables the update button.
        assertEquals("E1", Production.ScannedBarcode.getText().toString());
        assertTrue(Production.Btn_Update.isEnabled());

        tick(screen.Prod_ListView, 0, R.id.confirm);
        screen.findViewById(R.id.approve).performClick();
        yes();
        reload();
        assertEquals("Approval  Successfully", shown(screen.findViewById(R.id.sample)));
        // The approved element gets production status Y and user 801, and leaves the list.
        assertEquals("Y801", value("SELECT PRODSTATUS || PRODUPDATEUSER FROM DESIGNING WHERE BARCODE = 'E1'"));
        assertEquals(1, screen.Prod_ListView.getAdapter().getCount());

        tick(screen.Prod_ListView, 0, R.id.confirm);
        ((EditText) screen.findViewById(R.id.remark)).setText("crack");
        screen.findViewById(R.id.reject).performClick();
        yes();
        reload();
        assertEquals("Rejected successfully", shown(screen.findViewById(R.id.sample)));
        // Rejecting E2 resets planning and production to N and stores the remark as "@crack".
        assertEquals("NN@crack", value("SELECT PLANINGSTATUS || PRODSTATUS || REMARKS FROM DESIGNING WHERE BARCODE = 'E2'"));
        // The reject frees T2's second use (TABLE1STATUS back to N) and keeps STATUS Y.
        assertEquals("YN", value("SELECT STATUS || TABLE1STATUS FROM MASTER_TABLE WHERE TABLEID = '2'"));
        assertEquals(0, screen.Prod_ListView.getAdapter().getCount());
    }

    @Test
    public void asksToTickAnElement() throws Exception {
        loggedIn("801", "1", "8");
        Production screen = open(FabMenu.class, R.id.Btn_TableAssign, Production.class);
        screen.findViewById(R.id.approve).performClick();
        assertEquals("Check Element Ids", toast());
    }

    @Test
    public void approvesAnElementTickedInTheSearch() throws Exception {
        loggedIn("801", "1", "8");
        sql("INSERT INTO DESIGNING (BARCODE, BRANCODE, ELEIDNAME, PROJCODE, PLANINGSTATUS, TABLEALLOCATEID, TABLEALLOCATENAME)"
                + " VALUES ('E1', '1', 'W1', 'P1', 'Y', '1', 'T1'), ('E2', '1', 'W2', 'P1', 'Y', '2', 'T2')");
        Production screen = open(FabMenu.class, R.id.Btn_TableAssign, Production.class);
        search(screen, "E2");
        // Waits for the search to narrow the list to E2, so that row 0 is E2 and not E1.
        waitFor(() -> screen.Prod_ListView.getAdapter().getCount() == 1);
        tick(screen.Prod_ListView, 0, R.id.confirm);
        screen.findViewById(R.id.approve).performClick();
        yes();
        // Only E2 may end up approved, which proves the tick followed the filtered row.
        assertEquals("E2", value("SELECT BARCODE FROM DESIGNING WHERE PRODSTATUS = 'Y'"));
    }

    @Test
    public void searchingAnEmptyListIsIgnored() {
        loggedIn("801", "1", "8");
        Production screen = start(Production.class);
        search(screen, "E1");
        assertNull(screen.Prod_ListView.getAdapter());
    }

    @Test
    public void rejectingWithNothingTickedAsksForAnElement() {
        loggedIn("801", "1", "8");
        Production screen = start(Production.class);
        ((EditText) screen.findViewById(R.id.remark)).setText("crack");
        screen.findViewById(R.id.reject).performClick();
        assertEquals("Check Element Ids", toast());
        // The missing tick is caught before the confirmation dialog would open.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void rejectsAnElementWhoseTableIsAlreadyFree() throws Exception {
        loggedIn("801", "1", "8");
        sql("INSERT INTO DESIGNING (BARCODE, BRANCODE, ELEIDNAME, PROJCODE, PLANINGSTATUS, TABLEALLOCATEID, TABLEALLOCATENAME)"
                + " VALUES ('E1', '1', 'W1', 'P1', 'Y', '1', 'T1')");
        // T1 has no status set, so the reject must still succeed when there is no busy use to
        // free.
        sql("INSERT INTO MASTER_TABLE (TABLEID, TABLENAME, BRANCHCODE) VALUES ('1', 'T1', '1')");
        Production screen = start(Production.class);
        tick(screen.Prod_ListView, 0, R.id.confirm);
        ((EditText) screen.findViewById(R.id.remark)).setText("crack");
        screen.findViewById(R.id.reject).performClick();
        yes();
        assertEquals("Rejected successfully", shown(screen.findViewById(R.id.sample)));
        // The single element's planning status is reset to N and its remark is stored with "@".
        assertEquals("N@crack", value("SELECT PLANINGSTATUS || REMARKS FROM DESIGNING"));
    }
}
