/*
 * Shows a two-tab pager for one department. onCreate inflates the layout and looks up the tab
 * strip and pager. It then builds a TabPagerAdapter over two fixed tab titles plus the
 * SearchDoctor carried in the intent, lets ViewPagerHelper wire pager, adapter and strip together,
 * and finally sets up a header with a back button and a fixed centre title.
 */
package jalnedex.com.huaqiao_user.activity.einschreiben;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.pagers.TabPagerAdapter;
import jalnedex.com.huaqiao_user.common.BaseFragmentActivity;
import jalnedex.com.huaqiao_user.model.SearchDoctor;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.ui.PagerSlidingTabStrip;
import jalnedex.com.huaqiao_user.utils.ViewPagerHelper;

/**
 * 科室详情  医院子、父
 *
 */
public class DepartmentDetailActivity extends BaseFragmentActivity {

    /**
     * Title, back action and the two tabs are fixed here; the intent's "doctor" (the SearchDoctor
     * tapped) is handed to the intro tab.
     */
    private AppHeadView headView;
    /**
     * 标签栏
     */
    private PagerSlidingTabStrip tabStrip;
    private TabPagerAdapter pagerAdapter;
    private ViewPager viewPager;


    private void initHeadView() {
        headView = (AppHeadView) findViewById(R.id.headview);
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the activity returns the user to whichever screen started it.
                finish();
            }
        });
        headView.setTextCenter("消化科门诊");
    }

    private void initPager() {
        List<String> pagers = new ArrayList<>();
        pagers.add("挂号预约");
        pagers.add("医生介绍");
        // The cast expects the "doctor" extra to be a SearchDoctor or absent; any other
        // Serializable stored under that key throws ClassCastException here, before any tab
        // appears.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), pagers,this, (SearchDoctor) getIntent().getSerializableExtra("doctor"));
        ViewPagerHelper.setupTabs(viewPager, pagerAdapter, tabStrip, getScreenMetrics());
    }
    /**
     * 初始化view
     */
    private void initViews() {
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs_info);
        viewPager = (ViewPager) findViewById(R.id.pager_info);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_appointment_activity);
        // The views are looked up first because initPager passes viewPager and tabStrip to
        // setupTabs. Calling it earlier would hand over null fields.
        initViews();
        initPager();
        initHeadView();
    }
}
