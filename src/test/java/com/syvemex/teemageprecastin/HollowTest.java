package com.syvemex.teemageprecastin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/** What the hollow-core job tests share: the yes/no dialog, list rows, spinners, times. */
public abstract class HollowTest extends AppTest {

    /** Logs in as production (department 14) and opens the screen from the hollow-core menu. */
    static <T extends Activity> T fromProdCastMenu(int button, Class<T> screen) {
        loggedIn("E14", "1", "14");
        open(ProductionMenu.class, R.id.Btn_Hollowcore, HollowProdCastMenu.class);
        return open(HollowProdCastMenu.class, button, screen);
    }

    /** Logs in as the stock yard (department 23) and opens the screen from the hollow-core menu. */
    static <T extends Activity> T fromStockYardMenu(int button, Class<T> screen) {
        loggedIn("E23", "1", "23");
        open(StockYardList.class, R.id.Btn_stkyrd1, HollowStockYardMenu.class);
        return open(HollowStockYardMenu.class, button, screen);
    }

    /** Logs in as maintenance (department 12) and opens the screen from the hollow-core plant menu. */
    static <T extends Activity> T fromPlantMenu(int button, Class<T> screen) {
        loggedIn("E12", "1", "12");
        open(MaintenanceMenu.class, R.id.Btn_maintenance1menu, HollowPlantMenu.class);
        return open(HollowPlantMenu.class, button, screen);
    }

    /** Answers "yes" to the screen's latest question. */
    static void yes() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
        idle();
    }

    /** Lets the screens' delayed list reloads (and countdown ticks) run. */
    static void reload() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The list's rows, laid out as on a phone screen. */
    static ListView list(Activity screen, int listId) {
        ListView list = screen.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    /** Ticks the row's check box, as the user does. */
    static void tick(Activity screen, int listId, int position, int checkBoxId) {
        list(screen, listId).getChildAt(position).findViewById(checkBoxId).performClick();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The text the screen shows in the view, or "(hidden)". */
    static String shown(Activity screen, int id) {
        TextView view = screen.findViewById(id);
        return view.isShown() ? view.getText().toString() : "(hidden)";
    }

    /** Picks the first entry of the spinner that starts with the given text. */
    static void pick(Activity screen, int spinnerId, String entry) {
        Spinner spinner = screen.findViewById(spinnerId);
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (spinner.getAdapter().getItem(i).toString().startsWith(entry)) {
                spinner.setSelection(i);
                return;
            }
        }
        throw new AssertionError("no entry " + entry);
    }

    /** Lets the phone play the QC voice note stored under that name on the app server. */
    static void voiceNote(String file) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(APIUtils.BASE_URL + "UserAudio/" + file),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** The background colour of the view. */
    static int background(View view, int id) {
        return ((ColorDrawable) view.findViewById(id).getBackground()).getColor();
    }

    /** A date the given number of minutes from now, as the tests bind dates. */
    static String minutesFromNow(int minutes) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + minutes * 60000L));
    }
}
