// Stand-in for AndroidPicker's OptionPicker under the obfuscated name the callers use
// (cn.qqtheme.framework.a.c_2; the library is not served on Maven Central): picks one of the
// given options in a NumberPicker dialog and hands it to c_2.a_2.
package cn.qqtheme.framework.a;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

public class c_2 extends ConfirmPicker {
    /** OnOptionPickListener: a(option) gets the chosen option. */
    public interface a_2 {
        void a(String option);
    }

    protected final String[] options;
    private int selectedIndex;
    private a_2 listener;
    private NumberPicker column;

    public c_2(Activity activity, String[] options) {
        super(activity);
        this.options = options == null ? new String[0] : options;
    }

    public void setSelectedIndex(int index) {
        if (index >= 0 && index < options.length) selectedIndex = index;
    }

    /** Selects the option equal to item; an item not among the options changes nothing. */
    public void setSelectedItem(String item) {
        for (int i = 0; i < options.length; i++) {
            if (options[i].equals(item)) {
                selectedIndex = i;
                return;
            }
        }
    }

    public void setOnOptionPickListener(a_2 listener) {
        this.listener = listener;
    }

    @Override
    protected View makeCenterView() {
        LinearLayout layout = row();
        column = column(options, selectedIndex);
        layout.addView(column);
        return layout;
    }

    @Override
    protected void onSubmit() {
        if (options.length == 0) return;
        selectedIndex = column.getValue();
        if (listener != null) listener.a(options[selectedIndex]);
    }
}
