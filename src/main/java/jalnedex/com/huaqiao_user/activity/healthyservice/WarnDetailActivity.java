/*
 * Lists alarm records for one sensor type over a time window, with paging, pull-to-refresh and
 * load-more. loadData sends a GET for page pageIndex with a begin and end time derived from
 * timeType. The reply reaches handler as what 600 for a refresh or 601 for load-more, and
 * handleResponse then replaces or appends to warnList and advances pageIndex. A page shorter than
 * ten items marks the list as having no more data until the next refresh resets that flag.
 * onCreate must call findViews before setupViews, because setupViews uses all three views.
 */
package jalnedex.com.huaqiao_user.activity.healthyservice;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter.WarnDetailAdapter;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.WarnDetailData;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.ui.RefreshLayout;
import jalnedex.com.huaqiao_user.utils.DateUtils;
import jalnedex.com.huaqiao_user.utils.DateUtils2;
import jalnedex.com.huaqiao_user.utils.LogUtils;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.WeakActivityHandler;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;

/**
 * 详细告警数据列表
 */
public class WarnDetailActivity extends BaseActivity {
    private AppHeadView headView;
    private RefreshLayout refreshLayout;
    private ListView listView;
    private String timeType;
    private String sensorType;
    private WarnDetailAdapter adapter;
    private List<WarnDetailData> warnList;
    /**
     * The 1-based page requested next. It is incremented after each non-empty page and reset to 1
     * on refresh.
     */
    private int pageIndex = 1;
    /**
     * Sent as the page size with each request. handleResponse compares returned sizes against the
     * literal 10, so the two go together.
     */
    private String pageSize = "10";

    // 接收message的handler
    private WeakActivityHandler handler = new WeakActivityHandler(this) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The progress dialog is dismissed for every message, failures included.
            dismissProgress();
            switch (msg.what) {
                case 0:
                    // what 0 stops both the refresh and load-more indicators without changing the
                    // list.
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setLoading(false);
                    break;
                // 600 and 601 share the same parsing; handleResponse reads msg.what to decide
                // whether to clear the list first.
                case 600:
                    handleResponse(msg);
                    break;
                case 601:
                    handleResponse(msg);
                    break;

                default:
                    break;
            }
        }
    };

    private void initState() {
    }

    private void handleResponse(Message msg) {
        String response = (String) msg.obj;
        if (!TextUtils.isEmpty(response)) {
            Type type = new TypeToken<CommentData<List<WarnDetailData>>>() {
            }.getType();
            Gson gson = new Gson();
            CommentData<List<WarnDetailData>> data = gson.fromJson(response, type);
            if (data.isSuccess()) {
                List<WarnDetailData> newData = data.getData();
                if (newData != null && newData.size() > 0) {
                    // Only a refresh (600) clears the old rows, and only when the new page has
                    // items. An empty or failed reply leaves both the list and pageIndex
                    // unchanged.
                    if (msg.what == 600) {
                        warnList.clear();
                    }
                    warnList.addAll(newData);
                    adapter.notifyDataSetChanged();
                    // Example: the first page returns 10 items and pageIndex becomes 2. A
                    // load-more then returns 4, the list grows to 14, and pageIndex becomes 3.
                    // Since 4 < 10, the layout is told there is no more data.
                    pageIndex++;
                    if (newData.size() < 10) {
                        dialogCancelable = false;
                    }
                    if (data.getData().size() < 10) {
                        refreshLayout.setNoData(true);
                    }
                }
            } else {
                ToastUtil2.showToastByCode(data.getErrcode());
            }
            // The indicators stop after both success and error codes, but only when the response
            // body is non-empty.
            refreshLayout.setRefreshing(false);
            refreshLayout.setLoading(false);
        }
    }

    private void setupViews() {
        showProgressRes(R.string.loading_);
        // Both extras must be present. "sensor_type" picks the header title and is sent with each
        // request, and "time_type" selects the date range in loadData.
        sensorType = getIntent().getSerializableExtra("sensor_type").toString();
        timeType = getIntent().getSerializableExtra("time_type").toString();
        // The first load uses 600, so its reply replaces the list. warnList and adapter are
        // created further down, and handleResponse relies on both.
        loadData(600);
        // Any sensor type not matched below leaves the header title unset.
        if ("18".equals(sensorType)) {
            headView.setTextCenter(
                    R.string.healthy_blodpressure_detail);
        } else if ("17".equals(sensorType)) {
            headView.setTextCenter(R.string.healthy_heartrate_detail);
        } else if ("23".equals(sensorType)) {
            headView.setTextCenter(R.string.healthy_bodytemperature_detail);
        } else if ("22".equals(sensorType)) {
            headView.setTextCenter(R.string.healthy_oxygenation_detail);
        } else if ("21".equals(sensorType)) {
            headView.setTextCenter(
                    R.string.healthy_blood_glucose_detail);
        } else if ("24".equals(sensorType)) {
            headView.setTextCenter(
                    R.string.healthy_electrocardiogram_detail);
        }
        if (warnList == null) {
            warnList = new ArrayList<WarnDetailData>();
        }
        adapter = new WarnDetailAdapter(warnList, this,
                2, sensorType);
        listView.setAdapter(adapter);
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.VISIBLE, View.GONE,
                View.VISIBLE, View.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshLayout.setColorScheme(R.color.color_blue, R.color.color_blue,
                R.color.color_blue, R.color.color_blue);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A zero delay posts the work to the layout's message queue, so it runs after the
                // listener callback has returned.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A refresh restarts from page 1 and clears the no-data flag, so load-more
                        // can fetch pages again.
                        dialogCancelable = true;
                        pageIndex = 1;
                        refreshLayout.setNoData(false);
                        loadData(600);
                    }
                }, 0);
            }
        });
        refreshLayout.setOnLoadListener(new jalnedex.com.huaqiao_user.ui.RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Load-more requests the current pageIndex, which was already advanced
                        // past the last page received.
                        loadData(601);
                    }
                }, 0);
            }
        });
    }


    private void findViews() {
        headView = (AppHeadView) findViewById(R.id.heard);
        listView = (ListView) findViewById(R.id.lv_warn);
        refreshLayout = (RefreshLayout) findViewById(R.id.swipe_layout);
    }

    /**
     * 加载数据
     */
    public void loadData(int msgWhat) {
        RequestParams params = new RequestParams(
                "https://api.healthservice.example/jiankang/v1/user/alarm/message/");

        String startDate = "";
        String endDate = "";
        // Today's date in yyyy-MM-dd is the base for the week and month ranges. The end points are
        // sent as ISO timestamps with time and zone.
        String current = DateUtils2.formatDate(new Date(System.currentTimeMillis()), "yyyy-MM-dd");
        switch (timeType) {
            // Week range: from the start date given by getWeekStartDate to six days later, seven
            // days inclusive. On a parse error the exception is logged and both dates stay empty.
            case "week":
                try {
                    startDate = DateUtils2.formatIsoDate(
                            DateUtils.getWeekStartDate(current, "yyyy-MM-dd"),
                            "yyyy-MM-dd'T'HH:mm:ssZ");

                    endDate = DateUtils2.formatIsoDate(DateUtils.addSixDays(DateUtils
                            .getWeekStartDate(current, "yyyy-MM-dd")), "yyyy-MM-dd'T'HH:mm:ssZ");

                } catch (ParseException e) {
                    LogUtils.logError(e);
                }
                break;
            case "month":
                try {
                    // Month range: the start is the current year-month with "-01", and the end is
                    // the month's last day from DateUtils with MonthEdge.LAST.
                    String currentDate = DateUtils2.convertDateFormat(current,
                            "yyyy-MM-dd", "yyyy-MM");
                    startDate = DateUtils2.convertDateFormat(currentDate + "-01",
                            "yyyy-MM-dd", "yyyy-MM-dd'T'HH:mm:ssZ");
                    endDate = DateUtils.convertDateFormat(current, DateUtils.MonthEdge.LAST,
                            "yyyy-MM-dd", "yyyy-MM-dd'T'HH:mm:ssZ");

                } catch (ParseException e) {
                    LogUtils.logError(e);
                }
                break;
            case "year":
                // Year range: the first to the last day of the current calendar year.
                String nowYear = DateUtils2.formatDate(
                        new Date(System.currentTimeMillis()), "yyyy");

                int year = Integer.parseInt(nowYear);
                startDate = DateUtils2.convertDateFormat(year + "-01-01",
                        "yyyy-MM-dd", "yyyy-MM-dd'T'HH:mm:ssZ");

                endDate = DateUtils2.convertDateFormat(year + "-12-31", "yyyy-MM-dd",
                        "yyyy-MM-dd'T'HH:mm:ssZ");
                break;

            // Any other timeType sends empty begin and end times.
            default:
                break;
        }
        params.addBodyParameter("sensor_type", sensorType);
        params.addBodyParameter("page_index", String.valueOf(pageIndex));
        params.addBodyParameter("page_size", pageSize);
        params.addBodyParameter("begin_time", startDate);
        params.addBodyParameter("end_time", endDate);
        // msgWhat is passed through as the reply's what, so the caller decides whether the result
        // replaces or extends the list.
        XUtilsHttp.request2(HttpMethod.GET, handler, params, msgWhat, true, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.warndetail_activity);
        findViews();
        setupViews();
        initState();
    }
}
