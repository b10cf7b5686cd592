package com.syvemex.teemageprecastin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Map;
import java.util.stream.Stream;

/** The hollow-core QC screens' shared steps: reach a screen as QC, take a photo, record a voice note. */
public abstract class HollowQcTest extends AppTest {

    /** Logged in as QC (department 18): QCList, its hollow-core button, then the menu button. */
    protected static <T extends Activity> T reach(int button, Class<T> screen) {
        loggedIn("1801", "1", "18");
        Activity list = start(QCList.class);
        list.findViewById(R.id.Btn_qclist1menu).performClick();
        assertEquals(QcHollowMenu.class, started(list));
        return open(QcHollowMenu.class, button, screen);
    }

    /** FileProvider keeps the folders it resolved in a static map, but each test has new folders. */
    @Before
    @After
    public void forgetFileProviderFolders() throws Exception {
        Field folders = FileProvider.class.getDeclaredField("sCache");
        folders.setAccessible(true);
        ((Map<?, ?>) folders.get(null)).clear();
    }

    /** Presses the photo button; the camera writes "photo" into the file the capture intent names. */
    protected static void photo(Activity screen, int button) throws Exception {
        shadowOf(context()).grantPermissions(Manifest.permission.CAMERA);
        screen.findViewById(button).performClick();
        Intent capture = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(pictures().resolve(output.getLastPathSegment()), "photo".getBytes());
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, new Intent());
        idle();
    }

    /** Holds the record button; the microphone writes "voice" into the recorder's file. */
    protected static void record(Activity screen, int button) throws Exception {
        shadowOf(context()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        screen.findViewById(button).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        try (Stream<Path> files = Files.list(pictures())) {
            Files.write(files.filter(f -> f.toString().endsWith(".mp3")).findFirst().get(), "voice".getBytes());
        }
        screen.findViewById(button).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** Answers "yes" to the screen's question. */
    protected static void yes() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** A list row as the screen's adapter draws it. */
    protected static View row(Activity screen, int list, int position) {
        ListView view = screen.findViewById(list);
        return view.getAdapter().getView(position, null, view);
    }

    /** Runs the list reload the screens post one second after an action. */
    protected static void reload() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The uploaded file's text, once it has landed in the app server's folder. */
    protected static String uploaded(String folder, String name) throws Exception {
        File file = server.dir.resolve(folder).resolve(name).toFile();
        waitFor(file::exists);
        return new String(Files.readAllBytes(file.toPath()));
    }

    protected static String sms() throws Exception {
        Path sms = server.dir.resolve("sms.txt");
        return sms.toFile().exists() ? new String(Files.readAllBytes(sms)) : "";
    }

    private static Path pictures() {
        return context().getExternalFilesDir(Environment.DIRECTORY_PICTURES).toPath();
    }
}
