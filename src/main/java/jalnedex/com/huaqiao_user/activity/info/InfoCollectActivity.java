/*
 * Shows the user's collected news items in a paged list with pull-to-refresh and load-more, and
 * opens the detail screen for a tapped item. Every page request goes through requestCollects, and
 * its response comes back to handler on the main thread as message 1, which onCollectsLoaded
 * merges into collects; message 0 means the request failed. pageIndex and collectSnapshot together
 * decide which page is asked for and whether the next response replaces the list or is appended to
 * it. onCreate must call findViews before initView, because initView uses every view and starts
 * the first request.
 */
package jalnedex.com.huaqiao_user.activity.info;

import android.content.Intent;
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
import jalnedex.com.huaqiao_user.adapter3.PatientCollectAdapter;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.PatientCollect;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.ui.NotDataView;
import jalnedex.com.huaqiao_user.ui.RefreshLayout;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;

public class InfoCollectActivity extends BaseActivity implements View.OnClickListener {

    private View rootView;

    private ListView listView;

    private PatientCollectAdapter adapter;
    private NotDataView noDataView;
    private List<PatientCollect> collects;
    private List<PatientCollect> collectSnapshot;
    private RefreshLayout refreshLayout;
    private AppHeadView headView;
    private int pageIndex = 1;

    /**
     * Receives the results of request2 on the main thread. Both outcomes dismiss the progress
     * dialog first. On failure both refresh indicators are stopped so the list can be pulled
     * again.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissProgress();
            switch (msg.what) {
                case 0:
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setLoading(false);
                    // Undoes the step made by loadNextPage so the failed page is asked for again
                    // next time; e.g. a failed load of page 3 leaves pageIndex at 2. Page 1 is
                    // never taken below 1.
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    ToastUtil2.showNetErrorToast();
                    break;
                case 1:
                    //数据返回
                    onCollectsLoaded(msg.obj.toString());
                    break;
            }
        }
    };

    private void initData() {

    }

    private void initView() {
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headView.setTextCenter("资讯收藏");

        // collectSnapshot starts empty, which makes the first response replace collects instead of
        // appending to it.
        collectSnapshot = new ArrayList<>();
        collects = new ArrayList<>();

        // The adapter holds this same list object, so later changes to collects only need
        // notifyDataSetChanged, not a new adapter.
        adapter = new PatientCollectAdapter(collects, this, 0);
        listView.setAdapter(adapter);

        noDataView.setDataText(getResources().getString(R.string.no_data_collect));
        noDataView.setImageVisity(View.VISIBLE);
        listView.setEmptyView(noDataView);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, Object> map = new HashMap<>();
                // position indexes collects directly. Request code 1 opens the detail screen,
                // which returns result code 200 when the collect state changed; onActivityResult
                // handles that.
                map.put("id", collects.get(position).getNews().getId());
                IntentUtils.openActivity(InfoCollectActivity.this, InfoDetailActivity.class, map, 1);
            }
        });

        refreshLayout.setColorScheme(R.color.color_blue,
                R.color.color_blue,
                R.color.color_blue,
                R.color.color_blue);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A zero delay still runs the reload on a later pass of the main looper, after the
                // refresh callback has returned.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reloadFirstPage();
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

        showProgressRes(R.string.loading_);
        requestCollects();

    }

    /**
     * 处理分页数据
     *
     * @param data
     */
    private void onCollectsLoaded(String data) {
        // Parses the response into a CommentData wrapper around a list. An empty snapshot marks
        // the response as page 1, so collects is cleared and replaced; otherwise the items are
        // appended. A non-empty page is always applied, and so is a page-1 response even when
        // empty; an empty later page changes nothing. Fewer than 20 items, the page size sent by
        // requestCollects, marks the last page: 20 items leaves load-more on, 7 items turns it
        // off.
        Type type = new TypeToken<CommentData<List<PatientCollect>>>() {
        }.getType();
        CommentData<List<PatientCollect>> result = new Gson().fromJson(data, type);
        if (result.isSuccess()) {
            if (result.getData().size() != 0 || collectSnapshot.size() == 0) {

                if (collectSnapshot.size() == 0) {
                    collects.clear();
                }
                collects.addAll(result.getData());
                // The snapshot is rebuilt from the whole list, so it is non-empty after any page
                // with items, and that makes the next response append.
                collectSnapshot.clear();
                collectSnapshot.addAll(collects);
                adapter.notifyDataSetChanged();

                if (result.getData().size() < 20) {
                    refreshLayout.setNoData(true);
                }
            }

        } else {
            ToastUtil2.showToast(result.getMessage());
        }
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);

    }

    /**
     * Advances the page before the request; the failure branch of handler steps it back.
     */
    private void loadNextPage() {
        pageIndex++;
        requestCollects();
    }

    /**
     * Resets paging and empties the snapshot so the response replaces the list. setNoData(false)
     * turns load-more back on after an earlier short page turned it off.
     */
    private void reloadFirstPage() {
        pageIndex = 1;
        collectSnapshot.clear();
        refreshLayout.setNoData(false);
        requestCollects();
    }


    private void findViews() {
        headView = (AppHeadView) findViewById(R.id.headview);
        listView = (ListView) findViewById(R.id.lv_collect_info);
        refreshLayout = (RefreshLayout) findViewById(R.id.swipe_layout);
        noDataView = (NotDataView) findViewById(R.id.no_data_view);
    }

    private void requestCollects() {
        // page_size must match the 20 used as the last-page threshold in onCollectsLoaded.
        RequestParams params = new RequestParams("http://api.clinic.example/wenzhen-api/v1/news/favorite/");
        params.addBodyParameter("page_index", String.valueOf(pageIndex));
        params.addBodyParameter("page_size", String.valueOf(20));
        // The 1 is the message code under which the response reaches handler.
        XUtilsHttp.request2(HttpMethod.GET, handler, params, 1, true, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // InfoDetailActivity sets 200 when a collect state changed, so the list is fetched again
        // from page 1 and replaces what is shown.
        if (resultCode == 200) {
            pageIndex = 1;
            collectSnapshot.clear();
            requestCollects();
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {


        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = getLayoutInflater().inflate(R.layout.info_collect_activity, null);
        setContentView(rootView);
        findViews();
        initView();
        initData();

    }
}
