/*
 * Shows a home doctor's details as three swipeable tabs once the doctor's record has been fetched.
 * setupHeadAndTabs reads the "source" and "userId" extras, configures the header, fills the tab
 * titles and sends a GET for the doctor. messageHandler then either builds DoctorTabPagerAdapter
 * from the titles, source and parsed doctor and binds it to the pager and tab strip, or shows the
 * no-data view with a network message. Destroying the activity removes the "is_sign" entry from
 * SharedPrefs.
 */
package jalnedex.com.huaqiao_user.activity.homedoctor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter2.DoctorTabPagerAdapter;
import jalnedex.com.huaqiao_user.common.BaseFragmentActivity;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.SearchDoctor;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.ui.NotDataView;
import jalnedex.com.huaqiao_user.ui.PagerSlidingTabStrip;
import jalnedex.com.huaqiao_user.utils.SharedPrefs;
import jalnedex.com.huaqiao_user.utils.ImageUrlUtils;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.ViewPagerHelper;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;

/**
 * 居家医生详情
 */
public class DoctorDetailActivity extends BaseFragmentActivity implements View.OnClickListener {
    private AppHeadView headView;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private NotDataView noDataView;
    private TextView nextText;
    private List<String> titles;
    private DoctorTabPagerAdapter pagerAdapter;


    private String source;
    private String doctorId;


    private void initData() {

    }

    private void setupHeadAndTabs() {

        Intent intent = getIntent();
        // Both extras must be present, because toString is called on each directly and a missing
        // one throws NullPointerException. The doctor id is read under the key "userId".
        source = intent.getSerializableExtra("source").toString();
        doctorId = intent.getSerializableExtra("userId").toString();
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headView.setTextCenter(R.string.home_doctor_detail);

        // The titles list is built before the request is sent, so it is ready when the handler
        // passes it to the pager adapter. Its three entries are the tab titles, in order.
        titles = new ArrayList<>();
        titles.add("选择套餐");
        titles.add("服务介绍");
        titles.add("医生介绍");
        requestDoctorInfo();
        // The progress dialog is shown after the request is started. The handler closes it at the
        // top of handleMessage, whatever the outcome.
        showProgressRes(R.string.loading_);
    }

    private void requestDoctorInfo() {
        String url = ImageUrlUtils.getDoctorInfoUrl(doctorId);
        RequestParams params = new RequestParams(url);
        XUtilsHttp.request2(HttpMethod.GET, messageHandler, params, 1, true, null);
    }


    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissProgress();
            switch (msg.what) {
                case 0:
                    ToastUtil2.showNetErrorToast();
                    // A network failure shows both a toast and the no-data view with a
                    // network-error message.
                    noDataView.setVisibility(View.VISIBLE);
                    noDataView.setDataText("网络异常，请检查网络");
                    break;
                case 1:
                    Type type = new TypeToken<CommentData<SearchDoctor>>() {
                    }.getType();
                    CommentData<SearchDoctor> data = new Gson().fromJson(msg.obj.toString(), type);
                    if (data.isSuccess()) {
                        SearchDoctor doctor = data.getData();
                        // The pager adapter is created only here, from a successful reply, so tabs
                        // appear only after the doctor's data has arrived.
                        pagerAdapter = new DoctorTabPagerAdapter(getSupportFragmentManager(), titles, DoctorDetailActivity.this, source, doctor);
                        ViewPagerHelper.setupTabs(viewPager, pagerAdapter, tabStrip, getScreenMetrics());
                        noDataView.setVisibility(View.GONE);
                    } else {
                        ToastUtil2.showToastFor(data.getMessage(),1000);
                        noDataView.setVisibility(View.VISIBLE);
                        noDataView.setDataText("网络异常，请检查网络");
                    }
                    break;
            }
        }
    };

    private void findViews() {
        headView = (AppHeadView) findViewById(R.id.headview);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs_info);
        viewPager = (ViewPager) findViewById(R.id.pager_info);
        nextText = (TextView) findViewById(R.id.tv_next);
        noDataView = (NotDataView) findViewById(R.id.no_data_view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_home_detail_activity);
        findViews();
        setupHeadAndTabs();
        initData();
    }

    @Override
    protected void onDestroy() {
        // The removal runs on every destroy, whatever the fetch outcome.
        super.onDestroy();
        SharedPrefs.remove2("is_sign");
    }
}
