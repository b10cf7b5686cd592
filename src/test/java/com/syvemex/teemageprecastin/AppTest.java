package com.syvemex.teemageprecastin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import appserver.AppServer;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Runs the app's own classes under Robolectric against the stand-ins in stubs/: a fresh
 * in-memory database per test and the app server on a local port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static final AppServer server;
    private static int databases;

    static {
        try {
            Path dir = Files.createTempDirectory("appserver");
            Path apk = Files.write(dir.resolve("PRODUCTION.apk"), "apk".getBytes());
            server = new AppServer(0, dir, "2.0", apk).start();
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
        System.setProperty("teemage.api.url", "http://127.0.0.1:" + server.port() + "/");
        System.setProperty("teemage.apk.url", "http://127.0.0.1:" + server.port() + "/AndroidAPK/PRODUCTION.apk");
        System.setProperty("teemage.db.driver", "sqlserver.SqlServerStandIn");
    }

    protected Connection db;

    @Before
    public void setUpStandIns() throws Exception {
        System.setProperty("teemage.db.url", "jdbc:sqlserverstub:jdbc:h2:mem:test" + (++databases)
                + ";MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE;DB_CLOSE_DELAY=-1"
                + ";INIT=RUNSCRIPT FROM 'classpath:schema.sql'");
        db = ConnectionClass.CONN("");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        server.setVersion("2.0");
        // FileProvider keeps each app's folders in a static map, and each test has new folders.
        Field folders = FileProvider.class.getDeclaredField("sCache");
        folders.setAccessible(true);
        ((Map<?, ?>) folders.get(null)).clear();
    }

    @After
    public void tearDownStandIns() throws Exception {
        db.createStatement().execute("SHUTDOWN");
    }

    protected static Application context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The preferences LogInClass saves at login. */
    protected static void loggedIn(String ecNo, String branch, String dept) {
        loggedIn(ecNo, branch, dept, "0");
    }

    /** The preferences LogInClass saves at login, for a user of a site (it saves EMPSITE as SITECODE). */
    protected static void loggedIn(String ecNo, String branch, String dept, String site) {
        context().getSharedPreferences("EcNo", Context.MODE_PRIVATE).edit().putString("EcNo", ecNo)
                .putString("EMPCODE", ecNo).putString("EMPBRAN", branch).putString("EMPSECT", dept)
                .putString("SITECODE", site).putString("Server", "").commit();
    }

    /** Logs in on LogInClass with the EC number and password, as the user does; returns the login screen. */
    protected static LogInClass logIn(String ecNo, String password) {
        LogInClass login = start(LogInClass.class);
        ((EditText) login.findViewById(R.id.TxtEcNo)).setText(ecNo);
        ((EditText) login.findViewById(R.id.TxtPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        idle();
        return login;
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        idle();
        return activity;
    }

    /** Starts the menu, clicks the button and checks it opens the screen, then starts that screen. */
    protected static <T extends Activity> T open(Class<? extends Activity> menu, int button, Class<T> screen) {
        Activity from = start(menu);
        from.findViewById(button).performClick();
        assertEquals(screen, started(from));
        return start(screen);
    }

    /** Opens the sub-menu from the menu's button, then the screen from the sub-menu's button. */
    protected static <T extends Activity> T open(Class<? extends Activity> menu, int menuButton,
            Class<? extends Activity> subMenu, int button, Class<T> screen) {
        open(menu, menuButton, subMenu);
        return open(subMenu, button, screen);
    }

    /** Starts the scanner and lets it read the given barcode, as the camera would. */
    protected static void scan(Class<? extends Activity> scanner, String barcode) {
        Activity activity = start(scanner);
        ((ZXingScannerView.ResultHandler) activity).handleResult(new Result(barcode, null, null, BarcodeFormat.QR_CODE));
        idle();
    }

    /** Scans as {@link #scan} does while the database can't be reached. */
    protected static void scanWhileTheDatabaseIsDown(Class<? extends Activity> scanner, String barcode) {
        String database = System.getProperty("teemage.db.url");
        System.setProperty("teemage.db.url", "jdbc:unreachable");
        scan(scanner, barcode);
        System.setProperty("teemage.db.url", database);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (work on other threads posts back to it). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    /** The screen the activity started last, or null. */
    protected static Class<?> started(Activity activity) {
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent == null ? null : shadowOf(intent).getIntentClass();
    }

    /** Runs what the screens post with a delay: their list reloads, a second after an action. */
    protected static void reload() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Answers "yes" to the screen's latest question (an AlertDialog of the platform or of AppCompat). */
    protected static void yes() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
        idle();
    }

    /** A list row as the list's adapter draws it. */
    protected static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Clicks the tick box of a list row as the adapter draws it, as the user does. */
    protected static void tick(ListView list, int position, int box) {
        row(list, position).findViewById(box).performClick();
    }

    /** The text of the view with that id inside the given view (a list row, say), shown or not. */
    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The view's text as the screen shows it: null while the view is hidden. */
    protected static String shown(TextView view) {
        return view.isShown() ? view.getText().toString() : null;
    }

    /** The background colour of the view. */
    protected static int background(View view, int id) {
        return ((ColorDrawable) view.findViewById(id).getBackground()).getColor();
    }

    /** Picks the spinner's first entry that starts with the given text, as the user does; the screen keeps it picked. */
    protected static void pick(Spinner spinner, String entry) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            Object item = spinner.getAdapter().getItem(i);
            if (item.toString().startsWith(entry)) {
                spinner.setSelection(i);
                idle();
                assertEquals(item, spinner.getSelectedItem());
                return;
            }
        }
        throw new AssertionError("no entry " + entry);
    }

    /** Presses the photo button; the camera writes a JPEG into the file the capture intent names. Returns the JPEG. */
    protected static byte[] takePhoto(Activity screen, int photoButton) throws Exception {
        shadowOf(context()).grantPermissions(Manifest.permission.CAMERA);
        screen.findViewById(photoButton).performClick();
        Intent capture = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // In provider_paths, "pictures" is the app's external Pictures folder.
        assertEquals("pictures", output.getPathSegments().get(0));
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        Files.write(new File(screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment()).toPath(),
                jpeg.toByteArray());
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, new Intent());
        idle();
        return jpeg.toByteArray();
    }

    /** Holds the record button down and up; the microphone fills the recorder's output file meanwhile. Returns what it wrote. */
    protected static byte[] recordVoice(Activity screen, int recordButton) throws Exception {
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

    /** Rejects with a photo and a voice note but an empty remark: the remark field asks for one. */
    protected static void assertRejectAsksForRemark(Activity screen, int photoButton, View reject, int remark) throws Exception {
        takePhoto(screen, photoButton);
        recordVoice(screen, R.id.Btn_Record);
        reject.performClick();
        assertEquals("Enter The Remark", ((EditText) screen.findViewById(remark)).getError().toString());
    }

    /** The file arrived whole on the app server: the given bytes under that name in its folder (UserImage, UserAudio). */
    protected static void assertUploaded(byte[] expected, String folder, String name) throws Exception {
        File file = server.dir.resolve(folder).resolve(name).toFile();
        waitFor(() -> file.length() == expected.length);
        assertArrayEquals(expected, Files.readAllBytes(file.toPath()));
    }

    /** What the SMS gateway received, a "mobile TAB message" line per SMS ("" before the first). */
    protected static String sms() {
        Path sms = server.dir.resolve("sms.txt");
        try {
            return Files.exists(sms) ? new String(Files.readAllBytes(sms), StandardCharsets.UTF_8) : "";
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Builds the activity's options menu and clicks the item with the given id. */
    protected static void clickMenu(Activity activity, int itemId) {
        Menu menu = new PopupMenu(activity, null).getMenu();
        activity.onCreateOptionsMenu(menu);
        menu.performIdentifierAction(itemId, 0);
        idle();
    }

    /** Types into the screen's search box, as the user does. */
    protected static void search(Activity screen, String text) {
        Menu menu = new MenuBuilder(screen);
        screen.onCreateOptionsMenu(menu);
        ((SearchView) menu.findItem(R.id.search).getActionView()).setQuery(text, false);
        idle();
    }

    protected void sql(String sql, Object... values) throws Exception {
        try (PreparedStatement statement = prepare(sql, values)) {
            statement.execute();
        }
    }

    /** The first column of the first row, or null. */
    protected String value(String sql, Object... values) throws Exception {
        try (PreparedStatement statement = prepare(sql, values)) {
            ResultSet rs = statement.executeQuery();
            return rs.next() ? rs.getString(1) : null;
        }
    }

    /** The database connections open now: the test's own one plus any that the app left open. */
    protected String openConnections() throws Exception {
        return value("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS");
    }

    private PreparedStatement prepare(String sql, Object... values) throws Exception {
        PreparedStatement statement = db.prepareStatement(sql);
        for (int i = 0; i < values.length; i++) {
            statement.setObject(i + 1, values[i]);
        }
        return statement;
    }
}
