/*
 * Shows the user's reports as three pager tabs (lab tests, check-up, antenatal) linked to a tab
 * strip through a ViewPagerHelper. The helper reports the current tab index. The header back
 * button uses that index, so that on the first tab the page's own fragment can handle back before
 * the activity closes.
 */
package jalnedex.com.huaqiao_user.activity.order_report;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter4.ReportPagerAdapter;
import jalnedex.com.huaqiao_user.fragment.WebFragment;
import jalnedex.com.huaqiao_user.common.BaseFragmentActivity;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.ui.PagerSlidingTabStrip;
import jalnedex.com.huaqiao_user.utils.ViewPagerHelper;

public class MyReportActivity extends BaseFragmentActivity {
    private AppHeadView headView;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private ReportPagerAdapter pagerAdapter;
    /**
     * Kept as an instance, unlike MyOrderActivity, because exitIfNotReady asks it for the current
     * tab index.
     */
    private ViewPagerHelper pagerHelper;

    private void initHead() {
        headView = (AppHeadView) findViewById(R.id.headview);
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                exitIfNotReady();

            }
        });
        headView.setTextCenter("我的报告");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_appointment_activity);
        bindViews();
        // initPager must run before initHead, since the back listener uses pagerHelper and
        // pagerAdapter.
        initPager();
        initHead();
    }

    // 第一页先交给页面自身处理返回，未处理时才结束
    private void exitIfNotReady() {
        if (pagerHelper.getIndex() == 0) {
            // Only index 0 is cast to WebFragment; on the other tabs, back closes the page
            // directly without asking the fragment.
            WebFragment aFragment = (WebFragment) pagerAdapter.getItem(pagerHelper.getIndex());
            if (aFragment.handleBackPressed() == false) {
                finish();
            }
        } else {
            finish();
        }
    }

    private void initPager() {
        List<String> titles = new ArrayList<>();
        titles.add("检查检验");
        titles.add("体检");
        titles.add("产检");
        pagerAdapter = new ReportPagerAdapter(getSupportFragmentManager(), titles, this);
        // This helper joins viewPager, the adapter and tabStrip, so bindViews must already have
        // run.
        pagerHelper = new ViewPagerHelper(viewPager, pagerAdapter, tabStrip, getScreenMetrics());
    }

    private void bindViews() {
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs_info);
        viewPager = (ViewPager) findViewById(R.id.pager_info);
    }
}
