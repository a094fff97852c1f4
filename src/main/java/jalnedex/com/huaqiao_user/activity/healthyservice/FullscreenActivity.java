/*
 * Shows one vital-sign series full screen as a line chart, with a grid beneath it giving the time,
 * reading and device of a chosen point. initData reads the intent extras, builds the grid (a "时间"
 * row followed by rows from HealthDataHelper.createServiceList), draws an empty axis, parses the
 * "data" JSON into HealthyDataHome records and hands them to loadChartData. loadChartData converts
 * the records into chart series on a background thread and attaches them to the chart on the UI
 * thread. Meanwhile it fills the grid from the last record at once. Tapping a point maps the chart
 * entry back to a record and calls fillGridItems again, which formats the date according to the
 * shared timeType field.
 */
package jalnedex.com.huaqiao_user.activity.healthyservice;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter.HealthyServiceAdapter;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.Data;
import jalnedex.com.huaqiao_user.model.HealthyDataHome;
import jalnedex.com.huaqiao_user.model.HealthyServiceList;
import jalnedex.com.huaqiao_user.model.XAxisData;
import jalnedex.com.huaqiao_user.utils.DateUtils;
import jalnedex.com.huaqiao_user.utils.DateUtils2;
import jalnedex.com.huaqiao_user.utils.HealthDataHelper;
import jalnedex.com.huaqiao_user.utils.StringUtils;

/**
 * 生命体征详情
 */
public class FullscreenActivity extends Activity implements View.OnClickListener {
    private LineChart lineChart;
    private ImageView backButton;
    private TextView unitView;
    private TextView timeTypeView;

    private GridView dataGrid;
    private HealthyServiceAdapter gridAdapter;
    private List<HealthyServiceList> gridItems;

    /**
     * Set from the "time_type" extra in initData and read both when building the axis on the
     * worker thread and when formatting dates in fillGridItems.
     */
    private int timeType;

    //初始化控件
    private void initViews(){
        lineChart = (LineChart) findViewById(R.id.lc_day);
        backButton = (ImageView) findViewById(R.id.iv_back);
        unitView = (TextView) findViewById(R.id.tv_unit);
        timeTypeView = (TextView) findViewById(R.id.tv_time_type);
        dataGrid = (GridView) findViewById(R.id.gv_linechart_data);
    }



    /**
     * 点击获取平滑线图数据后，填充Griditems
     * @param date 时间
     * @param name 设备型号
     * @param value 数值
     * @param sensorType 设备类型
     */
    private void fillGridItems(String date, String name, String value, String sensorType, List<HealthyServiceList> gridItems, HealthyServiceAdapter gridAdapter){

        // An empty value turns every grid row's data into "--" and never parses the date, which is
        // why the empty-list call below can pass "" as the date.
        if (TextUtils.isEmpty(value)){
            for (int i = 0; i < gridItems.size(); i++) {
                HealthyServiceList model = gridItems.get(i);
                model.setData("--");
            }
            gridAdapter.notifyDataSetChanged();
        } else {
            String dateText;
            // The date must be in yyyy-MM-dd'T'HH:mm:ssZ form. Time type 2 shows year and month,
            // types 5 and 7 show the day, and type 11 and every other type show the full date and
            // time.
            switch (timeType) {
                case 2:
                    dateText = DateUtils2.format(DateUtils2.parse(date, "yyyy-MM-dd'T'HH:mm:ssZ"), "yyyy-MM");
                    break;
                case 5:
                    dateText = DateUtils2.format(DateUtils2.parse(date, "yyyy-MM-dd'T'HH:mm:ssZ"), "yyyy-MM-dd");
                    break;
                case 7:
                    dateText = DateUtils2.format(DateUtils2.parse(date, "yyyy-MM-dd'T'HH:mm:ssZ"), "yyyy-MM-dd");
                    break;
                case 11:
                    dateText = DateUtils2.format(DateUtils2.parse(date, "yyyy-MM-dd'T'HH:mm:ssZ"), "yyyy-MM-dd HH:mm:ss");
                    break;
                default:
                    dateText = DateUtils2.format(DateUtils2.parse(date, "yyyy-MM-dd'T'HH:mm:ssZ"), "yyyy-MM-dd HH:mm:ss");
                    break;
            }
            // Rows are written by fixed index: 0 is the "时间" row that initData adds first, the
            // middle rows hold the reading(s), and the last holds the device name. For unknown
            // sensor types the rows are left as they were, but the adapter is still notified.
            switch (sensorType) {
                case "17":
                    gridItems.get(0).setData(dateText);
                    // Per the inline note, the float value is formatted with the ##0 pattern to
                    // show a whole number.
                    gridItems.get(1).setData(DateUtils2.formatNumber(Float.parseFloat(value), "##0") + "bpm");//转成整数
                    gridItems.get(2).setData(name);
                    break;
                case "24"://心率
                    gridItems.get(0).setData(dateText);
                    gridItems.get(1).setData(value + "bpm");
                    gridItems.get(2).setData(name);
                    break;
                case "18"://血压，数值形如[a,b]
                    // Blood pressure arrives as "[a,b]". For "[120.0,80.0]", the brackets are
                    // stripped and split, giving first=120 and second=80. Row 1 shows "80mmHg" and
                    // row 2 shows "120mmHg", so the second element is shown first. A value without
                    // "[" leaves the grid unchanged.
                    if (DateUtils.contains(value, "[")) {
                        String[] values = value.replace("[", "").replace("]", "").split(",");
                        int first = Integer.parseInt(DateUtils2.formatNumber(Float.parseFloat(values[0]), "##0"));
                        int second = Integer.parseInt(DateUtils2.formatNumber(Float.parseFloat(values[1]), "##0"));
                        gridItems.get(0).setData(dateText);
                        gridItems.get(1).setData(second + "mmHg");
                        gridItems.get(2).setData(first + "mmHg");
                        gridItems.get(3).setData(name);
                    }
                    break;
                case "23"://体温
                    gridItems.get(0).setData(dateText);
                    // The formatted text is parsed back to a float before the unit is appended, so
                    // Java's float-to-string rules apply: if formatDecimal returns "36", the row
                    // reads "36.0℃". Blood sugar below behaves the same way.
                    gridItems.get(1).setData(Float.parseFloat(DateUtils2.formatDecimal(value)) + "℃");
                    gridItems.get(2).setData(name);
                    break;
                case "22"://血氧
                    gridItems.get(0).setData(dateText);
                    gridItems.get(1).setData(value + "%");
                    gridItems.get(2).setData(name);
                    break;
                case "21"://血糖
                    gridItems.get(0).setData(dateText);
                    gridItems.get(1).setData(Float.parseFloat(DateUtils2.formatDecimal(value)) + "mmol/L");
                    gridItems.get(2).setData(name);
                    break;
                default:
                    break;
            }
            gridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 绘制线图
     */
    private void loadChartData(final List<HealthyDataHome> dataList, final String time, final String sensorType){
        // Series conversion runs off the UI thread, and only the finished lists cross over through
        // runOnUiThread, because the chart itself must be set up on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Data> chartDataBefore = null;
                List<Data> chartData;
                // Blood pressure builds two series from the same records, using flag true for the
                // series passed as "before" and false for the main one; every other type builds
                // one series and leaves the "before" list null.
                if ("18".equals(sensorType)){//血压
                    chartDataBefore = HealthDataHelper.toPressureDataList(dataList, true);
                    chartData = HealthDataHelper.toPressureDataList(dataList, false);
                } else {
                    chartData = HealthDataHelper.toDataList(dataList, false);
                }
                final XAxisData axis = HealthDataHelper.buildXAxis(time, timeType);
                final List<Data> finalDataListBefore = chartDataBefore;
                final List<Data> finalDataList = chartData;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //lineChart
                        HealthDataHelper.setupLineChart(axis, lineChart, finalDataList, finalDataListBefore, new OnChartValueSelectedListener() {
                            @Override
                            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                                // A record matches when its value equals the entry's y value, or
                                // its value text contains that y value formatted with ##0 (this
                                // covers "[a,b]" pressure strings), and its parsed timestamp
                                // equals the Date stored as the entry's data. The loop does not
                                // break, so the last matching record wins.
                                HealthyDataHome healthyDataHome = null;
                                for (HealthyDataHome model : dataList){
                                    if ((StringUtils.sameValue(model.getValue(), e.getVal())
                                            || DateUtils.contains(model.getValue(), String.valueOf(DateUtils2.formatNumber(e.getVal(), "##0"))))
                                            && DateUtils2.parse(model.getTimestamp(), "yyyy-MM-dd'T'HH:mm:ssZ")
                                            .equals((Date) e.getData())){
                                        healthyDataHome = model;
                                    }
                                }
                                if (healthyDataHome != null){
                                    // The entry's Date is formatted back into the same ISO pattern
                                    // so that fillGridItems can parse it again with its time-type
                                    // rules.
                                    FullscreenActivity.this.fillGridItems(
                                            DateUtils2.format((Date) e.getData(), "yyyy-MM-dd'T'HH:mm:ssZ"),
                                            HealthDataHelper.getProductName(healthyDataHome.getProduct()),
                                            String.valueOf(healthyDataHome.getValue()),
                                            sensorType,
                                            FullscreenActivity.this.gridItems,
                                            FullscreenActivity.this.gridAdapter);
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
        // This runs on the calling thread right after the worker starts, so the grid shows the
        // list's last record before the chart is populated; an empty list shows "--" everywhere.
        if (dataList.size() > 0){
            HealthyDataHome healthyDataHome = dataList.get(dataList.size() - 1);
            fillGridItems(healthyDataHome.getTimestamp(),
                    HealthDataHelper.getProductName(healthyDataHome.getProduct()),
                    healthyDataHome.getValue(),
                    sensorType,
                    this.gridItems,
                    this.gridAdapter);
        } else {
            fillGridItems("",
                    "--",
                    "",
                    sensorType,
                    this.gridItems,
                    this.gridAdapter);
        }
    }

    //控件绑定监听事件
    private void bindListeners(){
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back image is bound, and it just closes the screen.
        switch (v.getId()){
            case R.id.iv_back://点击返回按钮
                finish();
                break;
            default:
                break;
        }
    }

    private void initData(){
        //gridAdapter
        if (gridAdapter == null){
            gridItems= new ArrayList<>();
            gridAdapter = new HealthyServiceAdapter(gridItems, this);
            dataGrid.setAdapter(gridAdapter);
        } else {
            gridAdapter.notifyDataSetChanged();
        }
        String data = (String) getIntent().getSerializableExtra("data");
        String time = (String) getIntent().getSerializableExtra("time");
        // "time_type" may be any serializable whose string form is an integer, matching the cases
        // in fillGridItems.
        timeType = Integer.parseInt(getIntent().getSerializableExtra("time_type").toString());
        String sensorType = (String) getIntent().getSerializableExtra("sensor_type");
        String unit = (String) getIntent().getSerializableExtra("unit");
        // The "unit" extra is shown in timeTypeView, while unitView is handed to createServiceList
        // below.
        timeTypeView.setText(unit);

        int numColumns;

        // Blood pressure gets four columns (time, two readings, device), matching the four rows
        // fillGridItems writes for it; every other type uses three.
        switch (sensorType){
            case "17":
                numColumns = 3;
                break;
            case "24"://心率
                numColumns = 3;
                break;
            case "18"://血压
                numColumns = 4;
                break;
            case "23"://体温
                numColumns = 3;
                break;
            case "22"://血氧
                numColumns = 3;
                break;
            case "21"://血糖
                numColumns = 3;
                break;
            default:
                numColumns = 3;
                break;
        }
        //---------------------------------------线图---------------------------------------
        XAxisData axis = HealthDataHelper.buildXAxis(time, timeType);
        HealthDataHelper.setupLineChart(axis, lineChart, null, null, null);
        //---------------------------------------------------------------------------------

        //填充表格
        HealthyServiceList item1 = new HealthyServiceList();
        // This row must stay first, since fillGridItems always writes the date into index 0.
        item1.setTitle("时间");
        item1.setData(time);
        item1.setTime("");
        gridItems.add(item1);
        gridItems.addAll(HealthDataHelper.createServiceList(sensorType, dataGrid, this.unitView));

        dataGrid.setNumColumns(numColumns);
        gridAdapter.notifyDataSetChanged();
        // With no "data" extra, the chart stays empty and the grid keeps the "time" extra and the
        // rows from createServiceList. Otherwise the JSON is read as a CommentData wrapper around
        // a HealthyDataHome list.
        if (!TextUtils.isEmpty(data)) {
            Type type = new TypeToken<CommentData<List<HealthyDataHome>>>(){}.getType();
            CommentData<List<HealthyDataHome>> commentData = new Gson().fromJson(data.toString(), type);
            List<HealthyDataHome> dataList = commentData.getData();
            loadChartData(dataList, time, sensorType);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.healthy_fullscreen_activity);
        // Views must be found before initData uses them; listeners are bound last.
        initViews();
        initData();
        bindListeners();
    }
}
