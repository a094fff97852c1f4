/*
 * Shows report rows whose title is one of two fixed texts, chosen by the type given at
 * construction; the report list only sets how many rows appear.
 */
package jalnedex.com.huaqiao_user.adapter2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.model.ResultReport;

public class ResultReportAdapter extends BaseAdapter {
    private List<ResultReport> reports;
    /**
     * Type 0 selects the first title text; any other value selects the second.
     */
    private int type = 0;

    public ResultReportAdapter(List<ResultReport> reports, int type) {
        this.reports = reports;
        this.type = type;
    }

    @Override
    public int getCount() {
        // The list is read without a null check, so a null list throws.
        return reports.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Each new row is inflated with the parent's context, so the adapter keeps no Context
            // of its own.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.result_report_item, null);
            holder.titleView = convertView.findViewById(R.id.tv_data);
            holder.timeView = convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only the title is set; the time view keeps what the layout defines.
        if (type == 0) {
            holder.titleView.setText("项目：（新）彩超乳腺及其...");
        } else {
            holder.titleView.setText("标本：全血 血常规");
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView titleView;
        private TextView timeView;
    }
}
