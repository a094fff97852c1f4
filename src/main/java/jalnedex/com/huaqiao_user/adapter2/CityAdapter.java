/*
 * Lists cities by area name for an address picker and paints the checked city with a grey
 * background. The check flag lives on the City objects, which this adapter only reads, so a change
 * shows once the list is redrawn. A null list counts as empty. Rows are recycled through a holder
 * kept in the view tag.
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
 * 描述：     城市
 */
public class CityAdapter extends BaseAdapter {
    private List<CustomAddressPicker.City> cities;
    private LayoutInflater inflater ;
    private Context context;

    public CityAdapter(Context context ,List<CustomAddressPicker.City> cities) {
        this.cities = cities;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is not called for it.
        return cities==null?0:cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityViewHolder holder ;
        if (convertView == null ){
            holder = new CityViewHolder();
            // The row uses the same address layout as the province list, which keeps the two
            // picker columns alike.
            convertView = inflater.inflate(R.layout.address_pop_item,null);
            holder.address = (TextView) convertView.findViewById(R.id.tv_address);
            convertView.setTag(holder);
        }else{
            holder = (CityViewHolder) convertView.getTag();
        }

        // The name is set on every bind, so recycled rows never keep another city's text.
        holder.address.setText(cities.get(position).getAreaName());
        // Both branches set the background, so a reused row that was grey turns white again when
        // its new city is unchecked.
        if (cities.get(position).isCheck()){
            holder.address.setBackgroundResource(R.color.gray_bg);
        }else{
            holder.address.setBackgroundResource(R.color.white);
        }

        return convertView;
    }


    private class CityViewHolder{
        private TextView address;
    }
}
