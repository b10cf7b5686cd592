/*
 * Tests precast planning, which assigns a casting table to each planned element. update scans a
 * barcode, picks the first table entry starting with the given text and presses update; the caller
 * then confirms. A free table is taken outright; a table still busy until its demould time is
 * offered as an entry ending in "#", which books its second use.
 */
package com.syvemex.teemageprecastin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import org.junit.Test;

public class PrecastPlanningTest extends AppTest {

    private PrecastPlanning screen;

    /**
     * Picking by prefix lets "T2#" pick the busy table's second-use entry and "Select" leave the
     * placeholder.
     */
    private void update(String barcode, String tablePrefix) {
        scan(PrecastPlanScan.class, barcode);
        pick(screen.Table, tablePrefix);
        screen.findViewById(R.id.HPlanning_BtnUpdated).performClick();
    }

    @Test
    public void allocatesAFreeTableAndASecondUseOfABusyOne() throws Exception {
        loggedIn("1301", "1", "13");
        // Both elements are planned and printed, so both appear in the list.
        sql("INSERT INTO DESIGNING (BARCODE, BRANCODE, ELEIDNAME, PROJCODE, PLANSTATUS, PRINTUSER) VALUES"
                + " ('E1', '1', 'W1', 'P1', 'Y', 1), ('E2', '1', 'W2', 'P1', 'Y', 1)");
        sql("INSERT INTO MASTER_TABLE (TABLEID, TABLENAME, BRANCHCODE) VALUES ('1', 'T1', '1')");
        // T2 is busy with a demould time five hours ahead, so it is offered only for a second use.
        sql("INSERT INTO MASTER_TABLE (TABLEID, TABLENAME, BRANCHCODE, STATUS, DEMOLDTIME) VALUES"
                + " ('2', 'T2', '1', 'Y', DATEADD(HOUR, 5, GETDATE()))");
        screen = open(PlanningMenu.class, R.id.Precast, PrecastPlanning.class);
        assertEquals(2, screen.PlanningListView.getAdapter().getCount());

        update("E1", "T1");
        yes();
        reload();
        assertEquals("Precast Planning work Updated", shown(PrecastPlanning.Txt_Alert));
        // The first allocation marks T1's STATUS Y.
        assertEquals("Y", value("SELECT STATUS FROM MASTER_TABLE WHERE TABLEID = '1'"));
        update("E2", "T2#");
        yes();
        reload();
        // The second use of T2 sets TABLE1STATUS, not STATUS.
        assertEquals("Y", value("SELECT TABLE1STATUS FROM MASTER_TABLE WHERE TABLEID = '2'"));
        // Each item is planning status, table id, table name and user, so "Y1T11301" reads Y, 1,
        // T1, 1301.
        assertEquals("Y1T11301|Y2T21301", value("SELECT LISTAGG(PLANINGSTATUS || TABLEALLOCATEID || TABLEALLOCATENAME"
                + " || PLANINGUPDATEUSER, '|') WITHIN GROUP (ORDER BY BARCODE) FROM DESIGNING"));
        // Both elements are allocated, so the list is empty.
        assertEquals(0, screen.PlanningListView.getAdapter().getCount());
    }

    @Test
    public void asksForATable() throws Exception {
        loggedIn("1301", "1", "13");
        sql("INSERT INTO MASTER_TABLE (TABLEID, TABLENAME, BRANCHCODE) VALUES ('1', 'T1', '1')");
        screen = open(PlanningMenu.class, R.id.Precast, PrecastPlanning.class);
        update("E1", "Select");
        // With no table picked, the spinner's selected view shows "select..".
        assertEquals("select..", ((TextView) screen.Table.getSelectedView()).getError().toString());
    }

    @Test
    public void searchingAnEmptyListIsIgnored() {
        loggedIn("1301", "1", "13");
        screen = start(PrecastPlanning.class);
        search(screen, "E1");
        // Searching before any list loaded leaves the adapter null instead of creating one.
        assertNull(screen.PlanningListView.getAdapter());
    }
}
