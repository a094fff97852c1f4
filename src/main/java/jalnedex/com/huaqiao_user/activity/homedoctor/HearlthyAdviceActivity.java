/*
 * Shows a tabbed screen of three advice categories for one user and, on opening, sends a request
 * to the unread-advice endpoint. onCreate inflates the layout. initViews then looks up the header,
 * tab strip and pager, and setupContent builds the adapter and tabs from those views, so initViews
 * must run first. Network failures reach the handler, which only shows the network-error toast.
 */
package jalnedex.com.huaqiao_user.activity.homedoctor;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter2.DoctorInfoPagerAdapter;
import jalnedex.com.huaqiao_user.common.BaseFragmentActivity;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.ui.PagerSlidingTabStrip;
import jalnedex.com.huaqiao_user.utils.ViewPagerHelper;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;

public class HearlthyAdviceActivity extends BaseFragmentActivity {
    private AppHeadView headView;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private DoctorInfoPagerAdapter pagerAdapter;
    // what 0: request failed
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ToastUtil2.showNetErrorToast();
                    break;
                default:
                    break;
            }
        }
    };

    private void setupContent() {
        // The user id arrives as a Serializable extra and is handed to the pager adapter in its
        // string form.
        String text = getIntent().getSerializableExtra("userId").toString();
        headView = (AppHeadView) findViewById(R.id.headview);
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE,
                View.VISIBLE, View.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        headView.setTextCenter(R.string.home_advice);
        // The order of this list is the tab order handed to the adapter.
        List<String> infoItems = new ArrayList<>();
        infoItems.add("预警建议");
        infoItems.add("周建议");
        infoItems.add("月建议");
        pagerAdapter = new DoctorInfoPagerAdapter(getSupportFragmentManager(), infoItems,this,text);
        // setupTabs needs viewPager and tabStrip already found by initViews. It also gets the
        // screen metrics from the base activity.
        ViewPagerHelper.setupTabs(this.viewPager, this.pagerAdapter, tabStrip, getScreenMetrics());
        loadUnreadCount();
    }
    private void initViews() {
        headView = (AppHeadView) findViewById(R.id.headview);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs_info);
        viewPager = (ViewPager) findViewById(R.id.pager_info);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hearlthyadvice_activity);
        initViews();
        setupContent();
    }

    private void loadUnreadCount() {
        // Sent as DELETE with code 1 and this activity's handler. Since the handler has no case
        // for 1, only a failure becomes visible.
        RequestParams requestParams = new RequestParams("http://api.clinic.example/jiankang/v1/user/advice/unreadNumber");
        XUtilsHttp.request2(HttpMethod.DELETE, handler, requestParams, 1, true, null);
    }
}
