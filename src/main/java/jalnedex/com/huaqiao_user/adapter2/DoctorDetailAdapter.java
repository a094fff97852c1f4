/*
 * Shows each DoctorDetail's title in a grid cell. Unchecked cells are drawn gray on a white
 * outlined shape, and checked cells white on the main-color rounded shape. The checked state lives
 * in the model objects, so flipping isCheck on an item and calling notifyDataSetChanged restyles
 * the cells.
 */
package jalnedex.com.huaqiao_user.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.model.DoctorDetail;

public class DoctorDetailAdapter extends BaseAdapter {

    private List<DoctorDetail> doctors;
    private LayoutInflater inflater;
    private Context context;

    public DoctorDetailAdapter(List<DoctorDetail> doctors, Context context) {
        this.doctors = doctors;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Returns the backing list itself, so changes made through it show on the next
     * notifyDataSetChanged.
     */
    public List<DoctorDetail> getDoctors() {
        return doctors;
    }

    @Override
    public int getCount() {
        // A null list yields zero cells, so getItem and getView are not reached with it.
        return (doctors == null ? 0 : doctors.size());
    }

    @Override
    public Object getItem(int position) {
        // Returns the model object, unlike the other adapters here that return the position.
        return doctors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.doctordetail_gridview_item, null);
            vh.moneyView = (TextView) convertView.findViewById(R.id.tv_money);

            convertView.setTag(vh);
        }else {
            vh = (ViewHolder) convertView.getTag();

        }
        // Colour and background are both set in each branch because recycled cells keep the
        // previous item's styling.
        if(!doctors.get(position).isCheck()){
            vh.moneyView.setTextColor(context.getResources().getColor(R.color.gray));
            vh.moneyView.setBackgroundResource(R.drawable.shape_whitebg_link5);
        }else {
            vh.moneyView.setTextColor(context.getResources().getColor(R.color.white));
            vh.moneyView.setBackgroundResource(R.drawable.shape_maincolor_round);
        }
        vh.moneyView.setText(doctors.get(position).getTitle());

        return convertView;
    }

    private class ViewHolder {
        private TextView moneyView;

    }
}
