/*
 * Lets the user change the bound phone number in two steps: ask for an SMS code for the new
 * number, then submit the password, number and code. Both buttons run the same password-length and
 * phone checks before any network call. yzm posts the code request with tag 200 and then disables
 * the send button for the length of a 60-second CountDownTimer. updatePhone posts a JSON body with
 * tag 201. On success, mHandler closes every tracked activity through ActivityCollector.finishAll
 * and opens SuccessActivity. onDestroy cancels any running timer.
 */
package jalnedex.com.huaqiao_user.activity.setting;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.activity.login.SuccessActivity;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.ActivityCollector;
import jalnedex.com.huaqiao_user.utils.DateUtils2;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.LogUtils;
import jalnedex.com.huaqiao_user.utils.Md5Util;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.WeakActivityHandler;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;

/**
 * 修改/绑定 手机号界面
 */
public class PersonChangePhoneActivity extends BaseActivity implements View.OnClickListener {

    private AppHeadView        headView;
    private TextView           tv_send_code;
    private Button             btn_sure;
    private EditText           edt_password, edt_phone;                                                                                                                         // 密码，电话
    private EditText           edt_code;
    /**
     * WeakActivityHandler is built around this activity; the switch reads only what codes 0 and
     * 201, so the tag-200 verification-code reply falls to default and nothing is done with it.
     */
    private WeakActivityHandler mHandler = new WeakActivityHandler(this) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 0:
                ToastUtil2.showNetErrorToast();
                break;

            case 201:
                // Uses the raw CommentData type; only isSuccess and getErrcode are read from it.
                Type type = new TypeToken<CommentData>() {}.getType();
                CommentData commentData = new Gson().fromJson(msg.obj.toString(), type);

                if (commentData.isSuccess()) {
                    ToastUtil2.showToastByResource(R.string.changephone_success, 1000);
                    // Closes every activity that ActivityCollector tracks, before the success
                    // screen is launched from this one.
                    ActivityCollector.finishAll();
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("title", "修改成功");
                    map.put("content", "恭喜您修改成功！");
                    IntentUtils.startWithExtras(PersonChangePhoneActivity.this, SuccessActivity.class, false, map);
                } else {
                    // getNetError comes from BaseActivity; the error-code toast appears only when
                    // it returns false.
                    if (!getNetError()) {
                        ToastUtil2.showToastByCode(commentData.getErrcode());
                    }
                }
                break;

            default:
                break;
            }
        }

    };

    /**
     * Uses headView, which initView assigns, so onCreate must call initView first; in the other
     * order headView would still be null here.
     */
    private void initHead() {
        // 标题栏
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PersonChangePhoneActivity.this.finish();
            }
        });
        headView.setTextCenter(R.string.set_change_bind);

    }

    private void initView() {
        headView = (AppHeadView) findViewById(R.id.headview);

        tv_send_code = (TextView) findViewById(R.id.tv_send_code);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        edt_password = (EditText) findViewById(R.id.edt_password);
        edt_phone = (EditText) findViewById(R.id.edt_phone);
        edt_code = (EditText) findViewById(R.id.edt_code);
    }

    /**
     * Kept so that onDestroy can cancel a running countdown; it stays null until the first code
     * request.
     */
    private CountDownTimer timeCount;

    private void initListener() {
        tv_send_code.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
    }

    // 开始倒计时
    private void startCountDown(int len) {
        // Turns len seconds into milliseconds and ticks once a second; for len 60 that is 60000
        // ms.
        timeCount = new CountDownTimer(len * 1000, 1000) {// 参数依次为总时长,和计时的时间间隔
            @Override
            public void onTick(long millisUntilFinished) {
                // The cast binds before the division, so the remaining milliseconds become whole
                // seconds; for example, 59400 ms shows "59秒后获取".
                tv_send_code.setText((int) millisUntilFinished / 1000 + "秒后获取");// 显示倒计时
            }

            @Override
            public void onFinish() {// 计时完毕时触发
                // Re-enables the button that yzm disabled and restores its normal background.
                tv_send_code.setEnabled(true);
                tv_send_code.setText(getString(R.string.get_code));
                tv_send_code.setBackgroundResource(R.drawable.shape_maincolor_round10);// 重新获取验证码
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_send_code:
            // The password must be 6 to 20 characters after trimming; for example, "abc12" (5
            // characters) is rejected.
            if (edt_password.getText().toString().trim().length() < 6 || edt_password.getText().toString().trim().length() > 20) {
                ToastUtil2.showToastByResource(R.string.login_pwd_length, 1000);
                return;
            }
            // The phone check runs on the untrimmed text.
            if (!DateUtils2.isPhoneNumber(edt_phone.getText().toString())) {
                ToastUtil2.showToastByResource(R.string.login_phone_wrong, 1000);
                return;
            }
            yzm(edt_phone.getText().toString());
            break;

        case R.id.btn_sure:
            if (edt_password.getText().toString().trim().length() < 6 || edt_password.getText().toString().trim().length() > 20) {
                ToastUtil2.showToastByResource(R.string.login_pwd_length, 1000);
                return;
            }
            if (!DateUtils2.isPhoneNumber(edt_phone.getText().toString())) {
                ToastUtil2.showToastByResource(R.string.login_phone_wrong, 1000);
                return;
            }
            // The code must be exactly 6 characters after trimming.
            if (edt_code.getText().toString().trim().length() != 6) {
                ToastUtil2.showToastByResource(R.string.login_code_not_true, 1000);
                return;
            }
            try {
                updatePhone();
            } catch (JSONException e) {
                LogUtils.printException(e);
            }
            break;
        default:
            break;
        }
    }

    /**
     * 获取验证码
     */
    private void yzm(String phone) {
        RequestParams params = new RequestParams("https://api.clinic.example/passport/v1/verifyCode");
        params.addBodyParameter("phone", phone);
        XUtilsHttp.request2(HttpMethod.POST, mHandler, params, 200, false, null);
        // The button is disabled as soon as the request is queued, not when the reply arrives, so
        // even a failed request still waits out the full 60 seconds.
        tv_send_code.setEnabled(false);
        tv_send_code.setBackgroundResource(R.drawable.shape_greybg_round10);
        startCountDown(60);
    }

    /**
     * 修改手机号
     */
    private void updatePhone() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // The password is hashed with Md5Util.md5 from the untrimmed text, while the code is
        // trimmed.
        jsonObject.put("password", Md5Util.md5(edt_password.getText().toString()));
        jsonObject.put("phone", edt_phone.getText().toString());
        jsonObject.put("authcode", edt_code.getText().toString().trim());
        RequestParams params = new RequestParams("https://api.clinic.example/passport/v1/user/phone");
        // The fields travel as the JSON string in the last argument, not as body parameters; tag
        // 201 routes the reply to the handler's result branch.
        XUtilsHttp.request2(HttpMethod.POST, mHandler, params, 201, true, jsonObject.toString());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_changephone_activity);

        initView();
        initHead();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timeCount is null when no code was ever requested.
        if (timeCount != null) {
            timeCount.cancel();// 中断倒计时
        }
    }
}
