/*
 * Lists the user's diseases in the shared title/content item layout, with a fixed "疾病名称：" label as
 * the title and the disease string as the content.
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

/**
 * 疾病情况列表的适配器: one "疾病名称" row per entry, showing the entry as the disease name.
 */
public class DiseaseListAdapter extends BaseAdapter {
    private List<String> diseases;
    private LayoutInflater inflater;

    public DiseaseListAdapter(Context context, List<String> diseases) {
        this.inflater = LayoutInflater.from(context);
        this.diseases = diseases;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, but getItem and getView need the list to be present.
        return diseases == null ? 0 : diseases.size();
    }

    @Override
    public Object getItem(int position) {
        return diseases.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a missing row is inflated; both texts are set on every call, so a reused row never
        // keeps the old disease name.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.setting_net_message_item, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_title)).setText("疾病名称：");
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(diseases.get(position));
        return convertView;
    }
}
