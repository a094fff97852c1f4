/*
 * Shows plain strings, one per row, in the same pop-up row layout that DiseaseTypeAdapter uses,
 * caching the row's text view in its tag.
 */
package jalnedex.com.huaqiao_user.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jalnedex.com.huaqiao_user.R;

public class StringListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<String> items;

    public StringListAdapter(Context context, List<String> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        // The list is read without a null check, so a null list throws.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer, not the string.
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
            convertView = inflater.inflate(R.layout.poplistview_item, null);
            holder.label = convertView.findViewById(R.id.tv_data);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The text is set on every bind, so a recycled row never shows an earlier string.
        holder.label.setText(items.get(position));
        return convertView;
    }

    private class ViewHolder {
        private TextView label;
    }
}
