/*
 * Date picker dialog that opens on today's date and limits choices to the days from 3 through 33
 * days ahead. The host activity receives the chosen date, since it is cast to OnDateSetListener
 * and throws ClassCastException if it does not implement it.
 */
package com.syvemex.teemageprecastin;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Date;

public class PickerDialog extends DialogFragment {
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                (DatePickerDialog.OnDateSetListener) getActivity(), year, month, day);
        // The calendar is moved only after year, month and day are read, so the dialog still opens
        // on today.
        c.add(Calendar.DATE, 3);
        Date after3Days = c.getTime();
        // This adds to the already advanced calendar, so after60Days is 33 days from now, not 60.
        c.add(Calendar.DATE, 30);
        Date after60Days = c.getTime();

        // The remainder is milliseconds past local midnight (86,400,000 ms per day), counted after
        // applying the calendar's zone offset. Subtracting it snaps to local midnight.
        long after3DaysOffset = (after3Days.getTime()
                + c.getTimeZone().getOffset(after3Days.getTime())) % (1000 * 60 * 60 * 24);
        long after60DaysOffset = (after60Days.getTime()
                + c.getTimeZone().getOffset(after60Days.getTime())) % (1000 * 60 * 60 * 24);

        // Example: at 14:30 local time the remainder is 52,200,000 ms; subtracting it gives that
        // day's midnight, so the whole first allowed day can be picked.
        datePickerDialog.getDatePicker().setMinDate(after3Days.getTime() -  after3DaysOffset);
        datePickerDialog.getDatePicker().setMaxDate(after60Days.getTime() -  after60DaysOffset);
        return datePickerDialog;
    }
}
