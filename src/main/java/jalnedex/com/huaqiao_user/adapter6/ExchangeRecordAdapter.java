/*
 * Always reports zero items, so a list using it draws no rows and shows its empty view.
 */
package jalnedex.com.huaqiao_user.adapter6;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 积分兑换记录的适配器. No exchange record is ever loaded, so the list is empty and the screen
 * shows its empty view.
 */
public class ExchangeRecordAdapter extends BaseAdapter {

    public ExchangeRecordAdapter(Context context) {
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With a count of zero the list never asks for a row, so this only passes convertView
        // through.
        return convertView;
    }
}
