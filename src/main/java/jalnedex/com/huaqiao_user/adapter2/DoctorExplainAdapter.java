/*
 * Shows title and content rows whose text comes from maps of string resource ids, and reuses row
 * views through a holder kept in the view tag.
 */
package jalnedex.com.huaqiao_user.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import jalnedex.com.huaqiao_user.R;

/**
 * 医生说明列表适配器
 */

public class DoctorExplainAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Each map holds Integer values under "title" and "content". They unbox to int, so setText
     * treats them as string resource ids; a missing key gives null, and unboxing it throws
     * NullPointerException.
     */
    private List<Map<String, Integer>> items;

    public DoctorExplainAdapter(Context context, List<Map<String, Integer>> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // The view is inflated only when no recycled row is offered.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.doctor_explain_item, null);
            viewHolder = new ViewHolder();
            viewHolder.content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //内容
        viewHolder.content.setText(items.get(position).get("content"));
        //标题
        viewHolder.title.setText(items.get(position).get("title"));

        return convertView;
    }


    private class ViewHolder {
        private TextView title;
        private TextView content;
    }
}
