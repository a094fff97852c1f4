/*
 * Static helpers the health tests share for building screens and driving views under Robolectric.
 * page() and latestValues() find a fragment by type among an activity's attached fragments. text()
 * and cell() read what a view or a grid's adapter holds, tap() sends a down and up touch pair, and
 * confirm() and pick() drive the dialog shown last. Most helpers cast without checks, so a missing
 * view or a wrong id fails the calling test with a null pointer or class cast exception.
 */
package jalnedex.com.huaqiao_user.health;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.activity.MainActivity;
import jalnedex.com.huaqiao_user.activity.healthyservice.HealthyDataFragment;
import jalnedex.com.huaqiao_user.model.HealthyServiceList;

/** Steps the health tests share: finding a tab's page, tapping a chart, reading a grid cell. */
final class Screens {
    private Screens() {
    }

    /**
     * Returns the first attached fragment that is an instance of type, so a subclass also matches.
     * Returns null when none is attached, for example before the pager has created that page.
     */
    static <T extends Fragment> T page(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** The main screen turned to its health-data tab (健康服务). */
    static MainActivity healthTab() {
        // rb_health switches to the health tab, and the looper is idled so its fragment is
        // attached before latestValues looks it up.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_health).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    static ListView latestValues(MainActivity main) {
        return page(main, HealthyDataFragment.class).getView().findViewById(R.id.lv_data);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Reads the adapter item at position rather than a drawn cell, so it works whether or not the
     * grid has laid out its children. The items must be HealthyServiceList.
     */
    static String cell(View root, int gridId, int position) {
        GridView grid = root.findViewById(gridId);
        return ((HealthyServiceList) grid.getAdapter().getItem(position)).getData();
    }

    /** A finger put down and lifted at (x, y) of the view. */
    static void tap(View view, float x, float y) {
        // Both events share the down time t, and the up event is stamped 50 ms later at the same
        // point, so the pair forms one gesture.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Confirms the date or time dialog shown last as it stands. */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // the dialog hands the click on through the main looper
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Turns the wheel of the option picker shown last to option and presses its 确定. */
    static void pick(String option) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        NumberPicker wheel = find(root, NumberPicker.class, null);
        // The value is the index of option among the displayed strings, which matches
        // NumberPicker's value only while the wheel's minimum is 0.
        wheel.setValue(Arrays.asList(wheel.getDisplayedValues()).indexOf(option));
        find(root, TextView.class, "确定").performClick();
    }

    /**
     * Depth-first search that returns the first view of type or, when text is given, the first
     * such view whose text equals it. The text test casts to TextView, so text must be null for
     * other types. The search never enters a NumberPicker, so its inner child views are not
     * returned.
     */
    static <T extends View> T find(View v, Class<T> type, String text) {
        if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup && !(v instanceof NumberPicker)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
