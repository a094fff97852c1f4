/*
 * Confirms that an appointment date was changed. The header shows its left image together with the
 * center title and the right text. onCreate finds the header before setupViews configures it, and
 * both the left image and the right text only close this screen.
 */
package jalnedex.com.huaqiao_user.activity.homedoctor;

import android.os.Bundle;
import android.view.View;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.ui.AppHeadView;

/**
 * 改期预约成功
 */
public class ChangeDateSuccessActivity extends BaseActivity implements View.OnClickListener {
    private AppHeadView headView;


    private void initData() {

    }

    private void setupViews() {
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headView.setTextCenter(R.string.home_appointment_change);
        headView.setTextRight(R.string.success);
        // The right text is labelled with the success string and, like the back image, only
        // finishes the activity, with no result set.
        headView.setTextOnClickListenerRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void findViews() {
        headView = (AppHeadView) findViewById(R.id.headview);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.changedate_success_activity);
        findViews();
        setupViews();
        initData();
    }

}
