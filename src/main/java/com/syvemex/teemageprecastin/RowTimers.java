package com.syvemex.teemageprecastin;

import android.os.CountDownTimer;

import java.util.HashMap;

/**
 * The countdown timers that a list's rows run, one for each row (its position, its barcode or its
 * holder). A row that is built again stops its earlier timer, and a closing screen stops them all.
 */
class RowTimers {
    private final HashMap<Object, CountDownTimer> timers = new HashMap<>();

    /** Stops and forgets the timer of this row, if it has one. */
    void cancel(Object row) {
        CountDownTimer timer = timers.remove(row);
        if (timer != null) {
            timer.cancel();
        }
    }

    /** Keeps the timer that this row now runs. */
    void put(Object row, CountDownTimer timer) {
        timers.put(row, timer);
    }

    /** Stops every row's timer. */
    void cancelAll() {
        for (CountDownTimer timer : timers.values()) {
            timer.cancel();
        }
        timers.clear();
    }
}
