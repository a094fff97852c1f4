/*
 * Fetches one doctor's full profile and shows it as two tabbed pages. initData configures the
 * header, reads the doctor passed in the intent and requests the detail by that doctor's user id.
 * The handler parses the reply, builds the pager adapter from two titles, the fetched doctor and
 * the source extra, and then links the pager to the tab strip. A network error or an unsuccessful
 * reply shows the no-data view with a message instead. A progress dialog is shown before the
 * request and dismissed when any reply arrives.
 */
package jalnedex.com.huaqiao_user.activity.internet_doctor;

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
import jalnedex.com.huaqiao_user.adapter2.DoctorDetailPagerAdapter;
import jalnedex.com.huaqiao_user.common.BaseFragmentActivity;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.SearchDoctor;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.ui.NotDataView;
import jalnedex.com.huaqiao_user.ui.PagerSlidingTabStrip;
import jalnedex.com.huaqiao_user.utils.ImageUrlUtils;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.ViewPagerHelper;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;

public class InternetDoctorDetailActivity extends BaseFragmentActivity implements View.OnClickListener {

    private AppHeadView headView;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private TextView nextView;
    private DoctorDetailPagerAdapter pagerAdapter;
    private NotDataView noDataView;

    private void initNothing() {

    }

    /**
     * This sends a GET to a URL derived from the doctor id. The reply reaches the handler with
     * code 1.
     */
    private void loadDoctorDetail(String doctorId) {
        String url = ImageUrlUtils.getDetailUrl(doctorId);
        RequestParams requestParams = new RequestParams(url);

        XUtilsHttp.request2(HttpMethod.GET, handler, requestParams, 1, true, null);
    }

    private void initData() {
        // The progress dialog is shown before the request is sent, and the handler closes it on
        // every reply.
        showProgressRes(R.string.loading_);

        /**
         * doctor : 医生对象
         */
        SearchDoctor doctor = (SearchDoctor) getIntent().getSerializableExtra("doctor");

        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        headView.setTextCenter(R.string.home_doctor_detail);

        loadDoctorDetail(doctor.getUserId());
    }

    private void initViews() {
        headView = (AppHeadView) findViewById(R.id.headview);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs_info);
        viewPager = (ViewPager) findViewById(R.id.pager_info);
        nextView = (TextView) findViewById(R.id.tv_next);
        noDataView= (NotDataView) findViewById(R.id.no_data_view);
    }

    /**
     * The handler is created with the activity, so replies are handled on that thread's looper,
     * where the views can be changed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismissing at the top covers every message code. The later dismiss calls repeat this
            // step.
            dismissProgress();

            switch (msg.what) {
                // Code 0 is a network failure. It shows both the no-data view and a toast.
                case 0:
                    noDataView.setVisibility(View.VISIBLE);
                    noDataView.setDataText("网络异常，请检查网络");
                    dismissProgress();
                    ToastUtil2.showNetErrorToast();
                    break;
                case 1:
                    Type type = new TypeToken<CommentData<SearchDoctor>>() {}.getType();

                    CommentData<SearchDoctor> commentData = new Gson().fromJson(msg.obj.toString(), type);

                    // The adapter is built only after a successful reply, so the tabs show the
                    // server's doctor data rather than the intent's copy.
                    if (commentData.isSuccess()) {
                        SearchDoctor doctor = commentData.getData();

                        List<String> titles = new ArrayList<>();
                        titles.add("问诊预约");
                        titles.add("医生介绍");
                        // The order of the two titles sets the tab order. The source extra must be
                        // present in the intent, or toString throws here.
                        pagerAdapter = new DoctorDetailPagerAdapter(getSupportFragmentManager(), titles, InternetDoctorDetailActivity.this, doctor, getIntent().getSerializableExtra("source").toString());
                        ViewPagerHelper.setupTabs(viewPager, pagerAdapter, tabStrip, getScreenMetrics());
                        noDataView.setVisibility(View.GONE);
                    } else {
                        // An unsuccessful reply shows the same message as a network failure but no
                        // toast.
                        noDataView.setVisibility(View.VISIBLE);
                        noDataView.setDataText("网络异常，请检查网络");
                    }
                    dismissProgress();
                    break;
                default:
                    break;
            }
        }
    };




    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_home_detail_activity);

        // Views are looked up before initData, because initData configures the header and the
        // handler later uses the pager, tab strip and no-data view.
        initViews();
        initData();
        initNothing();
    }
}
