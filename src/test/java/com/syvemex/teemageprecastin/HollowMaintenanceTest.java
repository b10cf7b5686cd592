/*
 * Tests hollow mould maintenance per group and the machine problem screen reached from it. The
 * @Before seeds B1 and B2 in produced group G1, where only B1 has a machine problem, and B3 in
 * unproduced group G2, then opens maintenance from the plant menu. Scanning a group and pressing
 * start or end updates all its members. The problem screen scans a single barcode to mark its
 * problem solved.
 */
package com.syvemex.teemageprecastin;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

public class HollowMaintenanceTest extends HollowTest {

    private HollowMaintenance screen;

    @Before
    public void producedGroupWithAMachineProblem() throws Exception {
        // Each row gives barcode, group, PRODSTATUS and PROBSTATUS: B1 is produced with a problem,
        // B2 is produced without one, and B3 is not produced.
        for (String[] row : new String[][]{{"B1", "G1", "Y", "Y"}, {"B2", "G1", "Y", "N"}, {"B3", "G2", "N", "N"}}) {
            sql("INSERT INTO DESIGNING (BARCODE, GRPBARCODE, BRANCODE, HOLLOWTYPE, PROJCODE, TABLEALLOCATENAME, PRODSTATUS, PROBSTATUS)"
                    + " VALUES (?, ?, '1', 'Y', 'P1', 'T1', ?, ?)", row[0], row[1], row[2], row[3]);
        }
        screen = fromPlantMenu(R.id.Btn_mould, HollowMaintenance.class);
    }

    @Test
    public void maintainsTheMouldAndSolvesTheMachineProblem() throws Exception {
        scan(HollowMaintenanceScan.class, "G1");
        screen.findViewById(R.id.StockDelivered_BtnStart).performClick();
        yes();
        assertEquals("Hollow Mould work Started for this Barcode", shown(screen.findViewById(R.id.HMould_TxtAlert)));
        // Both G1 members are started as user E12 with MOLSTATUS N, while B3 in G2 is untouched.
        assertEquals("2", value("SELECT COUNT(*) FROM DESIGNING WHERE MOLUPDATEUSER = 'E12' AND MOLUPDATEDATE IS NOT NULL AND MOLSTATUS = 'N'"));
        reload();
        assertEquals(1, list(screen, R.id.HollowMaintenanceUpdateList).getCount());
        scan(HollowMaintenanceScan.class, "G1");
        screen.findViewById(R.id.StockDelivered_BtnEnd).performClick();
        yes();
        assertEquals("Hollow Mould work Completed for this Barcode", shown(screen.findViewById(R.id.HMould_TxtAlert)));
        assertEquals("2", value("SELECT COUNT(*) FROM DESIGNING WHERE MOLUPDATEENDUSER = 'E12' AND MOLUPDATEENDDT IS NOT NULL"
                + " AND MOLSTATUS = 'Y' AND MOLQCSTATUS = 'Y' AND MOLQCUPDATEUSER = 'E12'"));
        reload();
        assertEquals(0, list(screen, R.id.HollowMaintenanceUpdateList).getCount());
        // Only one database connection is expected open after start and end.
        assertEquals("1", openConnections());

        screen.findViewById(R.id.HMould_MachineProb).performClick();
        assertEquals(HollowMachineProblem.class, started(screen));
        // started() only reports which activity was asked for, so the problem screen is started
        // directly to work with it.
        HollowMachineProblem problems = start(HollowMachineProblem.class);
        // B1 is the only barcode seeded with PROBSTATUS Y, so it is the first problem row.
        assertEquals("B1", text(row(problems.findViewById(R.id.HollowMachineProblemList), 0), R.id.ProdBarCode));
        scan(HollowProblemScan.class, "B1");
        problems.findViewById(R.id.HMachine_BtnUpdated).performClick();
        yes();
        assertEquals("Machine Problem Solve Updated..!", shown(problems.findViewById(R.id.HMachine_TxtAlert)));
        // Besides the alert text, a toast with a different message is expected.
        assertEquals("QC Fabrication Verification Updated", toast());
        // Solving clears PROBSTATUS to N and records E12 and a solve time.
        assertEquals("N E12", value("SELECT PROBSTATUS || ' ' || PROBSOLUSER FROM DESIGNING WHERE BARCODE = 'B1' AND PROBSOLTIME IS NOT NULL"));
    }

    @Test
    public void waitsForProduction() throws Exception {
        scan(HollowMaintenanceScan.class, "G2");
        screen.findViewById(R.id.StockDelivered_BtnStart).performClick();
        yes();
        // G2's only member B3 has PRODSTATUS N, so start stops at the production message and
        // writes no mould date.
        assertEquals("Hollow Production Stage Pending..", shown(screen.findViewById(R.id.HMould_TxtAlert)));
        assertEquals(null, value("SELECT MOLUPDATEDATE FROM DESIGNING WHERE BARCODE = 'B3'"));
    }

    @Test
    public void searchesWhenNoMouldIsPending() throws Exception {
        // Marking every mould done leaves nothing pending, so the search runs on an empty list and
        // must still show zero rows.
        sql("UPDATE DESIGNING SET MOLSTATUS = 'Y'");
        HollowMaintenance empty = start(HollowMaintenance.class);
        search(empty, "G1");
        assertEquals(0, list(empty, R.id.HollowMaintenanceUpdateList).getCount());
    }
}
