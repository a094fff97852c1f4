/*
 * Turns a list of health test reports into list sections that are built from scratch on every
 * call. Each section has a red title when one is set, then one horizontal row per data entry, with
 * its timestamp on the left and its value pushed to the right edge. getCount treats a null list as
 * empty, but getItem and getView expect the list to be present.
 */
package jalnedex.com.huaqiao_user.adapter4;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import jalnedex.com.huaqiao_user.model.HealthtestMain;
import jalnedex.com.huaqiao_user.model.HealthyData;

/**
 * Report sections: each section shows its title (none when empty), then one row per getDoctors()
 * entry with the label (timestamp) on the left and the value on the right.
 */
public class HealthtestMainAdapter extends BaseAdapter {

    private List<HealthtestMain> reports;

    public HealthtestMainAdapter(List<HealthtestMain> reports) {
        this.reports = reports;
    }

    @Override
    public int getCount() {
        return reports == null ? 0 : reports.size();
    }

    @Override
    public Object getItem(int position) {
        return reports.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused: every call builds a fresh section, so a section with any
        // number of data rows needs no reconfiguring.
        LinearLayout section = new LinearLayout(parent.getContext());
        section.setOrientation(LinearLayout.VERTICAL);
        // 10dp converted to pixels for this screen; at density 2.0 pad is 20px, so titles get 20px
        // on every side and data rows get 20px horizontally and 10px vertically.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, parent.getResources().getDisplayMetrics());
        HealthtestMain report = reports.get(position);
        if (!TextUtils.isEmpty(report.getTitle())) {
            TextView title = new TextView(parent.getContext());
            title.setText(report.getTitle());
            title.setTextColor(Color.parseColor("#F7595C"));
            title.setPadding(pad, pad, pad, pad);
            section.addView(title);
        }
        if (report.getDoctors() != null) {
            for (HealthyData data : report.getDoctors()) {
                LinearLayout row = new LinearLayout(parent.getContext());
                row.setPadding(pad, pad / 2, pad, pad / 2);
                TextView label = new TextView(parent.getContext());
                label.setText(data.getTimestamp());
                // Zero width with weight 1 lets the label take all the space the value leaves, so
                // the values line up at the right edge.
                row.addView(label, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                TextView value = new TextView(parent.getContext());
                value.setText(data.getValue());
                row.addView(value);
                section.addView(row);
            }
        }
        return section;
    }
}
