/*
 * Lists family invitations page by page, 20 per page, with pull-to-refresh and load-more from
 * RefreshLayout, and a long press sends a DELETE that cancels an invitation. Every request replies
 * to one handler: code 200 appends a page, code 1 answers a cancel, and code 0 shows a
 * network-error toast. pageIndex, items and cancelledItem are shared between the listeners and the
 * handler on the main thread. refresh resets the page to 1 and empties the lists before loading
 * again.
 */
package jalnedex.com.huaqiao_user.activity.message;

import android.content.Intent;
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
import jalnedex.com.huaqiao_user.message.adapter.FamilyInviteAdapter;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.FamilyInviteContent;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.ui.RefreshLayout;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.WeakActivityHandler;

/**
 * 家庭邀请
 * （长按删除）
 */
public class MessageParentActivity extends BaseActivity implements View.OnClickListener {
    private AppHeadView headView;
    private ListView listView;
    private FamilyInviteAdapter adapter;
    /**
     * Rows shown by FamilyInviteAdapter; loaded pages are appended to it in order.
     */
    private List<FamilyInviteContent> items;
    /**
     * Refilled as a copy of items after each loaded page; the adapter is built over items, not
     * this list.
     */
    private List<FamilyInviteContent> filteredItems;
    private String type;
    private RefreshLayout refreshLayout;
    /**
     * One-based page number sent as page_index; loadNextPage raises it and refresh sets it back to
     * 1.
     */
    private int pageIndex = 1;
    /**
     * The invitation whose cancel request was sent last; it leaves the list once the server has
     * cancelled it.
     */
    private FamilyInviteContent cancelledItem;

    private WeakActivityHandler handler = new WeakActivityHandler(this) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The progress dialog, the refresh spinner and the load-more state are ended for every
            // result, including errors and replies to the cancel request.
            dismissProgress();
            refreshLayout.setRefreshing(false);
            refreshLayout.setLoading(false);

            switch (msg.what) {
                case 200: {
                    String response = (String) msg.obj;
                    if (!TextUtils.isEmpty(response)) {
                        Type listType = new TypeToken<CommentData<List<FamilyInviteContent>>>() {
                        }.getType();
                        Gson gson = new Gson();
                        CommentData<List<FamilyInviteContent>> o = gson.fromJson(
                                response, listType);

                        if (o.isSuccess()) {
                            List<FamilyInviteContent> ls = o.getData();
                            if ((ls != null) && (ls.size() > 0)) {
                                if (items.size() == 0) {
                                    items.clear();
                                }
                                // Pages are appended, so page 2 appears below page 1.
                                items.addAll(o.getData());
                                filteredItems.clear();
                                filteredItems.addAll(items);

                                adapter.notifyDataSetChanged();
                                // A page shorter than the page size stops load-more, e.g. pages of
                                // 20 and then 7 items set noData after the second; a full last
                                // page leaves load-more on, and a following empty page changes
                                // nothing.
                                if (o.getData().size() < 20) {
                                    refreshLayout.setNoData(true);
                                }

                            }
                        } else {
                            ToastUtil2.showToastByCode(o.getErrcode());
                        }
                    }
                    break;
                }
                // Code 1 is the reply to cancelApplication. Only on success is the row removed.
                case 1: {
                    Type listType = new TypeToken<CommentData>() {
                    }.getType();
                    Gson gson = new Gson();
                    // Parses the cancel reply without a data type; msg.obj is assumed non-null.
                    CommentData o = gson.fromJson(msg.obj.toString(), listType);
                    if (o.isSuccess()) {
                        // The row is removed from items by equality; filteredItems is left as it
                        // was.
                        items.remove(cancelledItem);
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtil2.showToastByCode(o.getErrcode());
                    }
                    break;
                }
                case 0:
                    ToastUtil2.showToastByResource(R.string.net_toast, 1000);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_warn_activity);

        initHeadView();
        initData();
        setListeners();
    }

    private void setListeners() {
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The row stays until the server answers. Returning false leaves the long press
                // unconsumed, so a click listener may still fire.
                cancelledItem = items.get(position);
                cancelApplication(cancelledItem.getId());
                return false;
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        // The caller must supply the "type" extra; without it getSerializableExtra returns null
        // and toString throws.
        type = intent.getSerializableExtra("type").toString();

        items = new ArrayList<>();
        filteredItems = new ArrayList<>();

        // The adapter holds items itself, so any add, remove or clear on items only needs
        // notifyDataSetChanged afterwards.
        adapter = new FamilyInviteAdapter(items, this);
        listView.setAdapter(adapter);

        refreshLayout.setColorScheme(R.color.color_blue, R.color.color_blue,
                R.color.color_blue, R.color.color_blue);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {// 刷新监听，向下刷新

            @Override
            public void onRefresh() {
                // Posting with zero delay runs the reload on the main thread after the current
                // refresh callback has returned; the load-more listener below does the same.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refresh();
                    }
                }, 0);
            }
        });

        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {// 加载更多监听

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

        // The progress dialog shown here is dismissed by the handler when the first page or an
        // error arrives.
        showProgressRes(R.string.loading_);
        loadApplications();

    }

    private void cancelApplication(String id) {

        // The invitation id is appended to the path; the reply reaches the handler under code 1.
        RequestParams params = new RequestParams("http://api.health.example/passport/v1/family/application/" + id);

        XUtilsHttp.request2(HttpMethod.DELETE, handler, params, 1, true, null);
    }

    /**
     * Moves to the next page and requests it; the handler appends the result after the rows
     * already shown.
     */
    private void loadNextPage() {
        pageIndex++;
        loadApplications();
    }

    // 刷新监听，向下刷新
    private void refresh() {
        // Clears both lists and redraws before the request, so the list is empty while page 1
        // loads, and turns back on the load-more that a short page had turned off.
        items.clear();
        filteredItems.clear();
        adapter.notifyDataSetChanged();
        refreshLayout.setNoData(false);
        pageIndex = 1;
        loadApplications();

    }

    /**
     * Binds the refresh layout, head view and list view; initData and setListeners use these
     * fields, so this runs first in onCreate.
     */
    private void initHeadView() {
        refreshLayout = (RefreshLayout) findViewById(R.id.swipe_layout);
        headView = (AppHeadView) findViewById(R.id.headview);
        listView = (ListView) findViewById(R.id.lv_data);

        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE,
                View.GONE, View.VISIBLE, View.GONE);

        headView.setImageOnClickListenerLeft(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        headView.setTextCenter(R.string.msg_fimaly);

    }

    private void loadApplications() {
        RequestParams params = new RequestParams("http://api.health.example/passport/v1/family/application");
        // The page size of 20 sent here must match the 20 in the handler's short-page check.
        params.addBodyParameter("page_index", String.valueOf(pageIndex));
        params.addBodyParameter("page_size", String.valueOf(20));

        XUtilsHttp.request2(HttpMethod.GET, handler, params, 200, true, null);
    }

    @Override
    public void onClick(View v) {
    }
}
