/*
 * Builds a dialog in code from a date picker, a time picker and a Cancel/Set button row, and turns
 * the chosen moment into a Calendar plus ready-made parts for the listener. Callers create it with
 * a listener, may call setDate, set24HourFormat and SetDatepickerCalenderView, then call
 * showDialog. Seconds cannot be picked; the value given to setDate is carried through unchanged.
 */
package com.elrora.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A dialog that picks a date and a time. "Set" hands the choice to the listener, with the month
 * zero-based as in Calendar.MONTH; "Cancel" calls onCancel.
 */
public class CustomDateTimePicker {

    /**
     * onSet receives the same moment as a Calendar, a Date and separate fields, so a caller can
     * use whichever form it needs.
     */
    public interface CustomDateTimeListener {
        void onSet(Dialog dialog, Calendar calendarSelected, Date dateSelected, int year,
                   String monthFullName, String monthShortName, int monthNumber, int date,
                   String weekDayFullName, String weekDayShortName, int hour24, int hour12,
                   int min, int sec, String AM_PM);

        void onCancel();
    }

    private final Dialog dialog;
    private final DatePicker datePicker;
    private final TimePicker timePicker;
    private final CustomDateTimeListener listener;
    /**
     * Seconds from the last setDate call, since neither picker shows seconds; the value is 0 until
     * setDate runs.
     */
    private int seconds;

    /**
     * Both button handlers call the listener without a null check, so a listener must be given.
     */
    public CustomDateTimePicker(Activity activity, CustomDateTimeListener customDateTimeListener) {
        listener = customDateTimeListener;
        dialog = new Dialog(activity);
        datePicker = new DatePicker(activity);
        timePicker = new TimePicker(activity);
        Button btnSet = new Button(activity);
        btnSet.setText("Set");
        Button btnCancel = new Button(activity);
        btnCancel.setText("Cancel");

        LinearLayout buttons = new LinearLayout(activity);
        buttons.addView(btnCancel);
        // Cancel is added first, so it sits left of Set.
        buttons.addView(btnSet);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(datePicker);
        layout.addView(timePicker);
        layout.addView(buttons);
        dialog.setContentView(layout);

        btnSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Starts from the current time and overwrites date, hour, minute and second; the
                // millisecond field keeps its current value.
                Calendar calendar = Calendar.getInstance();
                calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                        timePicker.getCurrentHour(), timePicker.getCurrentMinute(), seconds);
                // Calendar.HOUR is 0 at noon and midnight, so 0 is shown as 12: 00:30 gives hour12
                // 12 and AM, and 13:05 gives 1 and PM.
                int hour12 = calendar.get(Calendar.HOUR) == 0 ? 12 : calendar.get(Calendar.HOUR);
                Date date = calendar.getTime();
                // Month and weekday names come from SimpleDateFormat in the default locale; the
                // dialog is already dismissed when this runs.
                listener.onSet(dialog, calendar, date, calendar.get(Calendar.YEAR),
                        new SimpleDateFormat("MMMM").format(date), new SimpleDateFormat("MMM").format(date),
                        calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                        new SimpleDateFormat("EEEE").format(date), new SimpleDateFormat("EEE").format(date),
                        calendar.get(Calendar.HOUR_OF_DAY), hour12, calendar.get(Calendar.MINUTE), seconds,
                        calendar.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM");
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before onCancel runs, so the listener finds it already gone.
                dialog.dismiss();
                listener.onCancel();
            }
        });
    }

    /**
     * Shows or hides the calendar beside the date spinners.
     */
    public void SetDatepickerCalenderView(boolean show) {
        datePicker.setCalendarViewShown(show);
    }

    public void set24HourFormat(boolean is24Hour) {
        timePicker.setIs24HourView(is24Hour);
    }

    /**
     * Fills both pickers from the calendar, with hours from 0 to 23, and keeps its seconds for the
     * next Set.
     */
    public void setDate(Calendar calendar) {
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        seconds = calendar.get(Calendar.SECOND);
    }

    /**
     * The same dialog is shown on each call, so the pickers keep the values last chosen.
     */
    public void showDialog() {
        dialog.show();
    }
}
