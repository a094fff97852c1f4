/*
 * Inflates one setting_home_item row per entry without binding any data, so every row looks the
 * same. The items list only sets the count and supplies what getItem returns.
 */
package jalnedex.com.huaqiao_user.adapter2;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import jalnedex.com.huaqiao_user.R;

public class SettingHomeAdapter extends BaseAdapter {

    private List<String> items;
    private LayoutInflater inflater;
    private Context context;

    public SettingHomeAdapter(Context context, List<String> items) {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return (items == null ? 0 : items.size());
    }

    @Override
    public Object getItem(int position) {
        // Returns the string at that position; not reached for a null list because the count is
        // then zero.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * TargetApi tells lint to treat this method as built for Honeycomb-level APIs; it does not
     * change runtime behaviour.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.setting_home_item, null);


            // The holder is attached but has no fields, so reuse just returns the recycled view
            // unchanged.
            convertView.setTag(vh);
        }else {
            vh = (ViewHolder) convertView.getTag();

        }

        return convertView;
    }

    private class ViewHolder {

    }
}
