package com.syvemex.teemageprecastin;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.text.SimpleDateFormat;
import java.util.Date;

/** What the hollow-core job tests share: the ways in from the department menus, laid-out lists, voice notes, times. */
public abstract class HollowTest extends AppTest {

    /** Logs in as production (department 14) and opens the screen from the hollow-core menu. */
    static <T extends Activity> T fromProdCastMenu(int button, Class<T> screen) {
        loggedIn("E14", "1", "14");
        return open(ProductionMenu.class, R.id.Btn_Hollowcore, HollowProdCastMenu.class, button, screen);
    }

    /** Logs in as the stock yard (department 23) and opens the screen from the hollow-core menu. */
    static <T extends Activity> T fromStockYardMenu(int button, Class<T> screen) {
        loggedIn("E23", "1", "23");
        return open(StockYardList.class, R.id.Btn_stkyrd1, HollowStockYardMenu.class, button, screen);
    }

    /** Logs in as maintenance (department 12) and opens the screen from the hollow-core plant menu. */
    static <T extends Activity> T fromPlantMenu(int button, Class<T> screen) {
        loggedIn("E12", "1", "12");
        return open(MaintenanceMenu.class, R.id.Btn_maintenance1menu, HollowPlantMenu.class, button, screen);
    }

    /** The list laid out as on a phone screen (its count is the rows the phone shows). */
    static ListView list(Activity screen, int listId) {
        ListView list = screen.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    /** Lets the phone play the QC voice note stored under that name on the app server. */
    static void voiceNote(String file) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(APIUtils.BASE_URL + "UserAudio/" + file),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** A date the given number of minutes from now, as the tests bind dates. */
    static String minutesFromNow(int minutes) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + minutes * 60000L));
    }
}
