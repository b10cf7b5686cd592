/*
 * Drives the Electrical screen through an ElectricalScan scan and its start, end and update
 * buttons, checking the alert, the DESIGNING columns and the list after each confirmed press and
 * reload. It is reached by a real login, as EMPMAS user 701 of department 7, branch 1.
 */
package com.syvemex.teemageprecastin;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ElectricalTest extends AppTest {

    /** Logs in as the electrical department's user, whom the login sends straight to this screen. */
    private Electrical logIn() throws Exception {
        sql("INSERT INTO EMPMAS (EMPCODE, EMPPASS, EMPSECT, EMPBRAN) VALUES ('701', 'pw', '7', '1')");
        // started gives only the screen's class, so the screen is then built with start.
        assertEquals(Electrical.class, started(logIn("701", "pw")));
        return start(Electrical.class);
    }

    @Test
    public void startsAndEndsTheElectricalWork() throws Exception {
        // FABSTATUS and STEELSTATUS are 'Y', so start goes through.
        sql("INSERT INTO DESIGNING (BARCODE, BRANCODE, ELEMAINTAINANCESTATUS, FABSTATUS, STEELSTATUS) VALUES ('E1', '1', 'E', 'Y', 'Y')");
        Electrical screen = logIn();
        scan(ElectricalScan.class, "E1");
        // Start and end keep Carbal's button ids on this screen.
        screen.findViewById(R.id.Carbal_BtnStart).performClick();
        yes();
        reload();
        assertEquals("Electrical work Started for this Barcode", shown(Electrical.Txt_Alart));
        // Start writes user 701 with N and keeps the row listed; the end below writes the end user
        // with Y and drops the row.
        assertEquals("701 N", value("SELECT ELECTRICUPDATEUSER || ' ' || ELECTRICSTATUS FROM DESIGNING WHERE ELECTRICUPDATEDATE IS NOT NULL"));
        assertEquals(1, screen.ElectricalList.getAdapter().getCount());

        scan(ElectricalScan.class, "E1");
        screen.findViewById(R.id.Carbal_BtnEnd).performClick();
        yes();
        reload();
        assertEquals("Electrical work Completed for this Barcode", shown(Electrical.Txt_Alart));
        assertEquals("701 Y", value("SELECT ELECTRICUPDATEENDUSER || ' ' || ELECTRICSTATUS FROM DESIGNING WHERE ELECTRICUPDATEENDDT IS NOT NULL"));
        assertEquals(0, screen.ElectricalList.getAdapter().getCount());
    }

    @Test
    public void waitsForTheSteel() throws Exception {
        sql("INSERT INTO DESIGNING (BARCODE, BRANCODE, ELEMAINTAINANCESTATUS, FABSTATUS) VALUES ('E1', '1', 'E', 'Y')");
        Electrical screen = logIn();
        scan(ElectricalScan.class, "E1");
        screen.findViewById(R.id.Carbal_BtnStart).performClick();
        yes();
        reload();
        assertEquals("Steel Stage Pending..", shown(Electrical.Txt_Alart));
        // A refused start writes no start date.
        assertEquals(null, value("SELECT ELECTRICUPDATEDATE FROM DESIGNING"));
    }

    @Test
    public void updateIgnoresAnUnknownBarcode() throws Exception {
        Electrical screen = logIn();
        scan(ElectricalScan.class, "E9");
        // Update has its own id; with no row for E9 the alert stays empty.
        screen.findViewById(R.id.Elect_BtnUpdate1).performClick();
        yes();
        assertEquals("", Electrical.Txt_Alart.getText().toString());
    }
}
