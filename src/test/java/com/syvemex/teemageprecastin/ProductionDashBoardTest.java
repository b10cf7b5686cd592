/*
 * Tests the production dashboard reached from the stock-yard menu. It lists only elements of the
 * logged-in branch that are in production, and shows "Completed" or "Pending" for each stage
 * column; searching a dashboard with no list changes nothing.
 */
package com.syvemex.teemageprecastin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.ListView;

import org.junit.Test;

public class ProductionDashBoardTest extends AppTest {

    @Test
    public void listsTheBranchElementsInProductionWithTheirStages() throws Exception {
        loggedIn("2301", "1", "23");
        // Only P1 qualifies: P2 is in branch 2, P3 has its finish QC done, and P4 has no
        // production status.
        sql("INSERT INTO DESIGNING (BARCODE, BRANCODE, PROJCODE, PRODSTATUS, FABSTATUS) VALUES ('P1', '1', 'PRJ', 'Y', 'Y')");
        sql("INSERT INTO DESIGNING (BARCODE, BRANCODE, PRODSTATUS) VALUES ('P2', '2', 'Y')");
        sql("INSERT INTO DESIGNING (BARCODE, BRANCODE, PRODSTATUS, FINISHQCSTATUS) VALUES ('P3', '1', 'Y', 'Y')");
        sql("INSERT INTO DESIGNING (BARCODE, BRANCODE) VALUES ('P4', '1')");
        ProductionDashBoard board = open(StockYardMenu.class, R.id.PreCastDashBoard, ProductionDashBoard.class);
        ListView list = board.findViewById(R.id.PrecastStkDashUpdateList);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("P1", text(row(list, 0), R.id.HollowDashBarCode));
        assertEquals("PRJ", text(row(list, 0), R.id.HollowDashElementID));
        // P1 has production and fabrication status Y, which fill two stage columns with
        // "Completed"; demould has no status, so it stays "Pending".
        assertEquals("Completed", text(row(list, 0), R.id.HollowDash_Prod));
        assertEquals("Completed", text(row(list, 0), R.id.HollowDash_Stran));
        assertEquals("Pending", text(row(list, 0), R.id.HollowDash_Demould));
    }

    @Test
    public void searchingAnEmptyDashboardIsIgnored() {
        loggedIn("2301", "1", "23");
        ProductionDashBoard board = start(ProductionDashBoard.class);
        search(board, "P1");
        // No list ever loaded, so searching leaves the adapter null.
        assertNull(((ListView) board.findViewById(R.id.PrecastStkDashUpdateList)).getAdapter());
    }
}
