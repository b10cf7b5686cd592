package com.syvemex.teemageprecastin;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

/** The hollow-core QC screens' shared steps: reach a screen as QC, read a text of the screen. */
public abstract class HollowQcTest extends AppTest {

    /** Logged in as QC (department 18): QCList, its hollow-core button, then the menu button. */
    protected static <T extends Activity> T reach(int button, Class<T> screen) {
        loggedIn("1801", "1", "18");
        return open(QCList.class, R.id.Btn_qclist1menu, QcHollowMenu.class, button, screen);
    }

    /** The text of the screen's view with that id, shown or not. */
    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Writes the remark, takes a photo, records a voice note and confirms Reject; waits for the alert with that id to say it is done. */
    protected static void rejectWithPhotoAndVoice(Activity screen, String remark, int alert) throws Exception {
        ((EditText) screen.findViewById(R.id.remark)).setText(remark);
        takePhoto(screen, R.id.QcStrands_Photo);
        recordVoice(screen, R.id.Btn_Record);
        screen.findViewById(R.id.reject).performClick();
        yes();
        waitFor(() -> text(screen, alert).equals("Successfully Rejected"));
    }
}
