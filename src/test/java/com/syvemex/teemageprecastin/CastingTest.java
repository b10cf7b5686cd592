/*
 * Covers the Casting screen, which groups ticked elements of the user's branch into a new concrete
 * batch. openCasting logs in as user 1401 of branch 1, department 14, and lists E1 and E2. E0 of
 * branch 2 is left out, but its BATCHNO 4 makes the new batch 5.
 */
package com.syvemex.teemageprecastin;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;

public class CastingTest extends AppTest {

    private Casting screen;

    private void openCasting() throws Exception {
        loggedIn("1401", "1", "14");
        sql("INSERT INTO DESIGNING (BARCODE, BRANCODE, TABLEALLOCATENAME, ELEIDNAME, M3, STQCSTATUS, FABMOLQCSTATUS) VALUES"
                + " ('E1', '1', 'T1', 'W1', 1.25, 'Y', 'Y'), ('E2', '1', 'T2', 'W2', 0.5, 'Y', 'Y')");
        sql("INSERT INTO DESIGNING (BARCODE, BRANCODE, RFCSTATUS, BATCHNO) VALUES ('E0', '2', 'Y', 4)");
        screen = open(ProductionMenu.class, R.id.Btn_Precast, ProdCastMenu.class, R.id.Btn_castmenu, Casting.class);
        assertEquals(2, screen.Plant_ListView.getAdapter().getCount());
    }

    @Test
    public void putsTheTickedElementsInANewBatch() throws Exception {
        openCasting();
        tick(screen.Plant_ListView, 0, R.id.CheckBoxPlant);
        tick(screen.Plant_ListView, 1, R.id.CheckBoxPlant);
        // Total_Value sums the ticked rows' M3: 1.25 + 0.5 = 1.75.
        assertEquals("1.75", ((TextView) screen.findViewById(R.id.Total_Value)).getText().toString());
        ((Spinner) screen.findViewById(R.id.Spinner_Concrete)).setSelection(1);
        ((Spinner) screen.findViewById(R.id.Spinner_Location)).setSelection(1);
        ((EditText) screen.findViewById(R.id.Plant_Remarks)).setText("east bay");
        // Index 1 of the two spinners gives M30 and Plant; the remark is saved upper-cased as EAST
        // BAY, with the user as RFCUPDATEDUSER.
        screen.findViewById(R.id.Btn_CastReady).performClick();
        yes();
        reload();
        assertEquals("Updated Successfully", toast());
        // After the update the screen starts Casting again.
        assertEquals(Casting.class, started(screen));
        assertEquals("E1 Y 5 M30 Plant EAST BAY 1401|E2 Y 5 M30 Plant EAST BAY 1401", value("SELECT LISTAGG(BARCODE || ' ' || RFCSTATUS"
                + " || ' ' || BATCHNO || ' ' || CONCRETETYPE || ' ' || LOCATIONTYPE || ' ' || RFCREMARKS || ' ' || RFCUPDATEDUSER, '|')"
                + " WITHIN GROUP (ORDER BY BARCODE) FROM DESIGNING WHERE BRANCODE = '1'"));
    }

    @Test
    public void asksForTheConcreteType() throws Exception {
        openCasting();
        tick(screen.Plant_ListView, 0, R.id.CheckBoxPlant);
        screen.findViewById(R.id.Btn_CastReady).performClick();
        // With no concrete type picked, the error sits on the spinner's selected view.
        assertEquals("Select Concrete Type", ((TextView) ((Spinner) screen.findViewById(R.id.Spinner_Concrete)).getSelectedView())
                .getError().toString());
    }

    @Test
    public void batchesAnElementTickedInTheSearch() throws Exception {
        openCasting();
        search(screen, "E2");
        // Filtering posts back to the main looper, so the test waits for one row; ticking position
        // 0 must then mark E2, not E1.
        waitFor(() -> screen.Plant_ListView.getAdapter().getCount() == 1);
        tick(screen.Plant_ListView, 0, R.id.CheckBoxPlant);
        ((Spinner) screen.findViewById(R.id.Spinner_Concrete)).setSelection(1);
        ((Spinner) screen.findViewById(R.id.Spinner_Location)).setSelection(1);
        ((EditText) screen.findViewById(R.id.Plant_Remarks)).setText("east bay");
        screen.findViewById(R.id.Btn_CastReady).performClick();
        yes();
        // Only E2 of branch 1 gets RFCSTATUS 'Y'.
        assertEquals("E2", value("SELECT BARCODE FROM DESIGNING WHERE RFCSTATUS = 'Y' AND BRANCODE = '1'"));
    }
}
