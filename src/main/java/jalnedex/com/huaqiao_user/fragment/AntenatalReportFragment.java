/*
 * Shows a list of antenatal care reports built from two locally created entries, with no network
 * request. onCreateView has the base class build the root view, finds the empty view in it and
 * then wires the adapter and click handling. Paging hooks end at once because there is nothing to
 * fetch.
 */
package jalnedex.com.huaqiao_user.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.activity.order_report.ReportAntenatalDetailActivity;
import jalnedex.com.huaqiao_user.adapter4.AntenatalCareReportAdapter;
import jalnedex.com.huaqiao_user.common.BaseListFragment;
import jalnedex.com.huaqiao_user.model.AntenatalCareReport;
import jalnedex.com.huaqiao_user.ui.NotDataView;
import jalnedex.com.huaqiao_user.utils.IntentUtils;

public class AntenatalReportFragment extends BaseListFragment<AntenatalCareReport> implements View.OnClickListener {

    private NotDataView emptyView;

    private void setupRefresh() {
        // These two blank report objects are the only rows the adapter receives.
        dataList.add(new AntenatalCareReport());
        dataList.add(new AntenatalCareReport());

        adapter = new AntenatalCareReportAdapter(dataList);
        emptyView.setDataText("敬请期待");
        // The ListView shows this view only while the adapter reports zero rows.
        getListView().setEmptyView(emptyView);
        getListView().setAdapter(adapter);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is ignored, so every row opens the same detail screen.
                IntentUtils.startActivity(getActivity(), ReportAntenatalDetailActivity.class,false);

            }
        });
    }

    private void bindViews() {
        emptyView = (NotDataView) getRootView().findViewById(R.id.no_data_view);
    }

    @Override
    protected void loadNextPage() {
        super.loadNextPage();

        // Nothing is fetched, so the loading state the base class starts is ended straight away;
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
        // bindViews must run before setupRefresh, which uses emptyView. Both read getRootView(),
        // so they follow the super call.
        bindViews();
        setupRefresh();
        return getRootView();
    }

    @Override
    public void onClick(View v) {

    }
}
