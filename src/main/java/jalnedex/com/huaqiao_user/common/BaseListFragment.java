/*
 * Paged list fragment built on a RefreshLayout and a ListView from its own layout. A swipe-down
 * refresh calls resetPaging and a load-more gesture calls loadNextPage, each 1000 ms later. Here
 * both only change paging state, and subclasses can override them. Replies come through handler:
 * what 1 passes the text to the OnResultListener, and what 0 reports a network error and rolls
 * back the page. onDataLoaded appends or replaces rows in dataList and flags the end of the data.
 * finishLoading stops both indicators and the progress dialog.
 */
package jalnedex.com.huaqiao_user.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.listener.OnResultListener;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.ui.RefreshLayout;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;

public class BaseListFragment<T> extends BaseFragment {

    protected BaseAdapter adapter;

    protected List<T> dataList;

    /**
     * 1-based page number. loadNextPage raises it, and a failed page lowers it again, never below
     * 1.
     */
    protected int pageIndex = 1;

    private View rootView;

    private RefreshLayout refreshLayout;

    private ListView listView;

    /**
     * copy of the loaded list for paging
     */
    private List<T> cachedList;

    private OnResultListener listener;


    /**
     * Code 0 marks a failed request and code 1 carries the reply in obj, which must be non-null
     * because toString is called on it. Other codes are ignored. Both handled codes end with
     * finishLoading.
     */
    protected Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what){

                case 0:
                    ToastUtil2.showNetErrorToast();
                    // Undoes loadNextPage's increment so a retry asks for the same page. Example:
                    // a failure at page 3 sets it back to 2, while page 1 stays 1.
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

    protected void setListener(OnResultListener listener) {
        this.listener = listener;
    }

    private void setupRefresh(){
        dataList = new ArrayList<>();
        cachedList = new ArrayList<>();
        pageIndex = 1;

        refreshLayout.setColorScheme
                (R.color.color_blue, R.color.color_blue, R.color.color_blue, R.color.color_blue);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The delayed runnable calls the overridable resetPaging, so a subclass version
                // runs.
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
        listView = (ListView)rootView.findViewById(R.id.lv_data);
        refreshLayout = (RefreshLayout)rootView.findViewById(R.id.swipe_layout);
    }

    @SuppressWarnings("unchecked")
    protected void onDataLoaded(CommentData<List<T>> model){

        if(model.isSuccess()){

            // cachedList is empty on the first load and after resetPaging, so this reply replaces
            // the rows instead of being appended. Example: two pages of 20 give 40 rows, and after
            // a refresh a page-1 reply of 20 leaves 20, not 60.
            if (cachedList.size()== 0) {
                dataList.clear();
            }

            dataList.addAll(model.getData());

            cachedList.clear();
            cachedList.addAll(dataList);

            // adapter must be assigned by the subclass before any reply reaches this method.
            adapter.notifyDataSetChanged();

            // A page shorter than 20 counts as the last one. For example, 20 then 7 items give 27
            // rows and set the no-data flag, and only resetPaging clears it.
            if (model.getData().size() < 20) {
                refreshLayout.setNoData(true);
            }

        }else{
            // On a failed reply the rows stay unchanged and the page rolls back. This method never
            // calls finishLoading itself.
            ToastUtil2.showToast(model.getMessage());
            if (pageIndex > 1) {
                pageIndex--;
            }
        }
    }

    protected View getRootView() {
        return rootView;
    }

    /**
     * Clears both indicators whichever gesture started the load, and dismisses any progress
     * dialog.
     */
    protected void finishLoading() {
        refreshLayout.setLoading(false);
        refreshLayout.setRefreshing(false);
        dismissProgress();
    }

    protected ListView getListView() {
        return listView;
    }

    protected void loadNextPage(){
        pageIndex ++;
    }

    protected void resetPaging() {
        pageIndex = 1;
        // a reset reloads from page 1, so the next reply replaces the list (see onDataLoaded)
        cachedList.clear();
        refreshLayout.setNoData(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

        // The inflated view is reused across view recreations, but bindViews and setupRefresh run
        // every time. That resets pageIndex to 1 and replaces dataList and cachedList with new
        // empty lists.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.hearlthyadvice_fragment, container, false);
        }
        bindViews();
        setupRefresh();

        return rootView;
    }
}
