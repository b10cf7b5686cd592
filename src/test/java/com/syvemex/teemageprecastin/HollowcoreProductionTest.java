/*
 * Exercises hollowcore production approval and rejection as E14 from the production hollow-core
 * menu. G1 (two elements, table 7) and G2 (one element, table 8) are seeded as planned, with
 * REMARKS 'late'. Both tables have STATUS 'Y', and an EMPLOYEE_SECTION row holds a QC mobile
 * number for section 13. Rows are chosen by ticking the confirm checkbox. Approve sets PRODSTATUS
 * 'Y' for the ticked group. Reject needs a remark; it frees the groups' tables, sets planning back
 * to 'N' and sends one SMS per group to that number.
 */
package com.syvemex.teemageprecastin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class HollowcoreProductionTest extends HollowTest {

    private HollowcoreProduction screen;

    @Before
    public void plannedGroups() throws Exception {
        for (String[] row : new String[][]{{"G1-1", "G1", "7"}, {"G1-2", "G1", "7"}, {"G2-1", "G2", "8"}}) {
            sql("INSERT INTO DESIGNING (BARCODE, GRPBARCODE, BRANCODE, HOLLOWTYPE, PROJCODE, PLANINGSTATUS, TABLEALLOCATEID, TABLEALLOCATENAME, REMARKS)"
                    + " VALUES (?, ?, '1', 'Y', 'P1', 'Y', ?, 'T' || ?, 'late')", row[0], row[1], row[2], row[2]);
        }
        sql("INSERT INTO MASTER_TABLE (TABLEID, TABLENAME, HOLLOWTYPE, BRANCHCODE, STATUS) VALUES ('7', 'T7', 'Y', '1', 'Y'), ('8', 'T8', 'Y', '1', 'Y')");
        sql("INSERT INTO EMPLOYEE_SECTION (SECCODE, HOQCMOBNO) VALUES (13, '9876500013')");
        screen = fromProdCastMenu(R.id.Btn_HollowProd, HollowcoreProduction.class);
    }

    @Test
    public void approvesTheTickedGroup() throws Exception {
        scan(ProductionScan.class, "G1");
        // Scanning G1 fills the barcode view and enables Update, while row 0 of the list is still
        // G1.
        assertEquals("G1", shown(screen.findViewById(R.id.FabList_TxtBARCODE1)));
        assertTrue(screen.findViewById(R.id.Production_BtnUpdate).isEnabled());
        assertEquals("G1", text(row(screen.findViewById(R.id.ProdUpdateList), 0), R.id.ProdBarCode));
        tick(screen.findViewById(R.id.ProdUpdateList), 0, R.id.confirm);
        screen.findViewById(R.id.approve).performClick();
        yes();
        assertEquals("Approval  Successfully", shown(screen.findViewById(R.id.sample)));
        assertEquals("2", value("SELECT COUNT(*) FROM DESIGNING WHERE GRPBARCODE = 'G1' AND PRODSTATUS = 'Y' AND PRODUPDATEUSER = 'E14' AND PRODUPDATEDATE IS NOT NULL"));
        // G2 keeps PRODSTATUS 'N', so only the ticked group was approved.
        assertEquals("N", value("SELECT PRODSTATUS FROM DESIGNING WHERE BARCODE = 'G2-1'"));
        reload();
        assertEquals(1, list(screen, R.id.ProdUpdateList).getCount());
    }

    @Test
    public void rejectsTheTickedGroupsFreeingTheirTablesAndTellingQc() throws Exception {
        tick(screen.findViewById(R.id.ProdUpdateList), 0, R.id.confirm);
        tick(screen.findViewById(R.id.ProdUpdateList), 1, R.id.confirm);
        ((EditText) screen.findViewById(R.id.remark)).setText("crack");
        screen.findViewById(R.id.reject).performClick();
        yes();
        assertEquals("Rejected successfully", shown(screen.findViewById(R.id.sample)));
        // Both tables end with STATUS and TABLE1STATUS 'N'.
        assertEquals("2", value("SELECT COUNT(*) FROM MASTER_TABLE WHERE STATUS = 'N' AND TABLE1STATUS = 'N'"));
        // The reject remark is appended with '@', so 'late' plus 'crack' gives 'late@crack'; the
        // count of 3 covers every element of both groups.
        assertEquals("3", value("SELECT COUNT(*) FROM DESIGNING WHERE PLANINGSTATUS = 'N' AND REMARKS = 'late@crack' AND PRODUPDATEUSER = 'E14'"));
        // waitFor holds until the G2 message appears, and only then are both exact texts checked.
        waitFor(() -> sms().contains("'G2' Discussion: 'crack'"));
        // Each message line is the section's number, a tab, then a text naming the group and the
        // remark.
        assertTrue(sms().contains("9876500013\tPayment Update. Project Name: Fabrication Dept. Employee Name: Mould Checking QC , Follow Up Type :'G1' Discussion: 'crack'"));
        assertTrue(sms().contains("9876500013\tPayment Update. Project Name: Fabrication Dept. Employee Name: Mould Checking QC , Follow Up Type :'G2' Discussion: 'crack'"));
        reload();
        assertEquals(0, list(screen, R.id.ProdUpdateList).getCount());
    }

    @Test
    public void searchingAnEmptyListIsIgnored() {
        // Branch '2' has no seeded rows, so the list gets no adapter, and a search on it leaves
        // the adapter null without failing.
        loggedIn("E14", "2", "14");
        HollowcoreProduction empty = start(HollowcoreProduction.class);
        search(empty, "G1");
        assertNull(((ListView) empty.findViewById(R.id.ProdUpdateList)).getAdapter());
    }

    @Test
    public void asksForATickAndForARejectRemark() throws Exception {
        screen.findViewById(R.id.approve).performClick();
        assertEquals("Check Element Ids", toast());
        tick(screen.findViewById(R.id.ProdUpdateList), 0, R.id.confirm);
        screen.findViewById(R.id.reject).performClick();
        assertEquals("Enter Remarks Must..", ((EditText) screen.findViewById(R.id.remark)).getError().toString());
        assertNull(ShadowDialog.getLatestDialog());
        // One query covers both buttons: no row has PRODSTATUS 'Y' or PLANINGSTATUS 'N', so
        // neither the approve nor the reject attempt wrote anything.
        assertEquals("0", value("SELECT COUNT(*) FROM DESIGNING WHERE PRODSTATUS = 'Y' OR PLANINGSTATUS = 'N'"));
    }
}
