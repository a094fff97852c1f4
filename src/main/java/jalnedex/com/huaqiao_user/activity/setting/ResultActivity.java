/*
 * Shows a result-report list screen under a header whose left image closes the screen. onCreate
 * inflates the layout, sets up the header, looks up the list and then fills it. The list holds ten
 * default-constructed ResultReport items, and tapping a row opens one of two report screens
 * depending on its position.
 */
package jalnedex.com.huaqiao_user.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter2.ResultReportAdapter;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.model.ResultReport;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.IntentUtils;

public class ResultActivity extends BaseActivity {
    private ListView listView;
    private ResultReportAdapter adapter;

    /**
     * Builds ten empty ResultReport entries and binds them through ResultReportAdapter. listView
     * must already be set by findListView, or the setAdapter call throws a NullPointerException,
     * which is why onCreate calls findListView first.
     */
    private void setupList() {
        List<ResultReport> lists = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            lists.add(new ResultReport());
        }
        adapter = new ResultReportAdapter(lists, 0);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the first row (position 0) opens TestReportActivity; any other position,
                // for example 3, opens ExamineReportActivity.
                if ( i == 0 ){
                    IntentUtils.startActivity(ResultActivity.this , TestReportActivity.class , false);
                } else {
                    IntentUtils.startActivity(ResultActivity.this , ExamineReportActivity.class , false);
                }
            }
        });
    }

    private void findListView() {
        listView = (ListView) findViewById(R.id.lv_list);
    }

    private AppHeadView headView;

    private void initHeadView() {
        headView = (AppHeadView) findViewById(R.id.headView);
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE,
                View.VISIBLE, View.GONE);
        // The left header image finishes the activity, acting as a back button.
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        String title = "结果报告";
        headView.setTextCenter(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_result_activity);
        initHeadView();
        findListView();
        setupList();
    }
}
