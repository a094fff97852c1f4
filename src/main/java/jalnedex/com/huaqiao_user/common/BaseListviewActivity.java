/*
 * Activity form of the paged list, taking its ListView and RefreshLayout from the activity's
 * content view. Pull-to-refresh and load-more each wait 1000 ms before calling the overridable
 * resetPaging or loadNextPage, which here only move pageIndex and the end-of-data flag. Replies
 * come through handler: what 1 forwards the text to the OnResultListener, and what 0 rolls back
 * the page. Both end with finishLoading. onDataLoaded appends a page or replaces the rows after a
 * reset, and marks the end when fewer than 20 items arrive.
 */
package jalnedex.com.huaqiao_user.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.listener.OnResultListener;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.ui.RefreshLayout;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;

public class BaseListviewActivity<T>  extends BaseFragmentActivity{

    protected BaseAdapter adapter;

    protected List<T> dataList;

    /**
     * Starts at 1 from its initializer. Unlike in the fragment, setup does not reset it, and only
     * resetPaging sets it back.
     */
    protected int pageIndex = 1;

    /**
     * copy of the loaded list for paging
     */
    private List<T> cachedList;

    private RefreshLayout refreshLayout;

    private ListView listView;

    private OnResultListener listener;

    /**
     * A code 1 message must carry a non-null obj because toString is called on it. Codes other
     * than 0 and 1 do nothing.
     */
    protected Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what){

                case 0:
                    ToastUtil2.showNetErrorToast();
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    finishLoading();
                    break;
                case 1:
                    if(listener != null){
                        listener.onResult(msg.obj.toString());
                    }
                    finishLoading();
                    break;
            }
        }
    };

    private void setupRefreshLayout(){

        dataList = new ArrayList<>();
        cachedList = new ArrayList<>();

        refreshLayout.setColorScheme
                (R.color.color_blue, R.color.color_blue, R.color.color_blue, R.color.color_blue);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetPaging();
                    }
                }, 1000);
            }
        });

        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // After 1000 ms this calls the overridable loadNextPage, so a subclass version
                // runs.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadNextPage();
                    }
                }, 1000);
            }
        });
    }

    private void bindViews(){
        // The content view holding lv_data and swipe_layout must be set before this class's
        // onCreate runs. Otherwise refreshLayout is null and setupRefreshLayout fails.
        listView = (ListView)findViewById(R.id.lv_data);
        refreshLayout = (RefreshLayout)findViewById(R.id.swipe_layout);
    }

    protected void loadNextPage(){
        pageIndex++;
    }

    protected void setListener(OnResultListener listener) {
        this.listener = listener;
    }

    @SuppressWarnings("unchecked")
    protected void onDataLoaded(CommentData<List<T>> model){

        if(model.isSuccess()){

            // Empty cachedList means first load or just reset, so the rows are replaced. Example:
            // 40 rows, a refresh, then a 20-item page 1 leaves 20 rows.
            if (cachedList.size()== 0) {
                dataList.clear();
            }

            dataList.addAll(model.getData());

            cachedList.clear();
            cachedList.addAll(dataList);

            // The subclass must assign adapter before the first reply arrives.
            adapter.notifyDataSetChanged();

            // Fewer than 20 items marks the last page. Pages of 20 and 5 give 25 rows and set
            // no-data until resetPaging clears it.
            if (model.getData().size() < 20) {
                refreshLayout.setNoData(true);
            }

        }else{
            ToastUtil2.showToast(model.getMessage());
            // A failed reply rolls the page back to retry the same one and keeps page 1 at 1. The
            // rows stay as they were.
            if (pageIndex > 1) {
                pageIndex--;
            }
        }
    }

    protected void resetPaging() {
        pageIndex = 1;
        // a reset reloads from page 1, so the next reply replaces the list (see onDataLoaded)
        cachedList.clear();
        refreshLayout.setNoData(false);
    }

    protected void finishLoading() {
        refreshLayout.setLoading(false);
        refreshLayout.setRefreshing(false);
        dismissProgress();
    }

    protected ListView getListView(){
        return listView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs even when the superclass finished a duplicate launcher start and returned early, so
        // the content view is needed in that case too.
        bindViews();
        setupRefreshLayout();
    }
}
