/*
 * Runs the hollow production screen as E14 through one update of group G1: scan the group, choose
 * table T7, type a team member code, then update and confirm. Afterwards both G1 elements carry
 * PRODSTATUS 'Y', table T7 and the update user. The MASTER_TABLE row for T7 has STATUS 'Y', the
 * list is empty, and openConnections returns "1".
 */
package com.syvemex.teemageprecastin;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;

public class HollowProductionTest extends HollowTest {

    @Test
    public void marksTheScannedGroupProducedAndClosesItsConnections() throws Exception {
        // T7 is the only table seeded; the name picked in the spinner is what gets stored in
        // TABLEALLOCATE.
        sql("INSERT INTO MASTER_TABLE (TABLEID, TABLENAME) VALUES ('7', 'T7')");
        for (String barcode : new String[]{"G1-1", "G1-2"}) {
            sql("INSERT INTO DESIGNING (BARCODE, GRPBARCODE, BRANCODE, HOLLOWTYPE, PLANSTATUS) VALUES (?, 'G1', '1', 'Y', 'Y')", barcode);
        }
        loggedIn("E14", "1", "14");
        HollowProduction screen = start(HollowProduction.class);
        assertEquals("G1", text(row(screen.findViewById(R.id.HollowProdUpdateList), 0), R.id.HollowProd_GrbBarcode));
        scan(HollowProductionScan.class, "G1");
        pick(screen.findViewById(R.id.Spinner_HollowTableAllocate), "T7");
        ((EditText) screen.findViewById(R.id.HollowTeamMembersEcNo)).setText("E20");
        screen.findViewById(R.id.HollowProduction_BtnUpdate).performClick();
        yes();
        reload();
        // A count of 2 shows that one scan of the group barcode updated both of its elements.
        assertEquals("2", value("SELECT COUNT(*) FROM DESIGNING WHERE GRPBARCODE = 'G1' AND PRODSTATUS = 'Y' AND TABLEALLOCATE = 'T7' AND PRODUPDATEUSER = 'E14' AND PRODUPDATEDATE IS NOT NULL"));
        assertEquals("Y", value("SELECT STATUS FROM MASTER_TABLE WHERE TABLENAME = 'T7'"));
        assertEquals(0, list(screen, R.id.HollowProdUpdateList).getCount());
        assertEquals("1", openConnections());
    }
}
