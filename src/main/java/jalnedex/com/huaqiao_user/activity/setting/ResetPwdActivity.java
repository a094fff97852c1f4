/*
 * Changes the login password in three checks before sending anything. The old password is checked
 * locally against the MD5 hash stored under "password". The new one must be 6 to 20 characters and
 * typed the same twice. Then both hashes are posted with tag 200. On failure, mHandler writes the
 * server error code into mTip. On success, it removes the stored token and create_time and opens
 * SuccessActivity. A LoadingDialog is created on the first submit, reused after that, and
 * dismissed on network failure and on any reply.
 */
package jalnedex.com.huaqiao_user.activity.setting;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.activity.login.SuccessActivity;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.dialog.LoadingDialog;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.DateUtils;
import jalnedex.com.huaqiao_user.utils.GsonUtils;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.Md5Util;
import jalnedex.com.huaqiao_user.utils.SharedPrefs;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.WeakActivityHandler;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;

/**
 * 修改密碼主界面
 */
public class ResetPwdActivity extends BaseActivity {

    private AppHeadView        headView;
    private Button             mSubmit;
    /**
     * Cleared on each submit, so it holds only the latest validation or server message.
     */
    private TextView           mTip;                                                                                                                                // 提示语
    private EditText           mUsername, mOldPassword, mSetPassword, mSurePassword;
    private LoadingDialog      mLoadingDialog;
    /**
     * what 0 is a network failure and 200 is the update reply; both paths dismiss the loading
     * dialog if it exists.
     */
    private WeakActivityHandler mHandler = new WeakActivityHandler(this) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 0:
                ToastUtil2.showToastByResource(R.string.net_toast, 1000);
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                break;
            case 200:
                // Parsed by GsonUtils.fromJson2 into the raw CommentData class and cast back from
                // its return value.
                CommentData commentData = (CommentData) GsonUtils.fromJson2(msg.obj.toString(), CommentData.class);
                if (commentData.isSuccess()) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    // Removes the stored token and create_time, so code that checks for a token
                    // finds none; the stored "password" hash is not touched here.
                    SharedPrefs.remove2("token");
                    SharedPrefs.removeEntry("create_time");
                    map.put("title", "修改成功");
                    map.put("content", "恭喜您修改成功！");
                    IntentUtils.startWithExtras(ResetPwdActivity.this, SuccessActivity.class, false, map);
                } else {
                    // The error code itself, not a message text, is written into the tip.
                    mTip.setText(commentData.getErrcode());
                }
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                break;
            default:
                break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_resetpwd_activity);

        initView();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The username field shows the stored phone, masked by DateUtils.maskPhone.
        mUsername.setText(DateUtils.maskPhone(SharedPrefs.getString2("phone")));
    }

    /**
     * 标题栏，初始化控件
     */
    private void initView() {
        headView = (AppHeadView) findViewById(R.id.headview);
        mTip = (TextView) findViewById(R.id.tv_tip);
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ResetPwdActivity.this.finish();
            }
        });
        headView.setTextCenter("密码修改");
        mSubmit = (Button) findViewById(R.id.btn_submit);
        mUsername = (EditText) findViewById(R.id.et_username);
        mOldPassword = (EditText) findViewById(R.id.et_password);
        mSetPassword = (EditText) findViewById(R.id.et_setpwd);
        mSurePassword = (EditText) findViewById(R.id.et_surepwd);
        mSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mTip.setText("");
                // The old password is hashed and compared with the stored "password" value, so a
                // wrong old password is rejected without any request.
                if (Md5Util.md5(mOldPassword.getText().toString()).equals(SharedPrefs.getString2("password"))) {
                    // Length is read from the untrimmed confirmation field; 6 to 20 characters
                    // pass, while 5, for example, shows login_new_pwd.
                    if (mSurePassword.length() < 6 || mSurePassword.length() > 20) {
                        mTip.setText(R.string.login_new_pwd);
                    } else {
                        // Both entries are compared after trimming, so "abc123 " matches "abc123".
                        if (mSetPassword.getText().toString().trim().equals(mSurePassword.getText().toString().trim())) {
                            updatePassword();
                        } else {
                            mTip.setText(R.string.login_pwd_not_same);
                        }
                    }
                } else {
                    mTip.setText(R.string.login_old_pwd);
                }
            }
        });
    }

    /**
     * 修改密码
     */
    private void updatePassword() {
        // The dialog is created once on the first submit and reused afterwards; both branches show
        // it.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(ResetPwdActivity.this, R.style.DialogTheme);
            mLoadingDialog.show();
        } else {
            mLoadingDialog.show();
        }
        RequestParams params = new RequestParams("https://api.clinic.example/passport/v1/user/updatePassword");
        params.addBodyParameter("oldPassword", Md5Util.md5(mOldPassword.getText().toString()));
        // The new password hash is taken from the confirmation field's untrimmed text.
        params.addBodyParameter("newPassword", Md5Util.md5(mSurePassword.getText().toString()));
        XUtilsHttp.request2(HttpMethod.POST, mHandler, params, 200, true, null);
    }

}
