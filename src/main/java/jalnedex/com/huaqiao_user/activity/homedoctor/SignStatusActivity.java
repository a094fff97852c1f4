/*
 * Shows sign-status records as a paged list, fetching pages of 20 over HTTP and feeding each JSON
 * response back through a Handler. onResume and swipe-to-refresh reset to page 1 and empty
 * displayedList, load-more increments pageIndex, and all three paths call requestSignStatus. The
 * handler parses the response, appends the page to signStatusList, which the adapter renders, and
 * then copies it into displayedList. An empty displayedList tells the handler that the next
 * response is a first page that replaces the old rows. Tapping a row opens that doctor's detail
 * screen.
 */
package jalnedex.com.huaqiao_user.activity.homedoctor;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter2.SignStatusAdapter;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.SignStatusList;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.ui.NotDataView;
import jalnedex.com.huaqiao_user.ui.RefreshLayout;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.SharedPrefs;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;

/**
 * 签约状态界面
 */

public class SignStatusActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 1-based page number sent as page_index. It is incremented before a load-more request and
     * stepped back if that request fails, so the failed page is asked for again on the next load.
     */
    private int pageIndex = 1;
    private AppHeadView headView;
    private ListView listView;
    /**
     * Rows the adapter is bound to. They build up across pages, and item clicks index into this
     * list.
     */
    private List<SignStatusList> signStatusList;
    /**
     * Copy of signStatusList taken after each successful response. refreshData and onResume empty
     * it so that the next successful response clears signStatusList instead of appending to it.
     */
    private List<SignStatusList> displayedList;
    private SignStatusAdapter adapter;
    private NotDataView noDataView;
    private RefreshLayout refreshLayout;
    /**
     * Receives the results of requestSignStatus on the main thread: what 0 means a network
     * failure, and what 1 carries the response body in obj.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Undoes the pageIndex++ from loadNextPage, and the guard keeps the index at 1
                    // or above. For example, a failed page-2 load drops it back to 1.
                    if (pageIndex > 1) pageIndex--;
                    ToastUtil2.showNetErrorToast();
                    // Both spinners are stopped because the failure could come from either a
                    // refresh or a load-more.
                    refreshLayout.setLoading(false);
                    refreshLayout.setRefreshing(false);
                    break;
                case 1:
                    Type type = new TypeToken<CommentData<List<SignStatusList>>>() {
                    }.getType();
                    CommentData<List<SignStatusList>> orderReportDetailData = new Gson().fromJson(msg.obj.toString(), type);
                    if (orderReportDetailData.isSuccess()) {
                        // An empty displayedList means this response answers a page-1 request from
                        // refreshData or onResume, so the old rows are dropped before adding.
                        if (displayedList.size() == 0) {
                            signStatusList.clear();
                        }
                        signStatusList.addAll(orderReportDetailData.getData());
                        displayedList.clear();
                        displayedList.addAll(signStatusList);
                        adapter.notifyDataSetChanged();
                        // A page shorter than the requested page_size of 20 is treated as the last
                        // one. For example, 13 rows on page 3 switch off further load-more, and
                        // refreshData turns it back on.
                        if (orderReportDetailData.getData().size() < 20) {
                            refreshLayout.setNoData(true);
                        }
                    } else {
                        ToastUtil2.showToastFor(orderReportDetailData.getMessage(), 1000);
                    }
                    refreshLayout.setLoading(false);
                    refreshLayout.setRefreshing(false);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_status_activity);
        findViews();
        initView();
        initData();
    }

    private void initData() {

    }

    private void initView() {
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE,
                View.GONE, View.VISIBLE, View.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignStatusActivity.this.finish();
            }
        });
        headView.setTextCenter(R.string.home_sign_state);
        signStatusList = new ArrayList<>();
        displayedList = new ArrayList<>();
        // The adapter holds signStatusList itself, so notifyDataSetChanged in the handler is
        // enough to show newly added rows.
        adapter = new SignStatusAdapter(this, signStatusList);
        listView.setAdapter(adapter);
        noDataView.setDataText(getResources().getString(R.string.no_data_sign_homedoctor));
        // The ListView shows this no-data view whenever the adapter reports no rows.
        listView.setEmptyView(noDataView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, Object> map = new HashMap<>();
                map.put("source", "homedocctor");
                // position indexes signStatusList, the same list the adapter renders. The doctor's
                // id is passed as userId along with source homedocctor.
                map.put("userId", signStatusList.get(position).getDoctor().getDoctorId());
                IntentUtils.startActivity(SignStatusActivity.this, DoctorDetailActivity.class, false, map);
                SharedPrefs.putString2("is_sign", "can_not_sign");
            }
        });

        refreshLayout.setColorScheme(R.color.color_blue, R.color.color_blue,
                R.color.color_blue, R.color.color_blue);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Posting with zero delay runs the reload on a later pass of the UI message loop,
                // after this listener callback has returned. The load-more listener below does the
                // same.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshData();
                    }
                }, 0);
            }
        });

        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {

            @Override
            public void onLoad() {
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadNextPage();
                    }

                }, 0);
            }

        });

    }

    /**
     * Advances to the next page before requesting, and the handler's failure branch reverses this.
     */
    private void loadNextPage() {
        pageIndex++;
        requestSignStatus();

    }

    /**
     * Resets paging to page 1 and empties displayedList so the response replaces the old rows. It
     * also clears the no-more-data flag so load-more works again.
     */
    private void refreshData() {
        pageIndex = 1;
        displayedList.clear();
        refreshLayout.setNoData(false);
        requestSignStatus();

    }

    private void findViews() {
        headView = (AppHeadView) findViewById(R.id.headview);
        listView = (ListView) findViewById(R.id.lv_list);
        refreshLayout = (RefreshLayout) findViewById(R.id.swipe_layout);
        noDataView = (NotDataView) findViewById(R.id.no_data_view);
    }

    /**
     * 请求签约状态
     */
    private void requestSignStatus() {
        // page_index and page_size go as body parameters of a GET request. The page_size of 20
        // must match the handler's last-page check.
        RequestParams params = new RequestParams("https://api.clinic.example/wenzhen-api/v1/user/sign/");
        params.addBodyParameter("page_index", String.valueOf(pageIndex));
        params.addBodyParameter("page_size", String.valueOf(20));
        // The result is delivered to handler, and the 1 passed here matches the handler's success
        // case.
        XUtilsHttp.request2(HttpMethod.GET, handler, params, 1, true, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after onCreate, so this is both the first load and a reload each time
        // the screen returns to the foreground, for example from the doctor detail screen. Unlike
        // refreshData, it leaves the no-more-data flag as it was.
        pageIndex = 1;
        displayedList.clear();
        requestSignStatus();
    }
}
