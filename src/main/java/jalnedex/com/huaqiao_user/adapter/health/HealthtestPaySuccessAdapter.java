/*
 * Renders each item of a title/content list as a row with two text views, using the pay-success
 * row layout. The list is kept by reference and read on every bind. Rows are recycled through a
 * holder stored in the view's tag. getCount treats a null list as empty.
 */
package jalnedex.com.huaqiao_user.adapter.health;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.model.HealthtestMain;

public class HealthtestPaySuccessAdapter extends BaseAdapter {
    private List<HealthtestMain> items;

    public HealthtestPaySuccessAdapter(List<HealthtestMain> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // Null is reported as zero rows, so getView is never asked for a position in a missing
        // list.
        return items==null?0:items.size();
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
        HealthtestPaySuccessViewHolder holder ;
        // A new row is inflated only when no recycled view is supplied. Its two text views are
        // cached in the holder so that reuse skips the lookups.
        if (convertView == null){
            holder = new HealthtestPaySuccessViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.healthtest_pay_success_item,null);
            holder.content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        }else{
            holder = (HealthtestPaySuccessViewHolder) convertView.getTag();
        }

        // Both texts are overwritten on every bind, so a recycled row never shows the previous
        // item's values.
        holder.content.setText(items.get(position).getContent());
        holder.title.setText(items.get(position).getTitle());

        return convertView;
    }

    private class HealthtestPaySuccessViewHolder {
        private TextView title;
        private TextView content;
    }
}
