/*
 * Shows a fixed table of app functions and their points rules, one title and one description per
 * row, in the shared title/content item layout.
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
 * 功能介绍 / 积分规则 list: the app's functions and the points each one earns.
 */
public class FunctionListAdapter extends BaseAdapter {
    private static final String[] TITLES = {"健康测量", "网络问诊", "家庭医生签约", "预约挂号", "评价医生"};
    /**
     * Read at the same index as TITLES, so both arrays must keep the same length and order;
     * getCount uses TITLES.
     */
    private static final String[] CONTENTS = {
            "连接设备测量并上传数据，每次得1积分",
            "完成一次网络问诊，得5积分",
            "与家庭医生签约成功，得10积分",
            "完成一次预约挂号，得2积分",
            "问诊结束后评价医生，得1积分"
    };
    private LayoutInflater inflater;

    public FunctionListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public Object getItem(int position) {
        return TITLES[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a missing row is inflated; both texts are rewritten each time, so a reused row
        // shows its new position's entry, for example position 3 shows 预约挂号 with its 2-point rule.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.setting_net_message_item, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(TITLES[position]);
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(CONTENTS[position]);
        return convertView;
    }
}
