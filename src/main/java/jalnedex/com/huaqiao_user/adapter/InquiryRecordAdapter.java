/*
 * Keeps a snapshot of the chat client's conversations that hold at least one message, taken in the
 * constructor and again on every notifyDataSetChanged. getView titles each row with the group name
 * looked up by conversation id, falling back to the id itself. It then formats the last message's
 * time and body.
 */
package jalnedex.com.huaqiao_user.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jalnedex.com.huaqiao_user.R;

/**
 * 问诊记录: one row per consultation held with the chat client (its conversations), showing the
 * group's name, the time and text of the last message. notifyDataSetChanged reloads them.
 */
public class InquiryRecordAdapter extends BaseAdapter {

    private List<EMConversation> records = new ArrayList<>();
    private LayoutInflater inflater;

    public InquiryRecordAdapter(Activity activity) {
        inflater = LayoutInflater.from(activity);
        load();
    }

    private void load() {
        // A new list each time; order follows the map's values and no sort is applied.
        records = new ArrayList<>();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            // Empty conversations are skipped, so getView can use getLastMessage without a null
            // check.
            if (conversation.getLastMessage() != null) {
                records.add(conversation);
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Reloaded before super, so the redraw reads the new snapshot; super alone would redraw
        // the old rows.
        load();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int i) {
        return records.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.askrecord_item, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
            // Hidden once, when the row is inflated; recycled rows keep them hidden.
            convertView.findViewById(R.id.tv_commnent).setVisibility(View.GONE);
            convertView.findViewById(R.id.tv_doctor_advice).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        EMConversation conversation = records.get(i);
        EMGroup group = EMClient.getInstance().groupManager().getGroup(conversation.conversationId());
        // When the group manager has no group for the id, the raw conversation id is shown.
        holder.titleView.setText(group != null ? group.getGroupName() : conversation.conversationId());
        EMMessage last = conversation.getLastMessage();
        // The message time is in milliseconds and is formatted in the device's time zone.
        holder.timeView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(last.getMsgTime())));
        // Non-text bodies show the message type's name in brackets instead of content.
        holder.contentView.setText(last.getBody() instanceof EMTextMessageBody
                ? ((EMTextMessageBody) last.getBody()).getMessage() : "[" + last.getType() + "]");
        return convertView;
    }

    private static class ViewHolder {
        TextView titleView;
        TextView timeView;
        TextView contentView;
    }
}
