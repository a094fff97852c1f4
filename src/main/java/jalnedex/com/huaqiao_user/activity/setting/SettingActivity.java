/*
 * Personal-center hub that routes taps to other settings screens. initViews sets up a header whose
 * left image closes the screen and whose right image opens PersonSettingActivity. It then
 * registers this activity as the click listener on the avatar and the row layouts. onClick
 * dispatches on the tapped view's id to the screen for that row, and every target is launched
 * through IntentUtils with the same false flag.
 */
package jalnedex.com.huaqiao_user.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.IntentUtils;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout situationLayout;
    private RelativeLayout assessmentLayout;
    private RelativeLayout homeLayout;
    private RelativeLayout netHospitalLayout;
    private RelativeLayout spareLayout;
    private RelativeLayout identifyLayout;
    private RelativeLayout serviceLayout;
    private AppHeadView headView;
    private ImageView avatarImage;

    /**
     * Must run after setContentView(R.layout.setting_activity), because every findViewById here
     * expects that layout. A missing id would surface as a NullPointerException at the matching
     * setOnClickListener call.
     */
    private void initViews() {
        headView = (AppHeadView) findViewById(R.id.headview);
        // Differs from the other settings screens only in the third argument being VISIBLE. This
        // is also the only screen here that sets a right-hand header image and listener.
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.VISIBLE, View.GONE,
                View.VISIBLE, View.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        String title = "个人中心";
        headView.setTextCenter(title);
        headView.setBackgroundResourceRight(R.drawable.ic_setting1);
        headView.setImageOnClickListenerRight(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtils.startActivity(
                        SettingActivity.this, PersonSettingActivity.class, false
                );
            }
        });
        situationLayout = (RelativeLayout)findViewById(R.id.relative_situation);
        assessmentLayout = (RelativeLayout)findViewById(R.id.relative_assessment);
        homeLayout = (RelativeLayout)findViewById(R.id.relative_home);
        netHospitalLayout = (RelativeLayout)findViewById(R.id.relative_net_hospital);
        serviceLayout = (RelativeLayout)findViewById(R.id.relative_service);
        identifyLayout = (RelativeLayout)findViewById(R.id.relative_identify);
        avatarImage = (ImageView)findViewById(R.id.iv_avatar);
        situationLayout.setOnClickListener(this);
        assessmentLayout.setOnClickListener(this);
        homeLayout.setOnClickListener(this);
        netHospitalLayout.setOnClickListener(this);
        // spareLayout is never bound to a view
        if (spareLayout != null) {
            spareLayout.setOnClickListener(this);
        }
        serviceLayout.setOnClickListener(this);
        identifyLayout.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each case maps one id to its target: iv_avatar opens AvaterActivity, relative_service
        // opens ServiceCenterActivity, and so on for the other rows. A click from any view whose
        // id has no case does nothing.
        switch (view.getId()){
            case R.id.iv_avatar :
                IntentUtils.startActivity(this , AvaterActivity.class ,false);
                break;
            case R.id.relative_situation :IntentUtils.startActivity(this , HealthSituationActivity.class ,false);
                break;
            case R.id.relative_assessment :IntentUtils.startActivity(this , HealthAssessmentActivity.class ,false);
                break;
            case R.id.relative_net_hospital :IntentUtils.startActivity(this , NetHospitalActivity.class ,false);
                break;
            case R.id.relative_home :IntentUtils.startActivity(this , HomeActivity.class ,false);
                break;
            case R.id.relative_identify :IntentUtils.startActivity(this , IdentifyActivity.class ,false);
                break;
            case R.id.relative_service :IntentUtils.startActivity(this , ServiceCenterActivity.class ,false);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);
        initViews();
    }
}
