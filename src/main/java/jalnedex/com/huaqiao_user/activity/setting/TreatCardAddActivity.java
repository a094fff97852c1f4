/*
 * Offers two ways to add a card: one row opens the hospital picker in register mode, the other
 * opens BindCardActivity, both with request code 1. When either returns result code 1, this screen
 * passes 1 on to its own caller and closes.
 */
package jalnedex.com.huaqiao_user.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.IntentUtils;

/**
 * 添加就诊卡
 *
 */
public class TreatCardAddActivity extends BaseActivity implements View.OnClickListener {

    private AppHeadView headView;
    private LinearLayout ll_regist, ll_other;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treat_card_add);

        initHead();
        bindListeners();
    }

    /**
     * 初始化头部按钮
     */
    private void initHead() {
        headView = (AppHeadView) findViewById(R.id.headview);
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE,
                View.VISIBLE, View.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The back arrow closes the screen without setting a result.
                finish();
            }
        });
        headView.setTextCenter("添加诊疗卡");
    }

    private void bindListeners() {
        ll_regist = (LinearLayout) findViewById(R.id.ll_treat_regist);
        ll_other = (LinearLayout) findViewById(R.id.ll_treat_other);
        ll_regist.setOnClickListener(this);
        ll_other.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 is propagated; other codes, including a plain back press in the
        // child, leave this screen open.
        if (resultCode == 1) {
            setResult(1);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_treat_regist:
                Intent i = new Intent(this, TreatCardRegistActivity.class);
                // The "regist" value makes TreatCardRegistActivity show the register title and
                // send a tapped hospital on to FillInformationActivity.
                i.putExtra("data", "regist");
                startActivityForResult(i, 1);
                break;
            case R.id.ll_treat_other:
                IntentUtils.start(TreatCardAddActivity.this, BindCardActivity.class, null, 1);
                break;
        }
    }
}
