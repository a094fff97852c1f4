/*
 * Shared Robolectric steps for the hospital-service tests. They catch the intent a screen starts
 * and build the next screen from it, tap list rows and views inside rows, and drive picker
 * dialogs. They also read back the texts of views, list rows and toasts. Row helpers first call
 * populateItems on the list's shadow so that getChildAt finds laid-out rows, and click helpers
 * then idle the main looper so that posted work runs before the test asserts. Text reading walks
 * the view tree depth first, so texts come out in child order.
 */
package jalnedex.com.huaqiao_user.hosp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.robolectric.Robolectric;

import jalnedex.com.huaqiao_user.TestSupport;

/** Steps the hospital-service job tests share: follow a started screen, tap list rows, read texts. */
final class HospSteps {
    private HospSteps() {
    }

    /** The screen from asks for next: checks its class and starts it as the app would. */
    static <T extends Activity> T follow(Activity from, Class<T> next) throws Exception {
        // waitNext keeps polling, so a screen that starts its successor only after a backend reply
        // is still caught.
        Intent intent = waitNext(from);
        // The test fails here if the screen started a different class than expected.
        assertEquals(next.getName(), intent.getComponent().getClassName());
        // setup runs create, start, resume and visible, so the returned screen has its views laid
        // out and the caught intent's extras available.
        return Robolectric.buildActivity(next, intent).setup().get();
    }

    /** The intent from starts next, waiting for a reply that starts it. */
    static Intent waitNext(Activity from) throws Exception {
        final Intent[] next = new Intent[1];
        // idleUntil reruns the lambda, and the short-circuit stops polling once an intent is held.
        // getNextStartedActivity removes the intent it returns, so a second call would return a
        // later intent or null.
        TestSupport.idleUntil(() -> next[0] != null || (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Picks 广东省 / 广州市 (assets/area.json, code 440100) in the area picker that areaText opens. */
    static void pickGuangzhou(View areaText) {
        areaText.performClick();
        // The latest popup of the application is taken as the area picker that the click opened.
        // Position 4 is tapped in its first list, then position 0 in its second list, which
        // depends on the first tap having been made.
        View picker = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ListView) picker.findViewById(jalnedex.com.huaqiao_user.R.id.lv_listview1)).performItemClick(null, 4, 0);
        ((ListView) picker.findViewById(jalnedex.com.huaqiao_user.R.id.lv_listview2)).performItemClick(null, 0, 0);
    }

    /** Taps the list row at position (header rows count). */
    static void tapRow(ListView list, int position) {
        // populateItems lays out the rows so that getChildAt(position) returns a view and not
        // null.
        shadowOf(list).populateItems();
        // The row view and its adapter id are passed as a real tap would pass them, so listeners
        // that read either of them get values.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
    }

    /** All texts inside a view, joined by "|". */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // Every TextView's text is followed by "|", so a row with texts "a" and "b" gives "a|b|",
        // with a trailing separator.
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Buttons and EditTexts are TextViews, so their texts are collected too.
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        // Children are visited in index order, depth first, before the next sibling.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The texts of every row the list shows now. */
    static String rows(ListView list) {
        shadowOf(list).populateItems();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row ends with a newline, so two rows give "x|y|\nz|\n" and a contains check
            // cannot match across rows.
            out.append(texts(list.getChildAt(i))).append('\n');
        }
        return out.toString();
    }

    /** Presses "确定" on the picker dialog shown last (a date picker or an option wheel). */
    static void confirmPicker() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // An AlertDialog exposes its positive button directly. Other dialogs are searched for
        // views whose text contains "确定", and the first one found is clicked.
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            java.util.ArrayList<View> found = new java.util.ArrayList<>();
            dialog.getWindow().getDecorView().findViewsWithText(found, "确定", View.FIND_VIEWS_WITH_TEXT);
            // If no view has that text, get(0) throws and the test fails.
            found.get(0).performClick();
        }
        // Idling runs the work that the confirm listener posts before the caller asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Turns the last wheel of the picker dialog shown last (a date's day) to value, then confirms. */
    static void pickLast(String value) {
        java.util.List<NumberPicker> wheels = new java.util.ArrayList<>();
        // All wheels of the latest dialog are collected in tree order.
        wheels(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), wheels);
        // For a date picker the last wheel is the day.
        NumberPicker day = wheels.get(wheels.size() - 1);
        // The wheel's value is set to the index of the displayed text equal to value, such as
        // "28".
        day.setValue(java.util.Arrays.asList(day.getDisplayedValues()).indexOf(value));
        confirmPicker();
    }

    private static void wheels(View view, java.util.List<NumberPicker> out) {
        // NumberPicker is itself a ViewGroup, so it is checked first; the views inside a wheel are
        // then not searched.
        if (view instanceof NumberPicker) {
            out.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                wheels(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The first Button on the screen (screens built in code have no ids). */
    static android.widget.Button findButton(Activity activity) {
        // The search runs depth first from the decor view and returns the first match in child
        // order.
        return find(activity.getWindow().getDecorView());
    }

    private static android.widget.Button find(View view) {
        // Subclasses such as CheckBox and ToggleButton are Buttons too, and they match as well.
        if (view instanceof android.widget.Button) {
            return (android.widget.Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.widget.Button b = find(((ViewGroup) view).getChildAt(i));
                if (b != null) {
                    return b;
                }
            }
        }
        // Null is returned when no Button exists, and a caller that clicks the result then throws.
        return null;
    }

    /** The list (R.id.lv_data) of the pager page whose fragment has the given class. */
    static ListView pageList(android.support.v4.app.FragmentActivity activity, Class<?> page) {
        // Only fragments the manager holds are searched, so the page must already have been
        // created by the pager.
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return f.getView().findViewById(jalnedex.com.huaqiao_user.R.id.lv_data);
            }
        }
        // The failure names the missing page class.
        throw new AssertionError("no page " + page.getSimpleName());
    }

    /** Taps the view with the given id inside the list row at position. */
    static void tapInRow(ListView list, int position, int id) {
        shadowOf(list).populateItems();
        // The child at position must contain a view with the given id, otherwise this throws.
        list.getChildAt(position).findViewById(id).performClick();
        // Idling lets dialogs or screens that the click posts appear before the next step.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The text of the toast shown last. */
    static String toast() {
        // String.valueOf turns a null toast text into "null", so an equality check fails with a
        // message and not with an exception.
        return String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
