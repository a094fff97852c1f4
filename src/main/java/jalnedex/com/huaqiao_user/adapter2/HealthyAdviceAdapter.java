/*
 * Lists health advice entries with the doctor's name, the send time and a symptom summary. Each
 * row is inflated once, and its views are reused through a holder kept in the view tag.
 */
package jalnedex.com.huaqiao_user.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.model.GetAdviceList;
import jalnedex.com.huaqiao_user.utils.DateUtils2;

public class HealthyAdviceAdapter extends BaseAdapter {
    private List<GetAdviceList> advices;
    private Context context;
    private LayoutInflater inflater;

    public HealthyAdviceAdapter(List<GetAdviceList> advices, Context context) {
        this.advices = advices;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return advices == null ? 0 : advices.size();
    }

    @Override
    public Object getItem(int position) {
        return advices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.hearlthyadvice_item, null);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.briefContent = (TextView) convertView.findViewById(R.id.tv_data);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.name.setText(advices.get(position).getDoctorName());
        // Converts the send time from the server's ISO-style format to year-month-day hour:minute;
        // an empty time clears the field, so a recycled row doesn't show an older time.
        if (!TextUtils.isEmpty(advices.get(position).getSendTime())) {
            viewHolder.time.setText(DateUtils2.formatDate(advices.get(position).getSendTime(), "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd HH:mm"));
        } else {
            viewHolder.time.setText("");
        }
        // The prefix "症状描述：" labels the text as the symptom description.
        viewHolder.briefContent.setText("症状描述："+advices.get(position).getBriefContent());

        return convertView;
    }

    private class ViewHolder {
        private TextView name;//姓名
        private TextView time;//发送时间
        private TextView briefContent;//症状
    }

}
