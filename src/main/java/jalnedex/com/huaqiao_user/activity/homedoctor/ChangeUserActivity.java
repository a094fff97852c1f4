/*
 * Shows a list of ten rows through SettingHomeAdapter and closes the screen when any row or the
 * header's back image is tapped. onCreate looks up the views first, then fills the list in
 * setupViews, then attaches the row listener in setListener. Both of the later steps use listView,
 * so findViews must run before them.
 */
package jalnedex.com.huaqiao_user.activity.homedoctor;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter2.SettingHomeAdapter;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.ui.AppHeadView;

/**
 * 切换就诊人
 */
public class ChangeUserActivity extends BaseActivity implements View.OnClickListener {
    private AppHeadView headView;
    private ListView listView;
    private SettingHomeAdapter adapter;

    private void setListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is not read, and no result is set before finishing.
                finish();
            }
        });
    }

    private void setupViews() {
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headView.setTextCenter(R.string.home_family);

        // Ten empty strings make up the adapter's data, one for each row the list shows.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            list.add("");
        }
        adapter = new SettingHomeAdapter(this, list);
        listView.setAdapter(adapter);
    }

    private void findViews() {
        headView = (AppHeadView) findViewById(R.id.headview);
        listView = (ListView) findViewById(R.id.lv_list);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_user_activity);
        findViews();
        setupViews();
        setListener();
    }

}
