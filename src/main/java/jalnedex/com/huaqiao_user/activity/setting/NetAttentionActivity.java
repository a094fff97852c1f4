/*
 * Shows the followed-doctor list with pull-to-refresh and load-more paging. refresh resets to page
 * 1, and loadNextPage advances pageIndex. Both call requestDoctors, which sends a GET with
 * page_index and page_size 20 through XUtilsHttp. Replies arrive on the handler: what 0 means
 * failure, and what 1 carries JSON that is parsed and appended to doctors. loadedDoctors doubles
 * as a flag: refresh empties it so the next success replaces the list rather than extending it.
 * onResume calls refresh, so the list reloads from page 1 each time the screen returns to the
 * foreground.
 */
package jalnedex.com.huaqiao_user.activity.setting;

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
import jalnedex.com.huaqiao_user.adapter6.SearchDoctorAdapter;
import jalnedex.com.huaqiao_user.activity.internet_doctor.InternetDoctorDetailActivity;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.SearchDoctor;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.ui.NotDataView;
import jalnedex.com.huaqiao_user.ui.RefreshLayout;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;

public class NetAttentionActivity extends BaseActivity {

    private AppHeadView headView;
    private NotDataView noDataView;
    private ListView listView;
    private SearchDoctorAdapter doctorAdapter;
    /**
     * The list the adapter was built with and that item positions index into. It is only changed
     * on the main thread inside the handler.
     */
    private List<SearchDoctor> doctors;
    /**
     * Mirrors doctors after each successful reply. When empty, the next successful reply clears
     * doctors before appending.
     */
    private List<SearchDoctor> loadedDoctors;

    private RefreshLayout refreshLayout;
    /**
     * Starts at 1. It is incremented before a load-more request and rolled back by one when that
     * request fails.
     */
    private int pageIndex = 1;


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Failure: stop both spinners so the user can pull or scroll again.
                case 0:
                    dismissProgress();
                    ToastUtil2.showNetErrorToast();
                    // Undoes loadNextPage's increment, so the failed page is asked for again next
                    // time. If loading page 3 fails, pageIndex returns to 2 and the next load asks
                    // for 3 again. Page 1 is never lowered to 0.
                    if (pageIndex > 1) pageIndex--;
                    refreshLayout.setLoading(false);
                    refreshLayout.setRefreshing(false);
                    break;
                case 1:
                    // An anonymous TypeToken subclass keeps the generic type
                    // CommentData<List<SearchDoctor>> so Gson can build the nested list.
                    Type doctorsType = new TypeToken<CommentData<List<SearchDoctor>>>() {
                    }.getType();
                    CommentData<List<SearchDoctor>> paths = new Gson().fromJson(msg.obj.toString(), doctorsType);
                    if (paths.isSuccess()) {
                        // After refresh, loadedDoctors is empty, so the old rows are dropped here
                        // and not when refresh starts. The old list stays visible during the
                        // request and after a failed refresh.
                        if(loadedDoctors.size()==0)
                            doctors.clear();
                        doctors.addAll(paths.getData());
                        loadedDoctors.clear();
                        loadedDoctors.addAll(doctors);
                        doctorAdapter.notifyDataSetChanged();

                        // A page shorter than page_size means the end was reached. A reply of 7
                        // items sets noData. If the last page has exactly 20 items, one more load
                        // returns 0 items and then sets noData.
                        if (paths.getData().size() < 20) {
                            refreshLayout.setNoData(true);
                        }
                    } else {
                        ToastUtil2.showToast(paths.getMessage());
                        // A server-side failure rolls back the page the same way a network failure
                        // does.
                        if (pageIndex > 1) pageIndex--;
                    }

                    refreshLayout.setLoading(false);
                    refreshLayout.setRefreshing(false);
                    // The progress dialog is only dismissed while the activity is still alive.
                    if (!isFinishing()) {
                        dismissProgress();
                    }
                    break;
            }
        }
    };

    private void initList() {
        doctors = new ArrayList<>();
        loadedDoctors = new ArrayList<>();
        doctorAdapter = new SearchDoctorAdapter(this, doctors);
        listView.setAdapter(doctorAdapter);
        noDataView.setDataText(getResources().getString(R.string.no_data_attention));
        // Once doctors is empty, noDataView is shown in place of the list, with the follow-list
        // empty text.
        listView.setEmptyView(noDataView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("source", "doorsee");
                // Passes the SearchDoctor object itself, along with a fixed "source" value.
                map.put("doctor", doctors.get(position));
                IntentUtils.startActivityWithExtras(NetAttentionActivity.this, InternetDoctorDetailActivity.class, false,map);
            }
        });

        refreshLayout.setColorScheme(R.color.color_blue, R.color.color_blue, R.color.color_blue, R.color.color_blue);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With a delay of 0, refresh runs on a later pass of the main loop, not inside the
                // refresh callback.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refresh();
                    }
                }, 0L);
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
                }, 0L);
            }
        });
    }

    private void loadNextPage() {
        // Incremented before the request, so the handler's failure paths can lower it back.
        pageIndex++;
        requestDoctors();
    }

    private void bindViews() {
        listView = (ListView) findViewById(R.id.listview);
        refreshLayout = (RefreshLayout) findViewById(R.id.swipe_layout);
        noDataView = (NotDataView) findViewById(R.id.no_data_view);
    }

    private void initHeadView() {
        headView = (AppHeadView) findViewById(R.id.headview);
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        headView.setTextCenter(R.string.my_attention);
    }

    private void requestDoctors() {
        showProgressRes(R.string.loading_);
        // Each call shows a progress dialog first, and the handler dismisses it on both reply
        // paths.
        RequestParams params = new RequestParams("http://api.clinic.example/wenzhen-api/v1/user/follow/doctor/");
        params.addBodyParameter("page_index", String.valueOf(pageIndex));
        // 20 must stay equal to the threshold in the handler that decides whether another page
        // exists.
        params.addBodyParameter("page_size", String.valueOf(20));
        // The reply is delivered to handler; its code expects what 0 on failure and what 1 with
        // the response text in obj.
        XUtilsHttp.request2(HttpMethod.GET, handler, params, 1, true, null);
    }


    public void refresh() {
        pageIndex = 1;
        // Clearing loadedDoctors marks the next successful reply as a first page that replaces the
        // list.
        loadedDoctors.clear();
        // Re-enables load-more, which a short last page turned off.
        refreshLayout.setNoData(false);
        requestDoctors();
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_nethospital_attention);
        initHeadView();
        bindViews();
        initList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first right after onCreate, so onCreate issues no
        // request of its own.
        refresh();
    }

}
