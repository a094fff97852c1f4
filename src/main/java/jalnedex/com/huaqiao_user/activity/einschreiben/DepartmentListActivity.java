/*
 * Shows the appointment pager for one sub-department, reusing the layout of
 * DepartmentDetailActivity. The starting intent must carry "smallDepartmentId" and "name", as
 * DepartmentSearchActivity's second list supplies them. onCreate looks up the tab strip and pager
 * and builds a DepartmentPagerAdapter over two tab titles and the sub-department id. It then sets
 * the header's back button and uses the name as the title.
 */
package jalnedex.com.huaqiao_user.activity.einschreiben;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.pagers.DepartmentPagerAdapter;
import jalnedex.com.huaqiao_user.common.BaseFragmentActivity;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.ui.PagerSlidingTabStrip;
import jalnedex.com.huaqiao_user.utils.ViewPagerHelper;

/**
 * 科室列表  医院子科室
 *
 */
public class DepartmentListActivity extends BaseFragmentActivity {

    private AppHeadView headView;
    /**
     * 标签栏
     */
    private PagerSlidingTabStrip tabStrip;
    /**
     * 分页
     */
    private DepartmentPagerAdapter pagerAdapter;
    /**
     * 分页
     */
    private ViewPager viewPager;


    private void initHeadView() {
        headView = (AppHeadView) findViewById(R.id.headview);
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The "name" extra must be present: calling toString on a missing extra throws
        // NullPointerException before the title is set.
        headView.setTextCenter(getIntent().getSerializableExtra("name").toString());
    }

    private void initPager() {
        List<String> pagers = new ArrayList<>();
        pagers.add("按专家预约");
        pagers.add("按日期预约");
        // Whatever Serializable the caller stored under "smallDepartmentId" reaches the adapter as
        // its toString text. A numeric id, for example, arrives as its decimal digits.
        pagerAdapter = new DepartmentPagerAdapter(getSupportFragmentManager(), pagers,this,getIntent().getSerializableExtra("smallDepartmentId").toString());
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
        // initViews must precede initPager, since setupTabs receives the viewPager and tabStrip
        // fields that initViews fills.
        initViews();
        initPager();
        initHeadView();
    }
}
