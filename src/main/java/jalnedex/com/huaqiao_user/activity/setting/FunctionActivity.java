/*
 * Shows a list screen whose title depends on the "type" intent extra, with rows supplied by
 * FunctionListAdapter. The header is set up first, then the ListView is bound and given the
 * adapter.
 */
package jalnedex.com.huaqiao_user.activity.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter6.FunctionListAdapter;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.ui.AppHeadView;

public class FunctionActivity extends BaseActivity {

    private ListView listView;
    private FunctionListAdapter adapter;
    private AppHeadView headView;
    private String type;

    private void initListView() {
        listView = (ListView)findViewById(R.id.listview);

    }
    private void initAdapter() {
        adapter = new FunctionListAdapter(FunctionActivity.this);
        listView.setAdapter(adapter);
    }

    private void initHeadView() {

        headView = (AppHeadView)findViewById(R.id.headview);
        headView.setVisibilityHead(View.VISIBLE,View.GONE,View.GONE,
                View.GONE,View.VISIBLE, View.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FunctionActivity.this.finish();
            }
        });
        // The extra is read with toString(), so a missing "type" extra throws before the empty
        // check can run.
        type = getIntent().getSerializableExtra("type").toString();
        if (!TextUtils.isEmpty(type)) {
            // "1" shows the function title and "2" the counting-rule title; any other value leaves
            // the center title unset.
            if ("1".equals(type)) {
                headView.setTextCenter(R.string.set_fuction);
            }else if("2".equals(type)){
                headView.setTextCenter(R.string.set_count_rule);
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_function_activity);
        initHeadView();
        initListView();
        // Must follow initListView, because it sets the adapter on the ListView bound there.
        initAdapter();
    }
}
