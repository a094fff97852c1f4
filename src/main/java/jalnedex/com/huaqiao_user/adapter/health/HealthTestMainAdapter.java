/*
 * Binds a list of hospital entries to rows that show a logo, a name and a package count. The
 * constructor keeps a reference to the caller's list, and every later call reads that same list,
 * so later changes to it appear on the next redraw. getCount treats a null list as empty. getItem
 * and getView index the list directly, so they are only called while it holds rows. Rows are
 * recycled: a holder with the looked-up child views rides in each row's tag.
 */
package jalnedex.com.huaqiao_user.adapter.health;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.easeui.utils.ImageLoaderUtils;
import com.hyphenate.easeui.widget.CircleImageView;

import java.util.List;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.model.HealthTestMainModel;

/**
 * @description 描述 健康体检主界面
 */
public class HealthTestMainAdapter extends BaseAdapter {

    private List<HealthTestMainModel> models;

    public HealthTestMainAdapter(List<HealthTestMainModel> models) {
        this.models = models;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view draws nothing instead of calling
        // getView.
        return models==null?0:models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HealthTestMainViewHolder holder ;
        // A new row is inflated only when no recycled view is offered. The holder is saved as the
        // tag so that reused rows skip the findViewById lookups.
        if (convertView == null){
            holder = new HealthTestMainViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.healthtest_main_item,null);
            holder.icon = (CircleImageView) convertView.findViewById(R.id.iv_icon);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.choose = (TextView) convertView.findViewById(R.id.tv_choose);
            convertView.setTag(holder);
        }else {
            holder = (HealthTestMainViewHolder) convertView.getTag();
        }

        ImageLoaderUtils.displayImage(models.get(position).getLogoUrl(),holder.icon,R.mipmap.icon_commuity_hospital,false);
        holder.name.setText(models.get(position).getHospitalName());
        // The count is concatenated with the suffix, so a count of 3 shows "3个套餐".
        holder.choose.setText(models.get(position).getPkCount()+"个套餐");

        return convertView;
    }

    private class HealthTestMainViewHolder {
        private CircleImageView icon;
        private TextView name;
        private TextView choose;
    }
}
