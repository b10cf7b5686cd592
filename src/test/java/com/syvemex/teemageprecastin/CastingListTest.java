/*
 * Covers the casting list screen, reached through ProductionMenu and ProdCastMenu. Each test fills
 * DESIGNING and related tables, scans with CastingListScan, presses start, end or update, and
 * confirms the dialog. After the delayed reload it checks the alert, the columns written and the
 * list. Start needs no PLANTSTATUS but end does, and end acts only on the user's branch.
 */
package com.syvemex.teemageprecastin;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Spinner;

import org.junit.Test;

public class CastingListTest extends AppTest {

    private CastingList screen;

    private void openCastingList() {
        // User 2701 of branch 1, department 27; tests insert their rows before calling this, so
        // the list drawn at start already holds them.
        loggedIn("2701", "1", "27");
        screen = open(ProductionMenu.class, R.id.Btn_Precast, ProdCastMenu.class, R.id.Btn_castList, CastingList.class);
    }

    private String alert() {
        // Null while the alert is hidden, so an equality check on it also proves the alert is
        // shown.
        return shown(screen.findViewById(R.id.Casting_AlartStartComp));
    }

    @Test
    public void startsWithAContractorAndEndsClosingTheQcRejection() throws Exception {
        sql("INSERT INTO DESIGNING (BARCODE, BRANCODE, STQCSTATUS, FABMOLQCSTATUS, RFCSTATUS, PLANTSTATUS) VALUES ('E1', '1', 'Y', 'Y', 'Y', 'Y')");
        // Vendor 7 is the contractor spinner's entry at index 1, picked below, and ends up as
        // CASTCONTCODE.
        sql("INSERT INTO MASTER_PARTY (VendorId, VendorName, VendorType) VALUES (7, 'Acme', '13')");
        // An open QC rejection of E1; ending the casting sets its STATUS to 0.
        sql("INSERT INTO QCREJECT (BARCODE, BRANCHCODE) VALUES ('E1', '1')");
        openCastingList();
        assertEquals(1, screen.CastingListListView.getAdapter().getCount());
        row(screen.CastingListListView, 0).findViewById(R.id.FabBarCode).performClick();
        assertEquals(" Barcode:E1", toast());
        scan(CastingListScan.class, "E1");
        ((Spinner) screen.findViewById(R.id.contract)).setSelection(1);
        idle();
        screen.findViewById(R.id.Casting_BtnStart).performClick();
        yes();
        reload();
        assertEquals("Casting work Started for this Barcode", alert());
        assertEquals("7 2701 N", value("SELECT CASTCONTCODE || ' ' || CASTUPDATEUSER || ' ' || CASTSTATUS FROM DESIGNING"
                + " WHERE CASTUPDATEDATE IS NOT NULL"));

        scan(CastingListScan.class, "E1");
        screen.findViewById(R.id.Casting_BtnEnd).performClick();
        yes();
        reload();
        assertEquals("Casting work Completed for this Barcode", alert());
        assertEquals("Y2701", value("SELECT CASTSTATUS || CASTUPDATEENDUSER FROM DESIGNING WHERE CASTUPDATEENDDT IS NOT NULL"));
        assertEquals("0", value("SELECT STATUS FROM QCREJECT"));
        assertEquals(0, screen.CastingListListView.getAdapter().getCount());

        // E2 has no PLANTSTATUS yet can be started; with no contractor picked since E1's, its
        // CASTCONTCODE is stored empty.
        sql("INSERT INTO DESIGNING (BARCODE, BRANCODE, STQCSTATUS, FABMOLQCSTATUS, RFCSTATUS) VALUES ('E2', '1', 'Y', 'Y', 'Y')");
        scan(CastingListScan.class, "E2");
        screen.findViewById(R.id.Casting_BtnStart).performClick();
        yes();
        assertEquals("", value("SELECT CASTCONTCODE FROM DESIGNING WHERE BARCODE = 'E2'"));
    }

    @Test
    public void timesEachRowByItsOwnCastingTime() throws Exception {
        // E1 was started 30 minutes ago with 20 minutes of casting time, so it is late and its
        // time is blank; E2 has 600 minutes, leaving 570, so its time starts with 9:.
        sql("INSERT INTO DESIGNING (BARCODE, BRANCODE, STQCSTATUS, FABMOLQCSTATUS, RFCSTATUS, CASTTIME, CASTUPDATEDATE) VALUES"
                + " ('E1', '1', 'Y', 'Y', 'Y', 20, DATEADD(MINUTE, -30, CURRENT_TIMESTAMP)),"
                + " ('E2', '1', 'Y', 'Y', 'Y', 600, DATEADD(MINUTE, -30, CURRENT_TIMESTAMP))");
        openCastingList();
        View late = row(screen.CastingListListView, 0);
        View inTime = row(screen.CastingListListView, 1);
        // The time text is read only after idle has run what the drawn rows posted to the main
        // looper.
        idle();
        assertEquals("E1 ", text(late, R.id.FabBarCode) + " " + text(late, R.id.Time));
        assertEquals("E2 9:", text(inTime, R.id.FabBarCode) + " " + text(inTime, R.id.Time).substring(0, 2));
    }

    @Test
    public void waitsForThePlant() throws Exception {
        // E1 is started but has no PLANTSTATUS, so end is refused and CASTSTATUS stays N.
        sql("INSERT INTO DESIGNING (BARCODE, BRANCODE, STQCSTATUS, FABMOLQCSTATUS, RFCSTATUS, CASTUPDATEDATE) VALUES"
                + " ('E1', '1', 'Y', 'Y', 'Y', GETDATE())");
        openCastingList();
        scan(CastingListScan.class, "E1");
        screen.findViewById(R.id.Casting_BtnEnd).performClick();
        yes();
        reload();
        assertEquals("Plant Stage Pending", alert());
        assertEquals("N", value("SELECT CASTSTATUS FROM DESIGNING"));
    }

    @Test
    public void endsNoElementOfAnotherBranch() throws Exception {
        sql("INSERT INTO DESIGNING (BARCODE, BRANCODE, STQCSTATUS, FABMOLQCSTATUS, RFCSTATUS, PLANTSTATUS, CASTUPDATEDATE) VALUES"
                + " ('E1', '1', 'Y', 'Y', 'Y', 'Y', GETDATE()), ('E2', '2', 'Y', 'Y', 'Y', 'Y', GETDATE())");
        openCastingList();
        scan(CastingListScan.class, "E1");
        // E2, of branch 2, is scanned last, so it is the barcode the end button acts on; its
        // status must stay N.
        scan(CastingListScan.class, "E2");
        screen.findViewById(R.id.Casting_BtnEnd).performClick();
        yes();
        assertEquals("N", value("SELECT CASTSTATUS FROM DESIGNING WHERE BARCODE = 'E2'"));
    }

    @Test
    public void updateTellsAnUnknownBarcode() throws Exception {
        openCastingList();
        scan(CastingListScan.class, "E9");
        screen.findViewById(R.id.Casting_BtnUpdate1).performClick();
        yes();
        // Update answers an unknown barcode with this alert, where Carbal and Electrical leave
        // theirs empty.
        assertEquals("Scan Valid Barcode", alert());
    }
}
