/*
 * Shows a package's detail entries as rows, each with a title and its content. The last entry puts
 * its content in a separate explanation view instead of the normal content view. Rows are recycled
 * through a holder kept in each view's tag. Because of that, every bind sets the visibility of
 * both text views, since a reused row may have come from the other kind of position.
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

/**
 * @description 描述  套餐详情
 */
public class HealthtestDetailAdapter extends BaseAdapter {
    private List<HealthtestMain> details ;

    public HealthtestDetailAdapter(List<HealthtestMain> details) {
        this.details = details;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows. The list is not copied, so the row count follows the
        // caller's list.
        return details==null?0:details.size();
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
        HealthtestDetailViewHolder holder ;
        if (convertView == null ){
            holder = new HealthtestDetailViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.healthtest_detail_item,null);
            holder.content = (TextView) convertView.findViewById(R.id.tv_content);
            // The title is bound to the view with id tv_name in the detail row layout.
            holder.title = (TextView) convertView.findViewById(R.id.tv_name);
            holder.explain = (TextView) convertView.findViewById(R.id.tv_explain);
            convertView.setTag(holder);

        }else {
            holder = (HealthtestDetailViewHolder) convertView.getTag();
        }
        HealthtestMain detail = details.get(position);

        // Only the final index uses the explanation view. For example, with 4 entries, position 3
        // shows explain and hides content, while positions 0–2 do the reverse. Each branch sets
        // both visibilities because a recycled row may still carry the other branch's state.
        if (position == details.size() -1 ){
            holder.explain.setVisibility(View.VISIBLE);
            holder.content.setVisibility(View.GONE);
            holder.explain.setText(detail.getContent());
        }else{
            holder.explain.setVisibility(View.GONE);
            holder.content.setVisibility(View.VISIBLE);
            holder.content.setText(detail.getContent());
        }
        holder.title.setText(detail.getTitle());

        return convertView;
    }

    private class HealthtestDetailViewHolder {
        TextView title ;
        TextView content ;
        TextView explain ;
    }
}
