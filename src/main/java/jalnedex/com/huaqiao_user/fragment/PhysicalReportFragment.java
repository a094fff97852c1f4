/*
 * Shows a list of physical examination reports on top of the base list fragment's dataList,
 * adapter and root view. setupRefresh seeds two empty report objects, so the list shows two rows
 * and the empty view stays hidden. The paging hooks fetch nothing and only call finishLoading so
 * the base class's loading indicators stop at once.
 */
package jalnedex.com.huaqiao_user.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter4.PhysicalExaminationReportAdapter;
import jalnedex.com.huaqiao_user.activity.order_report.ReportDetailActivity;
import jalnedex.com.huaqiao_user.common.BaseListFragment;
import jalnedex.com.huaqiao_user.model.PhysicalExaminationReport;
import jalnedex.com.huaqiao_user.ui.NotDataView;
import jalnedex.com.huaqiao_user.utils.IntentUtils;

public class PhysicalReportFragment extends BaseListFragment<PhysicalExaminationReport> implements View.OnClickListener {
	private NotDataView emptyView;//敬请期待

	@Override
	public void onClick(View v) {

	}

	
	private void setupRefresh() {
		// Two blank entries are added each time the view is created; as dataList is held by the
		// fragment, a recreated view would add two more.
		dataList.add(new PhysicalExaminationReport());
		dataList.add(new PhysicalExaminationReport());
		adapter = new PhysicalExaminationReportAdapter(dataList);
		emptyView.setDataText("敬请期待");
		getListView().setEmptyView(emptyView);
		getListView().setAdapter(adapter);

		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Every row opens the same report detail screen; no item data is passed.
				IntentUtils.startActivity(getActivity(), ReportDetailActivity.class, false);
			}
		});
	}

	private void bindViews(){
		emptyView = (NotDataView) getRootView().findViewById(R.id.no_data_view);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The base class must inflate first, since bindViews and setupRefresh read its root view
		// and list view.
		super.onCreateView(inflater, container, savedInstanceState);

		bindViews();
		setupRefresh();

		return getRootView();
	}


	@Override
	protected void loadNextPage() {
		super.loadNextPage();
		// No page is fetched, so loading ends right after the base class's paging step.
		finishLoading();
	}

	@Override
	protected void resetPaging() {
		super.resetPaging();
		finishLoading();
	}
}
