/*
 * Lists warning messages. Each row shows the message text, its update time formatted for display,
 * and a "look detail" label that is visible only when the message has a url. Rows reuse inflated
 * views through a holder stored in the view tag, and every bound field is set on each call.
 */
package jalnedex.com.huaqiao_user.message.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.model.MessageLevelOne;
import jalnedex.com.huaqiao_user.utils.DateUtils2;

public class WarnMessageAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Held by reference, so the caller's changes show after notifyDataSetChanged.
     */
    private List<MessageLevelOne> messages;

    public WarnMessageAdapter(List<MessageLevelOne> messages, Activity activity) {
        this.messages = messages;
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return messages.size();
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
        WarnMessageViewHolder holder = null;
        if (convertView == null) {
            holder = new WarnMessageViewHolder();
            // Layout and view lookups happen only when no recycled view is given.
            convertView = inflater.inflate(R.layout.message_warn_item, null);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.content = (TextView) convertView.findViewById(R.id.tv_data);
            holder.lookDetail = (TextView) convertView.findViewById(R.id.tv_look_detail);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (WarnMessageViewHolder) convertView.getTag();
        }
        MessageLevelOne message = messages.get(position);
        holder.content.setText(message.getText());
        // The update time is parsed with the ISO pattern including an offset, and formatted for
        // display.
        holder.time.setText(DateUtils2.formatDisplayTime(message.getUpdateTime(),
                "yyyy-MM-dd'T'HH:mm:ssZ"));
        // TextUtils.isEmpty is true for both null and "", so either hides the label. Both branches
        // set visibility, so a recycled row never keeps the previous row's state.
        if (TextUtils.isEmpty(message.getUrl())) {
            holder.lookDetail.setVisibility(View.GONE);
        } else {
            holder.lookDetail.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private class WarnMessageViewHolder {
        private TextView time;
        private TextView content;
        private TextView lookDetail;
    }
}
