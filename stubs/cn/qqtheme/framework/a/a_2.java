// Stand-in for AndroidPicker's DatePicker under the obfuscated name the callers use
// (cn.qqtheme.framework.a.a_2; the library is not served on Maven Central): year, month and day
// (mode 0) or year and month (mode 1) columns in a dialog; the pick goes to a_2.c_2 or a_2.d_2
// as zero-padded strings ("2016", "05", "09").
package cn.qqtheme.framework.a;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * Builds its year, month and day columns from Android NumberPickers inside an AlertDialog, where
 * AndroidPicker's DatePicker uses its own wheel views in a popup at the bottom of the screen; the
 * setOffset value is therefore never read for these columns, although the library uses it to show
 * that many rows above and below the selection.
 */
public class a_2 extends ConfirmPicker {
    /** OnYearMonthDayPickListener. */
    public interface c_2 {
        void a(String year, String month, String day);
    }

    /** OnYearMonthPickListener. */
    public interface d_2 {
        void a(String year, String month);
    }

    public static final int YEAR_MONTH_DAY = 0;
    public static final int YEAR_MONTH = 1;

    private final int mode;
    private int startYear, endYear;
    private int year, month, day;
    private c_2 dayListener;
    private d_2 monthListener;
    private NumberPicker yearColumn, monthColumn, dayColumn;

    public a_2(Activity activity) {
        this(activity, YEAR_MONTH_DAY);
    }

    public a_2(Activity activity, int mode) {
        super(activity);
        this.mode = mode;
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
        startYear = year - 50;
        endYear = year + 50;
    }

    /** Range of years offered. */
    public void a(int startYear, int endYear) {
        this.startYear = Math.min(startYear, endYear);
        this.endYear = Math.max(startYear, endYear);
    }

    /** Selected year, month (1-12) and day. */
    public void a(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /** Selected year and month (1-12), for the year-month mode. */
    public void b(int year, int month) {
        this.year = year;
        this.month = month;
    }

    public void a(c_2 listener) {
        this.dayListener = listener;
    }

    public void a(d_2 listener) {
        this.monthListener = listener;
    }

    private static String[] numbers(int from, int to, boolean pad) {
        String[] s = new String[to - from + 1];
        for (int i = from; i <= to; i++) s[i - from] = pad ? two(i) : String.valueOf(i);
        return s;
    }

    private static String two(int n) {
        return n < 10 ? "0" + n : String.valueOf(n);
    }

    private static int clamp(int v, int min, int max) {
        return Math.max(min, Math.min(max, v));
    }

    private int daysIn(int y, int m) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** Keeps the day column as long as the chosen month. */
    private void updateDays() {
        if (dayColumn == null) return;
        int y = startYear + yearColumn.getValue();
        int m = monthColumn.getValue() + 1;
        int max = daysIn(y, m);
        int d = Math.min(dayColumn.getValue() + 1, max);
        dayColumn.setDisplayedValues(null);
        dayColumn.setMaxValue(max - 1);
        dayColumn.setDisplayedValues(numbers(1, max, true));
        dayColumn.setValue(d - 1);
    }

    @Override
    protected View makeCenterView() {
        LinearLayout layout = row();
        int y = clamp(year, startYear, endYear);
        int m = clamp(month, 1, 12);
        yearColumn = column(numbers(startYear, endYear, false), y - startYear);
        monthColumn = column(numbers(1, 12, true), m - 1);
        layout.addView(yearColumn);
        layout.addView(monthColumn);
        dayColumn = null;
        if (mode != YEAR_MONTH) {
            int max = daysIn(y, m);
            dayColumn = column(numbers(1, max, true), clamp(day, 1, max) - 1);
            layout.addView(dayColumn);
            NumberPicker.OnValueChangeListener update = new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    updateDays();
                }
            };
            yearColumn.setOnValueChangedListener(update);
            monthColumn.setOnValueChangedListener(update);
        }
        return layout;
    }

    @Override
    protected void onSubmit() {
        year = startYear + yearColumn.getValue();
        month = monthColumn.getValue() + 1;
        if (dayColumn != null) day = dayColumn.getValue() + 1;
        if (mode == YEAR_MONTH) {
            if (monthListener != null) monthListener.a(String.valueOf(year), two(month));
        } else if (dayListener != null) {
            dayListener.a(String.valueOf(year), two(month), two(day));
        }
    }
}
