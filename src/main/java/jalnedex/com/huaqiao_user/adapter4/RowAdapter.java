/*
 * Base for the simple list adapters: holds the items and a fixed label, and draws each item as a
 * single padded grey text row made of the label and the one-based position.
 */
package jalnedex.com.huaqiao_user.adapter4;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * One text row per item of the list fragments of "我的预约" and "我的报告": the items carry no fields
 * yet, so a row shows its label and number.
 */
abstract class RowAdapter<T> extends BaseAdapter {

    private List<T> items;
    private String label;

    RowAdapter(List<T> items, String label) {
        this.items = items;
        this.label = label;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) convertView;
        // Padding and colour are set only when a row is first created, since they are the same for
        // every row; a reused row only gets new text.
        if (row == null) {
            row = new TextView(parent.getContext());
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, parent.getResources().getDisplayMetrics());
            row.setPadding(pad, pad, pad, pad);
            row.setTextColor(Color.parseColor("#333333"));
        }
        // For example, position 0 with the label 体检预约 reads "体检预约 1".
        row.setText(label + " " + (position + 1));
        return row;
    }
}
