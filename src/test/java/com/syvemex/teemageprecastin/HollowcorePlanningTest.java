/*
 * Tests the hollowcore planning screen, opened by planner E13 from the planning menu. Three
 * elements in groups G1 and G2 are seeded with PRINTUSER 2, along with two tables. T1 (id 7) has
 * no status. HC-B7 (id 8) has STATUS 'Y' and a demould time five hours ahead. The plan helper
 * scans a group, picks a table, types an HCS value and confirms. The tests then read DESIGNING and
 * MASTER_TABLE for table id, name, HCS and the STATUS and TABLE1STATUS flags.
 */
package com.syvemex.teemageprecastin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class HollowcorePlanningTest extends HollowTest {

    private HollowcorePlanning screen;

    @Before
    public void printedGroupsAndTables() throws Exception {
        for (String[] row : new String[][]{{"G1-1", "G1"}, {"G1-2", "G1"}, {"G2-1", "G2"}}) {
            sql("INSERT INTO DESIGNING (BARCODE, GRPBARCODE, BRANCODE, HOLLOWTYPE, PROJCODE, PRINTUSER) VALUES (?, ?, '1', 'Y', 'P1', 2)", row[0], row[1]);
        }
        sql("INSERT INTO MASTER_TABLE (TABLEID, TABLENAME, HOLLOWTYPE, BRANCHCODE) VALUES ('7', 'T1', 'Y', '1')");
        // minutesFromNow(300) puts HC-B7's DEMOLDTIME five hours in the future.
        sql("INSERT INTO MASTER_TABLE (TABLEID, TABLENAME, HOLLOWTYPE, BRANCHCODE, STATUS, DEMOLDTIME) VALUES ('8', 'HC-B7', 'Y', '1', 'Y', ?)",
                minutesFromNow(300));
        loggedIn("E13", "1", "13");
        screen = open(PlanningMenu.class, R.id.Hollowcore, HollowcorePlanning.class);
    }

    /**
     * Every planning run follows this order; the table is picked by the text the spinner shows.
     */
    private void plan(String group, String table, String hcs) {
        scan(HollowcorePlanScan.class, group);
        pick(screen.findViewById(R.id.contract), table);
        ((EditText) screen.findViewById(R.id.HCSValue)).setText(hcs);
        screen.findViewById(R.id.HPlanning_BtnUpdated).performClick();
        yes();
    }

    @Test
    public void plansGroupsOnAFreeTableAndOnABusyTablesSecondPlace() throws Exception {
        // Two rows for three elements: the list holds one row per group.
        assertEquals(2, list(screen, R.id.HollowPlanningUpdateList).getCount());
        plan("G1", "T1", "4");
        // The taken table is offered as "HC-B7#" but stored as 'HC-B7' with id 8, as the G2-1
        // assertion expects.
        plan("G2", "HC-B7#", "5");
        assertEquals("Hollowcore Planning Work Updated", shown(screen.findViewById(R.id.HPlanning_TxtAlert)));
        assertEquals("Y 7 T1 4 E13", value("SELECT PLANINGSTATUS||' '||TABLEALLOCATEID||' '||TABLEALLOCATENAME||' '||HCS||' '||PLANINGUPDATEUSER FROM DESIGNING WHERE BARCODE = 'G1-2'"));
        assertEquals("Y 8 HC-B7 5", value("SELECT PLANINGSTATUS||' '||TABLEALLOCATEID||' '||TABLEALLOCATENAME||' '||HCS FROM DESIGNING WHERE BARCODE = 'G2-1'"));
        // Planning on free T1 gives STATUS 'Y' with TABLE1STATUS 'N'; on taken HC-B7 both become
        // 'Y', so the second place is marked in TABLE1STATUS.
        assertEquals("Y N", value("SELECT STATUS||' '||TABLE1STATUS FROM MASTER_TABLE WHERE TABLEID = '7'"));
        assertEquals("Y Y", value("SELECT STATUS||' '||TABLE1STATUS FROM MASTER_TABLE WHERE TABLEID = '8'"));
        reload();
        // A count of 0 after reload means both planned groups have left the list.
        assertEquals(0, list(screen, R.id.HollowPlanningUpdateList).getCount());
    }

    @Test
    public void leavesAFreeTableTakenMeanwhileAlone() throws Exception {
        // T1 is marked taken after the screen has opened, so the screen learns of it only at
        // update time.
        sql("UPDATE MASTER_TABLE SET STATUS = 'Y' WHERE TABLEID = '7'");
        plan("G1", "T1", "4");
        assertEquals("Table Already Assigned", toast());
        // Joining one row from each table yields 'N N': G1-1 stays unplanned and T1's TABLE1STATUS
        // stays unset.
        assertEquals("N N", value("SELECT PLANINGSTATUS||' '||TABLE1STATUS FROM DESIGNING, MASTER_TABLE WHERE BARCODE = 'G1-1' AND TABLEID = '7'"));
    }

    @Test
    public void asksForATableBeforeUpdating() throws Exception {
        scan(HollowcorePlanScan.class, "G1");
        ((EditText) screen.findViewById(R.id.HCSValue)).setText("4");
        screen.findViewById(R.id.HPlanning_BtnUpdated).performClick();
        // Without a table, the error "select.." sits on the spinner's selected view; no dialog
        // opens and G1-1 stays 'N'.
        assertEquals("select..", ((TextView) ((android.widget.Spinner) screen.findViewById(R.id.contract)).getSelectedView()).getError().toString());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("N", value("SELECT PLANINGSTATUS FROM DESIGNING WHERE BARCODE = 'G1-1'"));
    }
}
