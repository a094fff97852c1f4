package jalnedex.com.huaqiao_user.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeui.utils.ImageLoaderUtils;

import java.util.Date;
import java.util.List;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.model.MessageLevelOne;
import jalnedex.com.huaqiao_user.utils.DateUtils2;

/**
 * Binds first-level message rows. Each row shows an icon, title, text, a time label and an unread
 * dot.
 */
public class MessageLevelAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<MessageLevelOne> messages;

    public MessageLevelAdapter(List<MessageLevelOne> messages, Context context) {
        this.messages = messages;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty rather than failing.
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
        MessageLevelViewHolder holder = null;
        // Rows are recycled: the holder made on first inflate is stored as the view's tag and read
        // back on reuse, so any field not set below keeps the previous row's value.
        if (convertView == null) {
            holder = new MessageLevelViewHolder();
            convertView = inflater.inflate(R.layout.messager_center_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.content = (TextView) convertView.findViewById(R.id.tv_data);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.redPoint = (TextView) convertView.findViewById(R.id.tv_red_point);
            convertView.setTag(holder);
        } else {
            holder = (MessageLevelViewHolder) convertView.getTag();
        }
        MessageLevelOne messageLevelOne = messages.get(position);
        String imageUrl = messageLevelOne.getImage();
        // With no image URL, the icon is left as it was.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoaderUtils.displayImage(imageUrl, holder.icon,
                    R.mipmap.icon_service_message, false);
        }
        holder.title.setText(messageLevelOne.getTitle());
        holder.content.setText(messageLevelOne.getText());
        // An updateTime on today's date shows as HH:mm, for example 14:05. Any other day shows as
        // MM月dd日. The test compares the two yyyy-MM-dd strings.
        if (DateUtils2.convertFormat(messageLevelOne.getUpdateTime(),
                "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd")
                .equals(DateUtils2.formatDate(new Date(System.currentTimeMillis()), "yyyy-MM-dd"))) {
            holder.time.setText(DateUtils2.convertFormat(messageLevelOne.getUpdateTime(),
                    "yyyy-MM-dd'T'HH:mm:ssZ", "HH:mm"));
        } else {
            holder.time.setText(DateUtils2.convertFormat(messageLevelOne.getUpdateTime(),
                    "yyyy-MM-dd'T'HH:mm:ssZ", "MM月dd日"));
        }
        // getReadStatus must be non-null, and only the exact value "read" hides the dot. Both
        // branches set visibility, so a recycled row never keeps the last row's dot.
        if (messageLevelOne.getReadStatus().equals("read")) {
            holder.redPoint.setVisibility(View.GONE);
        } else {
            holder.redPoint.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private class MessageLevelViewHolder {
        private ImageView icon;
        private TextView title;
        private TextView content;
        private TextView time;
        private TextView redPoint;
    }
}
