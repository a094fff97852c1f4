/*
 * Builds each table row in code as a horizontal line of four text cells: name, result, unit and
 * reference. Row 0 is drawn bold and never marked, while later rows get an arrow and a colour on
 * the result cell from their type. A new row view is built on every call, and convertView is not
 * used.
 */
package jalnedex.com.huaqiao_user.adapter6;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.model.TestReport;

/**
 * 检验报告表格的适配器: one row per TestReport with name, result, unit and reference. The first row
 * is the header. A result of type "1" (high) is red with "↑", of type "2" (low) green with "↓",
 * as the legend above the table says.
 */
public class TestReportAdapter extends BaseAdapter {
    private Context context;
    private List<TestReport> reports;

    public TestReportAdapter(Context context, List<TestReport> reports) {
        this.context = context;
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
        TestReport report = reports.get(position);
        LinearLayout row = new LinearLayout(context);
        String result = report.getResult();
        // 0 means no colour: the result cell keeps the default text colour unless type "1" or "2"
        // picked one.
        int color = 0;
        // The position > 0 test keeps the header row plain even if its type is "1" or "2".
        if (position > 0 && "1".equals(report.getType())) {
            result += "↑";
            color = context.getResources().getColor(R.color.red);
        } else if (position > 0 && "2".equals(report.getType())) {
            result += "↓";
            color = context.getResources().getColor(R.color.green_light);
        }
        String[] cells = {report.getName(), result, report.getUnit(), report.getReference()};
        for (int i = 0; i < cells.length; i++) {
            TextView cell = new TextView(context);
            cell.setText(cells[i]);
            if (position == 0) cell.setTypeface(Typeface.DEFAULT_BOLD);
            if (i == 1 && color != 0) cell.setTextColor(color);
            // Width 0 with weights 2, 1, 1, 1 splits the row by weight, so the name gets 2/5 of
            // the width and each other cell 1/5.
            row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, i == 0 ? 2 : 1));
        }
        return row;
    }
}
