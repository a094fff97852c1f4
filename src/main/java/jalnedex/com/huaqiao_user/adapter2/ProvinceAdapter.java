/*
 * Lists provinces by area name for an address picker and marks the checked province with a grey
 * background. Selection is read from each Province object's check flag, so flipping a flag has
 * effect only after the list redraws. A null list counts as empty. Rows reuse a holder stored in
 * the view tag to avoid repeated lookups.
 */
package jalnedex.com.huaqiao_user.adapter2;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.ui.CustomAddressPicker;

/**
 * 描述：     省份
 */
public class ProvinceAdapter extends BaseAdapter {

    private List<CustomAddressPicker.Province> provinces;
    private LayoutInflater inflater ;

    public ProvinceAdapter(Context context ,List<CustomAddressPicker.Province> provinces) {
        this.provinces = provinces;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, which keeps getItem and getView from indexing it.
        return provinces==null?0:provinces.size();
    }

    @Override
    public Object getItem(int position) {
        return provinces.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProvinceViewHolder holder ;
        if (convertView == null ){
            holder = new ProvinceViewHolder();
            // The row shares the address layout and view id with the city list.
            convertView = inflater.inflate(R.layout.address_pop_item,null);
            holder.address = (TextView) convertView.findViewById(R.id.tv_address);
            convertView.setTag(holder);
        }else{
            holder = (ProvinceViewHolder) convertView.getTag();
        }

        // The area name is rewritten on each bind, so a recycled row never shows a previous
        // province.
        holder.address.setText(provinces.get(position).getAreaName());
        // Grey marks the checked province. The else branch resets reused rows to white, otherwise
        // stale highlights would remain.
        if (provinces.get(position).isCheck()){
            holder.address.setBackgroundResource(R.color.gray_bg);
        }else{
            holder.address.setBackgroundResource(R.color.white);
        }

        return convertView;
    }


    private class ProvinceViewHolder{
        private TextView address;
    }
}
