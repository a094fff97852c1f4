/*
 * Shows a health-assessment result page. Its head view has a back image that finishes the activity
 * and a right-hand text labelled with the sure string, which starts HealthAssessmentActivity. The
 * "assess again" text starts HealthAssessmentDetailActivity. Both launches pass true as the third
 * argument of IntentUtils.startActivity.
 */
package jalnedex.com.huaqiao_user.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.IntentUtils;

/**
 * 健康测评结果
 */

public class HealthyAssessmentResultActivity extends BaseActivity{

    private AppHeadView headView;
    private TextView againAssessText;

    /**
     * Looks up the views before wiring them, so it must run after setContentView. The title and
     * right-hand text are set from string resources.
     */
    private void initViews() {
        headView = (AppHeadView) findViewById(R.id.headview);
        againAssessText = (TextView) findViewById(R.id.tv_again_assess);

        headView.setVisibilityHead(View.VISIBLE,View.GONE,View.GONE,View.GONE,View.VISIBLE,View.VISIBLE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        headView.setTextRight(R.string.sure);
        headView.setTextOnClickListenerRight(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtils.startActivity(HealthyAssessmentResultActivity.this,HealthAssessmentActivity.class,true);
            }
        });
        againAssessText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtils.startActivity(HealthyAssessmentResultActivity.this,HealthAssessmentDetailActivity.class,true);
            }
        });
        headView.setTextCenter(R.string.set_test_self);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_assessment_result_activity);
        initViews();
    }
}
