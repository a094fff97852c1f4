/*
 * Hosts the planned-immunisation section as two swipeable tabs, "immunisation appointments" and
 * "vaccination plan", whose pages come from InoculateTabsAdapter. onCreate finds the tab strip and
 * pager, lets ViewPagerHelper.setupTabs join them with the adapter and the screen metrics, then
 * sets up the header, whose back arrow closes the activity.
 */
package jalnedex.com.huaqiao_user.activity.pregnancy;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter5.InoculateTabsAdapter;
import jalnedex.com.huaqiao_user.common.BaseFragmentActivity;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.ui.PagerSlidingTabStrip;
import jalnedex.com.huaqiao_user.utils.ViewPagerHelper;

public class PlanImmuneActivity extends BaseFragmentActivity {

    private AppHeadView headView;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;

    private InoculateTabsAdapter adapter;

    private void initHeadView() {
        headView = (AppHeadView) findViewById(R.id.headview);

        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);

        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        headView.setTextCenter("计划免疫");
    }

    private void setupViewPager() {
        List<String> titles = new ArrayList<>();

        titles.add("免疫预约");
        titles.add("接种计划");

        // The order of titles sets the tab order; the adapter also receives this activity and the
        // support fragment manager.
        adapter = new InoculateTabsAdapter(getSupportFragmentManager(), titles, this);

        ViewPagerHelper.setupTabs(viewPager, adapter, tabStrip, getScreenMetrics());
    }

    private void initViews() {
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs_info);
        viewPager = (ViewPager) findViewById(R.id.pager_info);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_appointment_activity);

        // initViews must run before setupViewPager, which passes the viewPager and tabStrip fields
        // to ViewPagerHelper and would otherwise pass nulls.
        initViews();
        setupViewPager();
        initHeadView();
    }
}
