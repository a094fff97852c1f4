/*
 * Lays out examination report entries, building a new row on each call with the title first and
 * the content after it.
 */
package jalnedex.com.huaqiao_user.adapter6;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import jalnedex.com.huaqiao_user.model.ExamineReport;

/**
 * 检查报告的适配器: a type "0" row shows its label and value side by side, a type "1" row its
 * label above the long text.
 */
public class ExamineReportAdapter extends BaseAdapter {
    private Context context;
    private List<ExamineReport> reports;

    public ExamineReportAdapter(Context context, List<ExamineReport> reports) {
        this.context = context;
        this.reports = reports;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem and getView assume it is present.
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
        ExamineReport report = reports.get(position);
        // convertView is ignored: each call builds a fresh row whose orientation is set from that
        // entry.
        LinearLayout row = new LinearLayout(context);
        // Only type "1" stacks title over content; "0", any other value and null all give the
        // side-by-side layout, since "1".equals handles null.
        row.setOrientation("1".equals(report.getType()) ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        TextView title = new TextView(context);
        title.setText(report.getTitle());
        TextView content = new TextView(context);
        content.setText(report.getContent());
        row.addView(title);
        row.addView(content);
        return row;
    }
}
