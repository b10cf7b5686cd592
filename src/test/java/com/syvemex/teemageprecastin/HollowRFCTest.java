/*
 * Tests the hollow ready-for-concrete screen, reached as E14 from the production hollow-core menu.
 * Before each test, G1 (two elements) and G2 (one element) are seeded with strand and mould QC
 * done. Rows are chosen by ticking a checkbox in the list, not by scanning. A concrete type and
 * location are picked from spinners and a remark is typed before Ready and yes. The RFC columns
 * are then read back for whole groups.
 */
package com.syvemex.teemageprecastin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class HollowRFCTest extends HollowTest {

    private HollowRFC screen;

    @Before
    public void groupsWithStrandAndMouldQcDone() throws Exception {
        // Every row gets STRANQCSTATUS and MOLQCSTATUS 'Y'; the list holds both groups, as the
        // reload count of 1 after one order shows.
        for (String[] row : new String[][]{{"G1-1", "G1"}, {"G1-2", "G1"}, {"G2-1", "G2"}}) {
            sql("INSERT INTO DESIGNING (BARCODE, GRPBARCODE, BRANCODE, HOLLOWTYPE, STRANQCSTATUS, MOLQCSTATUS) VALUES (?, ?, '1', 'Y', 'Y', 'Y')", row[0], row[1]);
        }
        screen = fromProdCastMenu(R.id.Btn_HollowCast, HollowRFC.class);
    }

    @Test
    public void ordersConcreteForTheTickedGroup() throws Exception {
        tick(screen.findViewById(R.id.HollowRfc_UpdateList), 0, R.id.CheckBoxStrandsReadyList);
        pick(screen.findViewById(R.id.HollowRfcSpinner_Concrete), "M40");
        pick(screen.findViewById(R.id.HollowRfcSpinner_Location), "Plant");
        ((EditText) screen.findViewById(R.id.HollowRfc_Remarks)).setText("bay 2");
        screen.findViewById(R.id.Btn_HollowRfcReady).performClick();
        yes();
        assertEquals("Concrete Order Updated for this Barcode", shown(screen.findViewById(R.id.HRfc_Alert)));
        // The remark typed as "bay 2" is expected stored as 'BAY 2', and the count of 2 means the
        // order covered both elements of G1.
        assertEquals("2", value("SELECT COUNT(*) FROM DESIGNING WHERE GRPBARCODE = 'G1' AND RFCSTATUS = 'Y' AND CONCRETETYPE = 'M40'"
                + " AND LOCATIONTYPE = 'Plant' AND RFCREMARKS = 'BAY 2' AND RFCUPDATEDUSER = 'E14' AND RFCUPDATEDDATE IS NOT NULL"));
        // G2 is untouched, so ticking row 0 ordered only the group in that row.
        assertEquals("N", value("SELECT RFCSTATUS FROM DESIGNING WHERE BARCODE = 'G2-1'"));
        reload();
        assertEquals(1, list(screen, R.id.HollowRfc_UpdateList).getCount());
    }

    @Test
    public void ordersConcreteForAGroupTickedWhileSearching() throws Exception {
        ListView list = screen.findViewById(R.id.HollowRfc_UpdateList);
        // The search narrows the list, and waitFor holds until the adapter has exactly one row, so
        // the tick at index 0 reaches G2 rather than G1.
        search(screen, "G2");
        waitFor(() -> list.getAdapter().getCount() == 1);
        tick(list, 0, R.id.CheckBoxStrandsReadyList);
        pick(screen.findViewById(R.id.HollowRfcSpinner_Concrete), "M40");
        pick(screen.findViewById(R.id.HollowRfcSpinner_Location), "Plant");
        ((EditText) screen.findViewById(R.id.HollowRfc_Remarks)).setText("bay 2");
        screen.findViewById(R.id.Btn_HollowRfcReady).performClick();
        yes();
        assertEquals("Y", value("SELECT RFCSTATUS FROM DESIGNING WHERE BARCODE = 'G2-1'"));
    }

    @Test
    public void asksForATickAndAConcreteType() throws Exception {
        // With nothing ticked, Ready only shows a toast.
        screen.findViewById(R.id.Btn_HollowRfcReady).performClick();
        assertEquals("Check Element Ids", toast());
        tick(screen.findViewById(R.id.HollowRfc_UpdateList), 0, R.id.CheckBoxStrandsReadyList);
        screen.findViewById(R.id.Btn_HollowRfcReady).performClick();
        // With a tick but no concrete type, the error sits on the spinner's selected view; no
        // dialog opens and no row gets RFCSTATUS 'Y'.
        assertEquals("Select Concrete Type", ((TextView) ((Spinner) screen.findViewById(R.id.HollowRfcSpinner_Concrete)).getSelectedView()).getError().toString());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("0", value("SELECT COUNT(*) FROM DESIGNING WHERE RFCSTATUS = 'Y'"));
    }
}
