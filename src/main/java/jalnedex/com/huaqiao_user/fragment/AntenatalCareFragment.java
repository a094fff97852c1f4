/*
 * Shows a list of antenatal care orders using the list and paging support inherited from
 * BaseListFragment. onCreateView lets the base class build the root view, then binds the
 * empty-state view and wires the adapter and click handler. That order matters because
 * setupRefresh uses emptyView. The paging callbacks end loading at once without fetching, so the
 * list shows whatever dataList holds, or the empty view's placeholder text.
 */
package jalnedex.com.huaqiao_user.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.activity.order_report.AntenatalCareDetailActivity;
import jalnedex.com.huaqiao_user.adapter4.AntenatalCareOrderAdapter;
import jalnedex.com.huaqiao_user.common.BaseListFragment;
import jalnedex.com.huaqiao_user.model.AntenatalCareOrder;
import jalnedex.com.huaqiao_user.ui.NotDataView;
import jalnedex.com.huaqiao_user.utils.IntentUtils;

public class AntenatalCareFragment extends BaseListFragment<AntenatalCareOrder>  implements View.OnClickListener{

    private NotDataView emptyView;

    private void setupRefresh() {
        // The adapter is built over the inherited dataList, so changes to that list are what the
        // rows display.
        adapter = new AntenatalCareOrderAdapter(dataList);

        emptyView.setDataText("敬请期待");

        getListView().setEmptyView(emptyView);
        getListView().setAdapter(adapter);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every row opens the same detail screen; neither the position nor the order is
                // passed along.
                IntentUtils.startActivity((Context) getActivity(), AntenatalCareDetailActivity.class);
            }
        });
    }

    private void bindViews() {
        emptyView = (NotDataView) getRootView().findViewById(R.id.no_data_view);
    }

    @Override
    protected void loadNextPage() {
        super.loadNextPage();
        // Loading is finished straight after the base paging step because no request is made here,
        // so the loading indicator stops.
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base call must run first, since bindViews and the return below both rely on
        // getRootView.
        super.onCreateView(inflater, container, savedInstanceState);
        bindViews();
        setupRefresh();
        return getRootView();
    }
}
