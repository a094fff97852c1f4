/*
 * Keeps an in-memory list of surgeries that the user adds one at a time through
 * OperationAddActivity. The header's right text opens the add screen with request code 10.
 * onActivityResult then builds an OperationList from the name and time extras the add screen
 * returns. The list starts empty and has no adapter until the first entry arrives, and since
 * nothing is saved, the entries last only as long as this activity.
 */
package jalnedex.com.huaqiao_user.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter6.OperationAdapter;
import jalnedex.com.huaqiao_user.model.OperationList;
import jalnedex.com.huaqiao_user.ui.AppHeadView;

public class OperationActivity extends AppCompatActivity{
    private AppHeadView headView;
    private ListView listView;
    private List<OperationList> operations;
    private OperationAdapter listAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operation);
        initListView();
        initHeadView();
        initData();
    }

    private void initListView() {
        listView = (ListView) findViewById(R.id.listview);
    }

    private void initHeadView() {
        headView = (AppHeadView) findViewById(R.id.headview);
        // The sixth flag is VISIBLE here, as on the add screen, the two screens that set a
        // right-hand text.
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headView.setTextCenter("手术情况");
        headView.setTextRight("添加");
        headView.setTextOnClickListenerRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 添加信息，跳转到一个新页面，有文本框
                Intent intent = new Intent(OperationActivity.this,OperationAddActivity.class);
                startActivityForResult(intent,10);
            }
        });
    }
    private void initData() {
        operations = new ArrayList<>();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100, which OperationAddActivity sets on save, adds an entry. Pressing
        // back there yields RESULT_CANCELED, which is 0, and data may then be null, so it is read
        // only inside this check.
        if(resultCode == 100){
            String name = data.getStringExtra("name");
            String time = data.getStringExtra("time");
            OperationList item = new OperationList();
            item.setName(name);
            item.setTime(time);
            operations.add(item);
            // The adapter is created on the first entry, over the operations list itself, which
            // already holds that entry. After that each new item is already in the same list, so a
            // notify is enough.
            if(listAdapter == null){
                listAdapter = new OperationAdapter(this,operations);
            }else{
                listAdapter.notifyDataSetChanged();
            }
            // Setting the adapter on every result also covers the first case, where the list view
            // had no adapter before.
            listView.setAdapter(listAdapter);
        }
    }
}
