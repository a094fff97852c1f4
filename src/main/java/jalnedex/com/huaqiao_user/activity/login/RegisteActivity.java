/*
 * Collects a phone number for registration, checks its format and passes it under the key phone to
 * RegisterNextActivity, started for a result with request code 200; an invalid number only shows a
 * toast.
 */
package jalnedex.com.huaqiao_user.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Map;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.DateUtils2;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;

public class RegisteActivity extends BaseActivity {
    private EditText phoneInput;
    private Button nextButton;
    private AppHeadView headView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_register_activity);
        initViews();
    }

    private void initViews() {
        nextButton = (Button) findViewById(R.id.btn_next);
        phoneInput = (EditText) findViewById(R.id.et_phone);
        headView = (AppHeadView) findViewById(R.id.headview);
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE,
                View.GONE, View.VISIBLE, View.GONE);//控制显隐
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headView.setTextCenter(R.string.login_phone_registe);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a number that passes DateUtils2.isPhoneNumber moves on; the text is read
                // untrimmed, so surrounding spaces reach the check as typed.
                if (DateUtils2.isPhoneNumber(phoneInput.getText().toString())) {
                    //注册下一步
                    Map<String, Object> map = new HashMap<>();
                    map.put("phone", phoneInput.getText().toString());
                    // Request code 200 is the same code LoginActivity uses when it starts this
                    // screen.
                    IntentUtils.startActivityForResult(RegisteActivity.this, RegisterNextActivity.class, map, 200);
                } else {
                    ToastUtil2.showToastByResource(R.string.login_phone_wrong, 1000);
                }
            }
        });
    }
}
