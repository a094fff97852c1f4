/*
 * Lets the user choose phone or email as the way to recover a password, keeping phoneSelected and
 * the selected state of the two option layouts in step. The Next button opens ResetNextActivity
 * only for phone and shows an under-construction toast for email.
 */
package jalnedex.com.huaqiao_user.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;

public class ForgetActivity extends BaseActivity implements View.OnClickListener {
    private AppHeadView headView;
    private LinearLayout emailLayout;
    private LinearLayout phoneLayout;
    /**
     * True while the phone option is chosen; every change also flips the selected state of both
     * layouts, so the flag and the views never disagree.
     */
    private boolean phoneSelected = true;//手机邮箱有一个默认
    private Button nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_forget_activity);
        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_phone:
                // Tapping the option that is already chosen does nothing.
                if (!phoneSelected) {
                    emailLayout.setSelected(false);
                    phoneLayout.setSelected(true);
                    phoneSelected = true;
                }
                break;
            case R.id.ll_email:
                if (phoneSelected) {
                    emailLayout.setSelected(true);
                    phoneLayout.setSelected(false);
                    phoneSelected = false;
                }
                break;
            case R.id.btn_next:
                // Email recovery has no next screen here, only a toast.
                if (phoneSelected) {
                    IntentUtils.startActivity(ForgetActivity.this, ResetNextActivity.class, false);
                } else {
                    ToastUtil2.showToastFor("正在建设中…", 1000);
                }
                break;
        }
    }

    private void initViews() {
        headView = (AppHeadView) findViewById(R.id.headview);
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE,
                View.GONE, View.VISIBLE, View.GONE);//控制显隐
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headView.setTextCenter(R.string.login_forget);
        phoneLayout = (LinearLayout) findViewById(R.id.ll_phone);
        emailLayout = (LinearLayout) findViewById(R.id.ll_email);
        nextButton = (Button) findViewById(R.id.btn_next);

        emailLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // Phone is the default choice, matching the field's initial true value.
        phoneLayout.setSelected(true);
        phoneSelected = true;
    }
}
