/*
 * Shows one sensor's readings for a chosen year as a line chart, with a date label, a message text
 * and a grid of service entries. onCreateView binds the views and calls setupViews, which asks the
 * server for the sensor's last record. The handler answers that reply (code 10) by deriving
 * yearStart from the record's timestamp and requesting that year's data (code 1). showData turns
 * the year data into chart series on a worker thread and draws them on the UI thread. The year
 * picker rewrites yearStart and repeats the year request, and the all button hands the last year
 * response, yearStart and sensor_type to FullscreenActivity.
 */
package jalnedex.com.huaqiao_user.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter.HealthyServiceAdapter;
import jalnedex.com.huaqiao_user.activity.healthyservice.FullscreenActivity;
import jalnedex.com.huaqiao_user.callback.BaseCallback;
import jalnedex.com.huaqiao_user.common.BaseFragment;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.Data;
import jalnedex.com.huaqiao_user.model.HealthyDataHome;
import jalnedex.com.huaqiao_user.model.HealthyServiceList;
import jalnedex.com.huaqiao_user.model.XAxisData;
import jalnedex.com.huaqiao_user.ui.CustomHeaderAndFooterPicker;
import jalnedex.com.huaqiao_user.utils.DateUtils;
import jalnedex.com.huaqiao_user.utils.DateUtils2;
import jalnedex.com.huaqiao_user.utils.HealthDataHelper;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.Logger;
import jalnedex.com.huaqiao_user.utils.StringUtils;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;

@SuppressLint("ValidFragment")
public class YearDataFragment extends BaseFragment  {

	private View rootView;

	private GridView gridView;

	private LineChart chart;

	private TextView timeButton, timeText, unitText, msgText, allButton;

	private HealthyServiceAdapter adapter;

	private List<HealthyServiceList> serviceList;
	/**
	 * First day of the queried year, always in yyyy-01-01 form. It is replaced by the year of the
	 * last record or by the picked year, and is used both as the firstDay request parameter and as
	 * the x-axis start.
	 */
	private String yearStart = "2015-01-01";

	private String sensor_type = "";
	/**
	 * Raw JSON of the last successful year response, kept to pass to FullscreenActivity; it stays
	 * empty until such a response arrives.
	 */
	private String data="";


	


	/**
	 * Handles HTTP results on the main thread, keyed by the what code given to
	 * XUtilsHttp.request2: 1 for year data, 10 for the last record, and 0 for a network failure.
	 * The progress indicator is dismissed for every message.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgress();

			if (msg.what == 1) {
				// 获得数据，绘制视图
				if (!TextUtils.isEmpty(msg.obj.toString())) {

					Type type = new TypeToken<CommentData<List<HealthyDataHome>>>() {
					}.getType();
					CommentData<List<HealthyDataHome>> commentData = new Gson()
							.fromJson(msg.obj.toString(), type);

					// Only a successful response is stored in data and drawn; otherwise the error
					// code is shown as a toast, unless the activity is no longer valid.
					if (commentData.isSuccess()) {
						data=(String) msg.obj;
						List<HealthyDataHome> healthyData = commentData
								.getData();

						// 绘制视图
						showData(healthyData);
					} else {
						if (!isActivityInvalid()) {
							ToastUtil2.showToastByCode(commentData.getErrcode());
						}
					}
				}
			} else if (msg.what == 10) {
				// 获得测量时间，确定查询年份
				if (!TextUtils.isEmpty(msg.obj.toString())) {

					Type type = new TypeToken<CommentData<List<HealthyDataHome>>>() {
					}.getType();
					CommentData<List<HealthyDataHome>> commentData = new Gson()
							.fromJson(msg.obj.toString(), type);

					if (commentData.isSuccess()) {

						List<HealthyDataHome> healthyData = commentData
								.getData();
						// Only the first element's timestamp is used. Its yyyy-MM-dd'T'HH:mm:ssZ
						// value keeps just the yyyy part, so a record stamped in year Y gives
						// yearStart "Y-01-01", and that year's data is then requested.
						if (healthyData != null && healthyData.size() > 0) {
							HealthyDataHome data = healthyData.get(0);
							String firstDate = data.getTimestamp();

							firstDate = DateUtils2.convertDateFormat(firstDate, "yyyy-MM-dd'T'HH:mm:ssZ",
									"yyyy");
							yearStart = firstDate + "-01-01";
							requestYearData();

						} else {
							// 查询不到数据，提示无数据
							ToastUtil2.showToastFor("暂无数据", 1000);
						}
					} else {
						ToastUtil2.showToastByCode(commentData.getErrcode());
					}
				}
			} else if (msg.what == 0) {
				if (!isActivityInvalid()) {
					ToastUtil2.showNetErrorToast();
				}
			}
		}

	};

	private BaseCallback callback = new BaseCallback() {
	};

	/**
	 * 向服务器请求传感器设备最后一次的信息，用于确定查询的年份
	 *
	 * @param type 传感器类型
	 */
	private void requestSensorData(String type) {
		String url = "https://api.healthcare.example/jiankang/v1/data/analysis";
		RequestParams params = new RequestParams(url);

		JSONObject param = null;
		// Builds the body {"data":[{"sensorType":type,"type":"last"}]}, which is sent as a JSON
		// string.
		try {
			param = new JSONObject();
			JSONArray array = new JSONArray();
			JSONObject data = new JSONObject();
			data.put("sensorType", type);
			data.put("type", "last");
			array.put(data);
			param.put("data", array);
		} catch (JSONException e) {
		}

		// Code 10 routes the reply to the handler branch that derives yearStart and chains
		// requestYearData.
		XUtilsHttp.request2(HttpMethod.POST, handler, params, 10, true, param.toString());
	}

	/**
	 * 显示数据
	 *
	 * @param healthyDataHomes 健康数据列表
	 */
	private void showData(List<HealthyDataHome> healthyDataHomes) {
		final List<HealthyDataHome> healthyData = healthyDataHomes;
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<Data> yData = null;
				List<Data> yData2 = null;
				// Sensor type "18" gets two series from toPressureDataList (flag true into yData2,
				// flag false into yData). Every other type gets a single series, and yData2 stays
				// null.
				if ("18".equals(sensor_type)) {
					yData2 = HealthDataHelper.toPressureDataList(healthyData, true);
					yData = HealthDataHelper.toPressureDataList(healthyData, false);
				} else {
					yData = HealthDataHelper.toDataList(healthyData, false);
				}
				// The x-axis starts at yearStart with time type 2, the same value passed as
				// time_type to FullscreenActivity.
				final XAxisData xAxisData = HealthDataHelper.buildXAxis(yearStart, 2);
				final List<Data> finalYData = yData;
				final List<Data> finalYData1 = yData2;
				Activity activity = getActivity();
				// If the fragment has been detached by the time the series are built, getActivity
				// returns null and the chart is left untouched.
				if (activity == null) {
					return;
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						HealthDataHelper.setupLineChart(xAxisData, chart, finalYData, finalYData1, new OnChartValueSelectedListener() {
							@Override
							public void onValueSelected(Entry entry, int i, Highlight highlight) {
								HealthyDataHome healthyDataHome = null;
								// Finds the record for the tapped point. Its value must equal the
								// entry value directly, or as text rounded to whole or one-decimal
								// form, and its parsed timestamp must equal the Date stored on the
								// entry. When several records match, the last one in the list
								// wins.
								for (HealthyDataHome h : healthyData) {
									//查询选中点的值和日期对应哪条数据
									if (StringUtils.sameValue(h.getValue(), entry.getVal()) || DateUtils.contains(h.getValue(), String.valueOf(DateUtils2.formatNumber(entry.getVal(), "##0"))) || DateUtils.contains(h.getValue(), String.valueOf(DateUtils2.formatNumber(entry.getVal(), "##0.0")))) {
										Date time = DateUtils2.parseDate(h.getTimestamp(), "yyyy-MM-dd'T'HH:mm:ssZ");
										Date date = (Date) entry.getData();
										if (time.equals(date)) {
											healthyDataHome = h;
										}
									}
								}
								// The label uses the x-axis time at the highlighted index,
								// formatted yyyy-MM, so it updates even when no record matches.
								timeText.setText("测量日期：" + DateUtils2.formatDate(xAxisData.times.get(highlight.getXIndex()), "yyyy-MM"));

								if (healthyDataHome != null) {
									// Status falls back to "0" when the record carries none.
									String status = "0";
									if (healthyDataHome.getStatus() != null) {
										status = healthyDataHome.getStatus().getValue();
									}
									HealthDataHelper.fillServiceData(msgText, HealthDataHelper.getProductName(healthyDataHome.getProduct()), String.valueOf
											(healthyDataHome.getValue()), sensor_type, serviceList, adapter, status);
								}
							}

							@Override
							public void onNothingSelected() {

							}
						});
					}
				});
			}
		}).start();

		// 设置默认提示框
		String status = "0";
		// This part runs at once on the calling thread, before the background chart work finishes.
		// The label and message show the list's last record, or an empty value when the list is
		// empty.
		if (healthyData.size() > 0) {
			HealthyDataHome healthyDataHome = healthyData.get(healthyData
					.size() - 1);
			if (healthyDataHome.getStatus() != null) {
				status = healthyDataHome.getStatus().getValue();
			}
			timeText.setText("测量日期："
					+ DateUtils2.formatDate(DateUtils2.parseDate(
					healthyDataHome.getTimestamp(),
					"yyyy-MM-dd'T'HH:mm:ssZ"),
					"yyyy-MM"));
			HealthDataHelper.fillServiceData(msgText,
					"--",
					healthyDataHome.getValue(),
					sensor_type, serviceList, adapter, status);
		} else {
			HealthDataHelper.fillServiceData(msgText,
					"--",
					"",
					sensor_type, serviceList, adapter, status);
		}
	}

	/**
	 * 初始化视图
	 */
	private void setupViews() {
		// 显示测量日期
		showProgressRes(R.string.loading_);
		timeText.setText("测量日期："
				+ DateUtils2.formatDate(new Date(System.currentTimeMillis()),
				"yyyy") + "年");

		if (adapter == null) {
			adapter = new HealthyServiceAdapter(serviceList, getActivity());
			gridView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}

		timeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showYearPicker();
			}

		});

		// Starts the request chain. The chart is drawn empty on the default yearStart axis until
		// data arrives.
		requestSensorData(sensor_type);
		HealthDataHelper.setupLineChart(HealthDataHelper.buildXAxis(yearStart,
				2), chart, null, null,null );
		allButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The extras carry the raw JSON in data (empty before a successful year response),
				// yearStart, time_type "2", the month unit text and sensor_type.
				Map<String, Object> param = new HashMap<>();
				param.put("data", data);
				param.put("time", yearStart);
				param.put("time_type", String.valueOf(2));
				param.put("unit", "月");
				param.put("sensor_type", sensor_type);
				IntentUtils.startActivity(getActivity(), FullscreenActivity.class, false, param);
			}
		});
	}

	




	/**
	 * 显示年份数据选择器
	 */
	private void showYearPicker() {
		String currentYear = DateUtils2.currentYear();
		// Years run from 2008 to the current year. For example, when the current year is 2008 plus
		// 5, pickerYear is 5 and the array holds six labels, from "2008年" to the current one. When
		// pickerYear is not positive, the fixed list is used instead.
		int pickerYear = Integer.parseInt(currentYear) - 2008;

		String[] yearData = pickerYear > 0 ? new String[pickerYear + 1] : new String[]{"2008年", "2009年", "2010年", "2011年","2012年","2013年","2014年","2015年","2016年"};
		if (pickerYear > 0) {
			for (int i = 0; i < pickerYear + 1; i++) {
				yearData[i] = String.valueOf(2008 + i) + "年";
			}
		}

		CustomHeaderAndFooterPicker picker = new
				CustomHeaderAndFooterPicker(getActivity(), yearData);
		picker.setSelectedItem(yearData[yearData.length - 1]);
		// The second setSelectedItem preselects the label for the calendar's current year.
		picker.setSelectedItem(String.valueOf(Calendar.getInstance().get
				(Calendar.YEAR)) + "年");
		picker.setOnOptionPickListener(new cn.qqtheme.framework.a.c_2.a_2() {
			@Override
			public void a(String option) {
				timeText.setText("测量日期：" + option);
				// A picked label has its 年 suffix removed and -01-01 appended, so "2015年" becomes
				// "2015-01-01". That year is then requested.
				yearStart = option
						.replace("年", "");
				yearStart = yearStart + "-01-01";
				requestYearData();
			}
		});
		picker.show();
	}

	/**
	 * 请求年对应数据值
	 */
	private void requestYearData() {
		// 获得年数据
		String url = "https://api.healthcare.example/jiankang/v1/data/sensor/" +
				sensor_type + "/year";
		// Sends yearStart as firstDay to the per-sensor year endpoint; the reply arrives under
		// code 1 and feeds showData.
		RequestParams params = new RequestParams(url);
		Logger.log(yearStart);
		params.addBodyParameter("firstDay", yearStart);
		XUtilsHttp.request2(HttpMethod.GET, handler, params, 1, true ,null);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// isNew is true only on the first inflation, so the service list is built once per cached
		// root view while the views are re-bound on every call.
		boolean isNew = false;
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.year_fragment, container,
					false);
			isNew = true;
		}

		// getArguments must be non-null and carry sensor_type, which every request and the chart's
		// series choice depend on.
		sensor_type = getArguments().getString("sensor_type");
		unitText = (TextView) rootView.findViewById(R.id.tv_unit);
		allButton = (TextView) rootView.findViewById(R.id.btn_all);
		gridView = (GridView) rootView.findViewById(R.id.gv_linechart_data);
		chart = (LineChart) rootView.findViewById(R.id.lc_day);
		timeButton = (TextView) rootView.findViewById(R.id.btn_time);
		timeText = (TextView) rootView.findViewById(R.id.tv_time);
		msgText = (TextView) rootView.findViewById(R.id.tv_msg);

		if (isNew) {
			serviceList = HealthDataHelper.createServiceList(sensor_type,
					gridView, unitText);
		}

		setupViews();

		return rootView;
	}



}
