/*
 * Lists the user's devices in a ListView backed by the devices list, which is shared with
 * DeviceListAdapter. initData shows a loading dialog, registers a receiver for the UPDATE
 * broadcast, attaches an empty view and fetches the list; resultHandler then appends the parsed
 * results and refreshes the adapter. An UPDATE broadcast clears the list and fetches again.
 * Tapping a row opens PCLinkLibraryCommuTestActivity with that device's id, channel, name, first
 * sensor type and image, and the header's add icon opens DeviceAddActivity.
 */
package jalnedex.com.huaqiao_user.activity.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.autolayout.AutoRelativeLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapters.DeviceListAdapter;
import jalnedex.com.huaqiao_user.blueconnect.PCLinkLibraryCommuTestActivity;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.DeviceList;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.LogUtils;
import jalnedex.com.huaqiao_user.utils.NetworkUtils;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.WeakActivityHandler;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;

public class MydeviceActivity extends BaseActivity implements View.OnClickListener {

    private AppHeadView headView;
    private ListView deviceList;
    private DeviceListAdapter deviceAdapter;
    /**
     * Handed to the adapter in initData. Every change to it in this class is followed by
     * notifyDataSetChanged, so the list view stays in step with it.
     */
    private List<DeviceList> devices;

    private void initHeadView() {
        headView = (AppHeadView) findViewById(R.id.headview);
        headView.setVisibilityHead(AppHeadView.VISIBLE, AppHeadView.GONE,
                AppHeadView.VISIBLE, AppHeadView.GONE, AppHeadView.VISIBLE,
                AppHeadView.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headView.setTextCenter("我的设备");
        headView.setBackgroundResourceRight(R.mipmap.icon_add);
        headView.setImageOnClickListenerRight(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IntentUtils.startActivity(MydeviceActivity.this,
                        DeviceAddActivity.class, false);
            }
        });
    }

    private void initItemClick() {
        deviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Map<String, Object> map = new HashMap<>();
                map.put("deviceId", devices.get(position).getDeviceId());
                map.put("channel", devices.get(position).getChannel());
                map.put("name", devices.get(position).getName());
                // Only the first sensor's type is passed, so each listed device is expected to
                // have at least one sensor.
                map.put("type", devices.get(position).getSensors().get(0).getType());
                map.put("image", devices.get(position).getImageUrl());
                IntentUtils.startActivityWithMap(MydeviceActivity.this,
                        PCLinkLibraryCommuTestActivity.class, false, map);
            }
        });
    }

    private void initData() {
        showProgressRes(R.string.loading_);
        // Registered here and unregistered in onDestroy; the action string must match the one the
        // sender broadcasts.
        IntentFilter filter = new IntentFilter("UPDATE");
        registerReceiver(updateReceiver, filter);
        View view = getLayoutInflater().inflate(R.layout.empty_view, null);   //运用LayoutInflater找到The item你定义好的layout
        // The empty view has to be added to the list's parent, because setEmptyView only toggles
        // the visibility of a view that is already in the layout.
        view.setLayoutParams(new AutoRelativeLayout.LayoutParams(
                AutoRelativeLayout.LayoutParams.MATCH_PARENT,
                AutoRelativeLayout.LayoutParams.MATCH_PARENT));
        ((ViewGroup) deviceList.getParent()).addView(view);
        deviceList.setEmptyView(view);
        // The list is created before the adapter receives it, so the handler's addAll and the
        // receiver's clear always have an object to work on.
        if (devices == null) {
            devices = new ArrayList<>();
        }
        deviceAdapter = new DeviceListAdapter(this, devices);
        deviceList.setAdapter(deviceAdapter);
        // When offline no request is sent, so the list stays empty and the empty view shows.
        if (NetworkUtils.isNetworkConnected(this)) {
            loadDevices();
        } else {
            ToastUtil2.showNetErrorToast();
        }
    }

    private void findViews() {
        headView = (AppHeadView) findViewById(R.id.headview);
        deviceList = (ListView) findViewById(R.id.lv_list);
    }

    private void loadDevices() {
        RequestParams params = new RequestParams("http://api.health.example/jiankang/v1/user/device");
        org.xutils.http.HttpMethod method = HttpMethod.GET;
        XUtilsHttp.request2(method, resultHandler, params, 1,true,null);
    }

    private WeakActivityHandler resultHandler = new WeakActivityHandler(
            MydeviceActivity.this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // A blank response body is ignored and the list is left as it was.
                if (!TextUtils.isEmpty(msg.obj.toString())) {
                    Type type = new TypeToken<CommentData<List<DeviceList>>>() {
                    }.getType();
                    CommentData<List<DeviceList>> data = new Gson().fromJson(
                            msg.obj.toString(), type);
                    if (data.isSuccess()) {
                        List<DeviceList> tempDevices = data.getData();
                        // Null or empty data adds nothing, so the empty view keeps showing when
                        // the user has no devices.
                        if (tempDevices != null && tempDevices.size() > 0) {
                            devices.addAll(tempDevices);
                            deviceAdapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtil2.showToastByCode(data.getErrcode());
                    }
                }
            } else if (msg.what == 0) {

            }
            // Runs for every message, so the loading dialog from initData closes on success, on a
            // server error and on a network failure.
            dismissProgress();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The list is cleared before reloading because resultHandler appends instead of
            // replacing: with 3 devices listed, a reload returning the same 3 would otherwise show
            // 6.
            if ("UPDATE".equals(action)) {
                if (devices.size() > 0) {
                    devices.clear();
                    deviceAdapter.notifyDataSetChanged();
                }
                loadDevices();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mydevice_activity);
        // findViews must run first, since initData and initItemClick both use deviceList.
        findViews();
        initHeadView();
        initData();
        initItemClick();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initData.
        LogUtils.unregisterReceiver(this, updateReceiver);
    }
}
