/*
 * Device-list screen with a ListView filled by DeviceListAdapter, a bind button that opens
 * SettingBindDeviceActivity, and a header whose left image closes the screen. onCreate inflates
 * setting_devicelist_activity before initViews looks up and wires every view.
 */
package jalnedex.com.huaqiao_user.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter.DeviceListAdapter;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.IntentUtils;

public class SettingDeviceListActivity extends BaseActivity implements View.OnClickListener {

    private ListView deviceListView;
    private DeviceListAdapter deviceAdapter;
    private Button bindButton;

    private AppHeadView headView;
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

        headView.setTextCenter("设备列表");
        deviceListView = (ListView) findViewById(R.id.list_item);
        bindButton = (Button) findViewById(R.id.btn_bind);

        // The adapter receives only this context, so it supplies its own rows; nothing here passes
        // it data.
        deviceAdapter = new DeviceListAdapter(this);
        deviceListView.setAdapter(deviceAdapter);
        bindButton.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        // Only btn_bind is handled; it opens the binding screen, which in turn leads to the
        // success screen.
        switch (view.getId()) {
            case R.id.btn_bind:
                IntentUtils.startActivity(this, SettingBindDeviceActivity.class, false);

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting_devicelist_activity);
        initViews();
    }
}
