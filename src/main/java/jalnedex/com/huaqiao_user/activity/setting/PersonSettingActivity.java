/*
 * Settings hub: shows the app version and masked phone, opens the About, password reset and phone
 * change screens, starts an update check, and logs out. initData shows the logout entry only when
 * a non-empty "token" is stored. It also builds the AppUpdater whose download receiver onDestroy
 * unregisters. Logout is confirmed through a two-button dialog. It then sends the server logout
 * request and wipes local preferences, keeping only "is_nofirst" and "phone". It ends the chat
 * session, closes all tracked activities and starts LoginActivity with isScan "0".
 */
package jalnedex.com.huaqiao_user.activity.setting;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zhy.autolayout.AutoLinearLayout;

import java.util.HashMap;
import java.util.Map;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.activity.login.LoginActivity;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.dialog.DialogHelper;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.ActivityCollector;
import jalnedex.com.huaqiao_user.utils.AppUpdater;
import jalnedex.com.huaqiao_user.utils.ChatSession;
import jalnedex.com.huaqiao_user.utils.DateUtils;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.LogUtils;
import jalnedex.com.huaqiao_user.utils.SharedPrefs;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.WeakActivityHandler;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;

/**
 * 设置主要界面
 */
public class PersonSettingActivity extends BaseActivity implements View.OnClickListener {

    private AppHeadView        headView;
    private TextView           mTvAbout, mTvVersion, mTvReset, mPhoneNum, mLogout;
    private LinearLayout       chLayout;                                                                                                                 // 绑定手机号layout
    private AutoLinearLayout   mUpdateLayout;                                                                                                            // 立即更新layout
    private AppUpdater updateChecker;
    private boolean            flag      = true;
    /**
     * Handles only what 0: a toast, then dismissProgress from BaseActivity; the logout reply (tag
     * 200) falls to default.
     */
    private WeakActivityHandler mHandler = new WeakActivityHandler(this) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 0:
                ToastUtil2.showToastByResource(R.string.net_toast, 1000);
                dismissProgress();
                break;

            default:
                break;
            }
        }

    };

    /**
     * 标题栏
     */
    private void initHead() {
        headView = (AppHeadView) findViewById(R.id.headview);
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PersonSettingActivity.this.finish();
            }
        });
        headView.setTextCenter("设置");
    }

    /**
     * 注册，定义
     */
    private void initView() {
        mTvAbout = (TextView) findViewById(R.id.tv_about);
        mTvVersion = (TextView) findViewById(R.id.tv_version);
        mTvReset = (TextView) findViewById(R.id.tv_reset);
        mLogout = (TextView) findViewById(R.id.tv_logout);
        chLayout = (LinearLayout) findViewById(R.id.linear_changephone);
        mUpdateLayout = (AutoLinearLayout) findViewById(R.id.linear_update);
        mPhoneNum = (TextView) findViewById(R.id.tv_phone);
        mTvAbout.setOnClickListener(this);
        mTvReset.setOnClickListener(this);
        chLayout.setOnClickListener(this);
        mUpdateLayout.setOnClickListener(this);
        mLogout.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // A null token and an empty token both count as logged out and hide the logout entry.
        if (SharedPrefs.getString2("token") != null && !"".equals(SharedPrefs.getString2("token"))) {
            mLogout.setVisibility(View.VISIBLE);
        } else {
            mLogout.setVisibility(View.GONE);
        }
        // The version name from DateUtils.getVersionName is placed inside the parenthesised label
        // text.
        mTvVersion.setText("(当前版本：" + DateUtils.getVersionName(PersonSettingActivity.this) + ")");
        mPhoneNum.setText(DateUtils.maskPhone(SharedPrefs.getString2("phone")));
        // Created here so that both the update click and onDestroy can use it; onDestroy relies on
        // initData having run.
        updateChecker = new AppUpdater(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_person_activity);

        initHead();
        initView();
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_about:
            IntentUtils.start(this, AboutActivity.class, false);
            break;
        case R.id.tv_reset:
            IntentUtils.start(this, ResetPwdActivity.class, false);
            break;

        case R.id.linear_changephone:
            IntentUtils.start(this, PersonChangePhoneActivity.class, false);
            break;
        case R.id.linear_update:
            updateChecker.checkVersion();
            break;
        case R.id.tv_logout:
            // Only the dialog's sure button is relabeled and rewired here; the other button keeps
            // whatever DialogHelper gave it.
            final Dialog dia = DialogHelper.showTwoButtonDialog(PersonSettingActivity.this, "是否退出登录？");
            TextView sure = (TextView) dia.findViewById(R.id.tv_sure);
            sure.setText("退出");
            sure.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dia.dismiss();
                    logout();
                }
            });
            dia.show();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * 登出
     */
    private void logout() {
        RequestParams params = new RequestParams("http://api.clinic.example/passport/v1/user/logout");
        // The request is only queued; the local cleanup below goes ahead without waiting for the
        // reply.
        XUtilsHttp.request2(HttpMethod.GET, mHandler, params, 200, true, null);
        mLogout.setVisibility(View.GONE);
        // These two values are read before clearAll so they can be written back after the wipe;
        // initData reads the saved phone again on the next visit.
        boolean nofirst = SharedPrefs.getBoolean2("is_nofirst");
        String phoneNum = SharedPrefs.getString2("phone");
        SharedPrefs.clearAll();
        SharedPrefs.putBoolean2("is_nofirst", Boolean.valueOf(nofirst));
        SharedPrefs.putString2("phone", phoneNum);
        ChatSession.logout(true);
        // Closes the tracked activities before starting the login screen with the isScan extra.
        ActivityCollector.finishAll();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("isScan", "0");
        IntentUtils.startWithExtras(PersonSettingActivity.this, LoginActivity.class, true, map);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the update checker's download receiver through LogUtils; this relies on
        // updateChecker having been built in initData.
        LogUtils.unregisterReceiver(this, updateChecker.getDownloadReceiver());
    }
}
