/*
 * Shows one row per HealthyWarm entry, with its title and a sentence counting measurements and
 * alarms. getView renames "预警" to "告警" in the title and builds a SpannableString whose two numbers
 * are styled with data_warn0. A null list gives zero rows.
 */
package jalnedex.com.huaqiao_user.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.model.HealthyWarm;

public class HealthyWarmAdapter extends BaseAdapter {

    private List<HealthyWarm> warnings;
    private Context context;
    private LayoutInflater inflater;

    public HealthyWarmAdapter(List<HealthyWarm> warnings, Context context) {
        this.warnings = warnings;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return warnings == null ? 0 : warnings.size();
    }

    @Override
    public Object getItem(int position) {
        return warnings.get(position);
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
            convertView = inflater.inflate(R.layout.warndetail_item, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.warnView = (TextView) convertView.findViewById(R.id.tv_warn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // replace changes every occurrence of "预警" in the title, not only the first.
        holder.titleView.setText(warnings.get(position).getTitle().replace("预警","告警"));

        String alarmCount = String.valueOf(warnings.get(position).getAlarmCount());
        String measureCount = String.valueOf(warnings.get(position).getMeasureCount());
        // The span offsets follow this fixed layout: a 2-character prefix, the measure count, a
        // 4-character middle and the alarm count. For measure 12 and alarm 3 the text is
        // "测量12次，告警3次", so the first span is 2 to 4 and the second is 8 to 9.
        SpannableString text = new SpannableString("测量" + measureCount + "次，告警" + alarmCount + "次");
        text.setSpan(new TextAppearanceSpan(context, R.style.data_warn0), 2, 2 + measureCount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new TextAppearanceSpan(context, R.style.data_warn0), 2 + measureCount.length() + 4, 2 + measureCount.length() + 4 + alarmCount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.warnView.setText(text, TextView.BufferType.SPANNABLE);
        return convertView;
    }

    private class ViewHolder {
        private TextView titleView;
        private TextView warnView;
    }
}
