/*
 * Shows the latest reading of six health sensors in a list and opens a detail screen for the row
 * that is tapped. initData fills dataList with zero-valued placeholder rows in a fixed order and
 * binds them to the adapter, while requestData posts a "last" query for every type in
 * allSensorTypes. The reply reaches handler as what 1 and is merged into the placeholder rows in
 * place, after which the adapter is notified. A broadcast with action "update_healthy_data"
 * repeats the request, and onDestroy unregisters that receiver and drops pending handler messages.
 */
package jalnedex.com.huaqiao_user.activity.healthyservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter.HealthyDataAdapter;
import jalnedex.com.huaqiao_user.common.BaseFragment;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.HealthyDataHome;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.LogUtils;
import jalnedex.com.huaqiao_user.utils.NetworkUtils;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.WeakActivityHandler;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;

/**
 * 健康数据类
 */
public class HealthyDataFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Sensor types sent in each request. "20" has no list row of its own; it is requested only so
	 * its value can be merged into the blood-pressure row as the second value.
	 */
	private String[] allSensorTypes = {"17","18","21","20","23","22","24"};
	private String[] listSensorTypes = {"17","18","21","23","22","24"};
	private View rootView;
	/**
	 * Holds the six placeholder rows built in initData. The handler only updates their fields and
	 * never adds or removes rows, so list positions stay stable.
	 */
	private List<HealthyDataHome> dataList;
	private HealthyDataAdapter adapter;
	private ListView listView;

	private void initListView() {
		if (listView == null) {
			listView = (ListView) rootView.findViewById(R.id.lv_data);
		}
		// The row at the clicked position supplies its sensor type under key "type", which
		// HealthyServiceDetailActivity reads back to choose its pages.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("type", dataList.get(position).getSensorType());
				IntentUtils.startActivityForResult(getActivity(),
						HealthyServiceDetailActivity.class, map, 0);
			}
		});
	}

	private void initData() {
		dataList = new ArrayList<HealthyDataHome>();
		// Without a connection no request is made, and the rows keep their "0" placeholders until
		// an update broadcast triggers requestData.
		if(NetworkUtils.isConnected(getActivity())){
			requestData();
		}else{
			ToastUtil2.showNetErrorToast();
		}
		// Every row starts with value "0", type "last" and no timestamp; blood pressure also gets
		// a second value of "0".
		HealthyDataHome heartRate = new HealthyDataHome();
		heartRate.setValue("0");
		heartRate.setSensorType("17");
		heartRate.setType("last");
		heartRate.setTimestamp(null);
		
		HealthyDataHome bloodPressure = new HealthyDataHome();
		bloodPressure.setValue("0");
		bloodPressure.setValue_second("0");
		bloodPressure.setSensorType("18");
		bloodPressure.setType("last");
		bloodPressure.setTimestamp(null);
		
		HealthyDataHome bodyTemperature = new HealthyDataHome();
		bodyTemperature.setValue("0");
		bodyTemperature.setSensorType("23");
		bodyTemperature.setType("last");
		bodyTemperature.setTimestamp(null);
		
		HealthyDataHome oxygenation = new HealthyDataHome();
		oxygenation.setValue("0");
		oxygenation.setSensorType("22");
		oxygenation.setType("last");
		oxygenation.setTimestamp(null);
		
		HealthyDataHome electrocardiogram = new HealthyDataHome();
		electrocardiogram.setValue("0");
		electrocardiogram.setSensorType("24");
		electrocardiogram.setType("last");
		electrocardiogram.setTimestamp(null);
		
		HealthyDataHome bloodGlucose = new HealthyDataHome();
		bloodGlucose.setValue("0");
		bloodGlucose.setSensorType("21");
		bloodGlucose.setType("last");
		bloodGlucose.setTimestamp(null);
		
		// Rows appear in this order (heart rate, glucose, pressure, temperature, oxygenation,
		// ECG), which differs from the order of allSensorTypes.
		dataList.add(heartRate);
		dataList.add(bloodGlucose);
		dataList.add(bloodPressure);
		dataList.add(bodyTemperature);
		dataList.add(oxygenation);
		dataList.add(electrocardiogram);
		adapter = new HealthyDataAdapter(dataList, getActivity()); 
		listView.setAdapter(adapter);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept, so a later call reuses it. initListView and initData still
		// run on every call, which rebuilds dataList and the adapter.
		if (rootView == null) {
			rootView = inflater
					.inflate(R.layout.healthyservice_fragment, null);
		}
		initListView();
		initData();
		filter = new IntentFilter("update_healthy_data");
		// The receiver is registered on the hosting activity here and unregistered from it in
		// onDestroy.
		getActivity().registerReceiver(updateReceiver, filter);
		return rootView;
	}

	/** 接收message的handler */
	private WeakActivityHandler handler = new WeakActivityHandler(getActivity()) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// what 0 shows the network-error toast. what 1 carries the response body for the
			// request that requestData sends with what 1.
			switch (msg.what) {
			case 0:
				ToastUtil2.showNetErrorToast();

				break;
			case 1:
				String response = msg.obj.toString();
				if (!TextUtils.isEmpty(response)) {
					Type type = new TypeToken<CommentData<List<HealthyDataHome>>>() {
					}.getType();
					Gson gson = new Gson();
					CommentData<List<HealthyDataHome>> data = gson.fromJson(
							response, type);
					if (data.isSuccess()) {
						List<HealthyDataHome> newData = data.getData();
						if (newData != null && newData.size() > 0) {
							// Each placeholder row is compared against every returned item. A
							// type-20 item fills value_second of the type-18 row, and any other
							// item with a matching type overwrites value, timestamp and status.
							// For example, items {18, "120"} and {20, "80"} leave the
							// blood-pressure row with value "120" and second value "80", with its
							// timestamp and status taken only from the type-18 item.
							for(int i = 0; i < dataList.size(); i++){
								for(HealthyDataHome dataHome : newData){
									// 血压的第二个值以传感器类型 20 返回
									if("18".equals(dataList.get(i).getSensorType())
										&& "20".equals(dataHome.getSensorType())
									){
										dataList.get(i).setValue_second(dataHome.getValue());
									}else if(dataList.get(i).getSensorType().equals(dataHome.getSensorType())){
										dataList.get(i).setValue(dataHome.getValue());
										dataList.get(i).setTimestamp(dataHome.getTimestamp());
										dataList.get(i).setStatus(dataHome.getStatus());
									}
								}
							}
							adapter.notifyDataSetChanged();
						}
					} else {
						// The error toast is shown only while the hosting activity exists and is
						// not finishing.
						if(getActivity() != null && !getActivity().isFinishing()){
							ToastUtil2.showToastByCode(data.getErrcode());
						}
					}
				}
				break;
			default:
				break;
			}
		}
	};
	private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only sends a new request; the existing rows are updated in place when the reply
			// arrives.
			if ("update_healthy_data".equals(intent
					.getAction()))
				// 更新健康数据
				requestData();
		}
	};
	private IntentFilter filter;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	/**
	 * 请求数据
	 */
	private void requestData() {
		// The body is JSON of the form {"data":[{"sensorType":..., "type":"last"}, ...]}, with one
		// entry per element of allSensorTypes. It is sent as a POST, and its reply reaches the
		// handler as what 1.
		RequestParams params = new RequestParams(
				"https://api.healthservice.example/jiankang/v1/data/analysis");

		JSONObject requestParam = null;
		try {
			requestParam = new JSONObject();
			JSONArray taskArray = new JSONArray();
			for(int i = 0; i < allSensorTypes.length; i++){
				JSONObject job = new JSONObject();
				job.put("sensorType", allSensorTypes[i]);
				job.put("type", "last");
				taskArray.put(job);
			}
			requestParam.put("data", taskArray);
		} catch (JSONException e) {
		}
		XUtilsHttp.request2(HttpMethod.POST, handler, params, 1, true,
				requestParam.toString());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtils.unregisterReceiver(getActivity(), updateReceiver);
		// Clearing pending messages keeps a queued reply from updating the list after the fragment
		// is destroyed.
		handler.removeCallbacksAndMessages(null);
	}
	
}
