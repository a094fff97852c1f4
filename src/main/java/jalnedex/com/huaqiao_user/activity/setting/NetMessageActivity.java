/*
 * Shows a two-column list of fixed label and value pairs, either a patient's details or a bill's
 * totals, chosen by the type extra. onCreate must run initHeadView, then initListView, then
 * fillList, because fillList hands its adapter to the list view that initListView looks up. Each
 * pair becomes a map with the keys title and content, which is the shape NetMessageAdapter
 * receives.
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

// type为1时显示患者信息，否则显示缴费信息
public class NetMessageActivity extends BaseActivity{
    private AppHeadView headView;
    private ListView listView;
    /**
     * Labels and values are paired by index, so the two arrays of a set must keep the same length
     * and order; a value array shorter than its labels would throw in fillList.
     */
    private String[] patientLabels = {"姓名：","性别：","年龄：","医疗证/医疗卡号：","就诊卡号：","科别：","诊号：","临床诊断：","电话：","住址："};
    private String[] patientValues = {"刘小梅","女","68岁","1234567890","123456789","中医科门诊","622","","12345678912","示例市示例区示例路1号"};
    /**
     * The bill set follows the same index pairing, with six entries.
     */
    private String[] billLabels = {"公费记账：","付现：","总金额：","审方：","核对：","调配："};
    private String[] billValues = {"￥0.00","￥35.00","￥35.00","赵明","孙丽","周文华"};
    private NetMessageAdapter listAdapter;
    private List<Map<String,String>> itemList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_net_messsage_activity);
        initHeadView();
        initListView();
        fillList();
    }

    private void fillList() {
        // The type extra is required, since toString is called on it directly. Only the text 1
        // selects the patient set, so an Integer 1 matches too, because its toString is 1. Any
        // other value, such as 2, shows the bill set.
        if("1".equals(getIntent().getSerializableExtra("type").toString())){ // 如果是病人信息
            itemList = new ArrayList<>();
            for(int i=0;i<patientLabels.length;i++){
                Map<String,String> map = new HashMap<>();
                map.put("title",patientLabels[i]);
                map.put("content",patientValues[i]);
                itemList.add(map);
            }
            // A fresh adapter is built over the new list; the two branches differ only in which
            // pair of arrays they read.
            listAdapter = new NetMessageAdapter(this,itemList);
            listView.setAdapter(listAdapter);
        }else{
            itemList = new ArrayList<>();
            for(int i=0;i<billLabels.length;i++){
                Map<String,String> map = new HashMap<>();
                map.put("title",billLabels[i]);
                map.put("content",billValues[i]);
                itemList.add(map);
            }
            listAdapter = new NetMessageAdapter(this,itemList);
            listView.setAdapter(listAdapter);
        }
    }

    private void initListView() {
        listView = (ListView) findViewById(R.id.listview);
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
        headView.setTextCenter("患者信息");
    }

}
