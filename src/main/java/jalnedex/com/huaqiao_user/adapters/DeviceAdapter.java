/*
 * Renders Device rows, showing each device's address and choosing one of two icon drawables from
 * its isSelect flag.
 */
package jalnedex.com.huaqiao_user.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.model.Device;

public class DeviceAdapter extends BaseListAdapter<Device> {

    public DeviceAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            // Inflating against the parent with attachToRoot false keeps the row's layout params
            // without adding it to the list, and the ButterKnife-bound holder kept in the tag lets
            // recycled rows skip the view lookups.
            convertView = activity.getLayoutInflater().inflate(R.layout.item_device, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        holder.addressView.setText(items.get(position).address);
        // Both branches set the icon, so a recycled row never keeps the previous device's
        // selection look.
        if(items.get(position).isSelect){
            holder.selectIcon.setImageResource(R.drawable.icon_blue_selected);
        }else {
            holder.selectIcon.setImageResource(R.drawable.icon_blue_label);
        }

        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.addressView) TextView addressView;
        @Bind(R.id.selectIcon) ImageView selectIcon;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
