/*
 * Follows hollow elements from the plant ready step into cutting. The @Before seeds B1 and B2 in
 * group G1 with strand, mould and RFC QC at Y. Tests open the plant or cutting screen from the
 * plant menu and set later-stage columns directly with sql. They then check the stage columns
 * stamped for user E12. Plant ready is ticked per group row, while cutting is scanned and ended
 * per barcode.
 */
package com.syvemex.teemageprecastin;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;

public class HollowCuttingTest extends HollowTest {

    @Before
    public void groupReadyForConcrete() throws Exception {
        for (String barcode : new String[]{"B1", "B2"}) {
            sql("INSERT INTO DESIGNING (BARCODE, GRPBARCODE, BRANCODE, HOLLOWTYPE, PROJCODE, TABLEALLOCATENAME, STRANQCSTATUS, MOLQCSTATUS, RFCSTATUS)"
                    + " VALUES (?, 'G1', '1', 'Y', 'P1', 'T1', 'Y', 'Y', 'Y')", barcode);
        }
    }

    @Test
    public void readiesThePlantThenStartsAndEndsCutting() throws Exception {
        HollowPlant plant = fromPlantMenu(R.id.Btn_plant, HollowPlant.class);
        // Ticking the one group row is expected to ready both members, hence the count of 2.
        tick(plant.findViewById(R.id.HollowPlant_UpdateList), 0, R.id.CheckBoxStrandsReadyList);
        plant.findViewById(R.id.Btn_HollowPlantReady).performClick();
        yes();
        assertEquals("This Barcode Ready for Casting..", shown(plant.findViewById(R.id.HPlant_AlartStartComp)));
        assertEquals("2", value("SELECT COUNT(*) FROM DESIGNING WHERE PLANTSTATUS = 'Y' AND PLANTUPDATEUSER = 'E12' AND PLANTUPDATEDATE IS NOT NULL"));
        reload();
        assertEquals(0, list(plant, R.id.HollowPlant_UpdateList).getCount());

        // Sets the casting and marking QC columns directly so that cutting's earlier stages read
        // as done.
        sql("UPDATE DESIGNING SET CASTSTATUS = 'Y', CASTQCSTATUS = 'Y', MARKQCSTATUS = 'Y'");
        HollowCutting cutting = fromPlantMenu(R.id.Btn_cutting, HollowCutting.class);
        scan(HollowCuttingScan.class, "B1");
        cutting.findViewById(R.id.start).performClick();
        yes();
        assertEquals("Hollow Cutting work Started ", shown(cutting.findViewById(R.id.HCUtting_TxtAlert)));
        // Starting cutting stamps the start user and date and leaves CUTTSTATUS at N.
        assertEquals("N", value("SELECT CUTTSTATUS FROM DESIGNING WHERE BARCODE = 'B1' AND CUTTUPDATEUSER = 'E12' AND CUTTUPDATEDATE IS NOT NULL"));
        reload();
        scan(HollowCuttingScan.class, "B1");
        cutting.findViewById(R.id.end).performClick();
        yes();
        assertEquals("Hollow Cutting work Completed ", shown(cutting.findViewById(R.id.HCUtting_TxtAlert)));
        assertEquals("Y", value("SELECT CUTTSTATUS FROM DESIGNING WHERE BARCODE = 'B1' AND CUTTUPDATEENDUSER = 'E12' AND CUTTUPDATEENDDT IS NOT NULL"));
        reload();
        // Only B1 was cut, so B2 is the one row left, which shows cutting works per barcode and
        // not per group.
        assertEquals("B2", text(row(cutting.findViewById(R.id.HollowCutUpdateList), 0), R.id.HollowBarcode));
        assertEquals(1, list(cutting, R.id.HollowCutUpdateList).getCount());
    }

    @Test
    public void readiesTheGroupFoundBySearch() throws Exception {
        // B3 forms its own group G2 without the project and table columns, so the search for G2 is
        // expected to list only its row.
        sql("INSERT INTO DESIGNING (BARCODE, GRPBARCODE, BRANCODE, HOLLOWTYPE, STRANQCSTATUS, MOLQCSTATUS, RFCSTATUS)"
                + " VALUES ('B3', 'G2', '1', 'Y', 'Y', 'Y', 'Y')");
        HollowPlant plant = fromPlantMenu(R.id.Btn_plant, HollowPlant.class);
        search(plant, "G2");
        ListView list = plant.findViewById(R.id.HollowPlant_UpdateList);
        // The search result arrives later, so the test waits for the list to hold that one row.
        waitFor(() -> list.getAdapter().getCount() == 1);
        tick(list, 0, R.id.CheckBoxStrandsReadyList);
        plant.findViewById(R.id.Btn_HollowPlantReady).performClick();
        yes();
        assertEquals("Y", value("SELECT PLANTSTATUS FROM DESIGNING WHERE BARCODE = 'B3'"));
    }

    @Test
    public void waitsForTheMarkingQc() throws Exception {
        // MARKQCSTATUS is left unset, so start must stop at the marking message without stamping a
        // start date.
        sql("UPDATE DESIGNING SET PLANTSTATUS = 'Y', CASTSTATUS = 'Y', CASTQCSTATUS = 'Y'");
        HollowCutting cutting = fromPlantMenu(R.id.Btn_cutting, HollowCutting.class);
        scan(HollowCuttingScan.class, "B2");
        cutting.findViewById(R.id.start).performClick();
        yes();
        assertEquals("Marking Stage Pending", shown(cutting.findViewById(R.id.HCUtting_TxtAlert)));
        assertEquals(null, value("SELECT CUTTUPDATEDATE FROM DESIGNING WHERE BARCODE = 'B2'"));
    }

    @Test
    public void endsNoBarcodeOfAnotherBranch() throws Exception {
        // B3 is in branch 2 with every stage set and a backdated start, so only the branch differs
        // from B1. Ending it after B1 must still leave CUTTSTATUS at N.
        sql("INSERT INTO DESIGNING (BARCODE, GRPBARCODE, BRANCODE, HOLLOWTYPE) VALUES ('B3', 'G3', '2', 'Y')");
        sql("UPDATE DESIGNING SET CASTSTATUS = 'Y', CASTQCSTATUS = 'Y', MARKQCSTATUS = 'Y', CUTTUPDATEDATE = ?", minutesFromNow(-30));
        HollowCutting cutting = fromPlantMenu(R.id.Btn_cutting, HollowCutting.class);
        scan(HollowCuttingScan.class, "B1");
        cutting.findViewById(R.id.end).performClick();
        yes();
        scan(HollowCuttingScan.class, "B3");
        cutting.findViewById(R.id.end).performClick();
        yes();
        assertEquals("N", value("SELECT CUTTSTATUS FROM DESIGNING WHERE BARCODE = 'B3'"));
    }
}
