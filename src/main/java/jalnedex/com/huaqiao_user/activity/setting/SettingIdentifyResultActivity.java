/*
 * Query-success screen that inflates its layout and shows a header with a back action and a fixed
 * title; it holds no other state or behavior.
 */
package jalnedex.com.huaqiao_user.activity.setting;

import android.os.Bundle;
import android.view.View;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.ui.AppHeadView;

public class SettingIdentifyResultActivity extends BaseActivity {

    private AppHeadView headView;
    /**
     * Must be called after setContentView so that headview can be found; the left header image
     * finishes the activity.
     */
    private void initViews() {

        headView = (AppHeadView) findViewById(R.id.headview);
        headView.setVisibilityHead(View.VISIBLE, View.GONE,
                View.GONE, View.GONE,
                View.VISIBLE, View.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }

        });

        headView.setTextCenter("查询成功");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting_identify_result_activity);

        initViews();

    }
}
