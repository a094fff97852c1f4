/*
 * Menu screen for medical history: five rows each open their own activity, and the header's back
 * icon closes the screen. onCreate sets the layout, then the header, then binds the rows. All rows
 * share onClick, which picks the target screen by view id. No data is loaded here or passed to the
 * screens it opens.
 */
package jalnedex.com.huaqiao_user.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.IntentUtils;

public class MedicalHistoryActivity extends BaseActivity implements View.OnClickListener{


    private RelativeLayout diseasesHistoryLayout;
    private RelativeLayout diseasesLayout;
    private RelativeLayout operationLayout;
    private RelativeLayout familyDiseasesLayout;
    private RelativeLayout otherDiseasesLayout;

    /**
     * Must run after setContentView, since the rows are looked up in that layout. This activity
     * handles every row's click.
     */
    private void bindClickListeners(){
        diseasesHistoryLayout = (RelativeLayout) findViewById(R.id.relative_diseases_history);
        diseasesLayout = (RelativeLayout) findViewById(R.id.relative_diseases);
        operationLayout = (RelativeLayout) findViewById(R.id.relative_operation);
        familyDiseasesLayout = (RelativeLayout) findViewById(R.id.relative_family_diseases);
        otherDiseasesLayout = (RelativeLayout) findViewById(R.id.relative_other_diseases);

        diseasesHistoryLayout.setOnClickListener(this);
        diseasesLayout.setOnClickListener(this);
        operationLayout.setOnClickListener(this);
        familyDiseasesLayout.setOnClickListener(this);
        otherDiseasesLayout.setOnClickListener(this);
    }

    private AppHeadView headView;

    private void initHeadView() {
        headView = (AppHeadView) findViewById(R.id.headview);
        // Only the back icon and the centre title are set up; the back icon just finishes this
        // screen.
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MedicalHistoryActivity.this.finish();
            }
        });
        headView.setTextCenter("病史");
    }

    @Override
    public void onClick(View v) {
        // Each row opens its screen with no extras. Any other view id falls through without
        // action.
        switch (v.getId()){
            case R.id.relative_diseases_history:
                IntentUtils.startActivity(this, DiseasesHistoryActivity.class, false);
                break;

            case R.id.relative_diseases:
                IntentUtils.startActivity(this, DiseasesActivity.class, false);
                break;

            case R.id.relative_operation:
                IntentUtils.startActivity(this, OperationActivity.class, false);
                break;

            case R.id.relative_family_diseases:
                IntentUtils.startActivity(this, HomeDiseasesActivity.class, false);
                break;

            case R.id.relative_other_diseases:
                IntentUtils.startActivity(this, OtherDiseasesActivity.class, false);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initHeadView and bindClickListeners look up views in it.
        setContentView(R.layout.activity_medical_history);
        initHeadView();

        bindClickListeners();
    }
}
