/*
 * Lets a user reset a forgotten password by entering a phone number, requesting a verification
 * code, and then submitting the six-digit code with a new password typed twice. Tapping the code
 * link checks the phone number, sends a code request tagged 200, and locks the link behind a
 * 60-second countdown. Tapping next runs its checks in a fixed order and writes the first failure
 * into the tip text. When every check passes, it sends the reset request tagged 201. The shared
 * handler parses the reply and either opens the success screen with a title and message or shows
 * the server's error code as a toast.
 */
package jalnedex.com.huaqiao_user.activity.login;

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

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.DateUtils2;
import jalnedex.com.huaqiao_user.utils.Md5Util;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.WeakActivityHandler;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;

public class ResetNextActivity extends BaseActivity implements
        View.OnClickListener {

    private EditText phoneEdit, codeEdit, passwordEdit, surePasswordEdit;
    private TextView tipText, getCodeText;
    private Button nextButton;

    private CountDownTimer countDownTimer;
    /**
     * Both values are read from the inputs at click time and reused by the requests. The password
     * is trimmed before the length checks and before hashing.
     */
    private String phone, newPassword;
    private AppHeadView headView;
    // 处理网络请求结果
    private WeakActivityHandler handler = new WeakActivityHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.what carries the tag passed to XUtilsHttp.request2, so 201 marks the reset
            // reply. The code request is tagged 200, which lands in default.
            switch (msg.what) {
                case 0: // 请求异常
                    ToastUtil2.showToastByResource(R.string.net_toast,
                            1000);
                    break;
                case 201:
                    // The reply body in msg.obj is parsed as CommentData, and isSuccess decides
                    // between moving on and showing the server error code.
                    Type type = new TypeToken<CommentData>() {
                    }.getType();
                    Gson gson = new Gson();
                    CommentData registerInfo = gson
                            .fromJson(msg.obj.toString(), type);
                    if (registerInfo.isSuccess()) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("title", "找回成功");
                        map.put("content", "您的密码已成功找回!");
                        // This screen finishes before the success screen starts, so leaving the
                        // success screen does not come back here.
                        finish();
                        IntentUtils.startActivity(ResetNextActivity.this,
                                SuccessActivity.class, true, map);
                    } else {
                        ToastUtil2.showToastByCode(registerInfo.getErrcode());
                    }

                    break;
                default:
                    break;
            }
        }
    };

    private void initViews() {
        phoneEdit = (EditText) findViewById(R.id.et_username);
        codeEdit = (EditText) findViewById(R.id.edt_code);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        surePasswordEdit = (EditText) findViewById(R.id.et_sure_password);
        tipText = (TextView) findViewById(R.id.tv_tip);
        nextButton = (Button) findViewById(R.id.btn_next);
        getCodeText = (TextView) findViewById(R.id.tv_get_code);

        nextButton.setOnClickListener(this);
        getCodeText.setOnClickListener(this);

        headView = (AppHeadView) findViewById(R.id.headview);
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headView.setTextCenter("找回密码");
    }

    private void startCountDown(int second) {
        // Ticks once a second for second*1000 ms. Each tick shows whole seconds left: for example,
        // 59400 ms remaining shows 59.
        countDownTimer = new CountDownTimer(second * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getCodeText.setText((int) millisUntilFinished / 1000 + "秒后获取");
            }

            @Override
            public void onFinish() {
                // Restores the enabled state, label and background that requestVerifyCode changed.
                getCodeText.setEnabled(true);
                getCodeText.setText(getString(R.string.get_code));
                getCodeText.setBackgroundResource(R.drawable.shape_maincolor_round10);
            }
        }.start();
    }

    /**
     * 获取验证码的网络请求
     */
    private void requestVerifyCode() {
        RequestParams params = new RequestParams(
                "https://api.hospital.example/passport/v1/verifyCode");
        params.addBodyParameter("phone", phone);
        XUtilsHttp.request2(HttpMethod.POST, handler, params, 200, false, null);

        // 设置定时
        getCodeText.setEnabled(false);
        // The link is disabled and greyed right after sending, without waiting for a reply, so
        // further taps do nothing until onFinish re-enables it.
        getCodeText.setBackgroundResource(R.drawable.shape_greybg_round10);
        startCountDown(60);
    }

    private void resetPassword() {
        RequestParams params = new RequestParams(
                "https://api.hospital.example/passport/v1/user/resetPassword");
        params.addBodyParameter("authcode", codeEdit.getText().toString());
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("role", "user");
        // Only the MD5 hash of the trimmed new password is sent, together with the typed code, the
        // saved phone and a fixed role.
        params.addBodyParameter("newPassword", Md5Util.md5(newPassword));
        XUtilsHttp.request2(HttpMethod.POST, handler, params, 201, false, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_code:
                // The phone field is stored only after it passes the check, so an invalid entry
                // leaves any earlier phone value unchanged.
                if (DateUtils2.isValidPhone(phoneEdit.getText().toString())) {
                    phone = this.phoneEdit.getText().toString();
                    requestVerifyCode();
                } else {
                    ToastUtil2.showToastByResource(R.string.login_phone_wrong,
                            1000);
                }
                break;
            case R.id.btn_next:
                // Clears the previous tip so only this attempt's message shows.
                tipText.setText("");
                phone = this.phoneEdit.getText().toString();
                newPassword = passwordEdit.getText().toString().trim();
                // The checks run in order: phone, then a code of exactly six characters after
                // trimming, then a password of 6 to 20 characters, then a matching confirmation.
                // The first failure sets the tip and stops. For example, a valid phone and code
                // with a 5-character password shows the length message.
                if (DateUtils2.isValidPhone(phoneEdit.getText().toString())) {
                    if (codeEdit.getText().toString().trim().length() == 6) {
                        if (newPassword.length() >= 6 && newPassword.length() <= 20) {
                            if (newPassword.equals(surePasswordEdit.getText().toString().trim())) {
                                resetPassword();
                            } else {
                                tipText.setText(R.string.login_pwd_not_same);
                            }
                        } else {
                            tipText.setText(R.string.login_pwd_length);
                        }
                    } else {
                        tipText.setText(R.string.login_code_not_true);
                    }

                } else {
                    tipText.setText(R.string.login_phone_wrong);
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_resetpwd_activity);
        initViews();
    }
}
