/*
 * Replaces c_2's display with a dialog built in show(): the setters only record the selection,
 * texts, colour and listener, and show() reads them each time it builds the header and wheel.
 * selectedIndex is the shared state: it seeds the wheel and is written back on submit, so the next
 * show() opens at the last choice. Setters must be called before show() to affect a dialog,
 * because the dialog copies the values when it is built.
 */
package jalnedex.com.huaqiao_user.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.qqtheme.framework.a.c_2;

/**
 * The one-column option picker (c_2) with its own header: a cancel text on the left and a submit text
 * on the right above the wheel, in a dialog at the bottom of the screen. Submit hands the chosen
 * option to the listener's a(String). Built in code, no layout of its own.
 */
public class CustomHeaderAndFooterPicker extends c_2 {

    private final Activity activity;
    private final String[] options;
    /**
     * Stays within 0 to options.length - 1, because both setters only store indexes in range; with
     * an empty array it stays 0 and is never read.
     */
    private int selectedIndex = 0;
    private c_2.a_2 onOptionPickListener;
    private CharSequence cancelText = "取消";
    private CharSequence submitText = "确定";
    private int textColor = 0xFF333333;

    public CustomHeaderAndFooterPicker(Activity activity, String[] options) {
        super(activity, options);
        this.activity = activity;
        this.options = options;
    }

    public void setSelectedIndex(int index) {
        // Out-of-range indexes, including every index when options is empty, are ignored and the
        // old selection stays.
        if (index >= 0 && index < options.length) {
            selectedIndex = index;
        }
    }

    /** Selects the option equal to item; an unknown item leaves the selection. */
    public void setSelectedItem(String item) {
        // With duplicate options the first match wins; a null item equals nothing, so the
        // selection stays.
        for (int i = 0; i < options.length; i++) {
            if (options[i].equals(item)) {
                selectedIndex = i;
                return;
            }
        }
    }

    public void setOnOptionPickListener(c_2.a_2 listener) {
        this.onOptionPickListener = listener;
    }

    public void setCancelText(int resId) {
        // Resolved at call time and kept as text; it replaces the default cancel text for dialogs
        // shown afterwards.
        cancelText = activity.getString(resId);
    }

    public void setSubmitText(int resId) {
        submitText = activity.getString(resId);
    }

    /** Colour of the header texts. */
    public void setTextColor(int color) {
        textColor = color;
    }

    public void show() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 12dp in pixels, e.g. density 2.0 gives 24 px, used on every side of both header texts.
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout header = new LinearLayout(activity);
        header.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = new TextView(activity);
        cancel.setText(cancelText);
        cancel.setTextColor(textColor);
        cancel.setPadding(pad, pad, pad, pad);
        TextView submit = new TextView(activity);
        submit.setText(submitText);
        submit.setTextColor(textColor);
        submit.setPadding(pad, pad, pad, pad);
        submit.setGravity(Gravity.END);
        // Width 0 with weight 1 each gives the two texts equal halves of the header, so cancel
        // sits left and submit, with end gravity, reaches the right edge.
        header.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        header.addView(submit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(header);

        final NumberPicker wheel = new NumberPicker(activity);
        // Keeps the wheel's inner edit field from taking focus, so tapping it does not open a
        // keyboard.
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // With an empty array, setMaxValue would reject -1, so the wheel is left unconfigured and
        // submit then only closes the dialog.
        if (options.length > 0) {
            wheel.setMinValue(0);
            wheel.setMaxValue(options.length - 1);
            wheel.setDisplayedValues(options);
            wheel.setValue(selectedIndex);
        }
        // Set after the range, because NumberPicker recomputes wrapping when its bounds change;
        // false stops scrolling from the last option back round to the first.
        wheel.setWrapSelectorWheel(false);
        root.addView(wheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first and then reads the wheel, which still holds its value after the
                // dialog closes.
                dialog.dismiss();
                if (onOptionPickListener != null && options.length > 0) {
                    // Written back so that a later show() opens on this option; cancel writes
                    // nothing back.
                    selectedIndex = wheel.getValue();
                    onOptionPickListener.a(options[selectedIndex]);
                }
            }
        });
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        // getWindow can return null, hence the check; bottom gravity and full width make the
        // dialog a sheet along the lower edge.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }
}
