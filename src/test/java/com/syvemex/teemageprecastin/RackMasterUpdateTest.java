/*
 * Exercises the rack master screen reached from the stock-yard menus. Setup seeds one rack in
 * branch 1 and logs in a stock-yard user. Tests add a rack and read it back from MASTER_RACK and
 * from the screen's list, then check that an empty name is refused.
 */
package com.syvemex.teemageprecastin;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;

public class RackMasterUpdateTest extends AppTest {

    @Before
    public void stockYardUser() throws Exception {
        // With RACKID 4 seeded, the added rack is looked up as RACKID 5 below, and the refused add
        // expects the count to stay at 1.
        sql("INSERT INTO MASTER_RACK (RACKID, RACKNAME, RACKBARCODE, BRANCHCODE) VALUES (4, 'Rack D', 'R4', '1')");
        loggedIn("2301", "1", "23");
    }

    @Test
    public void addsARackFromEitherStockYardMenu() throws Exception {
        RackMasterUpdate screen = open(StockYardList.class, R.id.Btn_stkyrd, StockYardMenu.class, R.id.Btn_RackMaster, RackMasterUpdate.class);
        ((EditText) screen.findViewById(R.id.RackMaster_RackName)).setText("Rack E");
        ((EditText) screen.findViewById(R.id.RackMaster_RackBarcode)).setText("R5");
        screen.findViewById(R.id.RackMaster_BtnAdd).performClick();
        yes();
        // The concatenation checks name, barcode and the logged-in branch "1" in one value.
        assertEquals("Rack E R5 1", value("SELECT RACKNAME || ' ' || RACKBARCODE || ' ' || BRANCHCODE FROM MASTER_RACK WHERE RACKID = 5"));
        ListView list = screen.findViewById(R.id.RackMaster_List);
        // List entries read "name : barcode", and the new rack sits at position 1.
        assertEquals("Rack E : R5", list.getAdapter().getItem(1));

        // The same screen must also open from the hollow stock-yard menu; reaching it is the whole
        // check.
        open(StockYardList.class, R.id.Btn_stkyrd1, HollowStockYardMenu.class, R.id.HBtn_RackMaster, RackMasterUpdate.class);
    }

    @Test
    public void refusesAnEmptyName() throws Exception {
        RackMasterUpdate screen = open(StockYardList.class, R.id.Btn_stkyrd, StockYardMenu.class, R.id.Btn_RackMaster, RackMasterUpdate.class);
        ((EditText) screen.findViewById(R.id.RackMaster_RackBarcode)).setText("R7");
        screen.findViewById(R.id.RackMaster_BtnAdd).performClick();
        // The refusal shows as an error on the name field, and no row is inserted.
        assertEquals("Enter Rack Name", ((EditText) screen.findViewById(R.id.RackMaster_RackName)).getError().toString());
        assertEquals("1", value("SELECT COUNT(*) FROM MASTER_RACK"));
    }
}
