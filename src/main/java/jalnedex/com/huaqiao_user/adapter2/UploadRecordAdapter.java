/*
 * Inflates one upload-record row per string in the list and caches the row's three text views in a
 * ViewHolder in its tag. getView sets no text, so the rows show what the layout defines, and the
 * strings only determine the row count.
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

public class UploadRecordAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<String> items;

    public UploadRecordAdapter(Context context, List<String> items) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // The list is read without a null check, so a null list throws.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null and getItemId returns 0 for every position, so neither the record
        // nor a distinct id can be obtained through the adapter.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with the parent and false applies the parent's layout params without
            // attaching the row; the list view attaches it itself.
            convertView = inflater.inflate(R.layout.uploadrecord_item, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.dataView = convertView.findViewById(R.id.tv_data);
            viewHolder.timeView = convertView.findViewById(R.id.tv_time);
            viewHolder.typeView = convertView.findViewById(R.id.tv_type);
            convertView.setTag(viewHolder);
        } else {
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        }
        return convertView;
    }

    private class ViewHolder {
        public TextView dataView;
        public TextView timeView;
        public TextView typeView;
    }
}
