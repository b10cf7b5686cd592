/*
 * Tests for the hollow request QC screen, which lists groups with casting QC done, each with a
 * checkbox. Approve acts only on ticked rows. A scan through ProductionScan fills the barcode
 * field, and search filters the list. Approving with nothing ticked is refused with a toast, and a
 * search that finds no pending group leaves the list without an adapter.
 */
package com.syvemex.teemageprecastin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;

public class QCHollowRequestTest extends HollowQcTest {

    private QCHollowRequest screen;

    private void castQcDone(String group, String barcode) throws Exception {
        sql("INSERT INTO DESIGNING (BARCODE, GRPBARCODE, BRANCODE, HOLLOWTYPE, CASTQCSTATUS) VALUES (?, ?, '1', 'Y', 'Y')", barcode, group);
    }

    @Test
    public void approvesTheTickedGroups() throws Exception {
        castQcDone("GR1", "R1a");
        castQcDone("GR1", "R1b");
        castQcDone("GR2", "R2a");
        screen = reach(R.id.Btn_QcHollowRequest, QCHollowRequest.class);
        // This screen takes its scanned barcode from ProductionScan rather than a screen-specific
        // scan activity.
        scan(ProductionScan.class, "GR1");
        assertEquals("GR1", text(screen, R.id.FabList_TxtBARCODE1));

        assertEquals("GR1", text(row(screen.findViewById(R.id.ProdUpdateList), 0), R.id.StrandsReadyList_GrbBarcode));
        tick(screen.findViewById(R.id.ProdUpdateList), 0, R.id.CheckBoxStrandsReadyList);
        screen.findViewById(R.id.approve).performClick();
        yes();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.sample).getVisibility());
        // The expected text has two spaces after "Approval" and must match exactly.
        assertEquals("Approval  Successfully", text(screen, R.id.sample));
        assertEquals("2", value("SELECT COUNT(*) FROM DESIGNING WHERE GRPBARCODE = 'GR1' AND INVBCREQQCSTATUS = 'Y' AND INVBCREQQCUPUSER = '1801'"));
        // R2a belongs to GR2, which was not ticked, so it stays 'N' while both GR1 elements
        // change.
        assertEquals("N", value("SELECT INVBCREQQCSTATUS FROM DESIGNING WHERE BARCODE = 'R2a'"));
        reload();
        // After reload, the approved GR1 drops out and GR2 is the only row left.
        assertEquals(1, ((ListView) screen.findViewById(R.id.ProdUpdateList)).getAdapter().getCount());
        assertEquals("GR2", text(row(screen.findViewById(R.id.ProdUpdateList), 0), R.id.StrandsReadyList_GrbBarcode));
    }

    @Test
    public void approveWithNothingTickedAsksForTicks() throws Exception {
        castQcDone("GR3", "R3a");
        screen = reach(R.id.Btn_QcHollowRequest, QCHollowRequest.class);
        screen.findViewById(R.id.approve).performClick();
        assertEquals("Check Element Ids", toast());
        assertEquals("N", value("SELECT INVBCREQQCSTATUS FROM DESIGNING WHERE BARCODE = 'R3a'"));
    }

    @Test
    public void approvesAGroupTickedInTheSearchResult() throws Exception {
        castQcDone("GR1", "R1a");
        castQcDone("GR2", "R2a");
        screen = reach(R.id.Btn_QcHollowRequest, QCHollowRequest.class);
        // The search leaves GR2 as row 0. Ticking that row must approve GR2, so tick positions
        // refer to the filtered list, not the full one.
        search(screen, "GR2");
        tick(screen.findViewById(R.id.ProdUpdateList), 0, R.id.CheckBoxStrandsReadyList);
        screen.findViewById(R.id.approve).performClick();
        yes();
        assertEquals("Y", value("SELECT INVBCREQQCSTATUS FROM DESIGNING WHERE BARCODE = 'R2a'"));
        assertEquals("N", value("SELECT INVBCREQQCSTATUS FROM DESIGNING WHERE BARCODE = 'R1a'"));
    }

    /**
     * No DESIGNING rows are seeded, so the search finds nothing and the list keeps a null adapter
     * instead of failing.
     */
    @Test
    public void searchingWithNoPendingGroupDoesNotCrash() {
        screen = reach(R.id.Btn_QcHollowRequest, QCHollowRequest.class);
        search(screen, "GR");
        assertNull(((ListView) screen.findViewById(R.id.ProdUpdateList)).getAdapter());
    }
}
