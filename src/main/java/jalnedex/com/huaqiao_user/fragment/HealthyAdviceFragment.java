/*
 * Pages through health advice items of one type from a remote endpoint and shows them in a list
 * with pull-to-refresh and load-more. The "position" argument picks the type, and an optional
 * "userId" argument is sent as a filter. refreshList and loadNextPage set pageIndex and then call
 * requestAdvice, which issues a GET for 20 items. The response comes back to the handler as
 * message 200, or as message 0 on a network error. adviceList backs the adapter, and cachedList
 * mirrors it; an empty cachedList tells the handler to replace the list rather than append to it.
 */
package jalnedex.com.huaqiao_user.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import jalnedex.com.huaqiao_user.activity.homedoctor.HearlthyAdviceDetailActivity;
import jalnedex.com.huaqiao_user.adapter2.HealthyAdviceAdapter;
import jalnedex.com.huaqiao_user.common.BaseFragment;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.GetAdviceList;
import jalnedex.com.huaqiao_user.ui.NotDataView;
import jalnedex.com.huaqiao_user.ui.RefreshLayout;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.WeakActivityHandler;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;

@SuppressLint("ValidFragment")
public class HealthyAdviceFragment extends BaseFragment {
	private View rootView;
	private int listType;
	private ListView listView;
	private RefreshLayout refreshLayout;
	private NotDataView emptyView;

	private String adviceType;
	/**
	 * Page numbers start at 1; the handler moves this back by one when a later page fails.
	 */
	private int pageIndex = 1;
	private List<GetAdviceList> adviceList;
	/**
	 * Holds a copy of the displayed items after each successful load; refreshList empties it so
	 * that the next response replaces the list.
	 */
	private List<GetAdviceList> cachedList;
	private HealthyAdviceAdapter adapter;
	private String userId;

	private void loadNextPage() {
		// Advances the page before requesting it; if the request fails, the handler undoes the
		// increment.
		pageIndex++;
		requestAdvice();
	}

	private void refreshList() {
		pageIndex = 1;
		// Clearing the cache makes the next successful response clear adviceList, and
		// setNoData(false) allows load-more again after an earlier last page.
		cachedList.clear();
		refreshLayout.setNoData(false);
		requestAdvice();
	}

	private void requestAdvice() {
		String url = "https://api.health-service.example/jiankang/v1/user/advice/type/"
				+ adviceType;
		RequestParams params = new RequestParams(url);
		// The page size here must match the 20 that the handler uses to detect the last page.
		params.addBodyParameter("page_size", String.valueOf(20));
		params.addBodyParameter("page_index", String.valueOf(pageIndex));
		params.addBodyParameter("sort", "DESC");
		params.addBodyParameter("sortField", "sendTime");
		if (!TextUtils.isEmpty(userId)) {
			params.addBodyParameter("userId", userId);
		}
		// The 200 passed here is the message code that the handler parses as a response.
		XUtilsHttp.request2(HttpMethod.GET, handler, params, 200, true, null);
	}

	@SuppressWarnings({ "deprecation", "rawtypes" })
	private void setupList() {
		// The handler dismisses this progress on every message, success or error.
		showProgressRes(R.string.loading_);
		adviceList = new ArrayList<>();
		cachedList = new ArrayList<>();
		pageIndex = 1;
		adapter = new HealthyAdviceAdapter(adviceList, getActivity());
		listView.setAdapter(adapter);
		emptyView.setDataText(getResources().getString(
				R.string.no_data_hearlthy_advice));
		emptyView.setImageVisity(View.VISIBLE);
		listView.setEmptyView(emptyView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
				// A position equal to the item count is a row past the data, such as a footer, and
				// is ignored.
				if (position == adviceList.size()) {
					return;
				}
				Map<String, Object> map = new HashMap<>();
				map.put("GetAdviceList", adviceList.get(position));
				IntentUtils.startActivityWithParams(getActivity(),
						HearlthyAdviceDetailActivity.class, false, map);
			}
		});
		// Any other position leaves adviceType null, and string concatenation in requestAdvice
		// turns it into the text "null".
		switch (listType) {
		case 0:
			adviceType = "focus";
			break;
		case 1:
			adviceType = "week";
			break;
		case 2:
			adviceType = "month";
			break;
		}

		// Runs only after adviceType is chosen, because the type forms the end of the request URL.
		requestAdvice();
		emptyView.setDataText(getResources().getString(
				R.string.no_data_hearlthy_advice));
		listView.setEmptyView(emptyView);
		refreshLayout.setColorScheme(R.color.color_blue, R.color.color_blue,
				R.color.color_blue, R.color.color_blue);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The zero delay posts the work to the message queue, so it runs after the
				// listener callback returns rather than inside it.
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
	}

	private void bindViews() {
		listView = (ListView) rootView.findViewById(R.id.lv_data);
		refreshLayout = (RefreshLayout) rootView
				.findViewById(R.id.swipe_layout);
		emptyView = (NotDataView) rootView.findViewById(R.id.no_data_view);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The layout is inflated once per fragment instance, but every call rebinds the views and
		// restarts the list from page 1.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.hearlthyadvice_fragment,
					container, false);
		}
		listType = getArguments().getInt("position");
		userId = getArguments().getString("userId");
		bindViews();
		setupList();
		return rootView;
	}

	private WeakActivityHandler handler = new WeakActivityHandler(getActivity()) {
		@SuppressWarnings({ "rawtypes", "unchecked" })
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgress();
			switch (msg.what) {
			case 0:
				ToastUtil2.showToastByResource(R.string.net_toast, 1000);
				// Moves back to the last page that loaded, so a retry asks for the same page
				// again; e.g. a failed page 3 leaves pageIndex at 2, and the next load asks for 3.
				if (pageIndex > 1) {
					pageIndex--;
				}
				refreshLayout.setRefreshing(false);
				refreshLayout.setLoading(false);
				break;
			case 200:
				Type type = new TypeToken<CommentData<List<GetAdviceList>>>() {
				}.getType();
				CommentData<List<GetAdviceList>> data = new Gson().fromJson(
						msg.obj.toString(), type);
				if (data.isSuccess()) {
					// an empty cache means a refresh: drop the old items
					if (cachedList.size() == 0) {
						adviceList.clear();
					}
					// Appends the new page; after a refresh the clear above means only this page
					// is shown.
					adviceList.addAll(data.getData());
					cachedList.clear();
					cachedList.addAll(adviceList);
					adapter.notifyDataSetChanged();
					// fewer items than the page size means there is no more data
					if (data.getData().size() < 20) {
						refreshLayout.setNoData(true);
					}
				} else {
					// On a server-reported failure, shows the error code's toast and rolls back
					// the page in the same way as a network error.
					ToastUtil2.showToastByCode(data.getErrcode());
					if (pageIndex > 1) {
						pageIndex--;
					}
				}
				// Stops both the refresh and the load-more indicators, whatever the outcome.
				refreshLayout.setRefreshing(false);
				refreshLayout.setLoading(false);
				break;
			}
		}
	};
}
