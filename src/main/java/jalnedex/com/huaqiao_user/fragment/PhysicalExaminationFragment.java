/*
 * Shows a list of physical examination orders on top of the base list fragment's dataList, adapter
 * and root view. Nothing is loaded here, so the list stays empty and the empty view reads "敬请期待";
 * the paging hooks only call finishLoading so the base class's loading indicators stop at once.
 */
package jalnedex.com.huaqiao_user.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter4.OrderPhysicalExaminationAdapter;
import jalnedex.com.huaqiao_user.activity.order_report.PhysicalExaminationDetailActivity;
import jalnedex.com.huaqiao_user.common.BaseListFragment;
import jalnedex.com.huaqiao_user.model.OrderPhysicalExamination;
import jalnedex.com.huaqiao_user.ui.NotDataView;
import jalnedex.com.huaqiao_user.utils.IntentUtils;

public class PhysicalExaminationFragment extends BaseListFragment<OrderPhysicalExamination> implements View.OnClickListener {

	private NotDataView emptyView;//敬请期待



	@Override
	public void onClick(View v) {
		
	}

	
	private void setupRefresh() {
		// The adapter wraps the base class's dataList, so rows appear only if that list gets
		// filled elsewhere.
		adapter = new OrderPhysicalExaminationAdapter(dataList);
		emptyView.setDataText("敬请期待");
		getListView().setEmptyView(emptyView);
		getListView().setAdapter(adapter);

		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Every row opens the same detail screen; no item data is passed.
				IntentUtils.startActivity((Context) getActivity(), PhysicalExaminationDetailActivity.class);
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
