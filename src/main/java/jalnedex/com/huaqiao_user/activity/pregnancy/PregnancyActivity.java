/*
 * Hosts the prenatal-check section as two swipeable tabs, "check appointments" and "check plan",
 * whose pages come from PregnancyTabsAdapter. It reuses the layout of PlanImmuneActivity: onCreate
 * finds the tab strip and pager, lets ViewPagerHelper.setupTabs join them with the adapter and
 * screen metrics, then sets up a header whose back arrow closes the activity.
 */
package jalnedex.com.huaqiao_user.activity.pregnancy;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter5.PregnancyTabsAdapter;
import jalnedex.com.huaqiao_user.common.BaseFragmentActivity;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.ui.PagerSlidingTabStrip;
import jalnedex.com.huaqiao_user.utils.ViewPagerHelper;

public class PregnancyActivity extends BaseFragmentActivity {

    private AppHeadView headView;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;

    private PregnancyTabsAdapter adapter;

    private void initHeadView() {
        headView = (AppHeadView) findViewById(R.id.headview);

        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);

        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        headView.setTextCenter("孕期检查");
    }

    private void setupViewPager() {
        List<String> titles = new ArrayList<>();

        titles.add("产检预约");
        titles.add("产检计划");

        // The order of titles sets the tab order; the adapter also receives this activity and the
        // support fragment manager.
        adapter = new PregnancyTabsAdapter(getSupportFragmentManager(), titles, this);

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
