/*
 * Shows a fixed healthy-diet screen whose header has only a back image, which closes it, and a
 * title.
 */
package jalnedex.com.huaqiao_user.activity.message;

import android.os.Bundle;
import android.view.View;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.ui.AppHeadView;

public class HealthyDietActivity extends BaseActivity implements View.OnClickListener {

    private AppHeadView headView;

    private void initViews() {
        headView = (AppHeadView) findViewById(R.id.headview);
        // 设置头部
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
        // The left image only closes this screen.
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        headView.setTextCenter(R.string.msg_healthy_bite);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up the header view.
        setContentView(R.layout.healthydie_activity);
        initViews();
    }
}
