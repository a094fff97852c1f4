/*
 * Shows a paged list of test records fetched from a fixed address, 15 per page. initAdapter
 * creates testList and its adapter and requests page 1. messageHandler appends each successful
 * page under request code 200 and redraws. Load-more increments page and requests it. Refresh
 * starts again from page 1 only when more than 15 rows are loaded; otherwise it just stops the
 * spinner. On failure the page counter steps back so the same page can be requested again.
 */
package jalnedex.com.huaqiao_user.activity.message;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.message.adapter.TestStatusAdapter;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.MessageLevelOne;
import jalnedex.com.huaqiao_user.model.MessageTestList;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.ui.RefreshLayout;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.WeakActivityHandler;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;

public class MessageTestActivity extends BaseActivity implements View.OnClickListener {

    private AppHeadView headView;
    private RefreshLayout refreshLayout;
    private ListView listView;
    /**
     * The list behind the adapter; pages are appended to it and it is emptied only by
     * reloadFromStart.
     */
    private List<MessageTestList> testList;
    private TestStatusAdapter adapter;
    private String type;
    /**
     * The last page requested; loadNextPage raises it before the request, and a failure lowers it
     * again, but never below 1.
     */
    private int page = 1;
    private WeakActivityHandler messageHandler = new WeakActivityHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ToastUtil2.showToastByResource(R.string.net_toast, 1000);
                    if (page > 1) {
                        page--;
                    }
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setLoading(false);
                    break;
                // Code 1 replies are parsed as message records and only cause a redraw; testList
                // is left unchanged.
                case 1:
                    String data6 = (String) msg.obj;

                    if (!TextUtils.isEmpty(data6)) {
                        Type type = new TypeToken<CommentData<List<MessageLevelOne>>>() {
                        }.getType();
                        CommentData<List<MessageLevelOne>> comment = new Gson().fromJson(data6, type);

                        if (comment.isSuccess()) {
                            List<MessageLevelOne> levelTwos = comment.getData();
                            if (levelTwos != null && levelTwos.size() > 0) {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtil2.showToastByCode(comment.getErrcode());
                        }
                        refreshLayout.setRefreshing(false);
                        refreshLayout.setLoading(false);
                    }
                    break;
                // 200 is the request code passed to request2 in requestTestList.
                case 200:
                    String data = (String) msg.obj;
                    // An empty body skips the whole block, so the spinners are not stopped on that
                    // path.
                    if (!TextUtils.isEmpty(data)) {
                        Type type = new TypeToken<CommentData<List<MessageTestList>>>() {
                        }.getType();
                        CommentData<List<MessageTestList>> comment = new Gson().fromJson(data, type);
                        List<MessageTestList> testLists = comment.getData();
                        if (comment.isSuccess()) {
                            if (testLists != null && testLists.size() > 0) {
                                // Appends, so after pages 1 and 2 of 15 rows each the list holds
                                // 30 rows.
                                testList.addAll(testLists);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtil2.showToastByCode(comment.getErrcode());
                        }
                        refreshLayout.setRefreshing(false);
                        refreshLayout.setLoading(false);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_warn_activity);
        initViews();
        initAdapter();
        bindListeners();
    }

    @Override
    public void onClick(View v) {

    }

    private void bindListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    /**
     * Takes the page and size as arguments instead of reading the fields, so callers choose which
     * page is sent.
     */
    private void requestTestList(int page, int pageSize) {
        RequestParams params = new RequestParams("http://api.example/jiankang/v1/data/unclaimed");
        params.addBodyParameter("page_index", String.valueOf(page));
        params.addBodyParameter("page_size", String.valueOf(pageSize));
        XUtilsHttp.request2(HttpMethod.GET, messageHandler, params, 200, true, null);
    }

    private void initAdapter() {
        // Throws NullPointerException if the activity was started without a "type" extra.
        type = getIntent().getSerializableExtra("type").toString();
        testList = new ArrayList<>();
        adapter = new TestStatusAdapter(testList, this);
        listView.setAdapter(adapter);
        requestTestList(1, 15);
    }

    private void initViews() {
        headView = (AppHeadView) findViewById(R.id.headview);
        refreshLayout = (RefreshLayout) findViewById(R.id.swipe_layout);
        listView = (ListView) findViewById(R.id.lv_data);

        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headView.setTextCenter(R.string.msg_test);

        refreshLayout.setColorScheme(R.color.color_blue,
                R.color.color_blue,
                R.color.color_blue,
                R.color.color_blue);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh starts again only when more than one page's worth (15 rows) is loaded,
                // for example 30 rows after two pages; with 15 or fewer it only stops the spinner.
                if (testList.size() > 15) {
                    reloadFromStart();
                } else {
                    refreshLayout.setRefreshing(false);
                }
            }
        });

        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Unlike refresh, load-more has no end-of-data flag here, so each pull asks for
                // the next page.
                loadNextPage();
            }
        });
    }

    private void loadNextPage() {
        page++;
        // Redraws before the request is sent; the new rows appear when the code 200 reply is
        // appended.
        adapter.notifyDataSetChanged();
        requestTestList(page, 15);
    }

    private void reloadFromStart() {
        // Resetting page keeps later load-more calls in step, since the next call asks for page 2.
        page = 1;
        testList.clear();
        adapter.notifyDataSetChanged();
        requestTestList(1, 15);
    }
}
