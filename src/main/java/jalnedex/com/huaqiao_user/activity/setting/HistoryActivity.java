/*
 * Shows six fixed record sections (heart-rate alarms, signed doctor, home-visit doctor, online
 * consultation, online hospital and spending records) in an expandable list through
 * SettingRecordAdapter. onCreate calls initListView before initAdapter because initAdapter sets
 * the adapter on listView.
 */
package jalnedex.com.huaqiao_user.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter6.SettingRecordAdapter;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.ui.AppHeadView;

/**
 * 历史记录
 */

public class HistoryActivity extends BaseActivity{

    private ExpandableListView listView;
    private AppHeadView headView;
    private SettingRecordAdapter adapter;
    private List<String> items;
    private String[] titles;

    /**
     * Copies the six titles into items in the same order. The adapter's groups therefore follow
     * the order of this array.
     */
    private void initAdapter() {
        items = new ArrayList<>();
        titles = new String[]{"心率指标报警","签约医生","上门医生","网络咨询","网络医院","消费记录"};
        for (int i=0;i<titles.length;i++){
            items.add(titles[i]);
        }
        adapter = new SettingRecordAdapter(this,items);
        listView.setAdapter(adapter);
    }

    private void initListView() {
        listView = (ExpandableListView) findViewById(R.id.listview);
    }

    private void initHeadView() {
        headView = (AppHeadView) findViewById(R.id.headview);
        headView.setVisibilityHead(View.VISIBLE,View.GONE,View.GONE,View.GONE,View.VISIBLE,View.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        headView.setTextCenter("历史记录");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_history_activity);
        initHeadView();
        initListView();
        initAdapter();
    }
}
