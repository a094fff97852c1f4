/*
 * Lists measurements that still need a status choice. Every row shows the same fixed prompt, a
 * creation time and a "选择" button. The button opens ChooseTestStatusActivity and passes the
 * measurement's sensor type, reformatted timestamp, value and id as extras, with is_add set to
 * "false". Rows reuse inflated views through a holder stored in the view tag.
 */
package jalnedex.com.huaqiao_user.message.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.easeui.widget.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.activity.message.ChooseTestStatusActivity;
import jalnedex.com.huaqiao_user.model.MessageTestList;
import jalnedex.com.huaqiao_user.utils.DateUtils2;
import jalnedex.com.huaqiao_user.utils.IntentUtils;

public class TestStatusAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Activity activity;
    /**
     * Held by reference, so the caller's changes show after notifyDataSetChanged.
     */
    private List<MessageTestList> tests;

    public TestStatusAdapter(List<MessageTestList> tests, Activity activity) {
        this.tests = tests;
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return tests.size();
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
        TestStatusViewHolder holder = null;
        if (convertView == null) {
            holder = new TestStatusViewHolder();
            // Shares the message_system_item layout, but tv_agree is used as the choose button and
            // tv_name is hidden.
            convertView = inflater.inflate(R.layout.message_system_item, null);
            holder.icon = (CircleImageView) convertView.findViewById(R.id.iv_icon);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.content = (TextView) convertView.findViewById(R.id.tv_data);
            holder.chooseButton = (TextView) convertView.findViewById(R.id.tv_agree);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (TestStatusViewHolder) convertView.getTag();
        }
        final MessageTestList test = tests.get(position);
        // Visibility, text and background are set on every bind, so a recycled row never keeps
        // another state.
        holder.name.setVisibility(View.GONE);
        holder.time.setVisibility(View.VISIBLE);
        holder.chooseButton.setText("选择");
        holder.chooseButton.setBackgroundResource(R.drawable.shape_maincolor_round);
        holder.content.setText("您有新的测量还未进行状态选择，请点击选择");
        // The prompt text is the same for every row. Only the time and the click data differ per
        // measurement.
        holder.content.setGravity(Gravity.FILL_VERTICAL);
        // The row shows the creation time, while the extras below carry the measurement timestamp.
        holder.time.setText(DateUtils2.formatDisplayTime(test.getCreateTime(), "yyyy-MM-dd'T'HH:mm:ssZ"));
        holder.icon.setBackgroundResource(R.mipmap.icon_system_message);
        holder.chooseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Map<String, Object> data = new HashMap<String, Object>();
                // These keys and values go to the next screen through IntentUtils.
                data.put("type", test.getSensorType());
                // is_add is passed as the string "false", not as a boolean.
                data.put("is_add", "false");
                // The timestamp is converted from the ISO pattern with an offset into "yyyy-MM-dd
                // HH:mm:ss" before it is passed on.
                data.put("time", DateUtils2.convertFormat(test.getTimestamp(), "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd HH:mm:ss"));
                data.put("data", test.getValue());
                data.put("id", test.getId());
                // The third argument, false, is passed as given.
                IntentUtils.startActivity(activity, ChooseTestStatusActivity.class, false, data);
            }
        });
        return convertView;
    }

    private class TestStatusViewHolder {
        private CircleImageView icon;
        private TextView name;
        private TextView content;
        private TextView chooseButton;
        private TextView time;
    }
}
