/*
 * Shows the user's registration orders in a list that this class never fills, so the ListView
 * falls back to its empty view with a "coming soon" message. The order in onCreateView matters:
 * the base class builds the root view, then the empty view is found in it, and then the adapter
 * and click handling are wired.
 */
package jalnedex.com.huaqiao_user.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.activity.order_report.RegistrationDetailActivity;
import jalnedex.com.huaqiao_user.adapter4.OrderRegistrationAdapter;
import jalnedex.com.huaqiao_user.common.BaseListFragment;
import jalnedex.com.huaqiao_user.model.OrderRegistration;
import jalnedex.com.huaqiao_user.ui.NotDataView;
import jalnedex.com.huaqiao_user.utils.IntentUtils;

public class RegistrationListFragment extends BaseListFragment<OrderRegistration> implements View.OnClickListener {

    private NotDataView emptyView;

    private void setupRefresh() {
        // The adapter wraps the base class's dataList, which nothing here adds to.
        adapter = new OrderRegistrationAdapter(dataList);
        emptyView.setDataText("敬请期待");
        // The ListView shows this view only while the adapter reports zero rows.
        getListView().setEmptyView(emptyView);
        getListView().setAdapter(adapter);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is ignored, so any row opens the same detail screen.
                IntentUtils.startActivity((Context) getActivity(),RegistrationDetailActivity.class);
            }
        });
    }

    private void bindViews() {
        emptyView = (NotDataView) getRootView().findViewById(R.id.no_data_view);
    }

    @Override
    protected void loadNextPage() {
        super.loadNextPage();

        // Nothing is fetched, so the loading state the base class starts is ended at once;
        // resetPaging does the same.
        finishLoading();
    }

    @Override
    protected void resetPaging() {
        super.resetPaging();

        finishLoading();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // setupRefresh uses emptyView, so bindViews must run first, after the super call has made
        // the root view available.
        bindViews();
        setupRefresh();
        return getRootView();
    }

    @Override
    public void onClick(View v) {

    }
}
