/*
 * Collects a starting hour and minute and a listener, then show() creates a fresh platform
 * TimePickerDialog with those values on each call. The chosen time is not stored back, so a second
 * show() opens at the first values again unless setSelectedItem is called in between.
 */
package jalnedex.com.huaqiao_user.ui;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.widget.TimePicker;

/**
 * Hour:minute picker dialog (24-hour). The listener gets the hour and minute as two-digit strings.
 * mode 0 is the 24-hour clock, the only one used.
 */
public class MyTimePicker {

    public interface OnTimePickListener {
        void onTimePicked(String hour, String minute);
    }

    private final Activity activity;
    private final int mode;
    private int hour = 0;
    private int minute = 0;
    private boolean topLineVisible = true;
    private OnTimePickListener onTimePickListener;

    public MyTimePicker(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    /** The line above the dialog's buttons; the platform dialog draws none either way. */
    public void setTopLineVisible(boolean visible) {
        this.topLineVisible = visible;
    }

    /** The time shown first; texts that are not numbers leave 0. */
    public void setSelectedItem(String hour, String minute) {
        // Each part is parsed on its own: "08" and "x" set the hour to 8 and keep the previous
        // minute; null text fails at trim, and the catch absorbs that too.
        try {
            this.hour = Integer.parseInt(hour.trim());
        } catch (RuntimeException ignored) {
        }
        try {
            this.minute = Integer.parseInt(minute.trim());
        } catch (RuntimeException ignored) {
        }
    }

    public void setOnTimePickListener(OnTimePickListener listener) {
        this.onTimePickListener = listener;
    }

    public void show() {
        new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
                if (onTimePickListener != null) {
                    // %02d pads to two digits, so 9:05 arrives as "09" and "05"; with no listener
                    // the choice is dropped.
                    onTimePickListener.onTimePicked(String.format("%02d", hourOfDay), String.format("%02d", minuteOfHour));
                }
            }
        }, hour, minute, mode == 0).show();
    }
}
