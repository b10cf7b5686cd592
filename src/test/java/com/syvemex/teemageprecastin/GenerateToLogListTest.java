package com.syvemex.teemageprecastin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class GenerateToLogListTest extends AppTest {

    private GenerateToLogList screen;

    @Before
    public void vehicleLoadedInTheStockYard() throws Exception {
        for (String barcode : new String[] {"P5", "P6"}) {
            sql("INSERT INTO DESIGNING (BARCODE, BRANCODE, STKYARDSTATUS, VEHICLENO, REMARKS) VALUES (?, '1', 'Y', 'TN01AB1234', 'ok')", barcode);
        }
        loggedIn("2301", "1", "23");
        open(StockYardList.class, R.id.Btn_stkyrd, StockYardMenu.class);
        screen = open(StockYardMenu.class, R.id.Btn_LogEntry, GenerateToLogList.class);
    }

    private void tickTheVehicle() {
        ListView list = screen.findViewById(R.id.GTLList);
        list.getAdapter().getView(0, null, list).findViewById(R.id.CheckBoxGTL).performClick();
    }

    /**
     * Plays the camera app: writes a photo into the file the capture intent names (in
     * provider_paths, "pictures" is the app's external Pictures folder) and answers RESULT_OK.
     */
    private byte[] takePhoto() throws Exception {
        shadowOf(context()).grantPermissions(Manifest.permission.CAMERA);
        screen.findViewById(R.id.Btn_GTLTakePic).performClick();
        Intent capture = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("pictures", output.getPathSegments().get(0));
        Files.write(new File(context().getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment()).toPath(),
                photo.toByteArray());
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
        return photo.toByteArray();
    }

    @Test
    public void givesTheVehicleALogNumberAndUploadsItsPhoto() throws Exception {
        tickTheVehicle();
        byte[] photo = takePhoto();
        ((EditText) screen.findViewById(R.id.remark)).setText("late");
        screen.findViewById(R.id.Btn_GenerateToLog).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(GenerateToLogList.class, started(screen));
        assertEquals("2", value("SELECT COUNT(*) FROM DESIGNING WHERE LOGENTRYNO = 1 AND LOGSTATUS = 'Y' AND LOGUPDATEUSER = '2301'"
                + " AND LOGENTRYDT IS NOT NULL AND REMARKS = 'ok@late'"));
        assertEquals("1", value("SELECT LOGENTRYNO FROM MASTER_YEARCHANGE"));
        waitFor(() -> "Image Upload Successfully".equals(toast()));
        Path uploaded = server.dir.resolve("UserImage").resolve(value("SELECT DISTINCT LOADIMAGE FROM DESIGNING"));
        assertArrayEquals(photo, Files.readAllBytes(uploaded));
    }

    @Test
    public void generateNeedsATickedVehicleAndAPhoto() throws Exception {
        screen.findViewById(R.id.Btn_GenerateToLog).performClick();
        assertEquals("Check Element Id", toast());
        tickTheVehicle();
        screen.findViewById(R.id.Btn_GenerateToLog).performClick();
        assertEquals("Pick the Image...", toast());
        assertEquals("0", value("SELECT LOGENTRYNO FROM MASTER_YEARCHANGE"));
        assertEquals("0", value("SELECT COUNT(*) FROM DESIGNING WHERE LOGSTATUS = 'Y'"));
    }
}
