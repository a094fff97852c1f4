/*
 * Device-binding screen with a back header and a submit button that opens
 * SettingDeviceBindSuccessActivity. onCreate inflates setting_device_activity before initViews
 * wires both.
 */
package jalnedex.com.huaqiao_user.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.IntentUtils;

public class SettingBindDeviceActivity extends BaseActivity implements View.OnClickListener{

    private Button submitButton;
    private AppHeadView headView;
    /**
     * Registers this activity as the submit button's listener, so onClick receives its taps; the
     * header's left image finishes the screen.
     */
    private void initViews() {
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);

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

        headView.setTextCenter(R.string.set_bind);
    }
    @Override
    public void onClick(View view) {
        // Only btn_submit is handled. It moves on to the success screen without reading any input
        // on this one.
        switch (view.getId()) {
            case R.id.btn_submit:
                IntentUtils.startActivity(this, SettingDeviceBindSuccessActivity.class, false);

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting_device_activity);
        initViews();
    }
}
