/*
 * Covers the hollow planning screen for user E28 of branch '1', department 28, started directly
 * rather than through a menu. Two cast elements of group G1 differ only in CASTQCSTATUS: B1 has
 * 'Y', B2 has 'N'. A HollowPlantScan picks the element, then Update and yes confirm. The tests
 * read PLANINGSTATUS and the planning user back.
 */
package com.syvemex.teemageprecastin;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

public class HollowPlanningTest extends HollowTest {

    private HollowPlanning screen;

    @Before
    public void castElements() throws Exception {
        // Each pair is barcode and CASTQCSTATUS.
        for (String[] row : new String[][]{{"B1", "Y"}, {"B2", "N"}}) {
            sql("INSERT INTO DESIGNING (BARCODE, GRPBARCODE, BRANCODE, HOLLOWTYPE, PROJCODE, ELEIDNAME, TABLEALLOCATENAME, CASTQCSTATUS)"
                    + " VALUES (?, 'G1', '1', 'Y', 'P1', 'HC150', 'T1', ?)", row[0], row[1]);
        }
        loggedIn("E28", "1", "28");
        screen = start(HollowPlanning.class);
    }

    @Test
    public void updatesThePlanningOfACheckedElement() throws Exception {
        // Both elements are listed whatever their check status; only the update itself is refused
        // for B2.
        assertEquals(2, list(screen, R.id.HollowPlanningUpdateList).getCount());
        scan(HollowPlantScan.class, "B1");
        screen.findViewById(R.id.HPlanning_BtnUpdated).performClick();
        yes();
        assertEquals("Hollow Planning work Updated for this Barcode", shown(screen.findViewById(R.id.HPlanning_TxtAlert)));
        // The query returns 'Y' only if status, user and date were all written for B1.
        assertEquals("Y", value("SELECT PLANINGSTATUS FROM DESIGNING WHERE BARCODE = 'B1' AND PLANINGUPDATEUSER = 'E28' AND PLANINGUPDATEDATE IS NOT NULL"));
        reload();
        // Once B1 is planned, B2 moves up to row 0 and is the only row left.
        assertEquals("B2", text(row(screen.findViewById(R.id.HollowPlanningUpdateList), 0), R.id.FabBarCode1));
        assertEquals(1, list(screen, R.id.HollowPlanningUpdateList).getCount());
    }

    @Test
    public void waitsForThePostPourCheck() throws Exception {
        scan(HollowPlantScan.class, "B2");
        screen.findViewById(R.id.HPlanning_BtnUpdated).performClick();
        yes();
        // The refusal appears in the pre-status view, not the alert view, and PLANINGSTATUS stays
        // 'N'.
        assertEquals("Hollow Post Pour Checking Pending..", shown(screen.findViewById(R.id.HollowPlanning_TxtPreStatus)));
        assertEquals("N", value("SELECT PLANINGSTATUS FROM DESIGNING WHERE BARCODE = 'B2'"));
    }

    @Test
    public void leavesAnElementOfAnotherBranchUnplanned() throws Exception {
        // B3 is on branch '2' and has no check status.
        sql("INSERT INTO DESIGNING (BARCODE, GRPBARCODE, BRANCODE, HOLLOWTYPE) VALUES ('B3', 'G2', '2', 'Y')");
        scan(HollowPlantScan.class, "B1");
        screen.findViewById(R.id.HPlanning_BtnUpdated).performClick();
        yes();
        scan(HollowPlantScan.class, "B3");
        screen.findViewById(R.id.HPlanning_BtnUpdated).performClick();
        yes();
        // B3 stays unplanned even though the same screen had just planned B1.
        assertEquals("N", value("SELECT PLANINGSTATUS FROM DESIGNING WHERE BARCODE = 'B3'"));
    }
}
