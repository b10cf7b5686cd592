/*
 * Checks that the admin dashboard lists only the logged-in branch's planned elements whose
 * finishing QC is not done, with each stage column reading Completed or Pending.
 */
package com.syvemex.teemageprecastin;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.Test;

public class AdminDashBoardViewTest extends AppTest {

    @Test
    public void listsTheBranchPlannedElementsUntilFinishingQc() throws Exception {
        // Logs in as user 4073 of branch 1, department 3.
        loggedIn("4073", "1", "3");
        // Of these four rows only A1 should be listed: A2 is in branch 2, A3 has FINISHQCSTATUS
        // 'Y' and A4 has no PLANSTATUS.
        sql("INSERT INTO DESIGNING (BARCODE, BRANCODE, PROJCODE, PLANSTATUS, PRODSTATUS, FABQCSTATUS) VALUES ('A1', '1', 'PRJ', 'Y', 'Y', 'Y')");
        sql("INSERT INTO DESIGNING (BARCODE, BRANCODE, PLANSTATUS) VALUES ('A2', '2', 'Y')");
        sql("INSERT INTO DESIGNING (BARCODE, BRANCODE, PLANSTATUS, FINISHQCSTATUS) VALUES ('A3', '1', 'Y', 'Y')");
        sql("INSERT INTO DESIGNING (BARCODE, BRANCODE) VALUES ('A4', '1')");
        ListView list = start(AdminDashBoardView.class).findViewById(R.id.PrecastStkDashUpdateList);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("A1", text(row(list, 0), R.id.HollowDashBarCode));
        assertEquals("Completed", text(row(list, 0), R.id.HollowDash_Prod));
        assertEquals("Pending", text(row(list, 0), R.id.HollowDash_Stran));
        assertEquals("Completed", text(row(list, 0), R.id.HollowDash_Mol));
    }
}
