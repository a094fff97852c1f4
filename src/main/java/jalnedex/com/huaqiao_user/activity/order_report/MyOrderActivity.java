/*
 * Shows the user's appointments as five tabs in a ViewPager joined to a tab strip, and picks the
 * starting tab from optional intent extras. The "source" extra can select tab 1, and the "type"
 * extra can then override that choice, because it is checked second. When a new intent arrives for
 * the running page, it is handled in place only if it carries both a user id and a chat id.
 */
package jalnedex.com.huaqiao_user.activity.order_report;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter4.TabPagerAdapter;
import jalnedex.com.huaqiao_user.common.BaseFragmentActivity;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.ui.PagerSlidingTabStrip;
import jalnedex.com.huaqiao_user.utils.ViewPagerHelper;

public class MyOrderActivity extends BaseFragmentActivity {

    private AppHeadView headView;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;

    /**
     * Holds the "source" extra as a string; it is set only when the extra is present.
     */
    private String source;// 来自停止问诊

    private void initHead() {
        headView = (AppHeadView) findViewById(R.id.headview);
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headView.setTextCenter("我的预约");
    }

    private void initTabs() {
        // Title order fixes the tab indices used below: 0 registration, 1 inquiry, 2 check-up, 3
        // immunisation, 4 antenatal.
        List<String> titles = new ArrayList<>();
        titles.add("挂号");
        titles.add("问诊");
        titles.add("体检");
        titles.add("免疫");
        titles.add("产检预约");
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), titles, this);
        // The pager must be set up with its adapter before the setCurrentItem calls below.
        ViewPagerHelper.setupTabs(viewPager, pagerAdapter, tabStrip, getScreenMetrics());
        // 是否是问诊预约
        try {
            // If the extra is missing, toString throws, and the empty catch leaves the pager on
            // its default tab.
            source = this.getIntent().getSerializableExtra("source").toString();
            if (source.equals("stop_inquiry")) {
                viewPager.setCurrentItem(1);
            }
        } catch (Exception e) {
        }
        // 按预约类型切换页签
        try {
            // This is checked after source, so a matching type wins; for example, "PreCheckOrder"
            // selects tab 4 even when source is "stop_inquiry", and an unknown value changes
            // nothing.
            String type = this.getIntent().getSerializableExtra("type").toString();
            if (type.equals("MedicalMakeOrder")) {// 体检预约
                viewPager.setCurrentItem(2);
            } else if (type.equals("PreCheckOrder")) {// 产检
                viewPager.setCurrentItem(4);
            } else if (type.equals("LmmuneMakeOrder")) {
                viewPager.setCurrentItem(3);
            } else if (type.equals("einschreiben")) {
                viewPager.setCurrentItem(0);
            }
        } catch (Exception e) {
        }
    }

    private void bindViews() {
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs_info);
        viewPager = (ViewPager) findViewById(R.id.pager_info);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_appointment_activity);
        bindViews();
        initTabs();
        // The header is set up last; it does not depend on the pager.
        initHead();

    }

    /**
     * 带有用户和会话信息时按常规处理新 intent，否则结束当前页面并用新 intent 重新启动。
     */
    @Override
    protected void onNewIntent(Intent intent) {
        String userId = intent.getStringExtra("userId");
        String chatId = intent.getStringExtra("chat");
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(chatId)) {
            super.onNewIntent(intent);
        } else {
            finish();
            startActivity(intent);
        }
    }
}
