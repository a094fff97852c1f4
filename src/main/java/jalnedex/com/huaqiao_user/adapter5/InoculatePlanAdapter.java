/*
 * Shows InoculatePlan entries as rows carrying the plan's data text and time bucket. Each bind
 * hides the title and order views, resets the data text colour, and attaches a click listener to
 * the order view. That listener opens InoculateOrderInfoActivity through IntentUtils. A null plan
 * list counts as empty. getView reads the list directly by position.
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
import jalnedex.com.huaqiao_user.activity.pregnancy.InoculateOrderInfoActivity;
import jalnedex.com.huaqiao_user.model.InoculatePlan;
import jalnedex.com.huaqiao_user.utils.IntentUtils;

public class InoculatePlanAdapter extends BaseAdapter{
    private List<InoculatePlan> plans;
    public InoculatePlanAdapter(List<InoculatePlan> plans) {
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
    public View getView(final int position, View convertView,final ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView==null){
            holder = new ViewHolder();
            // The row is inflated from the parent's context with no root. The six child views are
            // found only on this first inflation and are then kept in the holder.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.inoculate_plan_item,null);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_ischeck);
            holder.dataView = (TextView) convertView.findViewById(R.id.tv_data);
            holder.timeBucketView = (TextView) convertView.findViewById(R.id.tv_time_bucket);
            holder.timeView= (TextView) convertView.findViewById(R.id.tv_time);
            holder.orderView= (TextView) convertView.findViewById(R.id.tv_order);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        final InoculatePlan plan = plans.get(position);
        // Visibility and colour are set on every bind, not only at inflation. Whatever state a
        // recycled row carried is overwritten before it is shown.
        holder.orderView.setVisibility(View.GONE);
        holder.dataView.setTextColor(parent.getContext().getResources().getColor(R.color.gray_bg_shen));
        // The listener uses neither the position nor the plan. Every row opens the same screen and
        // passes no extras.
        holder.orderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.startActivity(parent.getContext(), InoculateOrderInfoActivity.class);
            }
        });
        // Only the data and time-bucket texts come from the plan. The time, title and check views
        // get no value from it here.
        holder.dataView.setText(plan.getData());
        holder.timeBucketView.setText(plan.getTimeBucket());
        holder.titleView.setVisibility(View.GONE);
        return convertView;
    }

    private class ViewHolder {
        private TextView titleView;
        private ImageView checkIcon;
        private TextView dataView;
        private TextView timeBucketView;
        private TextView timeView;
        private TextView orderView;

    }
}
