/*
 * Handles a device link opened with a whiteId query parameter: it shows the id and, if a token is
 * stored, queries the product QR-code endpoint for it. Without a token it opens LoginActivity with
 * isScan set and request code 200, and onActivityResult reruns the query when that screen returns.
 * resultHandler only reports problems: a network-failure toast for what 0, or the server's error
 * code when the parsed reply is not a success. A successful reply shows nothing.
 */
package jalnedex.com.huaqiao_user.activity.device;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.activity.login.LoginActivity;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.DeviceResetName;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.SharedPrefs;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.WeakActivityHandler;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;

public class ScandeviceActivity extends BaseActivity implements View.OnClickListener {

    private AppHeadView headView;
    private TextView dataText;
    /**
     * Read from the launching intent's data URI in initHeadView; it is null if the URI has no
     * whiteId parameter.
     */
    private String whiteId;

    private void initEmpty() {

    }

    private void checkLoginThenQuery() {
        // initHeadView must run first, because it fills whiteId, which both branches below rely
        // on.
        initHeadView();
        // An empty or missing token counts as logged out.
        if (TextUtils.isEmpty(SharedPrefs.getString2("token"))) {
            Map<String, Object> map = new HashMap<>();
            map.put("isScan", "1");
            IntentUtils.startActivityForResult(this, LoginActivity.class, map, 200);
        } else {
            queryWhiteId(whiteId);
        }
    }

    private void queryWhiteId(String whiteId) {
        RequestParams params = new RequestParams(
                "http://api.health.example/jiankang/v1/product/qrCode/" + Uri.encode(whiteId));
        org.xutils.http.HttpMethod method = HttpMethod.GET;
        XUtilsHttp.request2(method, resultHandler, params, 1,true,null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code triggers the query, including a cancelled login, and the query then runs
        // with whatever token is stored.
        if (requestCode == 200) {
            queryWhiteId(whiteId);
        }
    }

    private void initHeadView() {
        // getData is the URI that opened the screen, so the activity must be launched with one.
        whiteId = getIntent().getData().getQueryParameter("whiteId");
        dataText.setText("whiteId:" + whiteId);
        headView.setVisibilityHead(AppHeadView.VISIBLE,
                AppHeadView.GONE, AppHeadView.GONE,
                AppHeadView.GONE, AppHeadView.VISIBLE,
                AppHeadView.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headView.setTextCenter("设备");
    }

    private void findViews() {
        headView = (AppHeadView) findViewById(R.id.headview);
        dataText = (TextView) findViewById(R.id.tv_data);
    }

    private WeakActivityHandler resultHandler = new WeakActivityHandler(
            ScandeviceActivity.this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ToastUtil2.showNetErrorToast();
                    break;
                case 1:
                    // Checks for a missing or blank body before parsing.
                    if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
                        Type type = new TypeToken<CommentData<DeviceResetName>>() {
                        }.getType();
                        CommentData<DeviceResetName> data = new Gson()
                                .fromJson(msg.obj.toString(), type);
                        if (!data.isSuccess()) {
                            // The error toast is skipped when isClosing reports that the screen is
                            // going away.
                            if (!isClosing()) {
                                ToastUtil2.showToastByCode(data.getErrcode());
                            }
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scandevice_activity);
        // findViews must come before checkLoginThenQuery, whose initHeadView writes into both
        // views.
        findViews();
        checkLoginThenQuery();
        initEmpty();
    }
}
