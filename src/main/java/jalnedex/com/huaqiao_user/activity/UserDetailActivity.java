/*
 * Shows the user's basic information in a list filled by UserDetailAdapter, under a header bar
 * whose left image closes the screen.
 */
package jalnedex.com.huaqiao_user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter.UserDetailAdapter;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.ui.AppHeadView;

/**
 * 用户基本信息
 */

public class UserDetailActivity extends BaseActivity {
    private ListView listView;
    private AppHeadView headView;
    private UserDetailAdapter adapter;

    private void initViews(){
        listView = (ListView)findViewById(R.id.lv_item);
        adapter = new UserDetailAdapter(this);
        listView.setAdapter(adapter);

        headView=(AppHeadView)findViewById(R.id.headview);
        // Six visibility flags for the header's parts; only the first and fifth are shown.
        headView.setVisibilityHead(View.VISIBLE,View.GONE,View.GONE,View.GONE,View.VISIBLE,View.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headView.setTextCenter("使用者信息");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_detail_activity);
        // Must follow setContentView, because the findViewById calls in initViews need the
        // inflated layout.
        initViews();
    }
}
