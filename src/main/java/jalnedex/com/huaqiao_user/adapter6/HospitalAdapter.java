/*
 * Lists hospitals in the shared title/content item layout, with the hospital name as the title and
 * its level, turned into a bracketed label, as the content.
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
import jalnedex.com.huaqiao_user.model.Hospital;

/**
 * 医院列表的适配器 (choosing the hospital of a medical card): name and level of each hospital.
 */
public class HospitalAdapter extends BaseAdapter {
    private List<Hospital> hospitals;
    private LayoutInflater inflater;

    public HospitalAdapter(Context context, List<Hospital> hospitals) {
        this.inflater = LayoutInflater.from(context);
        this.hospitals = hospitals;
    }

    @Override
    public int getCount() {
        return hospitals == null ? 0 : hospitals.size();
    }

    @Override
    public Object getItem(int position) {
        return hospitals.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Both texts are set on every call, so a reused row keeps nothing from its earlier
        // hospital.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.setting_net_message_item, null);
        }
        Hospital hospital = hospitals.get(position);
        // Levels "1", "2" and "3" map to 社区医院, 二级医院 and 三甲医院 in brackets, so level "2" shows
        // "[二级医院]"; any other value, null included, leaves the content empty.
        String level = hospital.getLevel();
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(hospital.getHospitalName());
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(
                "1".equals(level) ? "[社区医院]" : "2".equals(level) ? "[二级医院]" : "3".equals(level) ? "[三甲医院]" : "");
        return convertView;
    }
}
