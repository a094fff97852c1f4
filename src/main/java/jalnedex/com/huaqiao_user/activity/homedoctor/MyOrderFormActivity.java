/*
 * Lists the user's orders in pages of 20 with pull-to-refresh and load-more, and opens an order's
 * detail on tap. loadOrders sends the current pageIndex, and the handler parses each reply and
 * appends it to loadedOrders, which backs the adapter. orders mirrors loadedOrders and also
 * signals, when empty, that a fresh first page is expected. refresh and loadNextPage are the two
 * entry points that move pageIndex before calling loadOrders. onDestroy drops pending handler
 * messages so late replies never reach destroyed views.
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
import jalnedex.com.huaqiao_user.adapter2.OrderListAdapter;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.InquiryOrder;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.ui.NotDataView;
import jalnedex.com.huaqiao_user.ui.RefreshLayout;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;

public class MyOrderFormActivity extends BaseActivity implements View.OnClickListener {
    private AppHeadView headView;
    private ListView listView;
    private NotDataView emptyView;
    /**
     * Copy of loadedOrders. While it is empty, the next successful reply replaces the list rather
     * than extending it.
     */
    private List<InquiryOrder> orders;
    /**
     * Backing list of both the adapter and the item clicks. In this class it is grown or cleared
     * only in the handler.
     */
    private List<InquiryOrder> loadedOrders;
    private OrderListAdapter orderAdapter;
    private RefreshLayout refreshLayout;
    /**
     * One-based page number, sent as page_index.
     */
    private int pageIndex = 1;
    // what 0: request failed; what 1: JSON response of one order page
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Undoes the increment made by loadNextPage so the same page is asked for
                    // again. For example, a failed load of page 3 leaves pageIndex at 2, and the
                    // next load-more requests 3 again. Page 1 is never decremented.
                    if (pageIndex > 1) pageIndex--;
                    dismissProgress();
                    refreshLayout.setLoading(false);
                    refreshLayout.setRefreshing(false);
                    ToastUtil2.showNetErrorToast();
                    break;
                case 1:
                    Type listType = new TypeToken<CommentData<List<InquiryOrder>>>() {
                    }.getType();
                    CommentData<List<InquiryOrder>> data = new Gson().fromJson(msg.obj.toString(), listType);
                    if (data.isSuccess()) {
                        // orders is empty at the first load, right after refresh cleared it, or
                        // while nothing has been loaded yet. In those cases the old pages are
                        // discarded before the new page is added.
                        if (orders.size() == 0) {
                            loadedOrders.clear();
                        }
                        loadedOrders.addAll(data.getData());
                        orders.clear();
                        orders.addAll(loadedOrders);
                        orderAdapter.notifyDataSetChanged();
                        // a page shorter than the page size is the last one
                        if (data.getData().size() < 20) {
                            // With 20 per page, a reply of 13 orders stops further load-more. A
                            // reply of exactly 20 does not, so one more request may come back
                            // empty.
                            refreshLayout.setNoData(true);
                        }
                    } else {
                        ToastUtil2.showToast(data.getMessage());
                    }
                    // Progress and both refresh indicators are cleared after a server-side failure
                    // as well as after success.
                    dismissProgress();
                    refreshLayout.setLoading(false);
                    refreshLayout.setRefreshing(false);

                    break;
                default:
                    break;
            }
        }
    };

    private void initHead() {
        headView = (AppHeadView) findViewById(R.id.headview);
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE,
                View.VISIBLE, View.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headView.setTextCenter(R.string.home_my_order);
    }

    private void initExtra() {
    }

    private void setupList() {
        refreshLayout.setColorScheme(R.color.color_blue,
                R.color.color_blue, R.color.color_blue, R.color.color_blue);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The zero-delay post runs the reload on a later pass of the main loop instead of
                // inside the listener callback.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refresh();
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
        emptyView.setDataText(getResources().getString(R.string.no_data_order_detail));
        listView.setEmptyView(emptyView);
        loadedOrders = new ArrayList<>();
        orders = new ArrayList<>();
        // The adapter is bound to loadedOrders, not orders, so notifyDataSetChanged shows whatever
        // the handler appended there.
        orderAdapter = new OrderListAdapter(this, loadedOrders);
        listView.setAdapter(orderAdapter);
        // A row opens that order's detail.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, Object> map = new HashMap<>();
                // position indexes loadedOrders, the adapter's own list, so rows and orders line
                // up. OrderNumber is the extra key OrderFormDetailActivity reads.
                map.put("OrderNumber", loadedOrders.get(position).getOrderNumber());
                IntentUtils.startActivity(MyOrderFormActivity.this, OrderFormDetailActivity.class, false, map);
            }
        });
        // The request is sent before the progress dialog is shown. The handler dismisses the
        // dialog on every reply and failure.
        loadOrders();
        showProgressRes(R.string.loading_);
    }

    private void loadNextPage() {
        pageIndex++;
        loadOrders();
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.lv_list);
        refreshLayout = (RefreshLayout) findViewById(R.id.swipe_layout);
        emptyView = (NotDataView) findViewById(R.id.no_data_view);
    }

    private void loadOrders() {
        RequestParams requestParams = new RequestParams("http://api.clinic.example/wenzhen-api/v1/user/order");
        requestParams.addBodyParameter("page_index", String.valueOf(pageIndex));
        // This page size must match the threshold of 20 checked in the handler.
        requestParams.addBodyParameter("page_size", String.valueOf(20));
        XUtilsHttp.request2(HttpMethod.GET, handler, requestParams, 1, true, null);
    }

    public void refresh() {
        // Resetting noData re-enables load-more. Clearing orders makes the next reply replace
        // loadedOrders instead of appending to it.
        pageIndex = 1;
        orders.clear();
        refreshLayout.setNoData(false);
        loadOrders();
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_myorderform_activity);
        initViews();
        initHead();
        setupList();
        initExtra();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}
