/*
 * Signs a user in with phone number and password in two chained requests: the login POST returns a
 * token and user id, which the handler stores before requesting the user profile, and the profile
 * reply is stored field by field into SharedPrefs. After that the activity either returns to the
 * scan page with result 200 or signs in to the chat session, which is passed MainActivity as its
 * target. Any failure dismisses the progress dialog; a failed profile request and the code 0 path
 * also remove the stored token.
 */
package jalnedex.com.huaqiao_user.activity.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.activity.MainActivity;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.Login;
import jalnedex.com.huaqiao_user.model.UserInfo;
import jalnedex.com.huaqiao_user.utils.ActivityCollector;
import jalnedex.com.huaqiao_user.utils.ChatSession;
import jalnedex.com.huaqiao_user.utils.DateUtils2;
import jalnedex.com.huaqiao_user.utils.HashUtils;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.Md5Util;
import jalnedex.com.huaqiao_user.utils.SharedPrefs;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.WeakActivityHandler;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;

/**
 * 用户登录界面
 * <p>
 * 通过密码登录
 */

public class LoginActivity extends Activity {
    private Button loginButton;
    private TextView registerView;
    private TextView forgetView;
    private ProgressDialog progressDialog;
    private EditText passwordInput;
    private EditText phoneInput;

    /**
     * 标志位，标志是否从二维码扫描页进入。
     * 如果是，则登录后返回二维码扫描页，
     * 否则登录成功后跳转到“主页”
     */
    private boolean fromScan = false;

    /**
     * The isScan extra must equal the string "1" for the flag to be set; any other value or a
     * missing extra leaves fromScan false.
     */
    private void readScanFlag() {
        if ("1".equals(getIntent().getSerializableExtra("isScan"))) {
            fromScan = true;
        }
    }

    /**
     * Processes replies by message code: 200 for the login request, 201 for the profile request,
     * and 0 on the path that reads no body.
     */
    private WeakActivityHandler handler = new WeakActivityHandler(this) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200: {                        //登录
                    Type type = new TypeToken<CommentData<Login>>() {
                    }.getType();
                    CommentData data = new Gson().fromJson(msg.obj.toString(), type);
                    if (data.isSuccess()) {
                        SharedPrefs.putString2("token", "Bearer " + ((Login) data.getData()).getToken());
                        SharedPrefs.putString2("userId", ((Login) data.getData()).getUserId());
                        // create_time records when this login happened, in milliseconds.
                        SharedPrefs.putLong2("create_time", System.currentTimeMillis());
                        // The phone saved here prefills the phone field on the next visit to this
                        // screen.
                        SharedPrefs.putString2("phone", phoneInput.getText().toString());
                        // The password is stored as the same MD5 hash that was sent in the login
                        // body, not as typed text.
                        SharedPrefs.putString2("password", Md5Util.md5(passwordInput.getText().toString().trim()));

                        // The profile request is sent only after the token is stored, and the
                        // progress dialog stays open until its reply.
                        fetchUserInfo();
                    } else {
                        ToastUtil2.showToastByCode(data.getErrcode());

                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                }
                break;

                case 201: {                        //获取用户信息
                    Type type = new TypeToken<CommentData<UserInfo>>() {
                    }.getType();
                    CommentData data = new Gson().fromJson(msg.obj.toString(), type);
                    if (data.isSuccess()) {
                        SharedPrefs.putString2("name", ((UserInfo) data.getData()).getName());
                        SharedPrefs.putString2("sex", ((UserInfo) data.getData()).getSex());
                        SharedPrefs.putString2("birthday", ((UserInfo) data.getData()).getBirthday());
                        // Age is current year minus birth year, taken from the yyyy-MM-dd
                        // birthday, so month and day are ignored; with no birthday no age is
                        // written.
                        if (!TextUtils.isEmpty(((UserInfo) data.getData()).getBirthday())) {
                            String year = DateUtils2.formatDate(((UserInfo) data.getData()).getBirthday(), "yyyy-MM-dd", "yyyy");
                            SharedPrefs.putString2("age", String.valueOf(Integer.parseInt(DateUtils2.currentYear()) - Integer.parseInt(year)));
                        }
                        SharedPrefs.putString2("address", ((UserInfo) data.getData()).getAddress());

                        /*身份证号码*/
                        SharedPrefs.putString2("identity", ((UserInfo) data.getData()).getIdentity());
                        SharedPrefs.putString2("career", ((UserInfo) data.getData()).getCareer());
                        SharedPrefs.putString2("contactPhone", ((UserInfo) data.getData()).getContactPhone());

                        // Scan entry closes this screen with result code 200 for the scan page;
                        // otherwise enterMain passes the still-open dialog to the chat login.
                        if (fromScan) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            setResult(200);//从二维码扫描页过来的，扫码登陆后，回到二维码界面
                            LoginActivity.this.finish();
                        } else {
                            enterMain();
                        }
                    } else {
                        ToastUtil2.showToastByCode(data.getErrcode());
                        // The token saved in the login branch is removed again when the profile
                        // cannot be loaded.
                        SharedPrefs.remove2("token");
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                }
                break;
                // Shows the network toast, closes the dialog and removes any token already stored,
                // whichever request was in flight.
                case 0: {
                    ToastUtil2.showToastByResource(R.string.net_toast, 1000);
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    SharedPrefs.remove2("token");
                }
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        findViews();
        bindListeners();
        readScanFlag();
    }

    private void bindListeners() {
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: phone format via DateUtils2.isPhoneNumber, then password
                // length 6 to 20 characters counted before trimming; e.g. 5 characters shows
                // login_pwd_wrong and sends nothing.
                if (DateUtils2.isPhoneNumber(phoneInput.getText().toString())) {
                    if (passwordInput.getText().toString().length() > 5 && passwordInput.getText().toString().length() < 21) {
                        try {
                            // A JSONException while building the body ends the click without a
                            // request or a message.
                            login();
                        } catch (JSONException e) {
                        }
                    } else {
                        ToastUtil2.showToastByResource(R.string.login_pwd_wrong, 1000);
                    }
                } else {
                    ToastUtil2.showToastByResource(R.string.login_phone_wrong, 1000);
                }
            }
        });

        registerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.startActivityForResult(LoginActivity.this, RegisteActivity.class, null, 200);
            }
        });

        forgetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.startActivity(LoginActivity.this, ResetNextActivity.class, false);
            }
        });


        // Prefills the phone saved by the last successful login step.
        if (!TextUtils.isEmpty(SharedPrefs.getString2("phone"))) {
            phoneInput.setText(SharedPrefs.getString2("phone"));
        }
        phoneInput.setSelected(true);
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
    }


    private void findViews() {
        loginButton = (Button) findViewById(R.id.btn_login);
        registerView = (TextView) findViewById(R.id.tv_registe);
        forgetView = (TextView) findViewById(R.id.tv_forget);
        passwordInput = (EditText) findViewById(R.id.et_password);
        phoneInput = (EditText) findViewById(R.id.et_username);
    }


    /**
     * Chat sign-in uses the stored userId with its SHA-256 hex as the password, and receives the
     * progress dialog and MainActivity.
     */
    private void enterMain() {
        final String userId = SharedPrefs.getString2("userId");
        String password = HashUtils.sha256Hex(userId);
        ChatSession.login(progressDialog, userId, password, this, MainActivity.class, true);
    }

    /**
     * Sent with message code 201 so the handler's profile branch parses the reply.
     */
    private void fetchUserInfo() {
        RequestParams params = new RequestParams("https://api.clinic.example/passport/v1/user/info");
        XUtilsHttp.request2(HttpMethod.GET, handler, params, 201, true, null);
    }

    /**
     * 用户登录
     *
     * @throws JSONException JSONException
     */
    private void login() throws JSONException {
        //请求json参数
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("role", "user");
        jsonObject.put("account", phoneInput.getText().toString());
        jsonObject.put("password", Md5Util.md5(passwordInput.getText().toString().trim()));

        // The JSON body carries role user, the phone as account and the MD5 of the trimmed
        // password; the reply comes back as message code 200.
        RequestParams params = new RequestParams("https://api.clinic.example/passport/v1/user/login");
        XUtilsHttp.request2(HttpMethod.POST, handler, params, 200, false, jsonObject.toString());

        // The dialog is created once and reused for later attempts.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(LoginActivity.this, null, getString(R.string.loading_));
        } else {
            progressDialog.show();
        }
    }

    /**
     * 拦截后退键操作
     */
    @Override
    public void onBackPressed() {
        if (fromScan) {
            //从二维码扫描页进入时，关闭所有activity
            ActivityCollector.finishAll();
        } else {
            super.onBackPressed();
        }
    }
}
