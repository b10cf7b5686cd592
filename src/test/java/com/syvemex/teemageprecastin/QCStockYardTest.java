/*
 * Exercises the stock-yard QC check, where a scanned element is marked Good or Bad from the Remark
 * spinner and then updated. Setup seeds Y1 and Y2 with STKYARD1STATUS 'Y' plus a bare Y3, so the
 * list is expected to show 2 rows. The check helper drives scan, spinner, update and confirm in
 * that order for each test.
 */
package com.syvemex.teemageprecastin;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

public class QCStockYardTest extends QcScreenTest {

    private QCStockYard screen;

    @Before
    public void elementsInTheYard() throws Exception {
        loggedIn("5001", "1", "18");
        sql("INSERT INTO DESIGNING (BARCODE, BRANCODE, RACKNO, RACKNAME, STKYARD1STATUS, STKYARD1UPDATEENDDT)"
                + " VALUES ('Y1', '1', '4', 'R4', 'Y', CURRENT_TIMESTAMP), ('Y2', '1', '4', 'R4', 'Y', CURRENT_TIMESTAMP)");
        // Y3 has no STKYARD1STATUS, so it stays off the list and serves as the element not yet in
        // the yard.
        sql("INSERT INTO DESIGNING (BARCODE, BRANCODE) VALUES ('Y3', '1')");
        screen = openQc(R.id.Btn_QcStockYard, QCStockYard.class);
        assertEquals(2, screen.QcStkListView.getCount());
    }

    /**
     * The remark argument is a Remark spinner position: 5 reads "Good" and 6 reads "Bad" in the
     * assertions below.
     */
    private void check(String barcode, int remark) {
        scan(QCStockYardScan.class, barcode);
        screen.Remark.setSelection(remark);
        QCStockYard.Btn_Update.performClick();
        yes();
    }

    @Test
    public void passesAGoodElementAndSendsABadOneBack() throws Exception {
        // A Bad remark on Y2 sends it back, expecting both STKYARD1STATUS and STKYRDQC1STATUS to
        // read 'N'.
        check("Y2", 6);
        assertEquals("Bad", screen.Remark.getSelectedItem());
        assertEquals("N", value("SELECT STKYARD1STATUS FROM DESIGNING WHERE BARCODE = 'Y2' AND STKYRDQC1STATUS = 'N'"));
        check("Y1", 5);
        assertEquals("Good", screen.Remark.getSelectedItem());
        assertEquals("Qc Stockyard Details Updated..", screen.Txt_Alart.getText().toString());
        assertEquals("Y", value("SELECT STKYRDQC1STATUS FROM DESIGNING WHERE BARCODE = 'Y1' AND STKYRDQC1UPDATEUSER = '5001'"));
    }

    @Test
    public void refusesAnElementNotYetInTheYard() throws Exception {
        check("Y3", 5);
        // Y3 is refused with the pending-stage message and keeps STKYRDQC1STATUS 'N'.
        assertEquals("Stock Yard  Stage Pending ..", screen.Txt_PreviousStage.getText().toString());
        assertEquals("N", value("SELECT STKYRDQC1STATUS FROM DESIGNING WHERE BARCODE = 'Y3'"));
    }

    @Test
    public void anElementAlreadyPassedIsNotSentBack() throws Exception {
        // Y4 was already passed by user 4001. The Bad remark that follows must neither reset its
        // STKYARD1STATUS nor pass it again.
        sql("INSERT INTO DESIGNING (BARCODE, BRANCODE, STKYARD1STATUS, STKYRDQC1STATUS, STKYRDQC1UPDATEUSER) VALUES ('Y4', '1', 'Y', 'Y', '4001')");
        check("Y4", 6);
        assertEquals("This Barcode Already Updated..", screen.Txt_AleadyUpdated.getText().toString());
        assertEquals("Y", value("SELECT STKYARD1STATUS FROM DESIGNING WHERE BARCODE = 'Y4'"));
    }

    @Test
    public void searchingAnEmptyYardDoesNotCrash() throws Exception {
        sql("DELETE FROM DESIGNING");
        screen = openQc(R.id.Btn_QcStockYard, QCStockYard.class);
        search(screen, "Y");
        assertEquals(0, screen.QcStkListView.getCount());
    }

    @Test
    public void anUnknownBarcodeUpdatesNothing() throws Exception {
        // No row has barcode Y9, so the alert stays empty and no element counts as passed.
        check("Y9", 5);
        assertEquals("", screen.Txt_Alart.getText().toString());
        assertEquals("0", value("SELECT COUNT(*) FROM DESIGNING WHERE STKYRDQC1STATUS = 'Y'"));
    }
}
