/*
 * Shows one check box per disease name and keeps each box's state, plus any written-in text, in
 * arrays indexed by position. The screen reads these back through isChecked and getWrittenText.
 * Rows are rebuilt on every getView call, so what a row shows comes only from those arrays, and
 * the listeners write straight back into them.
 */
package jalnedex.com.huaqiao_user.adapter6;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 疾病既往史的适配器: one check box per disease name. A name ending with "：" asks for the
 * disease to be written in, so its row also has an input field. Checked states are kept per
 * position, so a recycled row shows its own state.
 */
public class DiseaseHistoryAdapter extends BaseAdapter {
    private Context context;
    private String[] diseases;
    private boolean[] checked;
    private String[] texts;

    public DiseaseHistoryAdapter(Context context, String[] diseases) {
        this.context = context;
        this.diseases = diseases;
        // Both arrays are sized once from the names, so the name array must keep its length
        // afterwards; a null array gives an empty list.
        this.checked = new boolean[diseases == null ? 0 : diseases.length];
        this.texts = new String[diseases == null ? 0 : diseases.length];
    }

    @Override
    public int getCount() {
        return diseases == null ? 0 : diseases.length;
    }

    @Override
    public Object getItem(int position) {
        return diseases[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public boolean isChecked(int position) {
        return checked[position];
    }

    /**
     * Returns null for a row whose field was never edited.
     */
    public String getWrittenText(int position) {
        return texts[position];
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LinearLayout row = new LinearLayout(context);
        CheckBox box = new CheckBox(context);
        box.setText(diseases[position]);
        // The stored state is applied before the listener is attached, so applying it does not run
        // the listener.
        box.setChecked(checked[position]);
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // position is final and captured, so each box updates only its own slot.
                checked[position] = isChecked;
            }
        });
        row.addView(box);
        // Only the full-width colon "：" matches; a name ending in an ASCII colon gets no input
        // field.
        if (diseases[position].endsWith("：")) {
            EditText input = new EditText(context);
            input.setText(texts[position]);
            input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    texts[position] = s.toString();
                }
            });
            row.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        return row;
    }
}
