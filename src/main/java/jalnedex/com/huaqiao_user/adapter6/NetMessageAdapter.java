/*
 * Shows network messages. Each message is a Map of strings, and its "title" and "content" keys
 * fill the row's two text views. A row is inflated once and its views are cached in a holder
 * stored as the tag. Recycled rows read that holder back and only get their texts rewritten.
 */
package jalnedex.com.huaqiao_user.adapter6;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import jalnedex.com.huaqiao_user.R;

/**
 * 网络消息的适配器
 */
public class NetMessageAdapter extends BaseAdapter {
    /**
     * Every map is expected to use the keys "title" and "content"; other keys are ignored.
     */
    private List<Map<String, String>> messages;
    private LayoutInflater inflater;

    public NetMessageAdapter(Context context, List<Map<String, String>> messages) {
        this.messages = messages;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView never runs against it.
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
        NetMessageHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.setting_net_message_item, null);
            holder = new NetMessageHolder();
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            holder.contentText = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (NetMessageHolder) convertView.getTag();
        }
        // A key missing from the map makes Map.get return null, and TextView.setText shows null as
        // empty text.
        holder.contentText.setText(messages.get(position).get("content"));
        holder.titleText.setText(messages.get(position).get("title"));
        return convertView;

    }

    private class NetMessageHolder {
        private TextView titleText;
        private TextView contentText;
    }
}
