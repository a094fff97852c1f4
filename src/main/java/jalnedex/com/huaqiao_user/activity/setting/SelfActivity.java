/*
 * Account-information screen that inflates its layout and sets up a header with a back action and
 * a fixed title; it has no other behavior.
 */
package jalnedex.com.huaqiao_user.activity.setting;

import android.os.Bundle;
import android.view.View;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.ui.AppHeadView;

public class SelfActivity extends BaseActivity {
    private AppHeadView headView;

    /**
     * headview must exist in setting_self_activity, which onCreate sets just before calling this
     * method; the left image finishes the activity.
     */
    private void initHeadView() {
        headView = (AppHeadView) findViewById(R.id.headview);
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE,
                View.VISIBLE, View.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        String title = "账号信息";
        headView.setTextCenter(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_self_activity);
        initHeadView();
    }

}
