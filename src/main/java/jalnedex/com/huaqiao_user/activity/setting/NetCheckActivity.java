/*
 * Shows one lab check as label–value rows built from two fixed arrays, with no network call.
 * onCreate pairs each label with its value into a title/content map and gives the list to
 * NetMessageAdapter.
 */
package jalnedex.com.huaqiao_user.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter6.NetMessageAdapter;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.ui.AppHeadView;

/**
 * 检验详情: the fixed sample rows of one check.
 */
public class NetCheckActivity extends BaseActivity {
    private AppHeadView headView;
    private ListView listView;
    /**
     * labels and values are parallel: index i of each forms row i. The loop runs on labels.length,
     * so a shorter values array throws ArrayIndexOutOfBoundsException.
     */
    private String[] labels = {"检验日期：", "检验科室：", "标本类型：", "检验医生：", "白细胞计数：", "红细胞计数：", "血红蛋白：", "血小板计数："};
    private String[] values = {"2016-05-30", "检验科", "全血", "赵明", "6.2 X10^9/L", "4.5 X10^12/L", "135 g/L", "210 X10^9/L"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared net-screen layout supplies the headview and listview looked up here.
        setContentView(R.layout.setting_net_messsage_activity);
        initHeadView();
        listView = (ListView) findViewById(R.id.listview);
        List<Map<String, String>> items = new ArrayList<>();
        for (int i = 0; i < labels.length; i++) {
            Map<String, String> map = new HashMap<>();
            // Each row map carries exactly the two keys "title" and "content".
            map.put("title", labels[i]);
            map.put("content", values[i]);
            items.add(map);
        }
        listView.setAdapter(new NetMessageAdapter(this, items));
    }

    private void initHeadView() {
        headView = (AppHeadView) findViewById(R.id.headview);
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headView.setTextCenter("检验详情");
    }
}
