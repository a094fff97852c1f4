/*
 * Builds one of four help pages, chosen by the integer "index" fragment argument that onCreateView
 * switches on. Index 1 and 2 both inflate the same list layout and fill it through initList, which
 * shares one item list and one adapter kept in fields. Index 3 inflates a plain layout, and index
 * 4 inflates the advice layout with a preset radio choice. Any other index, including a missing
 * argument, yields a null view.
 */
package jalnedex.com.huaqiao_user.activity.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter.ServiceItemAdapter;
import jalnedex.com.huaqiao_user.common.BaseFragment;

public class HelpPagerFragment extends BaseFragment{

	private ListView serviceList;
	private ServiceItemAdapter adapter;
	/**
	 * Shared by the index 1 and index 2 pages; it is seeded from titles once and then reused for
	 * the fragment's lifetime.
	 */
	private List<Map<String, String>> items = new ArrayList<>();
	private String [] titles = {"智能马桶的使用方法？","血糖仪的使用方法","血压计的使用方法"};



	private View inflateProduceView(LayoutInflater inflaterroot) {
		View view = null;
		if (view == null) {
			view = inflaterroot.inflate(R.layout.setting_produce_fragment, null);
		}
		initList(view);
		return view;
	}
	/**
	 * Binds the ListView in the given view to the shared adapter, so every newly inflated list
	 * shows the same three rows.
	 */
	private void initList(View view) {
		serviceList = (ListView) view.findViewById(R.id.lv_service);
		// Seeds only while the list is empty, so calling this again on a new view does not append
		// the titles a second time.
		if(items != null && items.size() == 0){
			for (int i = 0; i < titles.length; i++) {// 初始化数据
				Map<String, String> map = new HashMap<>();
				map.put("content", titles[i]);
				items.add(map);
			}
		}
		// The adapter is created once and re-attached to each new ListView; it holds the same
		// items list that was seeded above.
		if (adapter == null) {
			adapter = new ServiceItemAdapter(items, getActivity());
		}
		serviceList.setAdapter(adapter);
		serviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});
	}

		private View inflateGuideView(LayoutInflater inflaterroot) {

			View view = null;
			if (view == null) {
				view = inflaterroot.inflate(R.layout.setting_produce_fragment, null);
			}
			initList(view);
			return view;
		}

		private View inflateTroubleView(LayoutInflater inflaterroot) {

			View view = inflaterroot.inflate(R.layout.setting_trouble_fragment, null);
			return view;
		}

		private View inflateAdviseView(LayoutInflater inflaterroot) {

			View view = inflaterroot.inflate(R.layout.setting_advise_fragment, null);
			final RadioGroup group = (RadioGroup)view.findViewById(R.id.radiogroup);
			RadioButton radio1 = (RadioButton)view.findViewById(R.id.radio_advice);
			RadioButton radio2 = (RadioButton)view.findViewById(R.id.radio_suggest);
			// The suggestion option is checked each time this page is inflated.
			radio2.setChecked(true);
			return view;
		}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		// getArguments() must be non-null here; a missing "index" reads as 0, falls to default and
		// returns a null view.
		switch (getArguments().getInt("index")) {
		case 1:
			view = inflateProduceView(inflater);
			break;
		case 2:
			view = inflateGuideView(inflater);
			break;
		case 3:
			view = inflateTroubleView(inflater);
			break;
		case 4:
			view = inflateAdviseView(inflater);
			break;
		default:
			break;
		}

		return view;
	}
}
