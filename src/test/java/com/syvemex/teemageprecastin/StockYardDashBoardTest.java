/*
 * Checks the stock-yard dashboard opened from StockYardMenu. It expects one row per DESIGNING
 * element, including D2 from branch 2, with each department's status shown as Completed or
 * Pending.
 */
package com.syvemex.teemageprecastin;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class StockYardDashBoardTest extends AppTest {

    @Test
    public void showsEveryElementsDepartmentStatusFromTheStockYardMenu() throws Exception {
        loggedIn("2301", "1", "23");
        sql("INSERT INTO DESIGNING (BARCODE, BRANCODE, PRODSTATUS, STKYARDSTATUS) VALUES ('D1', '1', 'Y', 'Y')");
        // D2 belongs to branch 2, yet the list is still expected to hold 2 rows for a branch 1
        // user.
        sql("INSERT INTO DESIGNING (BARCODE, BRANCODE) VALUES ('D2', '2')");
        StockYardDashBoard board = open(StockYardMenu.class, R.id.Btn_StkYardDashBoard, StockYardDashBoard.class);
        assertEquals("Department Working Status", toast());
        assertEquals("2301", ((TextView) board.findViewById(R.id.StockYard_TxtEcNo)).getText().toString());
        ListView list = board.findViewById(R.id.StkDashUpdateList);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("D1", text(row(list, 0), R.id.DashBarCode));
        // A 'Y' status shows "Completed"; D1 has no FABSTATUS, so fabrication shows "Pending".
        assertEquals("Completed", text(row(list, 0), R.id.Dash_Prod));
        assertEquals("Pending", text(row(list, 0), R.id.Dash_Fab));
        assertEquals("Completed", text(row(list, 0), R.id.Dash_Stockyard));
        assertEquals("D2", text(row(list, 1), R.id.DashBarCode));
    }
}
