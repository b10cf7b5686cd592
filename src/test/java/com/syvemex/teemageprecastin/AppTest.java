package com.syvemex.teemageprecastin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.widget.PopupMenu;

import org.robolectric.RuntimeEnvironment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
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
        context().getSharedPreferences("EcNo", Context.MODE_PRIVATE).edit().putString("EcNo", ecNo)
                .putString("EMPCODE", ecNo).putString("EMPBRAN", branch).putString("EMPSECT", dept)
                .putString("SITECODE", "0").putString("Server", "").commit();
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

    /** Starts the scanner and lets it read the given barcode, as the camera would. */
    protected static void scan(Class<? extends Activity> scanner, String barcode) {
        Activity activity = start(scanner);
        ((ZXingScannerView.ResultHandler) activity).handleResult(new Result(barcode, null, null, BarcodeFormat.QR_CODE));
        idle();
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

    protected void sql(String sql, Object... values) throws Exception {
        try (PreparedStatement statement = db.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                statement.setObject(i + 1, values[i]);
            }
            statement.execute();
        }
    }

    /** The first column of the first row, or null. */
    protected String value(String sql, Object... values) throws Exception {
        try (PreparedStatement statement = db.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                statement.setObject(i + 1, values[i]);
            }
            ResultSet rs = statement.executeQuery();
            return rs.next() ? rs.getString(1) : null;
        }
    }
}
