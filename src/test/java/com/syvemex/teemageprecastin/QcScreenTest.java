package com.syvemex.teemageprecastin;

import android.app.Activity;

/** What the precast QC screen tests share: the way in from QCList and the SMS the screen sent last. */
abstract class QcScreenTest extends AppTest {

    /** QCList → QcMenu → the QC screen behind the given QcMenu button. */
    static <T extends Activity> T openQc(int button, Class<T> screen) {
        return open(QCList.class, R.id.Btn_qclistmenu, QcMenu.class, button, screen);
    }

    /** The last SMS the gateway received, as "mobile TAB message". */
    static String lastSms() {
        String[] lines = sms().split("\n");
        return lines[lines.length - 1];
    }
}
