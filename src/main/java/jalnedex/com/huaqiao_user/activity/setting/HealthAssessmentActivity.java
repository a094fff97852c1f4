/*
 * Shows the health self-assessment list: a header with a back button and a title, over a ListView
 * filled by AssessmentAdapter.
 */
package jalnedex.com.huaqiao_user.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter6.AssessmentAdapter;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.ui.AppHeadView;

public class HealthAssessmentActivity extends BaseActivity {

    private ListView listView;
    private AppHeadView headView;

    private void initListView() {
        listView = (ListView)findViewById(R.id.listview);
        // The adapter is built from the activity alone, so the rows come from AssessmentAdapter
        // itself and not from data passed to this screen.
        listView.setAdapter(new AssessmentAdapter(HealthAssessmentActivity.this));
    }
    private void initHeadView() {

        headView = (AppHeadView)findViewById(R.id.headview);
        headView.setVisibilityHead(View.VISIBLE,View.GONE,View.GONE,
                View.GONE,View.VISIBLE, View.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HealthAssessmentActivity.this.finish();
            }
        });
        headView.setTextCenter(R.string.set_healthy);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_health_assessment_activity);
        initHeadView();
        // initListView needs only the content view, so the order relative to the header does not
        // matter here.
        initListView();
    }
}
