/*
 * Binds one list row per doctor conversation. Each MessageLevelOne item has a url, and the doctor
 * name and group id are parsed from its query. Those two values are written back onto the item,
 * and the group id is used to look up the chat conversation through ChatSession. When that
 * conversation exists, it can replace the item's preview text and time, and its unread count
 * drives a red badge. Rows reuse inflated views through a holder stored as the view's tag.
 */
package jalnedex.com.huaqiao_user.message.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.utils.ImageLoaderUtils;

import java.util.Date;
import java.util.List;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.model.MessageLevelOne;
import jalnedex.com.huaqiao_user.utils.ChatSession;
import jalnedex.com.huaqiao_user.utils.DateUtils2;

public class DoctorConversationAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference, not copied, so items the caller adds or removes show up after
     * notifyDataSetChanged.
     */
    private List<MessageLevelOne> messages;

    public DoctorConversationAdapter(List<MessageLevelOne> messages, Context context) {
        this.messages = messages;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list shows no rows instead of failing.
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DoctorConversationViewHolder holder = null;
        // A view is inflated only when none is recycled. The holder caches the five findViewById
        // lookups so recycled rows skip them.
        if (convertView == null) {
            holder = new DoctorConversationViewHolder();
            convertView = inflater.inflate(R.layout.messager_center_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.content = (TextView) convertView.findViewById(R.id.tv_data);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.redPoint = (TextView) convertView.findViewById(R.id.tv_red_point);
            convertView.setTag(holder);
        } else {
            holder = (DoctorConversationViewHolder) convertView.getTag();
        }
        MessageLevelOne message = messages.get(position);
        // Only a non-empty image url is passed to the loader, together with the default user icon
        // resource.
        if (!TextUtils.isEmpty(message.getImage())) {
            ImageLoaderUtils.displayImage(message.getImage(), holder.icon,
                    R.mipmap.icon_user_defult, true);
        }
        // The url's query carries the doctor and the group: ...?doctorName=X&groupId=123 gives the
        // title "X医生" and the group "123". A missing url or parameter gives null, and the title
        // then reads "null医生".
        Uri data = Uri.parse(message.getUrl() == null ? "" : message.getUrl());
        String doctorName = data.getQueryParameter("doctorName");
        String groupId = data.getQueryParameter("groupId");
        // The parsed values are stored on the model item on every bind, so the item always matches
        // its current url.
        message.setGroupId(groupId);
        message.setDoctorName(doctorName);
        holder.title.setText(doctorName + "医生");
        // The server's text and update time are set first as the fallback. The conversation's last
        // message may overwrite them below.
        holder.content.setText(message.getText());
        holder.time.setText(DateUtils2.formatDisplayTime(
                message.getUpdateTime(), "yyyy-MM-dd'T'HH:mm:ssZ"));
        // The group id parsed above may be null when the url has no such parameter.
        EMConversation conversation = ChatSession.getConversation2(groupId);
        if (conversation != null) {
            // Only a text body replaces the preview. Any other body type leaves the server text
            // and time in place.
            if (conversation.getLastMessage() != null && conversation.getLastMessage() != null && conversation.getLastMessage().getBody()
                    instanceof EMTextMessageBody) {
                EMTextMessageBody textMessageBody = (EMTextMessageBody) conversation.getLastMessage().getBody();
                holder.content.setText(textMessageBody.getMessage());
                long msgTime = conversation.getLastMessage().getMsgTime();
                // The message time is formatted into the same pattern the display formatter
                // parses, so both time sources go through one formatDisplayTime path.
                String time = DateUtils2.formatDate(new Date(msgTime), "yyyy-MM-dd'T'HH:mm:ssZ");
                holder.time.setText(DateUtils2.formatDisplayTime(time, "yyyy-MM-dd'T'HH:mm:ssZ"));
            }
            // Any unread count above zero is shown as a number on the badge. For example, 3 unread
            // messages show "3".
            if (conversation.getUnreadMsgCount() > 0) {
                holder.redPoint.setVisibility(View.VISIBLE);
                holder.redPoint.setText(conversation.getUnreadMsgCount() + "");
            } else {
                holder.redPoint.setVisibility(View.GONE);
            }
        } else {
            // The badge is hidden explicitly when there is no conversation, because a recycled row
            // may still show the previous row's badge.
            holder.redPoint.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the row's views and lives in the inflated view's tag.
     */
    private class DoctorConversationViewHolder {
        private ImageView icon;
        private TextView title;
        private TextView content;
        private TextView time;
        private TextView redPoint;
    }
}
