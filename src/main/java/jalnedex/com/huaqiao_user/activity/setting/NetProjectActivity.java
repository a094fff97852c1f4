/*
 * Shows charge items as an expandable list of three groups, each holding the same eight label and
 * value rows taken from childTitles and childValues. onCreate finds the header and the list view
 * before fillData, which needs the list view to attach RecordExpandableAdapter. Each child row is
 * a map with the keys title and content. Group titles and group item lists are parallel lists, so
 * index i of one belongs to index i of the other.
 */
package jalnedex.com.huaqiao_user.activity.setting;

import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter6.RecordExpandableAdapter;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.ui.CustomExpandableListView;

public class NetProjectActivity extends BaseActivity{
    private AppHeadView headView;
    private CustomExpandableListView listView;
    private RecordExpandableAdapter listAdapter;
    private List<String> groupTitles;
    private List<List<Map<String,Object>>> groupItems;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_net_project);
        initHeadView();
        initListView();
        fillData();
    }

    private void fillData() {
        groupItems = new ArrayList<>();
        groupTitles = new ArrayList<>();
        // Each group title joins the prefix, the loop index and a trailing 1, so i equal to 0, 1
        // and 2 gives the prefix followed by 01, 11 and 21.
        for(int i=0;i<3;i++){
            groupTitles.add("收费项目"+i+"1");
            List<Map<String,Object>> list = new ArrayList<>();
            // Every group gets its own list and maps but the same values, so editing the arrays
            // changes all three groups alike.
            for(int j=0;j<childTitles.length;j++){
                Map<String,Object> map = new HashMap<>();
                map.put("title",childTitles[j]);
                map.put("content",childValues[j]);
                list.add(map);
            }
            groupItems.add(list);
        }
        listAdapter = new RecordExpandableAdapter(NetProjectActivity.this,groupTitles,groupItems);
        listView.setAdapter(listAdapter);
    }

    /**
     * This array is declared after fillData, but as an instance field initializer it is set when
     * the activity object is built, before onCreate calls fillData. It is matched by index with
     * childValues, and the two must stay the same length.
     */
    private String[] childTitles={
            "执行科室：",
            "收费项目：",
            "单价：",
            "数量：",
            "单位：",
            "金额：",
            "剂量：",
            "用法："
    };
    private String[] childValues={
            "中医科门诊",
            "硫酸阿托品片",
            "￥0.018",
            "3",
            "片",
            "￥0.15",
            "1剂",
            "暂无"
    };
    private void initListView() {
        listView = (CustomExpandableListView) findViewById(R.id.listview);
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
        headView.setTextCenter("检验项目");
    }

}
