/*
 * Shows a fixed childhood vaccination schedule in a list. onCreateView inflates the layout once
 * and keeps it, and on every call it finds the list view and rebuilds the plan list and its
 * adapter.
 */
package jalnedex.com.huaqiao_user.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter5.InoculatePlanAdapter;
import jalnedex.com.huaqiao_user.common.BaseFragment;
import jalnedex.com.huaqiao_user.model.InoculatePlan;

public class VaccinePlanFragment extends BaseFragment implements View.OnClickListener{

	private InoculatePlanAdapter adapter;
	private ListView listView;
	private List<InoculatePlan> plans;
	private View rootView;

	/**
	 * Builds twelve entries in age order, from birth to 12 years, in code. Each entry's second
	 * argument holds one or more vaccine names separated by newlines, and the first holds its
	 * status text.
	 */
	private void initPlans() {
		plans = new ArrayList<>();
		plans.add(new InoculatePlan("已完成","乙型肝炎疫苗(1)\n卡介苗","","出生时",false));
		plans.add(new InoculatePlan("已完成","乙型肝炎疫苗(2)","","1月龄",false));
		plans.add(new InoculatePlan("已预约","脊髓灰质炎糖丸（1）","","2月龄",false));
		plans.add(new InoculatePlan("未产检","脊髓灰质炎糖丸（2）\n百白破疫苗（1）","","3月龄",false));
		plans.add(new InoculatePlan("未产检","脊髓灰质炎糖丸（3）\n百白破疫苗（2）","","4月龄",false));
		plans.add(new InoculatePlan("未产检","百白破疫苗（3）","","5月龄",false));
		plans.add(new InoculatePlan("未产检","乙型肝炎疫苗（3）","","6月龄",false));
		plans.add(new InoculatePlan("未产检","麻疹疫苗","","8月龄",false));
		plans.add(new InoculatePlan("未产检","百白破疫苗（加强）\n脊髓灰质炎糖丸（部分）","","1.5岁-2岁",false));
		plans.add(new InoculatePlan("未产检","脊髓灰质炎疫苗（加强）","","4岁",false));
		plans.add(new InoculatePlan("未产检","麻疹疫苗（加强）\n白破二联疫苗（加强）","","7岁",false));
		plans.add(new InoculatePlan("未产检","卡介苗（加强，农村）","","12岁",false));
		adapter = new InoculatePlanAdapter(plans);
		// listView must already be found, so initView has to run before this method.
		listView.setAdapter(adapter);
	}

	private void initView() {
		listView = (ListView) rootView.findViewById(R.id.lv_data);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated only on the first call. Later calls return the same view with a freshly built
		// adapter.
		if(rootView == null){
			rootView = inflater.inflate(R.layout.activity_pregnan_plan,container,false);
		}
		initView();
		initPlans();
		return rootView;
	}
}
