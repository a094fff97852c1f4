// Stand-in for AndroidPicker's confirm popup base (cn.qqtheme.framework, not served on Maven Central),
// shared by the date picker a_2 and the option picker c_2: a dialog holding NumberPicker columns
// with cancel and submit buttons.
package cn.qqtheme.framework.a;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

public abstract class ConfirmPicker {
    protected final Activity activity;
    protected int offset = 2;
    protected int textColor;
    private CharSequence cancelText = "取消";
    private CharSequence submitText = "确定";
    private AlertDialog dialog;

    protected ConfirmPicker(Activity activity) {
        this.activity = activity;
    }

    /** Rows shown above and below the selected one. */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public void setCancelText(int resId) {
        cancelText = activity.getString(resId);
    }

    public void setSubmitText(int resId) {
        submitText = activity.getString(resId);
    }

    /** Builds the columns; called on every show(). */
    protected abstract View makeCenterView();

    /** Called when the user presses submit. */
    protected abstract void onSubmit();

    /** A NumberPicker column over the given labels, starting at index. */
    protected NumberPicker column(String[] labels, int index) {
        NumberPicker p = new NumberPicker(activity);
        p.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        p.setDisplayedValues(null);
        p.setMinValue(0);
        p.setMaxValue(Math.max(0, labels.length - 1));
        if (labels.length > 0) p.setDisplayedValues(labels);
        p.setWrapSelectorWheel(false);
        p.setValue(Math.max(0, Math.min(index, labels.length - 1)));
        if (textColor != 0) p.setTextColor(textColor);
        return p;
    }

    protected LinearLayout row() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        return layout;
    }

    public void show() {
        dialog = new AlertDialog.Builder(activity)
                .setView(makeCenterView())
                .setNegativeButton(cancelText, null)
                .setPositiveButton(submitText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        onSubmit();
                    }
                })
                .create();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }
}
