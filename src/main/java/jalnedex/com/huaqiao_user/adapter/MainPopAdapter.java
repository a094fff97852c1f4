/*
 * Binds a list of key-value maps to the rows of a popup list, each row showing an icon and a
 * title. Row views are recycled through a holder stored in the view's tag, so the child lookups
 * run only once per inflated row.
 */
package jalnedex.com.huaqiao_user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import jalnedex.com.huaqiao_user.R;

public class MainPopAdapter extends BaseAdapter {

    private List<Map<String, Object>> items;
    private LayoutInflater inflater;

    public MainPopAdapter(Context context, List<Map<String, Object>> items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        MainPopHolder holder = null;
        if (convertView == null) {
            // With a null root, the inflater does not apply the item root's layout params; the
            // list assigns its own.
            convertView = inflater.inflate(R.layout.main_pop_item, null);
            holder = new MainPopHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_msg);
            convertView.setTag(holder);
        } else {
            holder = (MainPopHolder) convertView.getTag();
        }
        // Every map needs a non-null "title" entry, because toString is called on it directly.
        holder.titleView.setText(items.get(i).get("title").toString());
        // An empty string under "image" means the icon is not set. The entry must exist, and any
        // other value must be an Integer drawable resource id, or the cast below throws.
        if(!items.get(i).get("image").equals("")) {
            holder.imageView.setImageResource((Integer) items.get(i).get("image"));
        }
        return convertView;
    }

    /**
     * Caches the two child views of one inflated row so that reuse skips findViewById.
     */
    private class MainPopHolder {
        private ImageView imageView;
        private TextView titleView;
    }

}
