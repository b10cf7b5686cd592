package com.syvemex.teemageprecastin;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.FileProvider;

import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/** What the precast QC screen tests share: the way in from QCList, the confirm dialog, the camera and the microphone. */
abstract class QcScreenTest extends AppTest {

    /** FileProvider keeps the folders it has seen in a static map, and every test has new folders. */
    /** QCList → QcMenu → the QC screen behind the given QcMenu button. */
    static <T extends Activity> T openQc(int button, Class<T> screen) {
        open(QCList.class, R.id.Btn_qclistmenu, QcMenu.class);
        return open(QcMenu.class, button, screen);
    }

    /** Answers "yes" to the screen's "Question" dialog. */
    static void yes() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Presses the photo button; the camera writes a JPEG into the file the capture intent names. */
    static byte[] takePhoto(Activity screen, int photoButton) throws Exception {
        shadowOf(context()).grantPermissions(Manifest.permission.CAMERA);
        screen.findViewById(photoButton).performClick();
        Intent capture = shadowOf(screen).getNextStartedActivityForResult().intent;
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The provider's "pictures" path is the app's external Pictures folder.
        Files.write(new File(screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment()).toPath(),
                jpeg.toByteArray());
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, new Intent());
        idle();
        return jpeg.toByteArray();
    }

    /** Holds the record button down and up; the microphone fills the recorder's output file meanwhile. */
    static byte[] recordVoice(Activity screen, int recordButton) throws Exception {
        shadowOf(context()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        View record = screen.findViewById(recordButton);
        long now = SystemClock.uptimeMillis();
        record.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        File output = screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles((d, name) -> name.endsWith(".mp3"))[0];
        byte[] voice = ("voice note " + output.getName()).getBytes(StandardCharsets.UTF_8);
        Files.write(output.toPath(), voice);
        record.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
        return voice;
    }

    /** The photo and the voice note arrived whole on the app server under the names the screen saved. */
    static void assertUploaded(byte[] photo, String image, byte[] voice, String audio) throws Exception {
        Path audioFile = server.dir.resolve("UserAudio").resolve(audio);
        waitFor(() -> audioFile.toFile().length() == voice.length);
        assertArrayEquals(photo, Files.readAllBytes(server.dir.resolve("UserImage").resolve(image)));
        assertArrayEquals(voice, Files.readAllBytes(audioFile));
    }

    /** The last SMS the gateway received, as "mobile TAB message". */
    static String lastSms() throws Exception {
        List<String> lines = Files.readAllLines(server.dir.resolve("sms.txt"));
        return lines.get(lines.size() - 1);
    }
}
