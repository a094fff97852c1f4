/*
 * Shows the hospital, card number, name and ID number passed in as string extras after
 * registration. Every way out sets result 1 before finishing: the back arrow, the right "完成" text
 * and the system back key. A caller that waits for result code 1 can therefore close itself in
 * turn.
 */
package jalnedex.com.huaqiao_user.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.ui.AppHeadView;

/**
 * 注册成功页面
 */
public class RegistSucceedActivity extends AppCompatActivity {

    private AppHeadView headView;
    private TextView    tv_succeed_hospital, tv_succeed_treatcard, tv_succeed_name, tv_succeed_idcard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_succeed);
        initHead();
        initView();
        initData();
    }

    /**
     * 标题栏
     */
    private void initHead() {
        headView = (AppHeadView) findViewById(R.id.headview);
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Result 1 is set before finish so that it is delivered to the caller.
                RegistSucceedActivity.this.setResult(1);
                RegistSucceedActivity.this.finish();
            }
        });
        headView.setTextCenter("注册成功");
        headView.setTextRight("完成");
        headView.setTextOnClickListenerRight(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RegistSucceedActivity.this.setResult(1);
                RegistSucceedActivity.this.finish();
            }
        });
    }

    /**
     * 返回时设置结果并关闭
     */
    @Override
    public void onBackPressed() {
        // Replaces the default back handling, which would finish with no result set, so a back
        // press also reports 1.
        this.setResult(1);
        this.finish();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        tv_succeed_hospital = (TextView) findViewById(R.id.tv_succeed_hospital);
        tv_succeed_treatcard = (TextView) findViewById(R.id.tv_succeed_treatcard);
        tv_succeed_name = (TextView) findViewById(R.id.tv_succeed_name);
        tv_succeed_idcard = (TextView) findViewById(R.id.tv_succeed_idcard);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Intent intent = getIntent();
        // A missing extra gives a null string, which the TextView shows as empty.
        tv_succeed_hospital.setText(intent.getStringExtra("hospital"));
        tv_succeed_treatcard.setText(intent.getStringExtra("treatcard"));
        tv_succeed_name.setText(intent.getStringExtra("name"));
        tv_succeed_idcard.setText(intent.getStringExtra("idcard"));
    }
}
