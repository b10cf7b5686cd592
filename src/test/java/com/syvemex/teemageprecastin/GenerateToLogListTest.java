/*
 * Covers the log entry screen, which gives ticked stock-yard vehicle rows a log number and uploads
 * a photo. The @Before seeds two barcodes loaded on one vehicle and opens the screen through the
 * stock-yard list and menu. Each test ticks the first row and presses generate. The checks read
 * DESIGNING and the log counter in MASTER_YEARCHANGE, which the refusal test shows at 0 when
 * nothing is generated.
 */
package com.syvemex.teemageprecastin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class GenerateToLogListTest extends AppTest {

    private GenerateToLogList screen;

    @Before
    public void vehicleLoadedInTheStockYard() throws Exception {
        // Both barcodes share one vehicle number and remark, so one ticked row is expected to
        // update both, which the count of 2 below relies on.
        for (String barcode : new String[] {"P5", "P6"}) {
            sql("INSERT INTO DESIGNING (BARCODE, BRANCODE, STKYARDSTATUS, VEHICLENO, REMARKS) VALUES (?, '1', 'Y', 'TN01AB1234', 'ok')", barcode);
        }
        loggedIn("2301", "1", "23");
        screen = open(StockYardList.class, R.id.Btn_stkyrd, StockYardMenu.class, R.id.Btn_LogEntry, GenerateToLogList.class);
    }

    @Test
    public void givesTheVehicleALogNumberAndUploadsItsPhoto() throws Exception {
        tick(screen.findViewById(R.id.GTLList), 0, R.id.CheckBoxGTL);
        byte[] photo = takePhoto(screen, R.id.Btn_GTLTakePic);
        ((EditText) screen.findViewById(R.id.remark)).setText("late");
        screen.findViewById(R.id.Btn_GenerateToLog).performClick();
        yes();
        assertEquals(GenerateToLogList.class, started(screen));
        // The typed remark is expected to be appended to the stored one after an @, so "ok" plus
        // "late" becomes "ok@late".
        assertEquals("2", value("SELECT COUNT(*) FROM DESIGNING WHERE LOGENTRYNO = 1 AND LOGSTATUS = 'Y' AND LOGUPDATEUSER = '2301'"
                + " AND LOGENTRYDT IS NOT NULL AND REMARKS = 'ok@late'"));
        // The counter moves from 0 to 1, and that value is the LOGENTRYNO given to both barcodes.
        assertEquals("1", value("SELECT LOGENTRYNO FROM MASTER_YEARCHANGE"));
        // The upload reports back later by toast, so the test polls for it.
        waitFor(() -> "Image Upload Successfully".equals(toast()));
        // Both barcodes share one image name, so DISTINCT returns a single value to compare with
        // the uploaded photo.
        assertUploaded(photo, "UserImage", value("SELECT DISTINCT LOADIMAGE FROM DESIGNING"));
    }

    @Test
    public void generateNeedsATickedVehicleAndAPhoto() throws Exception {
        screen.findViewById(R.id.Btn_GenerateToLog).performClick();
        assertEquals("Check Element Id", toast());
        tick(screen.findViewById(R.id.GTLList), 0, R.id.CheckBoxGTL);
        screen.findViewById(R.id.Btn_GenerateToLog).performClick();
        assertEquals("Pick the Image...", toast());
        // Both refusals leave the counter and every LOGSTATUS unchanged.
        assertEquals("0", value("SELECT LOGENTRYNO FROM MASTER_YEARCHANGE"));
        assertEquals("0", value("SELECT COUNT(*) FROM DESIGNING WHERE LOGSTATUS = 'Y'"));
    }

    @Test
    public void showsWhyTheUpdateFailed() throws Exception {
        tick(screen.findViewById(R.id.GTLList), 0, R.id.CheckBoxGTL);
        takePhoto(screen, R.id.Btn_GTLTakePic);
        screen.findViewById(R.id.Btn_GenerateToLog).performClick();
        // The database URL is broken while the confirmation is still open, so the update after
        // yes() fails but the photo upload still succeeds. Clearing the toasts first leaves
        // exactly those two toasts to count.
        System.setProperty("teemage.db.url", "jdbc:unreachable");
        ShadowToast.reset();
        yes();
        waitFor(() -> ShadowToast.showedToast("Image Upload Successfully"));
        assertEquals("the upload's toast and the update's error", 2, ShadowToast.shownToastCount());
        // A failed update must not restart the screen or mark any row logged.
        assertNull(started(screen));
        assertEquals("0", value("SELECT COUNT(*) FROM DESIGNING WHERE LOGSTATUS = 'Y'"));
    }
}
