/*
 * Shows a health menu of six rows, each opening a separate screen. onCreate sets the layout,
 * configures the header with a back arrow and title, then bindViews looks up the six rows and
 * registers this activity as their shared click listener. onClick maps the clicked row's id to a
 * target activity and starts it through IntentUtils. No data is loaded or kept here; the screen
 * only routes.
 */
package jalnedex.com.huaqiao_user.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.IntentUtils;

/**
 * Implements the click listener itself, so one onClick method serves all six rows instead of six
 * anonymous listeners.
 */
public class MyhealthyActivity extends BaseActivity implements View.OnClickListener {
    private AppHeadView headView;

    private RelativeLayout assessLayout;
    private RelativeLayout healthyLayout;
    private RelativeLayout checkIndicatorLayout;
    private RelativeLayout livingHabitsLayout;
    private RelativeLayout sicknessLayout;
    private RelativeLayout medicationComplianceLayout;


    /**
     * Every row looked up here must exist in setting_myhealthy_activity, or the setOnClickListener
     * calls below would fail on a null reference.
     */
    private void bindViews() {
        assessLayout = (RelativeLayout) findViewById(R.id.relative_assess);
        healthyLayout = (RelativeLayout) findViewById(R.id.relative_healthy);
        checkIndicatorLayout = (RelativeLayout) findViewById(R.id.relative_check_indicator);
        livingHabitsLayout = (RelativeLayout) findViewById(R.id.relative_living_habits);
        sicknessLayout = (RelativeLayout) findViewById(R.id.relative_sickness);
        medicationComplianceLayout=(RelativeLayout) findViewById(R.id.relative_medication_compliance);

        // All six rows share this activity as listener, and onClick separates them by view id.
        assessLayout.setOnClickListener(this);
        healthyLayout.setOnClickListener(this);
        checkIndicatorLayout.setOnClickListener(this);
        livingHabitsLayout.setOnClickListener(this);
        sicknessLayout.setOnClickListener(this);
        medicationComplianceLayout.setOnClickListener(this);

    }


    private void initHeadView() {
        headView = (AppHeadView) findViewById(R.id.headview);
        // Unlike the two medicine screens, the sixth visibility flag here is View.GONE, and no
        // right-side text or listener is set.
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        headView.setTextCenter(R.string.set_my_healthy);
    }


    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initHeadView and bindViews, since both use findViewById against this layout.
        setContentView(R.layout.setting_myhealthy_activity);
        initHeadView();
        bindViews();
    }

    @Override
    public void onClick(View v) {
        // Each case pairs one row id from bindViews with its target activity. Adding a row needs
        // both a registration in bindViews and a case here.
        switch (v.getId()) {
            case R.id.relative_healthy:
                IntentUtils.startActivity(this, HealthSituationActivity.class, false);
                break;
            case R.id.relative_check_indicator:
                IntentUtils.startActivity(this, CheckIndicatorActivity.class, false);
                break;
            case R.id.relative_living_habits:
                IntentUtils.startActivity(this, LivingHabitsActivity.class, false);
                break;
            case R.id.relative_sickness:
                IntentUtils.startActivity(this, MedicalHistoryActivity.class, false);
                break;
            case R.id.relative_medication_compliance:
                // Opens the medicine list, which in turn starts MedicineAddActivity for a result.
                IntentUtils.startActivity(this, MedicationComplianceActivity.class, false);
                break;
            case R.id.relative_assess:
                IntentUtils.startActivity(this, HealthAssessmentActivity.class, false);
                break;
            // Unreachable for the six registered rows; it keeps stray ids harmless.
            default:
                break;
        }
    }
}
