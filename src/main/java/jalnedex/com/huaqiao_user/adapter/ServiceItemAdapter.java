/*
 * Shows a list of string maps as single-text rows, each row's text taken from the map's "content"
 * entry. Rows are recycled through a holder in the view tag.
 */
package jalnedex.com.huaqiao_user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import jalnedex.com.huaqiao_user.R;

public class ServiceItemAdapter extends BaseAdapter {

    private List<Map<String, String>> items;
    private LayoutInflater inflater;

    public ServiceItemAdapter(List<Map<String, String>> items, Context context) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the whole map behind the row.
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ServiceItemHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.setting_service_item, null);
            holder = new ServiceItemHolder();
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_item);
            convertView.setTag(holder);
        } else {
            holder = (ServiceItemHolder) convertView.getTag();
        }
        // A map without "content" yields null, which TextView displays as empty text.
        holder.contentView.setText(items.get(i).get("content"));

        return convertView;
    }

    /**
     * The one text view of a setting_service_item row, found once at inflation.
     */
    private class ServiceItemHolder {
        private TextView contentView;
    }
}
