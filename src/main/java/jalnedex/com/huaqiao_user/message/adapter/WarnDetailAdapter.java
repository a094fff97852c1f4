/*
 * Shows one row per alert detail. The title line joins the detail's title and value, and the tip
 * line shows its type. Rows reuse inflated views through a holder stored in the view tag.
 */
package jalnedex.com.huaqiao_user.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.model.MessageWarmDetailChange;

public class WarnDetailAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<MessageWarmDetailChange> details;

    public WarnDetailAdapter(List<MessageWarmDetailChange> details, Context context) {
        this.details = details;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return details == null ? 0 : details.size();
    }

    @Override
    public Object getItem(int position) {
        return details.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WarnDetailViewHolder holder = null;
        // The two TextView lookups run only when a new row is inflated. Recycled rows read them
        // from the tag.
        if (convertView == null) {
            holder = new WarnDetailViewHolder();
            convertView = inflater.inflate(R.layout.messager_warn_detail_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tip = (TextView) convertView.findViewById(R.id.tv_tip);
            convertView.setTag(holder);
        } else {
            holder = (WarnDetailViewHolder) convertView.getTag();
        }
        // Title and value are joined with no separator, so a title "Heart rate: " and a value
        // "120" show "Heart rate: 120". A null value adds the text "null".
        holder.title.setText(details.get(position).getTitle() + details.get(position).getValue());
        // The type is shown as given.
        holder.tip.setText(details.get(position).getType());
        return convertView;
    }

    private class WarnDetailViewHolder {
        private TextView title;
        private TextView tip;
    }
}
