/*
 * Drives the hollow-core mould setting screen as production user E14, reached through
 * fromProdCastMenu, against DESIGNING rows seeded before each test. G1 has two elements with the
 * plan done. G2 has one element with the plan pending. Both groups are on branch '1' and have a
 * mould update time thirty minutes back. Each test scans a group, presses Start or End and
 * confirms with yes, then checks the alert text and the MOLSETTING columns. After a reload, the
 * laid-out list shows what the screen still offers.
 */
package com.syvemex.teemageprecastin;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import org.junit.Before;
import org.junit.Test;

public class HollowMouldSettingTest extends HollowTest {

    private HollowMouldSetting screen;

    @Before
    public void producedGroupsWithTheirMouldInMaintenance() throws Exception {
        // Each triple is barcode, group barcode and PLANSTATUS; only G2-1 has the plan stage
        // pending, which waitsForThePlan relies on.
        for (String[] row : new String[][]{{"G1-1", "G1", "Y"}, {"G1-2", "G1", "Y"}, {"G2-1", "G2", "N"}}) {
            sql("INSERT INTO DESIGNING (BARCODE, GRPBARCODE, BRANCODE, HOLLOWTYPE, PROJCODE, PRODSTATUS, PLANSTATUS, MOLUPDATEDATE)"
                    + " VALUES (?, ?, '1', 'Y', 'P1', 'Y', ?, ?)", row[0], row[1], row[2], minutesFromNow(-30));
        }
        // Seeding comes first so the rows already exist when the screen fills its list.
        screen = fromProdCastMenu(R.id.btn_MouldSetting, HollowMouldSetting.class);
    }

    @Test
    public void startsAndEndsMouldSetting() throws Exception {
        assertEquals("G1", text(row(screen.findViewById(R.id.HollowMouldList), 0), R.id.MouldBarcode));
        scan(HollowMouldScan.class, "G1");
        screen.findViewById(R.id.BtnStart).performClick();
        yes();
        assertEquals("Mould Setting Work Started ", shown(screen.findViewById(R.id.Mould_AlartStartComp)));
        // Start stamps every element of the group, so both G1 rows carry the user and a date,
        // while MOLSETTINGSTATUS stays 'N' until End.
        assertEquals("2", value("SELECT COUNT(*) FROM DESIGNING WHERE GRPBARCODE = 'G1' AND MOLSETTINGUPUSER = 'E14' AND MOLSETTINGUPDATE IS NOT NULL AND MOLSETTINGSTATUS = 'N'"));
        reload();
        // Once reloaded, a group whose setting has started shows its barcode on a blue background.
        assertEquals(Color.BLUE, background(row(screen.findViewById(R.id.HollowMouldList), 0), R.id.MouldBarcode));

        scan(HollowMouldScan.class, "G1");
        screen.findViewById(R.id.BtnEnd).performClick();
        yes();
        assertEquals("Mould Setting work Completed", shown(screen.findViewById(R.id.Mould_AlartStartComp)));
        assertEquals("2", value("SELECT COUNT(*) FROM DESIGNING WHERE GRPBARCODE = 'G1' AND MOLSETTINGUPENDUSER = 'E14' AND MOLSETTINGUPENDDATE IS NOT NULL AND MOLSETTINGSTATUS = 'Y'"));
        reload();
        // A count of 0 means the ended G1 is gone, and G2, whose plan is still pending, is not
        // listed either.
        assertEquals(0, list(screen, R.id.HollowMouldList).getCount());

        // G2 gets a done plan and a start time directly, so End is tested on a group started
        // outside the screen.
        sql("UPDATE DESIGNING SET PLANSTATUS = 'Y', MOLSETTINGUPDATE = GETDATE() WHERE GRPBARCODE = 'G2'");
        scan(HollowMouldScan.class, "G2");
        screen.findViewById(R.id.BtnEnd).performClick();
        yes();
        assertEquals("E14", value("SELECT MOLSETTINGUPENDUSER FROM DESIGNING WHERE BARCODE = 'G2-1'"));
    }

    @Test
    public void waitsForThePlan() throws Exception {
        scan(HollowMouldScan.class, "G2");
        screen.findViewById(R.id.BtnStart).performClick();
        yes();
        assertEquals("Plan Stage Pending", shown(screen.findViewById(R.id.Mould_AlartStartComp)));
        // The refused Start writes nothing, so G2-1's start date stays null.
        assertEquals(null, value("SELECT MOLSETTINGUPDATE FROM DESIGNING WHERE BARCODE = 'G2-1'"));
    }

    @Test
    public void leavesAGroupOfAnotherBranchAlone() throws Exception {
        // G3 is on branch '2' while the logged-in user is on branch '1', and it has no mould
        // setting start time.
        sql("INSERT INTO DESIGNING (BARCODE, GRPBARCODE, BRANCODE, HOLLOWTYPE, PRODSTATUS, PLANSTATUS) VALUES ('G3-1', 'G3', '2', 'Y', 'Y', 'Y')");
        // G1 gets a start time so End has a started group to close.
        sql("UPDATE DESIGNING SET MOLSETTINGUPDATE = GETDATE() WHERE GRPBARCODE = 'G1'");
        scan(HollowMouldScan.class, "G1");
        scan(HollowMouldScan.class, "G3");
        row(screen.findViewById(R.id.HollowMouldList), 0);
        screen.findViewById(R.id.BtnEnd).performClick();
        yes();
        // End runs after G3 was scanned, yet G3's status stays 'N'.
        assertEquals("N", value("SELECT MOLSETTINGSTATUS FROM DESIGNING WHERE BARCODE = 'G3-1'"));
    }
}
