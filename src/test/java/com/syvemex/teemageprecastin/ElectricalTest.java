package com.syvemex.teemageprecastin;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;

public class ElectricalTest extends PrecastStageTest {

    /** Logs in as the electrical department's user, whom the login sends straight to this screen. */
    private Electrical logIn() throws Exception {
        sql("INSERT INTO EMPMAS (EMPCODE, EMPPASS, EMPSECT, EMPBRAN) VALUES ('701', 'pw', '7', '1')");
        LogInClass login = start(LogInClass.class);
        ((EditText) login.findViewById(R.id.TxtEcNo)).setText("701");
        ((EditText) login.findViewById(R.id.TxtPassword)).setText("pw");
        login.findViewById(R.id.btnLogin).performClick();
        idle();
        assertEquals(Electrical.class, started(login));
        return start(Electrical.class);
    }

    @Test
    public void startsAndEndsTheElectricalWork() throws Exception {
        sql("INSERT INTO DESIGNING (BARCODE, BRANCODE, ELEMAINTAINANCESTATUS, FABSTATUS, STEELSTATUS) VALUES ('E1', '1', 'E', 'Y', 'Y')");
        Electrical screen = logIn();
        scan(ElectricalScan.class, "E1");
        screen.findViewById(R.id.Carbal_BtnStart).performClick();
        yes();
        assertEquals("Electrical work Started for this Barcode", shown(Electrical.Txt_Alart));
        assertEquals("701 N", value("SELECT ELECTRICUPDATEUSER || ' ' || ELECTRICSTATUS FROM DESIGNING WHERE ELECTRICUPDATEDATE IS NOT NULL"));
        assertEquals(1, screen.ElectricalList.getAdapter().getCount());

        scan(ElectricalScan.class, "E1");
        screen.findViewById(R.id.Carbal_BtnEnd).performClick();
        yes();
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
        assertEquals("Steel Stage Pending..", shown(Electrical.Txt_Alart));
        assertEquals(null, value("SELECT ELECTRICUPDATEDATE FROM DESIGNING"));
    }
}
