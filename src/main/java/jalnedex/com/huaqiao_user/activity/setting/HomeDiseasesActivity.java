/*
 * Shows the family medical history screen with four relative rows (father, mother, brothers,
 * children). It extends AppCompatActivity directly, not BaseActivity. The activity listens to all
 * four rows, and any click starts DiseasesSelectActivity. The head view only offers a back image
 * that finishes the activity.
 */
package jalnedex.com.huaqiao_user.activity.setting;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.IntentUtils;

/**
 * 家族病史
 */

public class HomeDiseasesActivity extends AppCompatActivity implements View.OnClickListener{

    private AppHeadView headView;

    private RelativeLayout fatherLayout, motherLayout, brotherLayout, sonLayout;

    private void initViews() {
        fatherLayout = (RelativeLayout) findViewById(R.id.relative_home_father);
        motherLayout = (RelativeLayout) findViewById(R.id.relative_home_mother);
        brotherLayout = (RelativeLayout) findViewById(R.id.relative_home_brother);
        sonLayout = (RelativeLayout) findViewById(R.id.relative_home_son);

        fatherLayout.setOnClickListener(this);
        motherLayout.setOnClickListener(this);
        brotherLayout.setOnClickListener(this);
        sonLayout.setOnClickListener(this);
    }

    private void initHeadView() {
        headView = (AppHeadView) findViewById(R.id.headview);
        headView.setVisibilityHead(View.VISIBLE,View.GONE,View.GONE,View.GONE,View.VISIBLE,View.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        headView.setTextCenter("家族病史");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_diseases);
        initHeadView();
        initViews();
    }

    /**
     * The clicked view is not inspected and no extra is added. Every row therefore opens the same
     * DiseasesSelectActivity screen in the same way.
     */
    @Override
    public void onClick(View view) {
        IntentUtils.startActivity(HomeDiseasesActivity.this, DiseasesSelectActivity.class,false);
    }

}
