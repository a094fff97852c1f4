/*
 * Fills a ListView with key/value rows for the indicators of a lab report. Each list element is a
 * String array: index 0 goes to the key text and index 1 to the value text. getView only inflates
 * a row and looks up its views when the list passes no recycled view. Otherwise it reads the
 * holder cached in the row's tag and just rewrites the two texts.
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
 * Des 化验单指标适配器
 */

public class CheckIndicatorAdapter extends BaseAdapter {
    private Context context;
    /**
     * Each array must hold at least two entries. A shorter one throws
     * ArrayIndexOutOfBoundsException when its row is bound.
     */
    private List<String[]> data;

    public CheckIndicatorAdapter(Context context, List<String[]> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view never asks getItem or getView for an
        // element of it.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckIndicatorHolder holder = null;
        if (convertView != null) {
            // Recycled rows got this tag when they were first inflated in the branch below, so the
            // cast finds the holder built there.
            holder = (CheckIndicatorHolder) convertView.getTag();
        }
        else {
            convertView = LayoutInflater.from(context).inflate(R.layout.check_indicator_sub_listview_item, null);
            holder = new CheckIndicatorHolder();
            holder.keyText = (TextView) convertView.findViewById(R.id.key);
            holder.valueText = (TextView) convertView.findViewById(R.id.value);
            convertView.setTag(holder);
        }

        // Both texts are written on every bind, so a recycled row never keeps the key or value of
        // its previous position.
        holder.keyText.setText(data.get(position)[0]);
        holder.valueText.setText(data.get(position)[1]);

        return convertView;
    }

    private class CheckIndicatorHolder {
        TextView keyText;
        TextView valueText;
    }
}
