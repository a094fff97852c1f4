/*
 * Draws one week of readings for a sensor type as a line chart, with a date label, a summary
 * message and a grid of service entries below it. On creation, setupView draws an empty chart and
 * calls requestAnalysis. Its reply, code 10, carries the latest reading, whose timestamp sets
 * startDate to the start of that week; loadWeekData then fetches the week as code 1, and showChart
 * turns it into chart series. Picking a date moves startDate to that date's week and reloads.
 * startDate and rawData are shared with the full-screen button, which passes the current week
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

import cn.qqtheme.framework.a.a_2;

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
import jalnedex.com.huaqiao_user.activity.healthyservice.FullscreenActivity;
import jalnedex.com.huaqiao_user.adapter.HealthyServiceAdapter;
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

/**
 * 健康服务->周数据图表
 */
@SuppressLint("ValidFragment")
public class WeekChartFragment extends BaseFragment {
    private TextView timeText;
    private TextView unitText;
    private TextView msgText;
    private LineChart lineChart;
    private TextView allButton;
    private TextView timeButton;
    private GridView gridView;
    private HealthyServiceAdapter healthyAdapter;

    private String sensorType = "";
    private View rootView;
    private List<HealthyServiceList> serviceList;
    /**
     * Week start as yyyy-MM-dd. This initial value only labels the empty chart until the latest
     * reading or a picked date replaces it.
     */
    private String startDate = "2015-06-22";//某一周的开始日期
    /**
     * Raw string of the last successful week reply, handed unchanged to the full-screen screen; it
     * stays empty until a week loads.
     */
    private String rawData = "";

    /**
     * Dispatches request results by code: 1 is a week of readings, 10 the latest reading, 0 a
     * network failure. Each message first dismisses the progress dialog.
     */
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissProgress();
            if (msg.what == 1) {//根据时间段获取传感器数据
                if (!TextUtils.isEmpty(msg.obj.toString())) {
                    Type type = new TypeToken<CommentData<List<HealthyDataHome>>>() {}.getType();
                    CommentData<List<HealthyDataHome>> response = new Gson().fromJson(msg.obj.toString(), type);
                    if (response.isSuccess()) {
                        // rawData is overwritten only by a successful reply, so a failed reload
                        // leaves the previous week available to the full-screen view.
                        rawData = (String) msg.obj;
                        List<HealthyDataHome> list = response.getData();
                        showChart(list);
                    } else {
                        // Toasts are skipped once the activity is no longer valid, so a late reply
                        // does not touch a finished screen.
                        if (isActivityInvalid()){
                            return;
                        }
                        ToastUtil2.showToastByCode(response.getErrcode());
                    }
                }
            } else if (msg.what == 10) {//获取某传感器最新的一条数据
                String data = msg.obj.toString();
                if (!TextUtils.isEmpty(data)) {
                    Type type = new TypeToken<CommentData<List<HealthyDataHome>>>() {}.getType();
                    CommentData<List<HealthyDataHome>> response = new Gson().fromJson(data, type);
                    if (response.isSuccess()) {
                        List<HealthyDataHome> list = response.getData();
                        // Only the first item is used; with the "last" query it is the one reading
                        // that fixes which week to load.
                        if (list != null && list.size() > 0) {
                            HealthyDataHome item = list.get(0);
                            try {
                                // The timestamp format includes a zone offset. A parse failure is
                                // logged and no week request is sent, so the chart stays empty.
                                startDate = DateUtils.getWeekStartString(item.getTimestamp(), "yyyy-MM-dd'T'HH:mm:ssZ");
                                loadWeekData();
                            } catch (ParseException e) {
                                LogUtils.logError(e);
                            }
                        } else {
                            if (!isActivityInvalid()) {
                                ToastUtil2.showToastFor("暂无数据",1000);
                            }
                        }
                    } else {
                        ToastUtil2.showToastByCode(response.getErrcode());
                    }
                }
            } else if (msg.what == 0) {//网络连接失败
                if (isActivityInvalid()){
                    return;
                }
                ToastUtil2.showNetErrorToast();
            }
        }
    };

    /**
     * 根据传感器类型，请求最新的一条数据
     *
     * @param sensorType
     */
    private void requestAnalysis(String sensorType) {
        String url1 = "https://api.health.example/jiankang/v1/data/analysis";
        RequestParams params = new RequestParams(url1);

        JSONObject json = null;
        try {
            json = new JSONObject();
            JSONArray array = new JSONArray();
            JSONObject itemJson = new JSONObject();
            // The body is {"data":[{"sensorType":..., "type":"last"}]}, asking for the newest
            // reading of this sensor.
            itemJson.put("sensorType", sensorType);
            itemJson.put("type", "last");
            array.put(itemJson);
            json.put("data", array);
        } catch (JSONException e) {
            LogUtils.logError(e);
        }
        // Reply code 10 routes the answer to the latest-reading branch of the handler.
        XUtilsHttp.request2(HttpMethod.POST, handler, params, 10, true, json.toString());
    }

    /**
     * 根据传感器数据绘制图表
     *
     * @param list
     */
    private void showChart(final List<HealthyDataHome> list) {
        // Series are built on a background thread and the chart is then set up on the UI thread.
        // The summary code after this block runs at once on the calling thread, using the newest
        // item.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Data> dataList1 = null;
                List<Data> dataList2;
                // For sensor type "18", the readings become two series via toPressureDataList with
                // true and with false. For other types only one series is built, and the other
                // stays null.
                if ("18".equals(sensorType)) {
                    dataList1 = HealthDataHelper.toPressureDataList(list, true);
                    dataList2 = HealthDataHelper.toPressureDataList(list, false);
                } else {
                    dataList2 = HealthDataHelper.toDataList(list, false);
                }
                // The x axis has 7 slots counted from startDate, one per day of the week.
                final XAxisData xAxis = HealthDataHelper.buildXAxis(startDate, 7);
                // The names cross here: data1 carries dataList2 and data2 carries dataList1, so
                // single-series sensors pass their data first and null second.
                final List<Data> data1 = dataList2;
                final List<Data> data2 = dataList1;
                final Activity activity = getActivity();
                // If the fragment has been detached meanwhile there is no activity to post to, so
                // the chart is left as it was.
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HealthDataHelper.setupLineChart(xAxis, lineChart, data1, data2, new OnChartValueSelectedListener() {
                            @Override
                            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                                HealthyDataHome item = null;
                                // Finds the reading behind the tapped point. Its value must match
                                // the entry value exactly, or as text rounded to a whole number or
                                // to one decimal, and its parsed timestamp must equal the Date
                                // stored on the entry. If several readings match, the last one
                                // wins.
                                for (HealthyDataHome list1 : list) {
                                    if (StringUtils.sameValue(list1.getValue(), e.getVal())
                                            || DateUtils.contains(list1.getValue(), String.valueOf(DateUtils2.formatDate(e.getVal(), "##0")))
                                            || DateUtils.contains(list1.getValue(), String.valueOf(DateUtils2.formatDate(e.getVal(), "##0.0")))) {
                                        if (DateUtils2.parseDate(list1.getTimestamp(), "yyyy-MM-dd'T'HH:mm:ssZ").equals(e.getData())) {
                                            item = list1;
                                        }
                                    }
                                }
                                // The label uses the axis date at the highlighted x index, even
                                // when no reading matched.
                                timeText.setText("测量日期：" + DateUtils2.formatDate(xAxis.times.get(h.getXIndex()), "yyyy-MM-dd"));
                                if (item != null) {
                                    if (item == null) {
                                        return;
                                    }
                                    // State defaults to "0" when the reading has no status.
                                    String state = "0";
                                    if (item.getStatus() != null) {
                                        state = item.getStatus().getValue();
                                    }
                                    HealthDataHelper.fillServiceData(msgText, HealthDataHelper.getProductName(item.getProduct()), String.valueOf(item.getValue()), sensorType, serviceList,healthyAdapter, state);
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

        String state = "0";
        if (list.size() > 0) {
            // The last item of the list drives the initial summary and date label; with an empty
            // list, placeholder values are shown instead.
            HealthyDataHome item = list.get(list.size() - 1);
            if (item.getStatus() != null) {
                state = item.getStatus().getValue();
            }
            timeText.setText("测量日期：" + DateUtils2.formatDate(DateUtils2.parseDate(item.getTimestamp(), "yyyy-MM-dd'T'HH:mm:ssZ"), "yyyy-MM-dd"));
            HealthDataHelper.fillServiceData(msgText, HealthDataHelper.getProductName(item.getProduct()), item.getValue(), sensorType, serviceList,healthyAdapter, state);
        } else {//没有正常数据，设置为默认的值
            HealthDataHelper.fillServiceData(msgText, "--", "", sensorType, serviceList,healthyAdapter, "0");
        }
    }

    private void setupView() {
        showProgressRes(R.string.loading_);
        try {
            // Before any data arrives, the label shows the week range around today, computed from
            // a yyyy年MM月dd日 string.
            String date = DateUtils2.formatDate(new Date(System.currentTimeMillis()), "yyyy年MM月dd日");
            String currentTime = DateUtils.getWeekRange(date);
            timeText.setText("测量日期：" + currentTime);
        } catch (ParseException e) {
            LogUtils.logError(e);
        }
        // The adapter is created once per fragment and reused when the view is rebuilt, in which
        // case only a refresh is needed.
        if (healthyAdapter == null) {
            healthyAdapter = new HealthyServiceAdapter(serviceList, getActivity());
            gridView.setAdapter(healthyAdapter);
        } else {
            healthyAdapter.notifyDataSetChanged();
        }
        /**时间选择器*/
        timeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                a_2 picker = new a_2(getActivity(), 0);
                picker.a(2008, Integer.parseInt(DateUtils2.currentYear()));
                Calendar calendar = Calendar.getInstance();
                picker.a(calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH) + 1,
                        calendar.get(Calendar.DATE));
                picker.a(new a_2.c_2() {
                    @Override
                    public void a(String year, String month,String day) {
                        // date uses the first day of the chosen month and serves only to check
                        // that the choice is not in the future; date2 and the full year-month-day
                        // string drive the label and startDate.
                        String date = year + "-" + month + "-01";
                        String date2 = year+"年"+month+"月"+day+"日";
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        long choosenDate;
                        try {
                            choosenDate = format.parse(date).getTime();
                            // Example: any day of the current month passes, because the 1st of
                            // that month is earlier than now; a later month shows a toast and
                            // nothing reloads.
                            if (choosenDate < System.currentTimeMillis()) {
                                String currentTime = DateUtils.getWeekRange(date2);
                                timeText.setText("测量日期：" + currentTime);
                                startDate = DateUtils.getWeekStartString(year + "-" + month +"-"+day, "yyyy-MM-dd");
                                loadWeekData();
                            } else {
                                ToastUtil2.showToastFor(getString(R.string.choose_true_date),1000);
                            }
                        } catch (ParseException e) {
                        }
                    }
                });
                picker.show();
            }
        });

        // The request for the latest reading goes out before the empty chart is drawn. Its reply
        // arrives later through the handler, so the chart first shows the default week with no
        // series.
        requestAnalysis(sensorType);
        HealthDataHelper.setupLineChart(HealthDataHelper.buildXAxis(startDate, 7),lineChart,null,null,null);

        /**查看全屏*/
        allButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> params = new HashMap<>();
                params.put("data", rawData);
                params.put("time", startDate);
                // The extras mirror this chart: seven slots counted from startDate, with rawData
                // holding the readings.
                params.put("time_type",String.valueOf(7));
                params.put("unit","日");
                params.put("sensor_type",sensorType);
                IntentUtils.startActivity(getActivity(), FullscreenActivity.class,false, params);
            }
        });
    }

    /**
     * 用某一周的开始日期加载数据
     */
    private void loadWeekData() {
        String url2 = "https://api.health.example/jiankang/v1/data/sensor/" + sensorType + "/week";
        RequestParams params = new RequestParams(url2);
        Logger.log(startDate);
        // firstDay carries the week start, and code 1 routes the reply to the handler's drawing
        // branch.
        params.addBodyParameter("firstDay", startDate);
        XUtilsHttp.request2(HttpMethod.GET, handler, params, 1, true, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Records whether the layout was inflated just now. serviceList is created only then, so a
        // rebuilt view keeps the earlier list that the adapter holds.
        boolean isFirstInitRootView = false;
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.week_fragment, container, false);
            isFirstInitRootView = true;
        }
        // Views are looked up again on each call, even when rootView is reused.
        sensorType = getArguments().getString("sensor_type");
        lineChart = (LineChart) rootView.findViewById(R.id.lc_day);
        allButton = (TextView) rootView.findViewById(R.id.btn_all);
        timeButton = (TextView) rootView.findViewById(R.id.btn_time);
        timeText = (TextView) rootView.findViewById(R.id.tv_time);
        unitText = (TextView) rootView.findViewById(R.id.tv_unit);
        msgText = (TextView) rootView.findViewById(R.id.tv_msg);
        gridView = (GridView) rootView.findViewById(R.id.gv_linechart_data);
        if (isFirstInitRootView){
            serviceList = HealthDataHelper.createServiceList(sensorType,gridView,unitText);
        }
        setupView();
        return rootView;
    }
}
