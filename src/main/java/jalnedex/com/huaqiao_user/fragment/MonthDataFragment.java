/*
 * Shows one month of a sensor's health readings as a line chart, with a grid of service data for
 * the selected or latest reading. Startup runs a two-step chain through the shared handler:
 * loadLatestData posts a request answered as message 10, that reply sets firstDay to the first day
 * of the newest reading's month, and loadMonthData then fetches that month as message 1, which
 * feeds showChart. The month picker sets firstDay and calls loadMonthData directly. rawData and
 * firstDay are kept so the full-screen button can pass the last successful month and its start day
 * onward.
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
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
import jalnedex.com.huaqiao_user.common.BaseFragment;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.Data;
import jalnedex.com.huaqiao_user.model.HealthyDataHome;
import jalnedex.com.huaqiao_user.model.HealthyServiceList;
import jalnedex.com.huaqiao_user.model.XAxisData;
import jalnedex.com.huaqiao_user.utils.DateUtils;
import jalnedex.com.huaqiao_user.utils.DateUtils2;
import jalnedex.com.huaqiao_user.utils.HealthDataHelper;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.LogUtils;
import jalnedex.com.huaqiao_user.utils.Logger;
import jalnedex.com.huaqiao_user.utils.StringUtils;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;

@SuppressLint("ValidFragment")
public class MonthDataFragment extends BaseFragment {

    private View rootView;
    /**
     * Read from the fragment arguments on every onCreateView; it picks the chart series, the
     * request URLs and the service grid contents.
     */
    private String sensorType = "";
    private LineChart chart;//图表
    private TextView allButton, timeButton, timeText, unitText, msgText;
    private GridView dataGrid;
    private HealthyServiceAdapter adapter;
    private List<HealthyServiceList> serviceList;
    /**
     * Always a first day of a month in yyyy-MM-dd form; the chart's x axis, the month request and
     * the full-screen screen all read it.
     */
    private String firstDay = "2015-06-01";//某月第一天的日期
    /**
     * Holds the last month response body that parsed as a success; stays empty until one arrives,
     * and the full-screen button passes it on as is.
     */
    private String rawData = "";

    /**
     * Handles every network reply on the main thread: 1 is a month of data, 10 is the newest
     * reading, 0 is a network failure.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any reply ends the loading progress shown by setupViews, whatever its code.
            dismissProgress();
            //从云端取得某月的原始数据
            if (msg.what == 1) {
                // An empty body is ignored silently, with no toast and no chart change.
                if (!TextUtils.isEmpty(msg.obj.toString())) {
                    Type type = new TypeToken<CommentData<List<HealthyDataHome>>>() {
                    }.getType();
                    CommentData<List<HealthyDataHome>> resp = new Gson().fromJson(
                            msg.obj.toString(), type);
                    if (resp.isSuccess()) {
                        // Stored only after a successful parse, so a failed month request leaves
                        // the previous month's data for the full-screen view.
                        rawData = (String) msg.obj;
                        List<HealthyDataHome> healthList = resp.getData();
                        showChart(healthList);
                    } else {
                        if (!isActivityInvalid()) {
                            ToastUtil2.showToastByCode(resp.getErrcode());
                        }
                    }
                }
            }
            //从云端获取最新一条健康数据
            else if (msg.what == 10) {
                String result = msg.obj.toString();
                if (!TextUtils.isEmpty(result)) {
                    Type type = new TypeToken<CommentData<List<HealthyDataHome>>>() {
                    }.getType();
                    CommentData<List<HealthyDataHome>> resp = new Gson().fromJson(
                            result, type);
                    if (resp.isSuccess()) {
                        List<HealthyDataHome> list = resp.getData();
                        // The newest reading only decides which month to load; its value is not
                        // shown here, and the month reply fills the chart and text later.
                        if (list != null && list.size() > 0) {
                            HealthyDataHome healthyData = list.get(0);
                            // The reading's timestamp is reformatted from the
                            // yyyy-MM-dd'T'HH:mm:ssZ pattern to yyyy-MM, and "-01" is appended to
                            // get the month's first day.
                            firstDay = DateUtils2.convertTimestamp(healthyData.getTimestamp(), "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM") + "-01";
                            loadMonthData();
                        } else {
                            ToastUtil2.showToastFor("暂无数据", 1000);
                        }
                    } else {

                        ToastUtil2.showToastByCode(resp.getErrcode());
                    }
                }
            } else if (msg.what == 0) {
                if (!isActivityInvalid()) {
                    ToastUtil2.showNetErrorToast();
                }
            }
        }
    };

    /**
     * Posts a JSON body of the form {"data":[{"sensorType":...,"type":"last"}]}; the reply comes
     * back to the handler as message 10.
     */
    private void loadLatestData(String sensorType) {
        RequestParams params = new RequestParams("http://api.service.example/jiankang/v1/" +
                "data/analysis");
        JSONObject jsonObject = null;
        try {
            // The object is created before any put can throw, so the toString below still has an
            // object even if a put fails.
            jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            JSONObject obj = new JSONObject();
            obj.put("sensorType", sensorType);
            obj.put("type", "last");
            jsonArray.put(obj);
            jsonObject.put("data", jsonArray);
        } catch (JSONException e) {
            LogUtils.logException(e);
        }
        XUtilsHttp.request2(HttpMethod.POST, handler, params, 10, true, jsonObject.toString());
    }

    //数据按时间先后顺序排列，最后一条为最近的数据

    private void showChart(List<HealthyDataHome> healthList) {

        // The series and axis are built on a worker thread and handed to the chart on the UI
        // thread; the text below runs at once on the calling thread and does not wait for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Data> xYList = null;
                List<Data> xYList2;
                // Sensor type "18" builds two series from the same readings. Other types build
                // only the second series, and the first is passed to setupLineChart as null.
                if ("18".equals(sensorType)) {
                    xYList = HealthDataHelper.toPressureDataList(healthList, true);
                    xYList2 = HealthDataHelper.toPressureDataList(healthList, false);
                } else {
                    xYList2 = HealthDataHelper.toDataList(healthList, false);
                }
                // The axis starts at firstDay as read when this thread runs, so a picker change
                // made meanwhile would shift it.
                final XAxisData xAxisData = HealthDataHelper.buildXAxis(firstDay, 5);
                final List<Data> finalXYList = xYList;
                final List<Data> finalXYList2 = xYList2;
                final Activity activity = getActivity();
                // Returns without touching the chart if the fragment has already left its
                // activity.
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HealthDataHelper.setupLineChart(xAxisData, chart, finalXYList2, finalXYList,
                                new OnChartValueSelectedListener() {
                                    @Override
                                    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                                        HealthyDataHome healthyData = null;
                                        // Finds the reading behind the tapped point: its value
                                        // must equal the point's value or contain it rounded to a
                                        // whole number or to one decimal, and its timestamp must
                                        // equal the Date stored on the point; the last match in
                                        // the list wins.
                                        for (HealthyDataHome data : healthList) {
                                            if ((StringUtils.sameValue(data.getValue(), e.getVal()) ||
                                                    DateUtils.contains(data.getValue(), String.valueOf(DateUtils2.formatNumber(e.getVal(), "##0"))) ||
                                                    DateUtils.contains(data.getValue(), String.valueOf(DateUtils2.formatNumber(e.getVal(), "##0.0")))) &&
                                                    DateUtils2.parseDate(data.getTimestamp(), "yyyy-MM-dd'T'HH:mm:ssZ").equals((Date) e.getData())) {
                                                healthyData = data;
                                            }
                                        }
                                        // The date shown comes from the axis time at the tapped
                                        // index, so it is updated even when no reading matched.
                                        timeText.setText("测量日期：" + DateUtils2.formatDate(xAxisData.times.get(h.getXIndex()), "yyyy-MM-dd"));

                                        if (healthyData != null) {
                                            if (healthyData != null) {
                                                // Status falls back to "0" when the reading has
                                                // none.
                                                String status = "0";
                                                if (healthyData.getStatus() != null) {
                                                    status = healthyData.getStatus().getValue();
                                                }

                                                HealthDataHelper.fillServiceData(msgText, HealthDataHelper.getProductName(healthyData.getProduct()), healthyData.getValue() + "",
                                                        sensorType, serviceList, adapter, status);

                                            }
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

        // The list is oldest first, so the last element is shown as the current reading until a
        // point is tapped.
        if (healthList.size() > 0) {
            HealthyDataHome healthyData = healthList.get(healthList.size() - 1);
            String status = "0";
            if (healthyData.getStatus() != null) {
                status = healthyData.getStatus().getValue();
            }
            timeText.setText("测量日期：" + DateUtils2.formatDate(DateUtils2.parseDate(healthyData.getTimestamp(), "yyyy-MM-dd'T'HH:mm:ssZ"), "yyyy-MM-dd"));
            HealthDataHelper.fillServiceData(msgText, HealthDataHelper.getProductName(healthyData.getProduct()), healthyData.getValue(),
                    sensorType, serviceList, adapter, status);

        } else {
            // With no readings the grid is filled with placeholders: "--" as the product name, an
            // empty value and status "0".
            HealthDataHelper.fillServiceData(msgText, "--", "", sensorType, serviceList, adapter, "0");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept across view recreation; isCreate is true only on the first
        // inflate, so the service list is built once.
        boolean isCreate = false;
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.month_fragment, container, false);
            isCreate = true;
        }
        // Requires arguments with a "sensor_type" entry; without arguments this call throws.
        sensorType = getArguments().getString("sensor_type");

        chart = (LineChart) rootView.findViewById(R.id.lc_day);
        allButton = (TextView) rootView.findViewById(R.id.btn_all);
        timeButton = (TextView) rootView.findViewById(R.id.btn_time);
        timeText = (TextView) rootView.findViewById(R.id.tv_time);
        unitText = (TextView) rootView.findViewById(R.id.tv_unit);
        msgText = (TextView) rootView.findViewById(R.id.tv_msg);

        dataGrid = (GridView) rootView.findViewById(R.id.gv_linechart_data);
        if (isCreate) {
            serviceList = HealthDataHelper.createServiceList(sensorType, dataGrid, unitText);
        }
        setupViews();

        return rootView;
    }

    private void setupViews() {
        showProgressRes(R.string.loading_);
        // Before any data arrives the label shows the current year and month.
        timeText.setText("测量日期：" + DateUtils2.formatDate(new Date(System.currentTimeMillis()), "yyyy年MM月"));
        // The adapter is reused on later view creations and only refreshed, since serviceList is
        // not rebuilt.
        if (adapter == null) {
            adapter = new HealthyServiceAdapter(serviceList, getActivity());
            dataGrid.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        timeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final cn.qqtheme.framework.a.a_2 picker = new cn.qqtheme.framework.a.a_2(getActivity(), 1);
                picker.a(2008, Integer.parseInt(DateUtils2.currentYear()));
                Calendar calendar = Calendar.getInstance();
                picker.b(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
                picker.a(new cn.qqtheme.framework.a.a_2.d_2() {
                    @Override
                    public void a(String year, String month) {
                        // The chosen year and month become the first day of that month; that date
                        // is parsed only to reject months that start after the current moment.
                        String date = year + "-" + month + "-01";
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        try {
                            long milliseconds = simpleDateFormat.parse(date).getTime();
                            if (milliseconds < System.currentTimeMillis()) {
                                timeText.setText("测量日期：" + year + "年" + month + "月");
                                firstDay = year + "-" + month + "-01";
                                loadMonthData();
                            } else {
                                ToastUtil2.showToastFor(getString(R.string.choose_true_date), 1000);
                            }
                        } catch (ParseException e) {
                            // An unparseable date is only logged; firstDay and the chart stay
                            // unchanged.
                            LogUtils.logException(e);
                        }

                    }
                });
                picker.show();
            }
        });

        // Starts the startup chain; the month request follows only after a successful reply to
        // this one.
        loadLatestData(sensorType);

        final XAxisData xAxisData = HealthDataHelper.buildXAxis(firstDay, 5);
        // Draws an empty chart with the default firstDay axis and no listener until the month data
        // arrives.
        HealthDataHelper.setupLineChart(xAxisData, chart, null, null, null);

        allButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> extras = new HashMap<>();
                // Passes whatever month loaded last; before any success this is the empty string.
                extras.put("data", rawData);
                extras.put("time", firstDay);
                extras.put("time_type", String.valueOf(5));
                extras.put("unit", "日");
                extras.put("sensor_type", sensorType);
                IntentUtils.startActivity(getActivity(), FullscreenActivity.class, false, extras);
            }
        });
    }

    /**
     * Fetches the month starting at firstDay for the current sensor with a GET; the reply comes
     * back as message 1 and goes to showChart.
     */
    private void loadMonthData() {
        String url = "http://api.service.example/jiankang/v1/" +
                "data/sensor/" + sensorType + "/month";
        RequestParams params = new RequestParams(url);
        Logger.log(firstDay);
        params.addBodyParameter("firstDay", firstDay);
        XUtilsHttp.request2(HttpMethod.GET, handler, params, 1, true, null);
    }
}
