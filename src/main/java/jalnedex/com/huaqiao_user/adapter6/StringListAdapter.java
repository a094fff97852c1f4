/*
 * Binds a list of strings to rows built from a layout resource the caller chooses, setting each
 * row's tv_data text; a null list counts as empty.
 */
package jalnedex.com.huaqiao_user.adapter6;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jalnedex.com.huaqiao_user.R;

/**
 * Shows plain strings in the row layout the caller names; the layout holds a TextView tv_data.
 */
public class StringListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<String> items;
    /**
     * Must name a layout that contains R.id.tv_data, otherwise findViewById returns null and
     * binding a row throws.
     */
    private int layoutRes;

    public StringListAdapter(Context context, List<String> items, int layoutRes) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.layoutRes = layoutRes;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only a new row is inflated; a recycled one just gets its text replaced.
            convertView = inflater.inflate(layoutRes, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_data)).setText(items.get(position));
        return convertView;
    }
}
