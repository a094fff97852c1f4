/*
 * Lists a fixed set of check records, each row showing a name and its date taken from two parallel
 * arrays; nothing is loaded or changed at run time.
 */
package jalnedex.com.huaqiao_user.adapter6;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import jalnedex.com.huaqiao_user.R;

/**
 * The check records of the net-hospital visit (检验信息): name and date of each; every row opens
 * the check detail.
 */
public class SettingItemAdapter extends BaseAdapter {
    /**
     * NAMES drives getCount, so DATES must hold at least as many entries; the same index pairs a
     * name with its date.
     */
    private static final String[] NAMES = {"血常规", "尿常规", "肝功能", "肾功能"};
    private static final String[] DATES = {"2016-05-30", "2016-05-30", "2016-05-28", "2016-05-28"};
    private LayoutInflater inflater;

    public SettingItemAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return NAMES.length;
    }

    @Override
    public Object getItem(int position) {
        return NAMES[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with no parent, so the row layout's root layout_ attributes are not
            // applied; a recycled row just gets both texts reset.
            convertView = inflater.inflate(R.layout.setting_netask_item, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(NAMES[position]);
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(DATES[position]);
        return convertView;
    }
}
