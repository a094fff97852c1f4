/*
 * Binds PrognancyOrder records to hospital rows showing the name, an appointment count after a
 * fixed label, a level text from LabelUtils.getHospitalLevel, and a logo loaded by URL. Views are
 * found once per inflated row and kept in a ViewHolder in the row's tag. All four views are set on
 * each bind. getCount treats a null list as empty, while getView expects the list to hold the
 * position.
 */
package jalnedex.com.huaqiao_user.adapter5;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeui.utils.ImageLoaderUtils;

import java.util.List;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.model.PrognancyOrder;
import jalnedex.com.huaqiao_user.utils.LabelUtils;

public class PregnancyOrderAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Activity activity;
    private List<PrognancyOrder> orders;

    public PregnancyOrderAdapter(Activity activity, List<PrognancyOrder> orders){
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.orders = orders;
    }

    @Override
    public int getCount() {
        return orders == null ? 0 : orders.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder= null;
        // Only a newly inflated row runs findViewById. A recycled row reuses the holder from its
        // tag.
        if (convertView==null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.pregnancy_order_item,null);
            holder.logoView = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.numView= (TextView) convertView.findViewById(R.id.tv_num);
            holder.levelView = (TextView) convertView.findViewById(R.id.tv_level);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }
        PrognancyOrder order = orders.get(position);
        holder.nameView.setText(order.getHospitalName());
        // The count is joined to the label by string concatenation, so a count of 3 shows the
        // label directly followed by 3.
        holder.numView.setText("预约挂号："+order.getMakePreCount());
        // The raw level is mapped to display text by LabelUtils, and that mapping lives there.
        holder.levelView.setText(LabelUtils.getHospitalLevel(order.getLevel()));
        // The logo URL goes to ImageLoaderUtils with the target view and the community hospital
        // mipmap resource.
        ImageLoaderUtils.displayImage(orders.get(position).getLogoUrl(),holder.logoView, R.mipmap.icon_commuity_hospital, false);
        return convertView;
    }

    private class ViewHolder {
        private ImageView logoView;
        private TextView nameView;
        private TextView numView;
        private TextView levelView;
    }
}
