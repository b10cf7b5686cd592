/*
 * Exercises site receipt of elements grouped under a scanned load barcode. The scanGroup helper
 * logs in, seeds two elements sharing load G1 and opens the screen. It then scans G1 and checks
 * that only the not-yet-received element is listed. Tests then receive a ticked element, press
 * receive with nothing ticked, or scan an unknown load.
 */
package com.syvemex.teemageprecastin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class SiteReceivedTest extends AppTest {

    /**
     * E1 and E2 share LOGBARCODE G1, but E2 already has SECINSTATUS 'Y'. That is why scanning G1
     * is expected to list just one row, W1.
     */
    private SiteReceived scanGroup() throws Exception {
        loggedIn("5001", "1", "40", "ST1");
        sql("INSERT INTO DESIGNING (BARCODE, ELEIDNAME, LOGBARCODE) VALUES ('E1', 'W1', 'G1')");
        sql("INSERT INTO DESIGNING (BARCODE, ELEIDNAME, LOGBARCODE, SECINSTATUS) VALUES ('E2', 'W2', 'G1', 'Y')");
        SiteReceived screen = open(SiteMenu.class, R.id.Btn_SiteReceivedMenu, SiteReceived.class);
        screen.findViewById(R.id.Btn_SiteReceived).performClick();
        // The receive button is expected to launch the scan activity rather than update anything.
        assertEquals(SiteReceivedScan.class, started(screen));
        scan(SiteReceivedScan.class, "G1");
        ListView list = screen.findViewById(R.id.SiteRec_List);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("W1", text(row(list, 0), R.id.SiteRecElementID));
        return screen;
    }

    @Test
    public void receivesTheTickedElementsOfAScannedLoad() throws Exception {
        SiteReceived screen = scanGroup();
        tick(screen.findViewById(R.id.SiteRec_List), 0, R.id.SiteRec_CheckBox);
        screen.findViewById(R.id.SiteRec_Btn).performClick();
        yes();
        assertEquals("Y", value("SELECT SECINSTATUS FROM DESIGNING WHERE BARCODE = 'E1'"));
        assertEquals("5001", value("SELECT SECINUPDATEUSER FROM DESIGNING WHERE BARCODE = 'E1'"));
        assertNotNull(value("SELECT SECINUPDATEDATE FROM DESIGNING WHERE BARCODE = 'E1'"));
        assertEquals("Site Received Updated..", ((TextView) screen.findViewById(R.id.SiteRec_UpdatedStatus)).getText().toString());
        // The refresh menu item is expected to start SiteReceived again.
        clickMenu(screen, R.id.action_refresh);
        assertEquals(SiteReceived.class, started(screen));
    }

    @Test
    public void receivingWithNothingTickedChangesNothing() throws Exception {
        SiteReceived screen = scanGroup();
        screen.findViewById(R.id.SiteRec_Btn).performClick();
        yes();
        // With no row ticked, the confirmed update only toasts, and E1 keeps SECINSTATUS 'N'.
        assertEquals("Select Barcode", toast());
        assertEquals("N", value("SELECT SECINSTATUS FROM DESIGNING WHERE BARCODE = 'E1'"));
    }

    @Test
    public void scanningAnUnknownLoadClearsTheList() throws Exception {
        SiteReceived screen = scanGroup();
        // Scanning G9, which no DESIGNING row carries, must empty the list and toast a request for
        // a valid barcode.
        scan(SiteReceivedScan.class, "G9");
        reload();
        assertEquals(0, ((ListView) screen.findViewById(R.id.SiteRec_List)).getChildCount());
        assertEquals("Scan a Valid Barcode", toast());
    }
}
