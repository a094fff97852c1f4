/*
 * Shows the detail screen for the one sensor type passed in the "type" extra, setting the header
 * title and, for most types, building a tabbed pager. initViews prepares the tab titles and finds
 * the header and layout views before showByType runs, because setupPager and the "24" branch both
 * use them. Type "24" gets no pager and only a no-data message.
 */
package jalnedex.com.huaqiao_user.activity.healthyservice;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter.SensorPagerAdapter;
import jalnedex.com.huaqiao_user.common.BaseFragmentActivity;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.ui.PagerSlidingTabStrip;
import jalnedex.com.huaqiao_user.utils.ViewPagerHelper;

/**
 * 健康服务详细数据界面
 */

public class HealthyServiceDetailActivity extends BaseFragmentActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private LinearLayout heartRateLayout;
    private TextView noDataText;

    private SensorPagerAdapter pagerAdapter;
    private List<String> tabTitles;

    private PagerSlidingTabStrip tabStrip;

    private AppHeadView headView;

    private void initViews() {
        // The intent must carry a "type" extra; its string form decides what showByType builds.
        String type = getIntent().getSerializableExtra("type").toString();
        // Six tabs: data, the day, week, month and year curves, and alarms. The same list is
        // handed to the pager adapter for every type.
        tabTitles = new ArrayList<String>();
        tabTitles.add("数据");
        tabTitles.add("日曲线");
        tabTitles.add("周曲线");
        tabTitles.add("月曲线");
        tabTitles.add("年曲线");
        tabTitles.add("告警");
        headView = (AppHeadView) findViewById(R.id.heard);
        noDataText = (TextView) findViewById(R.id.tv_nodata);
        heartRateLayout = (LinearLayout) findViewById(R.id.linear_heartrate);
        showByType(type);
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The title resource becomes the header's center text. The type is passed to
     * SensorPagerAdapter together with tabTitles, so one pager layout serves each charted sensor.
     */
    private void setupPager(int id, String type) {
        viewPager = (ViewPager) findViewById(R.id.pager_heartrate);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs_heartrate);
        pagerAdapter = new SensorPagerAdapter(getSupportFragmentManager(), tabTitles, type);
        ViewPagerHelper.setupTabs(viewPager, pagerAdapter, tabStrip, getScreenMetrics());
        headView.setTextCenter(id);
    }

    /**
     * 根据传递过来的类型显示指定的内容
     */
    private void showByType(String type) {
        // An empty or unlisted type builds no pager and leaves the header title unset.
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case "17":
                    setupPager(R.string.healthy_heartrate_data, "17");
                    break;
                case "18":
                    setupPager(R.string.healthy_blodpressure_data, "18");
                    break;
                case "21":
                    setupPager(R.string.healthy_blood_glucose_data, "21");
                    break;
                case "23":
                    setupPager(R.string.healthy_bodytemperature_data, "23");
                    break;
                case "22":
                    setupPager(R.string.healthy_oxygenation_data, "22");
                    break;
                case "24":
                    // No pager is set up for "24": the chart layout is hidden and the no-data text
                    // is shown instead.
                    headView.setTextCenter(R.string.healthy_electrocardiogram_data);
                    heartRateLayout.setVisibility(View.GONE);
                    noDataText.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.healthy_service_detail_activity);
        initViews();
    }


    @Override
    public void onClick(View v) {
    }
}
