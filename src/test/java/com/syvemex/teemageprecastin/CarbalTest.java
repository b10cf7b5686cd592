/*
 * Drives the Carbal screen, opened from FabMenu's button, through a CarbalScan scan and its start,
 * end and update buttons; after each confirmed press and reload it checks the alert, the DESIGNING
 * columns written and the list's row count.
 */
package com.syvemex.teemageprecastin;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CarbalTest extends AppTest {

    @Test
    public void startsAndEndsTheCorbalWork() throws Exception {
        loggedIn("801", "1", "8");
        // FABSTATUS and STEELSTATUS are both 'Y', so start goes through; waitsForTheSteel leaves
        // STEELSTATUS out to get the pending alert instead.
        sql("INSERT INTO DESIGNING (BARCODE, BRANCODE, CORBALMAINTAINANCESTATUS, FABSTATUS, STEELSTATUS) VALUES ('E1', '1', 'C', 'Y', 'Y')");
        Carbal screen = open(FabMenu.class, R.id.Btn_Carbal, Carbal.class);
        scan(CarbalScan.class, "E1");
        screen.findViewById(R.id.Carbal_BtnStart).performClick();
        yes();
        reload();
        assertEquals("Carbal work Started for this Barcode", shown(Carbal.Txt_Alart));
        // Start writes the user with status N and keeps the row listed; the end below writes the
        // end user with Y and drops the row.
        assertEquals("801 N", value("SELECT CORBALUPDATEUSER || ' ' || CORBALSTATUS FROM DESIGNING WHERE CORBALUPDATEDATE IS NOT NULL"));
        assertEquals(1, screen.CarbalList.getAdapter().getCount());

        // The end needs its own scan of E1 first.
        scan(CarbalScan.class, "E1");
        screen.findViewById(R.id.Carbal_BtnEnd).performClick();
        yes();
        reload();
        assertEquals("Carbal work Completed for this Barcode", shown(Carbal.Txt_Alart));
        assertEquals("801 Y", value("SELECT CORBALUPDATEENDUSER || ' ' || CORBALSTATUS FROM DESIGNING WHERE CORBALUPDATEENDDT IS NOT NULL"));
        assertEquals(0, screen.CarbalList.getAdapter().getCount());
    }

    @Test
    public void waitsForTheSteel() throws Exception {
        loggedIn("801", "1", "8");
        sql("INSERT INTO DESIGNING (BARCODE, BRANCODE, CORBALMAINTAINANCESTATUS, FABSTATUS) VALUES ('E1', '1', 'C', 'Y')");
        Carbal screen = open(FabMenu.class, R.id.Btn_Carbal, Carbal.class);
        scan(CarbalScan.class, "E1");
        screen.findViewById(R.id.Carbal_BtnStart).performClick();
        yes();
        reload();
        assertEquals("Steel Stage Pending..", shown(Carbal.Txt_Alart));
        // A refused start writes no start date.
        assertEquals(null, value("SELECT CORBALUPDATEDATE FROM DESIGNING"));
    }

    @Test
    public void updateIgnoresAnUnknownBarcode() throws Exception {
        loggedIn("801", "1", "8");
        Carbal screen = open(FabMenu.class, R.id.Btn_Carbal, Carbal.class);
        scan(CarbalScan.class, "E9");
        screen.findViewById(R.id.Carbal_BtnUpdate1).performClick();
        yes();
        // For a barcode with no DESIGNING row the alert stays empty.
        assertEquals("", Carbal.Txt_Alart.getText().toString());
    }
}
