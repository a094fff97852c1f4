/*
 * Lists doctor's orders, one row per DoctorAdvice, showing the order's medical-order type in the
 * title view. A row is inflated once. Its two looked-up text views are cached in a holder stored
 * as the view's tag, and later binds reuse that holder.
 */
package jalnedex.com.huaqiao_user.adapter6;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.model.DoctorAdvice;

/**
 * 医嘱列表的适配器
 */
public class DoctorAdviceAdapter extends BaseAdapter{
    private LayoutInflater inflater;
    private List<DoctorAdvice> advices;

    public DoctorAdviceAdapter(Context context, List<DoctorAdvice> advices) {
        this.advices=advices;
        this.inflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list is reported as empty, which keeps getItem and getView from ever indexing
        // into it.
        return advices==null?0:advices.size();
    }

    @Override
    public Object getItem(int position) {
        return advices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DoctorAdviceHolder holder=null;
        if(convertView==null){
            convertView=inflater.inflate(R.layout.setting_netask_item,null);
            holder=new DoctorAdviceHolder();
            holder.titleText=(TextView) convertView.findViewById(R.id.tv_title);
            holder.timeText= (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        }else {
            // The tag was set when this row was inflated above, so the cast recovers that row's
            // holder.
            holder=(DoctorAdviceHolder) convertView.getTag();
        }
        // The order type is read from the list on each bind, so a recycled row shows the entry at
        // its new position.
        holder.titleText.setText(advices.get(position).getMedicalOrderType());
        return convertView;
    }

    private class DoctorAdviceHolder{
        private TextView titleText;
        private TextView timeText;
    }
}
