/*
 * Shows one day of readings for a single sensor type as a line chart, with a detail panel and a
 * date picker. onCreateView binds the views, builds the service list on first inflation, draws an
 * empty chart and asks for the latest reading. The handler's what=10 branch then sets date to that
 * reading's day and calls loadDayData, whose reply arrives as what=1, is kept in rawData and is
 * drawn by renderChart. The picker restarts this chain at loadDayData and the update_healthy_data
 * broadcast restarts it at requestLatestData. The receiver is created in the constructor,
 * registered in onStart and released in onDestroy.
 */
package jalnedex.com.huaqiao_user.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import jalnedex.com.huaqiao_user.utils.StringUtils;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;

@SuppressLint("ValidFragment")
public class SensorDayFragment extends BaseFragment {

    private View rootView;
    private LineChart chart;
    private GridView gridView;
    // 折线图指标数据项
    private List<HealthyServiceList> serviceList;
    // 广播接收者
    private BroadcastReceiver receiver;
    /**
     * Read from the sensor_type argument in onCreateView; it picks the request URL, the two-series
     * branch in renderChart ("18") and the service list.
     */
    private String sensorType;


    /**
     * Day being shown, as yyyy-MM-dd when set from a server timestamp; the initial value only
     * feeds the empty placeholder axis in setupViews until the latest reading or the picker
     * replaces it.
     */
    private String date = "2015-06-24";
    private TextView btnAll;
    private TextView btnTime;
    private TextView tvTime;
    private TextView tvUnit;
    private TextView tvMsg;

    private HealthyServiceAdapter adapter;
    // 详情页面数据
    private String rawData = "";

    /**
     * Every message first closes the progress indicator. what=1 handles replies for loadDayData,
     * which passes 1, what=10 handles replies for requestLatestData, which passes 10, and what=0
     * reports a network error.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissProgress();
            if(msg.what==1){
                if(!TextUtils.isEmpty(msg.obj.toString())){
                    Type listType = new TypeToken<CommentData<List<HealthyDataHome>>>() {}.getType();
                    CommentData<List<HealthyDataHome>> commentData = new Gson().fromJson(msg.obj.toString(), listType);
                    if (commentData.isSuccess()){
                        // rawData is replaced only by a successful reply, so after a failure the
                        // detail page still gets the last good day's JSON.
                        rawData = (String) msg.obj;
                        // 绘制折线图
                        List<HealthyDataHome> healthyDataHomeList = commentData.getData();
                        renderChart(healthyDataHomeList);
                    }else {
                        // The toast is skipped when isActivityInvalid reports that the host is
                        // gone.
                        if(!isActivityInvalid()){
                            ToastUtil2.showToastByCode(commentData.getErrcode());
                        }
                    }
                }
            }else if(msg.what==10){
                if (!TextUtils.isEmpty(msg.obj.toString())){
                    Type listType = new TypeToken<CommentData<List<HealthyDataHome>>>() {}.getType();
                    CommentData<List<HealthyDataHome>> commentData = new Gson().fromJson(msg.obj.toString(), listType);
                    if (commentData.isSuccess()){
                        List<HealthyDataHome> healthyDataHomeList = commentData.getData();
                        if (null != healthyDataHomeList && healthyDataHomeList.size() > 0){
                            // Only the first record's timestamp is used; its day, reformatted to
                            // yyyy-MM-dd, becomes date, so loadDayData fetches that whole day.
                            HealthyDataHome dataHome = healthyDataHomeList.get(0);
                            date = DateUtils2.convertFormat(dataHome.getTimestamp(), "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd");
                            loadDayData();
                        }else {
                            // An empty list leaves date and the chart unchanged and only shows a
                            // no-data toast.
                            ToastUtil2.showToastFor("暂无数据", 1000);
                        }
                    }else {
                        ToastUtil2.showToastByCode(commentData.getErrcode());
                    }

                }
            }else if(msg.what == 0){
                if(!isActivityInvalid()){
                    ToastUtil2.showNetErrorToast();
                }
            }
        }
    };
    public SensorDayFragment() {
        // Reacts only to update_healthy_data and only once sensorType has been read, then reruns
        // the latest-reading request so that the chart follows new data.
        receiver  = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("update_healthy_data".equals(intent.getAction())){
                    if (!TextUtils.isEmpty(sensorType)){
                        requestLatestData(sensorType);
                    }
                }
            }
        };
    }

    /**
     * 获取最新数据
     */
    private void requestLatestData(String sensorType) {
        // Posts a body of the form {"data":[{"sensorType":..., "type":"last"}]}; the reply reaches
        // the handler as message 10.
        RequestParams params = new RequestParams("https://api.healthdata.example/jiankang/v1/data/analysis");
        JSONObject body = null;
        try {
            body = new JSONObject();
            JSONArray array = new JSONArray();
            JSONObject itemObject = new JSONObject();
            itemObject.put("sensorType", sensorType);
            itemObject.put("type", "last");
            array.put(itemObject);
            body.put("data", array);
        }catch (JSONException e){
            LogUtils.logError(e);
        }
        XUtilsHttp.request2(HttpMethod.POST, handler, params, 10, true, body.toString());
    }

    /**
     * Builds the series on a worker thread and posts chart setup to the UI thread; meanwhile the
     * calling thread fills the detail panel from the list, so the panel can update before the
     * chart does.
     */
    private void renderChart(final List<HealthyDataHome> homeList){
        // 根据返回值组成显示数据的list
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Data> dataLow;
                final List<Data> dataHigh;
                // Sensor type 18 gets two series from toPressureDataList (low with true, high with
                // false); any other type gets one high series and a null low series.
                if ("18".equals(sensorType)){
                    dataLow = HealthDataHelper.toPressureDataList(homeList, true);
                    dataHigh = HealthDataHelper.toPressureDataList(homeList, false);
                }else {
                    dataHigh = HealthDataHelper.toDataList(homeList, false);
                    dataLow = null;
                }
                // 11 is the same value the detail button sends as time_type, so the chart and the
                // detail page use the same setting.
                final XAxisData axis = HealthDataHelper.buildXAxis(date, 11);
                // If the fragment has been detached by the time the series are ready, nothing is
                // drawn.
                if (getActivity() != null){
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 绘画图表
                            HealthDataHelper.setupLineChart(axis, chart, dataHigh, dataLow, new OnChartValueSelectedListener() {
                                @Override
                                public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                                    // Finds the record behind the tapped point. Its value must
                                    // match, either through StringUtils.sameValue or through
                                    // DateUtils.contains finding the point's value formatted with
                                    // "##0" or "##0.0", and its parsed timestamp must equal the
                                    // Date stored in the entry. The loop never breaks, so the last
                                    // matching record wins.
                                    HealthyDataHome home = null;
                                    for (HealthyDataHome dataHome : homeList){
                                        if (!StringUtils.sameValue(dataHome.getValue(), e.getVal())){
                                            if (!DateUtils.contains(dataHome.getValue(), String.valueOf(DateUtils2.formatNumber(e.getVal(), "##0"))) &&
                                                    !DateUtils.contains(dataHome.getValue(), String.valueOf(DateUtils2.formatNumber(e.getVal(), "##0.0")))){
                                                continue;
                                            }
                                        }
                                        Date dataTime = DateUtils2.parseDate(dataHome.getTimestamp(), "yyyy-MM-dd'T'HH:mm:ssZ");
                                        if (dataTime.equals((Date)e.getData()))
                                            home = dataHome;
                                    }
                                    // The date label follows the tapped point even when no record
                                    // matched; the panel below is refilled only when one did.
                                    tvTime.setText("测量日期：" + DateUtils2.formatDate((Date) e.getData(), "yyyy-MM-dd HH:mm:ss"));

                                    if (null != home){
                                        // A record with no status is passed as warning "0", the
                                        // same default used for the initial panel and for the
                                        // empty case.
                                        String clinicWarning = "0";
                                        if (home.getStatus() != null)
                                            clinicWarning = home.getStatus().getValue();
                                        HealthDataHelper.fillServiceData(tvMsg,
                                                HealthDataHelper.getProductName(home.getProduct()),
                                                String.valueOf(home.getValue()),
                                                sensorType, serviceList, adapter, clinicWarning);
                                    }
                                }
                                @Override
                                public void onNothingSelected() {
                                }
                            });
                        }
                    });
                }
            }
        }).start();

        // Runs on the caller's thread right after the worker starts. The panel shows the last list
        // element, and an empty list clears it with empty strings and warning "0".
        if (homeList.size() > 0){
            HealthyDataHome home = homeList.get(homeList.size() - 1);
            String clinicWarning = "0";
            if (home.getStatus() != null)
                clinicWarning = home.getStatus().getValue();
            tvTime.setText("测量日期：" + DateUtils2.formatDate(DateUtils2.parseDate(home.getTimestamp(), "yyyy-MM-dd'T'HH:mm:ssZ"), "yyyy-MM-dd HH:mm:ss"));
            HealthDataHelper.fillServiceData(tvMsg, HealthDataHelper.getProductName(home.getProduct()), home.getValue(),
                    sensorType, serviceList, adapter, clinicWarning);
        }else {
            HealthDataHelper.fillServiceData(tvMsg, "", "", sensorType, serviceList, adapter, "0");
        }
    }

    private void setupViews(){

        // Closed by whichever handler message arrives first.
        showProgressRes(R.string.loading_);
        // Starts at today's date in yyyy年MM月dd日 form until renderChart or the picker overwrites
        // it.
        tvTime.setText("测量日期：" + DateUtils2.formatDate(new Date(System.currentTimeMillis()), "yyyy年MM月dd日"));
        // The adapter is created once and reused when the view is set up again, so it stays tied
        // to the same serviceList.
        if (adapter == null){
            adapter = new HealthyServiceAdapter(serviceList, getActivity());
            gridView.setAdapter(adapter);
        }else {
            adapter.notifyDataSetChanged();
        }

        btnTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final a_2 picker = new a_2(getActivity(), 0);
                picker.a(2008, Integer.parseInt(DateUtils2.currentYear()));
                Calendar calendar = Calendar.getInstance();
                picker.a(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
                // The check uses the first day of the chosen month, so any day of the current
                // month or of an earlier month is accepted, date is set to year-month-day and the
                // day reloads; a later month is refused with a toast, and a parse failure is only
                // logged.
                picker.a(new a_2.c_2() {
                    @Override
                    public void a(String year, String month, String day) {
                        String beginDate = year + "-" + month + "-01";
                        String nowDate = year + "年" + month + "月" + day + "日";
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        try {
                            Date date22 = sdf.parse(beginDate);
                            if (date22.getTime() < System.currentTimeMillis()){
                                tvTime.setText("测量日期：" + nowDate);
                                date = year + "-" + month + "-" + day;
                                loadDayData();
                            }else {
                                ToastUtil2.showToastFor(getString(R.string.choose_true_date), 1000);
                            }
                        }catch (ParseException e){
                            LogUtils.logError(e);
                        }
                    }
                });
                picker.show();
            }
        });

        // 绘制日数据图表
        XAxisData axis = HealthDataHelper.buildXAxis(date, 11);
        // Null series and a null listener give an empty chart with the day axis until data
        // arrives.
        HealthDataHelper.setupLineChart(axis, chart, null, null, null);

        // 查看详情
        btnAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the last successful day reply, its date, time type 11, unit 小时 (hours)
                // and the sensor type to FullscreenActivity; before any successful load, rawData
                // is empty.
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("data", rawData);
                params.put("time", date);
                params.put("time_type", String.valueOf(11));
                params.put("unit", "小时");
                params.put("sensor_type", sensorType);
                IntentUtils.startActivityWithParams(getActivity(), FullscreenActivity.class, false, params);
            }
        });
    }

    /**
     * Requests readings from midnight of date to 24 hours later: 60 * 60 * 24 * 1000 = 86,400,000
     * ms, which fits in an int. The reply arrives as handler message 1.
     */
    private void loadDayData(){
        String url = "https://api.healthdata.example/jiankang/v1/data/sensor/" + sensorType;
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("begin_time", DateUtils2.formatTimestamp(DateUtils2.parseDate(date, "yyyy-MM-dd"), "yyyy-MM-dd'T'HH:mm:ssZ"));
        params.addBodyParameter("end_time", DateUtils2.formatTimestamp(new Date(DateUtils2.parseDate(date, "yyyy-MM-dd").getTime() + 60 * 60 * 24 * 1000), "yyyy-MM-dd'T'HH:mm:ssZ"));
        XUtilsHttp.request2(HttpMethod.GET, handler, params, 1, true, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        boolean firstInit = false;
        // rootView is kept when the view is recreated, so inflation and the service list happen
        // only the first time, while the views are looked up again on every call.
        if (rootView == null){
            rootView = inflater.inflate(R.layout.day_fragment, container, false);
            firstInit = true;
        }
        sensorType = getArguments().getString("sensor_type");
        chart = (LineChart) rootView.findViewById(R.id.lc_day);
        btnAll = (TextView) rootView.findViewById(R.id.btn_all);
        btnTime = (TextView) rootView.findViewById(R.id.btn_time);
        tvTime = (TextView) rootView.findViewById(R.id.tv_time);
        tvUnit = (TextView) rootView.findViewById(R.id.tv_unit);
        tvMsg = (TextView) rootView.findViewById(R.id.tv_msg);
        gridView = (GridView) rootView.findViewById(R.id.gv_linechart_data);
        if (firstInit){
            if (!TextUtils.isEmpty(sensorType)){
                serviceList = HealthDataHelper.createServiceList(sensorType, gridView, tvUnit);
            }else {
                // Without a sensor type, the host activity is finished.
                getActivity().finish();
            }
        }
        setupViews();
        // Each view creation starts the chain again: the latest reading fixes date, and then that
        // day's data is loaded.
        requestLatestData(sensorType);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 取消接收广播
        LogUtils.unregisterReceiverSafely(getActivity(), receiver);
    }

    @Override
    public void onStart() {
        // The receiver is registered with the host activity on each start, and onDestroy
        // unregisters it.
        super.onStart();
        //接收广播
        // 过滤获取更新数据action
        IntentFilter intentFilter = new IntentFilter("update_healthy_data");
        // 注册广播接收者
        getActivity().registerReceiver(receiver, intentFilter);
    }
}
