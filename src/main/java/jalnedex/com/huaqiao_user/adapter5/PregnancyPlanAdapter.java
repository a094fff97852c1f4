/*
 * Shows PrognancyPlan entries as rows, with the plan's time in the title view and its data text
 * below. Each bind hides the order view and resets the data colour, so a recycled row is restored
 * before reuse. A null plan list gives an empty list. getView reads the list directly by position.
 */
package jalnedex.com.huaqiao_user.adapter5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.model.PrognancyPlan;

public class PregnancyPlanAdapter extends BaseAdapter {

    private List<PrognancyPlan> plans;

    public PregnancyPlanAdapter(List<PrognancyPlan> plans) {
        this.plans = plans;
    }

    @Override
    public int getCount() {
        return plans == null ? 0 : plans.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView==null){
            holder = new ViewHolder();
            // The row is inflated from the parent's context without a root. Its views are found
            // once here and kept in the holder.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pregnancy_plan_item,null);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_ischeck);
            holder.dataView = (TextView) convertView.findViewById(R.id.tv_data);
            holder.orderView= (TextView) convertView.findViewById(R.id.tv_order);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        final PrognancyPlan plan = plans.get(position);
        // These resets run on every bind, not just at inflation. A recycled row cannot carry
        // another item's visibility or colour into this one.
        holder.orderView.setVisibility(View.GONE);
        holder.dataView.setTextColor(parent.getContext().getResources().getColor(R.color.gray_bg_shen));
        // The title view carries the plan's time value.
        holder.titleView.setText(plan.getTime());
        holder.dataView.setText(plan.getData());
        return convertView;
    }

    private class ViewHolder {
        private TextView titleView;
        private ImageView checkIcon;
        private TextView dataView;
        private TextView orderView;
    }
}
