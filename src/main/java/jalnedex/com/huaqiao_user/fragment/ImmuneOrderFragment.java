/*
 * Shows an immunization-order list that never fetches data. Both paging hooks only end the loading
 * state, so nothing is added to dataList and the empty view with the text "敬请期待" appears when the
 * adapter is empty. bindViews must run before setupRefresh, which uses the empty view it finds.
 */
package jalnedex.com.huaqiao_user.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.activity.order_report.ImmuneDetailActivity;
import jalnedex.com.huaqiao_user.adapter4.OrderImmuneAdapter;
import jalnedex.com.huaqiao_user.common.BaseListFragment;
import jalnedex.com.huaqiao_user.model.OrderImmune;
import jalnedex.com.huaqiao_user.ui.NotDataView;
import jalnedex.com.huaqiao_user.utils.IntentUtils;

public class ImmuneOrderFragment extends BaseListFragment<OrderImmune>  implements View.OnClickListener{
    private NotDataView emptyView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        bindViews();
        setupRefresh();
        return getRootView();
    }

    private void setupRefresh(){
        adapter = new OrderImmuneAdapter(dataList);
        emptyView.setDataText("敬请期待");
        // The empty view is set before the adapter so the list shows it from the start.
        getListView().setEmptyView(emptyView);
        getListView().setAdapter(adapter);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every row opens the same detail screen; no row data is passed.
                IntentUtils.startActivity((Context) getActivity(), ImmuneDetailActivity.class);
            }
        });
    }

    private void bindViews(){
        emptyView = (NotDataView) getRootView().findViewById(R.id.no_data_view);
    }


    @Override
    protected void loadNextPage() {
        super.loadNextPage();
        // No request is made; this only ends the loading state the base call began.
        finishLoading();
    }

    @Override
    protected void resetPaging() {
        super.resetPaging();
        finishLoading();
    }

    @Override
    public void onClick(View v) {

    }
}
