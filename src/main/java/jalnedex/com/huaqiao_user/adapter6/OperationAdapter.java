/*
 * Lists surgery records. Each OperationList item supplies a name and a time, shown in two text
 * views. The first bind of a row inflates the layout and caches both views in a holder set as the
 * tag. Recycled rows reuse that holder and only get new texts.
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
import jalnedex.com.huaqiao_user.model.OperationList;

/**
 * 手术记录适配器
 */
public class OperationAdapter extends BaseAdapter {
    private List<OperationList> operations;
    private LayoutInflater inflater;


    public OperationAdapter(Context context, List<OperationList> operations) {
        this.inflater = LayoutInflater.from(context);
        this.operations = operations;
    }

    @Override
    public int getCount() {
        // A null list is accepted and shown as empty, since the list view then never asks for a
        // row.
        return operations == null ? 0 : operations.size();
    }

    @Override
    public Object getItem(int position) {
        return operations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OperationHolder holder = null;
        if (convertView == null) {
            holder = new OperationHolder();
            convertView = inflater.inflate(R.layout.setting_operation_item, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_operation_name);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_operation_time);
            convertView.setTag(holder);
        } else {
            // This holder was stored as the tag when the row was inflated in the branch above.
            holder = (OperationHolder) convertView.getTag();
        }
        // Both texts are overwritten on each bind, replacing whatever the recycled row showed for
        // its previous position.
        holder.nameText.setText(operations.get(position).getName());
        holder.timeText.setText(operations.get(position).getTime());
        return convertView;
    }

    private class OperationHolder {
        TextView nameText;
        TextView timeText;
    }
}
