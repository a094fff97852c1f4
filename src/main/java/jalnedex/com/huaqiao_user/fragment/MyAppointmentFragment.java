/*
 * Shows the user's bookings as a paged list of 20 per page, with pull-to-refresh and load-more.
 * requestBooks sends pageIndex to the server, and handleBookList either replaces or extends
 * bookList depending on whether pageBooks is empty. Refresh, the stop_inquiry broadcast and a
 * result code of 200 from a started activity all reset to page 1. On failure pageIndex is stepped
 * back so the same page is asked for again next time.
 */
package jalnedex.com.huaqiao_user.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter2.AppointmentAdapter2;
import jalnedex.com.huaqiao_user.common.BaseFragment;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.UserBook;
import jalnedex.com.huaqiao_user.receiver.UpdateConversationReceiver;
import jalnedex.com.huaqiao_user.ui.NotDataView;
import jalnedex.com.huaqiao_user.ui.RefreshLayout;
import jalnedex.com.huaqiao_user.utils.ChatSession;
import jalnedex.com.huaqiao_user.utils.LogUtils;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;

public class MyAppointmentFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private ListView listView;
    private RefreshLayout refreshLayout;
    /**
     * One-based page number sent with each request; raised before a next-page request and lowered
     * again if that request fails.
     */
    private int pageIndex = 1;
    private NotDataView emptyView;
    private IntentFilter filter;//订阅特定广播

    /**
     * Static, so it outlives this instance; onDestroy sets it back to null.
     */
    public static String pendingId = null;
    private AppointmentAdapter2 appointmentAdapter;
    private List<UserBook> bookList;
    /**
     * Mirrors bookList after each success; setting it empty tells the next successful reply to
     * replace the list instead of appending.
     */
    private List<UserBook> pageBooks;

    private UpdateConversationReceiver conversationReceiver;


    /**
     * Static; set to "true" once the list is set up and cleared in onDestroy.
     */
    public static String loadedFlag = null;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    dismissProgress();
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setLoading(false);
                    // Only a page after the first is rolled back, so page 1 is never retried as
                    // page 0.
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    ToastUtil2.showNetErrorToast();
                    break;
                case 1:
                    handleBookList(msg.obj.toString());
                    break;
            }

        }
    };

    private void handleBookList(String resultStr) {
        Type type2 = new TypeToken<CommentData<List<UserBook>>>() {
        }.getType();
        CommentData<List<UserBook>> resp = new Gson().fromJson(
                resultStr, type2);
        if (resp.isSuccess()) {
            // With pageBooks empty (first load or after a refresh) old rows are cleared first;
            // otherwise the new page is appended, e.g. a 20-row first page followed by a 7-row
            // second page gives 27 rows.
            if (pageBooks.size() == 0) {
                bookList.clear();
            }
            bookList.addAll(resp.getData());

            pageBooks.clear();
            pageBooks.addAll(bookList);

            for (int i = 0; i < bookList.size(); i++) {
                // Attaches to each booking the chat conversation found by its group id, across the
                // whole list and not only the new page.
                bookList.get(i).setConversation(ChatSession.getConversation2(bookList.get(i).getEasemobGroupId()));
            }
            appointmentAdapter.notifyDataSetChanged();

            // A page shorter than 20 is taken as the last one and switches the load-more footer
            // off; refreshList switches it back on.
            if (resp.getData().size() < 20) {
                refreshLayout.setNoData(true);
            }
        } else {
            ToastUtil2.showToast(resp.getMessage());
            if (pageIndex > 1) {
                pageIndex--;
            }
        }

        // Loading indicators stop whether or not the reply succeeded.
        dismissProgress();
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 200 reloads the list from page 1.
        if (resultCode == 200) {
            refreshList();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        pendingId = null;
        loadedFlag = null;
        // Both receivers are unregistered through a helper, since they may already be gone.
        LogUtils.unregisterReceiverSafely(getActivity(),conversationReceiver);
        LogUtils.unregisterReceiverSafely(getActivity(),stopReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();

    }


    @Override
    public void onResume() {
        super.onResume();
        if (appointmentAdapter != null){
            appointmentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, but the lists, adapter and receivers
        // below are rebuilt each time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.myappointment_activity, null);
        }

        findViews();
        // Must run before registerReceivers, which hands the adapter created here to the
        // conversation receiver.
        setupList();
        registerReceivers();
        return rootView;
    }

    private void registerReceivers() {
        // Unregisters the receivers from an earlier view creation so each is registered only once.
        if (conversationReceiver != null) {
            LogUtils.unregisterReceiverSafely(getActivity(), conversationReceiver);
            LogUtils.unregisterReceiverSafely(getActivity(), stopReceiver);
        }

        filter = new IntentFilter();
        //app通信
        filter.addAction("1");
        filter.addAction("stop_inquiry");
        conversationReceiver = new UpdateConversationReceiver("1", appointmentAdapter);
        getActivity().registerReceiver(conversationReceiver, filter);
        // Both receivers share one filter; stopReceiver ignores the "1" action and reacts only to
        // stop_inquiry.
        getActivity().registerReceiver(stopReceiver,filter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    private void setupList() {
        bookList = new ArrayList<>();
        pageBooks = new ArrayList<>();
        pageIndex = 1;
        appointmentAdapter = new AppointmentAdapter2(getActivity(), this, bookList);
        listView.setAdapter(appointmentAdapter);
        emptyView.setDataText(getResources().getString(R.string.no_data_appointment));
        listView.setEmptyView(emptyView);

        refreshLayout.setColorScheme(R.color.color_blue, R.color.color_blue,
                R.color.color_blue, R.color.color_blue);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Posted with no delay so the reload runs after the refresh callback returns, not
                // inside it.
                refreshLayout.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        refreshList();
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
        loadedFlag = "true";

        // The first page is requested as soon as the list is built, with a progress shown until
        // the handler dismisses it.
        requestBooks();
        showProgressRes(R.string.loading_);
    }


    private void loadNextPage() {
        pageIndex++;
        requestBooks();
    }

    private void refreshList() {
        pageIndex = 1;
        // Emptying pageBooks makes the next successful reply replace bookList rather than append
        // to it.
        pageBooks.clear();
        refreshLayout.setNoData(false);

        requestBooks();
    }

    private BroadcastReceiver stopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("stop_inquiry")) {
                pageIndex = 1;
                pageBooks.clear();
                // Unlike refreshList this also empties bookList right away, so rows vanish before
                // the new first page arrives.
                bookList.clear();
                refreshLayout.setNoData(false);
                requestBooks();

            }
        }

    };

    private void findViews() {
        listView = (ListView) rootView.findViewById(R.id.lv_list);
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.swipe_layout);
        emptyView = (NotDataView) rootView.findViewById(R.id.no_data_view);
    }

    private void requestBooks() {
        RequestParams params = new RequestParams("http://api.service.example/wenzhen-api/v1/" +
                "user/book/");
        // The page size of 20 here is the same figure handleBookList compares against to detect
        // the last page.
        params.addBodyParameter("page_index", String.valueOf(pageIndex));
        params.addBodyParameter(
                "page_size", String.valueOf(20));
        XUtilsHttp.request2(HttpMethod.GET, handler, params, 1, true, null);
    }

}
