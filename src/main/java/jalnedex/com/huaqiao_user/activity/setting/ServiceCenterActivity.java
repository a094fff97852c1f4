/*
 * Service-center screen that shows four tabbed pages in a ViewPager under a header with a back
 * action. onCreate inflates the layout, plays an entry animation, looks up the views and then
 * builds the pager; finish plays the matching exit animation.
 */
package jalnedex.com.huaqiao_user.activity.setting;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter.SettingPagerAdapter;
import jalnedex.com.huaqiao_user.common.BaseFragmentActivity;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.ui.PagerSlidingTabStrip;
import jalnedex.com.huaqiao_user.utils.ViewPagerHelper;

public class ServiceCenterActivity extends BaseFragmentActivity {

    private PagerSlidingTabStrip tabStrip;

    private ViewPager viewPager;

    private SettingPagerAdapter pagerAdapter;

    /**
     * Requires initViews to have run first, because it uses headView, viewPager and tabStrip. The
     * four titles are passed to SettingPagerAdapter in list order, so their position sets the tab
     * order. ViewPagerHelper links the pager, adapter and tab strip using the screen metrics from
     * the base class.
     */
    private void setupPager() {
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE,
                View.VISIBLE, View.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        String title = "服务中心";
        headView.setTextCenter(title);
        List<String> titles = new ArrayList<>();
        titles.add("产品咨询");
        titles.add("常见问题");
        titles.add("故障申告");
        titles.add("意见/建议");
        pagerAdapter = new SettingPagerAdapter(getSupportFragmentManager(), titles, this);
        ViewPagerHelper.setupTabs(viewPager, pagerAdapter, tabStrip,
                getScreenMetrics());
    }

    private AppHeadView headView;

    private void initViews() {

        headView = (AppHeadView) findViewById(R.id.headview);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs_info);
        viewPager = (ViewPager) findViewById(R.id.pager_info);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish, so this screen leaves with right_fade_out while the screen
        // beneath gets no animation (0).
        overridePendingTransition(0, R.anim.right_fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_service_activity);
        // The incoming screen uses right_fade_in and the outgoing one uses none.
        overridePendingTransition(R.anim.right_fade_in, 0);
        initViews();
        setupPager();
    }
}
