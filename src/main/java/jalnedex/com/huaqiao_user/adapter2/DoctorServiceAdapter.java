/*
 * Lists plain strings, one per row, each placed in the row's single text view, with holder reuse
 * for recycled rows.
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

public class DoctorServiceAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private List<String> services;

    public DoctorServiceAdapter(Context context, List<String> services) {
        inflater = LayoutInflater.from(context);
        this.services=services;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return (services == null ? 0 : services.size());
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the string.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            // Inflating against the parent without attaching keeps the row layout's own size
            // parameters.
            convertView = inflater.inflate(R.layout.doctor_service_item, parent, false);
            vh = new ViewHolder();
            vh.serviceView = (TextView) convertView.findViewById(R.id.tv_service);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // The string is set on every bind, so a recycled row never keeps old text.
        vh.serviceView.setText(services.get(position));

        return convertView;
    }

    private class ViewHolder {
        private TextView serviceView;

    }

}
