package com.syvemex.teemageprecastin;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.robolectric.shadows.ShadowAlertDialog;

/** What the precast stage tests share: answering the screens' confirmation and waiting out their delayed reloads. */
public abstract class PrecastStageTest extends AppTest {

    /** Answers "yes" to the latest confirmation dialog, then lets the delayed list reload run. */
    protected static void yes() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        later();
    }

    /** Runs what the screens post with a delay (their list reloads, at most a second or so). */
    protected static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The view's text as the screen shows it: null while the view is hidden. */
    protected static String shown(TextView view) {
        return view.isShown() ? view.getText().toString() : null;
    }

    /** Clicks the tick box of a list row as the adapter draws it, as the user does. */
    protected static void tick(ListView list, int row, int box) {
        list.getAdapter().getView(row, null, list).findViewById(box).performClick();
    }
}
