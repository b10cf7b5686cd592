package com.syvemex.teemageprecastin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class SiteReceivedTest extends AppTest {

    /** A site user of site ST1 (LogInClass saves EMPSITE as SITECODE). */
    static void siteUser() {
        loggedIn("5001", "1", "40");
        context().getSharedPreferences("EcNo", 0).edit().putString("SITECODE", "ST1").commit();
    }

    /** Ticks the row's checkbox, as the user does. */
    static void tick(ListView list, int row, int checkBox) {
        list.getAdapter().getView(row, null, list).findViewById(checkBox).performClick();
    }

    static void yes() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private SiteReceived scanGroup() throws Exception {
        siteUser();
        sql("INSERT INTO DESIGNING (BARCODE, ELEIDNAME, LOGBARCODE) VALUES ('E1', 'W1', 'G1')");
        sql("INSERT INTO DESIGNING (BARCODE, ELEIDNAME, LOGBARCODE, SECINSTATUS) VALUES ('E2', 'W2', 'G1', 'Y')");
        SiteReceived screen = open(SiteMenu.class, R.id.Btn_SiteReceivedMenu, SiteReceived.class);
        screen.findViewById(R.id.Btn_SiteReceived).performClick();
        assertEquals(SiteReceivedScan.class, started(screen));
        scan(SiteReceivedScan.class, "G1");
        ListView list = screen.findViewById(R.id.SiteRec_List);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("W1", ProductionDashBoardTest.cell(list, 0, R.id.SiteRecElementID));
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
    }

    @Test
    public void receivingWithNothingTickedChangesNothing() throws Exception {
        SiteReceived screen = scanGroup();
        screen.findViewById(R.id.SiteRec_Btn).performClick();
        yes();
        assertEquals("Select Barcode", toast());
        assertEquals("N", value("SELECT SECINSTATUS FROM DESIGNING WHERE BARCODE = 'E1'"));
    }
}
