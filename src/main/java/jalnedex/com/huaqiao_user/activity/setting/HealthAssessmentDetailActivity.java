/*
 * Shows a five-question self-test list and, from the header's right-hand button, opens the result
 * screen. The header is set up, then the ListView is bound, then initItems builds the rows and
 * sets the adapter, so that order is required.
 */
package jalnedex.com.huaqiao_user.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter6.AssessmentDetailAdapter;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.IntentUtils;

public class HealthAssessmentDetailActivity extends BaseActivity {
    /**
     * Each entry holds one key, "array", with a value from 1 to 5, handed to
     * AssessmentDetailAdapter.
     */
    private List<Map<String,Integer>> items = new ArrayList<>();
    private ListView listView;
    private AssessmentDetailAdapter adapter;
    private AppHeadView headView;

    private void initItems() {
        // Builds five maps, with "array" set to 1, 2, 3, 4 and 5; calling it twice would append
        // five more, because items is never cleared.
        for (int i = 0; i < 5; i++) {
            Map<String, Integer> itemsMap = new HashMap<>();
            itemsMap.put("array", i+1);
            items.add(itemsMap);
        }
        adapter = new AssessmentDetailAdapter(HealthAssessmentDetailActivity.this,items);
        // listView must already be bound by initListView, otherwise this line fails.
        listView.setAdapter(adapter);
    }

    private void initListView() {
        listView = (ListView)findViewById(R.id.listview);

    }
    private void initHeadView() {

        headView = (AppHeadView)findViewById(R.id.headview);
        headView.setVisibilityHead(View.VISIBLE,View.GONE,View.GONE,
                View.GONE,View.VISIBLE, View.VISIBLE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HealthAssessmentDetailActivity.this.finish();
            }
        });
        headView.setTextRight("确定");
        headView.setTextOnClickListenerRight(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The right button opens the result screen without passing on any of the items.
                IntentUtils.start(HealthAssessmentDetailActivity.this, HealthyAssessmentResultActivity.class,true);
            }
        });
        headView.setTextCenter("肾结石自测");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_assessment_detail_activity);
        initHeadView();
        initListView();
        initItems();
    }
}
