/*
 * Lists hospital packages as rows showing a check-type label, a package name and a price. The
 * constructor keeps the caller's list, and each bind reads the item at the given position. A null
 * list counts as empty. Rows are recycled through a holder kept in the view tag, and all three
 * texts are rewritten on each bind so reused rows show current data.
 */
package jalnedex.com.huaqiao_user.adapter.health;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.model.HospitalMeal;
import jalnedex.com.huaqiao_user.utils.LabelUtils;

public class HospitalMealAdapter extends BaseAdapter {
    private List<HospitalMeal> meals;

    public HospitalMealAdapter(List<HospitalMeal> meals) {
        this.meals = meals;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, which keeps getItem and getView from being reached.
        return meals==null?0:meals.size();
    }

    @Override
    public Object getItem(int position) {
        return meals.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HospitalMealViewHolder holder ;
        if (convertView == null){
            holder = new HospitalMealViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.healthtest_meal_item,null);
            holder.normal = (TextView) convertView.findViewById(R.id.tv_normal);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.money = (TextView) convertView.findViewById(R.id.tv_money);
            convertView.setTag(holder);
        }else {
            holder = (HospitalMealViewHolder) convertView.getTag();
        }

        // The plan type value is passed through LabelUtils, so the row shows that helper's label
        // text rather than the raw type.
        holder.normal.setText(LabelUtils.getCheckTypeLabel(meals.get(position).getMedicalPlanType()));
        holder.name.setText(meals.get(position).getPackageName());
        // The price is prefixed with the yuan sign and shown in the string form of whatever
        // getTimesPrice returns, with no further formatting.
        holder.money.setText("￥"+meals.get(position).getTimesPrice());

        return convertView;
    }

    private class HospitalMealViewHolder {
        private TextView normal;
        private TextView name;
        private TextView money;
    }
}
