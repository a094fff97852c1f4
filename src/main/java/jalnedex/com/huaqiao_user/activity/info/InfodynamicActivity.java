/*
 * Shows a paged list of PATIENT_NEWS items fetched 20 at a time, with pull-to-refresh and
 * load-more. requestNews sends a GET through XUtilsHttp carrying the current pageIndex and hands
 * it this class's handler. The reply comes back as message 1 with the response text, or as message
 * 0, which is handled as a network error. refreshData resets to page 1 and empties allData, and
 * the handler takes an empty allData as the sign to replace the list rather than append to it.
 * loadMore moves to the next page, a failure moves it back, and a page with fewer than 20 items
 * tells the layout there is nothing more to load.
 */
package jalnedex.com.huaqiao_user.activity.info;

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
import jalnedex.com.huaqiao_user.adapter3.PatientInfoAdapter;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.PatientInfo;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.ui.NotDataView;
import jalnedex.com.huaqiao_user.ui.RefreshLayout;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;

/**
 * 文件名：InfodynamicActivity
 * 功能或用途：健康资讯动态页面
 */

public class InfodynamicActivity extends BaseActivity implements View.OnClickListener {
    private AppHeadView headView;
    private ListView listView;
    private NotDataView emptyView;
    private PatientInfoAdapter adapter;
    private List<PatientInfo> data;
    /**
     * Only its emptiness is ever read: it is empty right after a refresh, and once not empty it
     * makes later pages append to data.
     */
    private List<PatientInfo> allData;
    private RefreshLayout refreshLayout;
    private String newsType = "PATIENT_NEWS";
    /**
     * 1-based page number sent as page_index. It is raised before a load and lowered again if that
     * load fails.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_dynamic_activity);
        findViews();
        setupHead();
        setupViews();
        initData();
    }

    private void initData() {

    }

    /**
     * setupHead()
     * 功能：初始头部
     */
    private void setupHead() {
        headView = (AppHeadView) findViewById(R.id.headview);
        // refreshLayout is bound here rather than in findViews, so setupHead must run before
        // setupViews uses it.
        refreshLayout = (RefreshLayout) findViewById(R.id.swipe_layout);
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE);
        headView.setTextRight("资讯收藏");
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InfodynamicActivity.this.finish();
            }
        });
        headView.setTextOnClickListenerRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.startActivity(InfodynamicActivity.this, InfoCollectActivity.class, false);
            }
        });
        headView.setTextCenter("健康资讯");
    }

    /**
     * setupViews()
     * 功能:侦听
     */

    private void setupViews() {
        data = new ArrayList<PatientInfo>();
        allData = new ArrayList<PatientInfo>();
        adapter = new PatientInfoAdapter(data, this, 0);
        listView.setAdapter(adapter);
        emptyView.setDataText(getResources().getString(R.string.no_data));
        emptyView.setImageVisity(View.VISIBLE);
        // The list shows emptyView while the adapter has no rows, and tapping it starts a full
        // refresh from page 1.
        listView.setEmptyView(emptyView);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String,Object> map = new HashMap<String, Object>();
                // The id is taken from data, the same list the adapter shows, so the position
                // lines up with the tapped row.
                map.put("id",data.get(position).getId());
                IntentUtils.startActivity(InfodynamicActivity.this, InfoDetailActivity.class, false,map);
            }
        });
        refreshLayout.setColorScheme(R.color.color_blue, R.color.color_blue,
                R.color.color_blue, R.color.color_blue);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A zero-delay post moves the reload onto a later pass of the main looper, after
                // the refresh callback has returned.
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
                        loadMore();
                    }
                }, 0);
            }
        });
        // This first request is for page 1, and the progress dialog shown here is closed in both
        // handler branches.
        requestNews();
        showProgressRes(R.string.loading_);
    }

    private void loadMore() {
        // The page is raised before the request. If the request fails, handler case 0 lowers it
        // again, so the next load asks for the same page.
        pageIndex++;
        requestNews();
    }

    /**
     * refreshData()
     * 功能：刷新界面
     */

    private void refreshData() {
        pageIndex = 1;
        allData.clear();
        // Clears the end-of-data flag set by a short page, so loading more works again after the
        // refresh.
        refreshLayout.setNoData(false);
        requestNews();
    }

    private void requestNews() {
        RequestParams requestParams = new RequestParams("http://api.health.example/wenzhen-api/v1/news/");
        requestParams.addBodyParameter("filter.type", newsType);
        requestParams.addBodyParameter("page_index", String.valueOf(pageIndex));
        // The page size of 20 must match the 20 the handler uses to detect the last page.
        requestParams.addBodyParameter("page_size", String.valueOf(20));
        XUtilsHttp.request2(HttpMethod.GET, handler, requestParams, 1, true, null);
    }

    /**
     * findViews()
     * 功能：初始view控件
     */
    private void findViews() {
        listView = (ListView) findViewById(R.id.lv_info);
        emptyView = (NotDataView) findViewById(R.id.no_data_view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                setResult(1);
                this.finish();
                break;
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Page 1 is never lowered. If page 3 fails, the index goes back to 2, so the
                    // next loadMore asks for 3 again.
                    if (pageIndex > 1) pageIndex--;
                    dismissProgress();
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setLoading(false);
                    ToastUtil2.showNetErrorToast();
                    break;
                case 1:
                    Type type = new TypeToken<CommentData<List<PatientInfo>>>() {
                    }.getType();
                    // The response text is parsed into a CommentData wrapper holding a list of
                    // PatientInfo. Its success flag decides between updating the list and showing
                    // the message it carries.
                    CommentData<List<PatientInfo>> commentData = new Gson().fromJson(msg.obj.toString(), type);
                    if (commentData.isSuccess()) {
                        if (allData.size() == 0) {
                            // After a refresh, allData is empty, so the old rows are dropped
                            // before page 1 is added.
                            data.clear();
                        }
                        data.addAll(commentData.getData());
                        // The whole of data is added each time: after two pages of 20, data holds
                        // 40 items and allData holds 20 + 40 = 60. Only whether allData is empty
                        // matters.
                        allData.addAll(data);
                        adapter.notifyDataSetChanged();
                        int size = commentData.getData().size();
                        // A final page with exactly 20 items leaves loading on. The next request
                        // then returns fewer than 20 and sets the flag.
                        if (size < 20) {// 无更多数据了
                            refreshLayout.setNoData(true);
                        }
                    } else {
                        // A server-side failure shows the server's message and leaves pageIndex as
                        // it is, unlike a network error.
                        ToastUtil2.showToast(commentData.getMessage());
                    }
                    dismissProgress();
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setLoading(false);
                    break;
            }
        }
    };
}
