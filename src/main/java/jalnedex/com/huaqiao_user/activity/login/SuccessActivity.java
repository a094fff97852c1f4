/*
 * Shows a result screen whose header title and body text come from the title and content extras of
 * the launching intent. Back, the header back button and, for the card-binding message only, a
 * right-hand text button all set result 1 and finish. Otherwise the login link stays visible; it
 * calls ActivityCollector.finishAll and then opens the login screen with isScan set to "0".
 */
package jalnedex.com.huaqiao_user.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.ActivityCollector;
import jalnedex.com.huaqiao_user.utils.IntentUtils;

public class SuccessActivity extends BaseActivity {

    private TextView loginText;
    private AppHeadView headView;
    private TextView successText;

    private void initViews() {
        Intent intent = getIntent();
        successText = (TextView) findViewById(R.id.tv_sccuss);
        loginText = (TextView) findViewById(R.id.tv_login);
        headView = (AppHeadView) findViewById(R.id.headview);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(1);
                finish();
            }
        });

        // 是否已绑定
        String content = intent.getSerializableExtra("content").toString();


        headView.setTextCenter(intent.getSerializableExtra("title").toString());
        successText.setText(intent.getSerializableExtra("content").toString());

        // 绑定诊疗卡成功时，需点完成
        if ("成功绑定您的诊疗卡号！".equals(content)) {
            loginText.setVisibility(View.GONE);
            headView.setVisibilityHead(View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE);
            headView.setTextRight("完成");
            headView.setTextOnClickListenerRight(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(1);
                    finish();
                }
            });
        } else {
            headView.setVisibilityHead(View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
        }

        loginText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // finishAll runs before the login screen is started, and isScan is passed as the
                // string "0".
                ActivityCollector.finishAll();
                Map<String, Object> values = new HashMap<String, Object>();
                values.put("isScan", "0");
                IntentUtils.startActivity(SuccessActivity.this,
                        LoginActivity.class, true, values);

            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back behaves like the header buttons and returns result 1 to the caller.
        setResult(1);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_success_activity);
        initViews();
    }

}
