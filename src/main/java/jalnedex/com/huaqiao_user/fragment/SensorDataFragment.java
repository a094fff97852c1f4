/*
 * Shows one kind of health reading, chosen by the "sensor_type" argument: the latest value is
 * placed over a segmented range bar with advice text, and that day's average is shown below it.
 * onCreateView inflates the layout, and initViews binds the views and posts the "last" analysis
 * request, while the empty default state is drawn in the meantime. resultHandler receives that
 * reply as message 10 and classifies and positions the value through showSensorData and its
 * per-type helpers. It then requests the "avg" for the measurement's calendar day, whose reply
 * (message 11) showAverage writes into dataText. An "update_healthy_data" broadcast, listened for
 * from onStart, restarts the chain.
 */
package jalnedex.com.huaqiao_user.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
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
import jalnedex.com.huaqiao_user.activity.message.ChooseTestStatusActivity;
import jalnedex.com.huaqiao_user.common.BaseFragment;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.HealthyDataHome;
import jalnedex.com.huaqiao_user.model.Status;
import jalnedex.com.huaqiao_user.utils.DateUtils2;
import jalnedex.com.huaqiao_user.utils.DrawableUtils;
import jalnedex.com.huaqiao_user.utils.HealthMetricClassifier;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.LogUtils;
import jalnedex.com.huaqiao_user.utils.StringUtils;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.WeakActivityHandler;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;

@SuppressLint("ValidFragment")
public class SensorDataFragment extends BaseFragment implements View.OnClickListener {

    private TextView timeText;// 测量日期
    private TextView dataText;//测量值
    private TextView timeButton;// 更改状态
    private TextView tipText;//tips
    private TextView adviceText;//建议
    private Button measureCustomButton;// 测量订制
    private Button measureConsultButton;// 测量咨询
    /**
     * Set from the arguments on every onCreateView. showSensorData and showAverage both switch on
     * it, so a code other than 17, 18, 21, 22, 23 or 24 draws nothing, and only code 21 makes the
     * handler derive a measurement status.
     */
    private String sensorType;// 显示的血压、血氧etc
    /**
     * Used only to read the display width in pixels, which the show helpers divide to offset the
     * tip bubble along the bar. It is assigned in initViews, so initViews must run before any
     * showSensorData call.
     */
    private WindowManager windowManager;// 获取屏幕宽高
//text
    private TextView label0;
    /**
     * label0 to label5 caption the segments of the range bar. Each show helper rewrites the
     * captions it needs and hides unused ones with GONE. Only the body-temperature helper makes
     * label0 and rowView0 visible.
     */
    private TextView label1;
    private TextView label2;
    private TextView label3;
    private TextView label4;
    private TextView label5;
    //rows
    private View rowView0,rowView1,rowView2,rowView3,rowView4,rowView5;
    /**
     * Inflated once and kept, so when the view is recreated onCreateView hands back the same
     * hierarchy and initViews rebinds to the same views.
     */
    private View rootView;
    /**
     * Receives both analysis replies, keyed by the what code passed to XUtilsHttp.request2: 0 is a
     * network error, 10 the latest reading and 11 the day average. Every message first closes the
     * progress dialog opened in initViews.
     */
    private WeakActivityHandler resultHandler = new WeakActivityHandler(getActivity()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissProgress();
            switch (msg.what) {
                case 0:// 网络错误
                    ToastUtil2.showNetErrorToast();
                    break;
                case 10:// 获取最新数据的返回
                    String response = msg.obj.toString();
                    if (!TextUtils.isEmpty(response)) {
                        // The anonymous TypeToken subclass keeps the nested generic type, so Gson
                        // builds HealthyDataHome objects inside the list instead of generic maps.
                        Type type = new TypeToken<CommentData<List<HealthyDataHome>>>() {}.getType();
                        CommentData<List<HealthyDataHome>> commentData = new Gson().fromJson(response, type);
                        if (commentData.isSuccess()) {
                            List<HealthyDataHome> datas = commentData.getData();
                            if (datas != null && datas.size() > 0) {
                                // Only the first entry is used; for a "last" request it is taken
                                // as the latest reading.
                                HealthyDataHome healthyData = datas.get(0);
                                // The timestamp arrives as ISO-8601 with a zone offset and is
                                // reformatted for display without the 'T' and offset.
                                timeText.setText("测量日期：" + DateUtils2.convertDateFormat(healthyData.getTimestamp(), "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd HH:mm:ss"));
                                Status status = healthyData.getStatus();
                                // The status only matters for blood sugar (code 21). If status is
                                // null or the type differs, st stays 0. A non-null status with an
                                // empty value gives 2. "01" gives 1; "02", "10" and "12" give 2;
                                // "03", "11" and "13" give 3. Any other value resets st to 0.
                                int st = 0;
                                if ("21".equals(sensorType) && status != null) {
                                    String value = status.getValue();
                                    st = 2;
                                    if (!TextUtils.isEmpty(value)) {
                                        if ("01".equals(value)) {
                                            st = 1;
                                        } else if ("02".equals(value) || "10".equals(value) || "12".equals(value)) {
                                            st = 2;
                                        } else if ("03".equals(value) || "11".equals(value) || "13".equals(value)) {
                                            st = 3;
                                        } else {
                                            st = 0;
                                        }
                                    }
                                }
                                // The raw value string and st go to the per-type helper, which
                                // classifies the value and positions the tip relative to this
                                // pixel width.
                                showSensorData(sensorType, windowManager.getDefaultDisplay().getWidth(), healthyData.getValue(), st);
                                // 根据测量日期请求当天的日均数据
                                fetchAverageData(sensorType, DateUtils2.formatDate(DateUtils2.parseDate(healthyData.getTimestamp(), "yyyy-MM-dd'T'HH:mm:ssZ"), "yyyy-MM-dd"));
                            } else {
                                // With no latest reading, no average is requested, so the
                                // placeholder state drawn in onCreateView stays on screen.
                                ToastUtil2.showToastFor("暂无数据", 1000);
                            }
                        } else {
                            ToastUtil2.showToastByCode(commentData.getErrcode());
                        }
                    }
                    break;
                case 11:// 获取日均数据的返回
                    String info = msg.obj.toString();
                    if (!TextUtils.isEmpty(info)) {
                        Type type2 = new TypeToken<CommentData<List<HealthyDataHome>>>() {}.getType();
                        CommentData<List<HealthyDataHome>> healthyData = new Gson().fromJson(info, type2);
                        if (healthyData.isSuccess()) {
                            List<HealthyDataHome> healthyDatas = healthyData.getData();
                            if (healthyDatas != null && healthyDatas.size() > 0) {
                                HealthyDataHome healthyData2 = healthyDatas.get(0);
                                // An empty average becomes "--", which the heart-rate,
                                // temperature, oxygen and sugar branches of showAverage print
                                // without parsing.
                                if (!TextUtils.isEmpty(healthyData2.getValue())) {
                                    showAverage(sensorType, healthyData2.getValue());
                                } else {
                                    showAverage(sensorType, "--");
                                }
                            } else {
                                ToastUtil2.showToastFor("暂无数据", 1000);
                            }
                        } else {
                            // Unlike the latest-data branch, the error toast here is suppressed
                            // once the fragment is detached or the activity is finishing.
                            if (!isActivityInvalid()) {
                                ToastUtil2.showToastByCode(healthyData.getErrcode());
                            }
                        }
                    }
                    break;
            }
        }
    };
    private IntentFilter intentFilter;
    /**
     * Reacts only to the update action, and only once sensorType is known, by fetching the latest
     * reading again. Its reply then also triggers a fresh average request.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 收到数据更新的广播时，重新获取最新数据
            if ("update_healthy_data".equals(intent.getAction()) && !TextUtils.isEmpty(sensorType)) {
                fetchLatestData(sensorType);
            }
        }
    };

    /**
     * Three captions are used: slow, normal and fast. The value is parsed as a float and
     * classified. Index 1 puts the tip a third of the way across, index 2 halfway, and anything
     * else 50 px from the left; on a 1080 px screen that is 360 or 540. The advice string and
     * bubble background follow the same choice.
     */
    private void showHeartRate(LinearLayout.LayoutParams params, int weith, String value) {
        label1.setText("过缓");
        label2.setText("正常");
        label3.setText("过快");
        // 其余的隐藏
        rowView3.setVisibility(View.GONE);
        rowView5.setVisibility(View.GONE);
        label4.setVisibility(View.GONE);
        label5.setVisibility(View.GONE);
        // The empty string is the no-data marker that onCreateView passes for the default state;
        // it writes placeholders instead of parsing.
        if (!value.equals("")) {
            int index2 = HealthMetricClassifier.classifyHeartRate(Float.parseFloat(value));
            if (index2==1){
                params.setMargins(weith / 3, 40, 0, 0);
                tipText.setBackgroundResource(R.drawable.icon_data_text2);
                adviceText.setText(R.string.warn_heart_n);
            }else if (index2==2){
                params.setMargins(weith / 2, 40, 0, 0);
                tipText.setBackgroundResource(R.drawable.icon_data_text3);
                adviceText.setText(R.string.warn_heart_h);
            }else {
                tipText.setBackgroundResource(R.drawable.icon_data_text1);
                adviceText.setText(R.string.warn_heart_l);
                params.setMargins(50, 40, 0, 0);
            }
            tipText.setLayoutParams(params);
            tipText.setText("本次心率：" +  value + "bpm");
        } else {
            tipText.setText("心率值：--");
            dataText.setText("心率日均值：--");
            adviceText.setText("暂无建议");
            DrawableUtils.setCompoundDrawable(R.mipmap.icon_hearlthy_text, dataText);
        }
    }

    /**
     * Classification also takes the status derived in the handler, so the same number can fall
     * into a different band depending on the chosen measurement state. Index 1 sits a third
     * across, index 2 at the left edge, and index 3 right-aligned with a 20 px right margin. For
     * any other index the params and background keep their defaults, and only the tip text is set.
     */
    private void showBloodSugar(LinearLayout.LayoutParams params, int weith, String value, int status) {
        label1.setText("偏低");
        label2.setText("正常");
        label3.setText("偏高");
        // 其余的隐藏
        rowView4.setVisibility(View.GONE);
        rowView5.setVisibility(View.GONE);
        label4.setVisibility(View.GONE);
        label5.setVisibility(View.GONE);
        if (!value.equals("")) {
            int index = HealthMetricClassifier.classifyGlucose(Float.parseFloat(value), status);
            if (index==1){
                params.setMargins(weith / 3, 40, 0, 0);
                tipText.setBackgroundResource(R.drawable.icon_data_text2);
                adviceText.setText(R.string.warn_sugar_n);
            }else if (index==2){
                params.setMargins(0, 40, 0, 0);
                tipText.setBackgroundResource(R.drawable.icon_data_text1);
                adviceText.setText(R.string.warn_sugar_l);
            }else if (index==3){
                params.gravity = Gravity.RIGHT;
                params.setMargins(0, 40, 20, 0);
                tipText.setBackgroundResource(R.drawable.icon_data_text3);
                adviceText.setText(R.string.warn_sugar_h);
            }
            tipText.setLayoutParams(params);
            tipText.setText("本次血糖：" + value + "mmol/L");
        } else {
            tipText.setText("血糖值：--");
            dataText.setText("血糖日均值：--");
            adviceText.setText("暂无建议");
            DrawableUtils.setCompoundDrawable(R.mipmap.icon_bloodsugar_text, dataText);
        }
    }

    /**
     * Builds the body {"data":[{"sensorType":…,"type":"last"}]} and posts it with what code 10, so
     * the reply is handled by case 10 of resultHandler.
     */
    private void fetchLatestData(String sensorType) {// 获取最新数据
        RequestParams params = new RequestParams("https://api.service.example/jiankang/v1/data/analysis");
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            JSONArray jArray = new JSONArray();
            JSONObject jo = new JSONObject();
            jo.put("sensorType", sensorType);// 分析的数据类型 type
            jo.put("type", "last");// 获取的数据类型 ：avg日均 ，last最新
            jArray.put(jo);
            obj.put("data", jArray);
        } catch (JSONException e) {
            LogUtils.logException(e);
        }
        XUtilsHttp.request2(HttpMethod.POST, resultHandler, params, 10, true, obj.toString());
    }

    /**
     * A fresh WRAP_CONTENT params object is made on every call, so margins or right gravity set by
     * an earlier render never carry over to the tip. Unrecognised codes fall through the switch
     * and change nothing.
     */
    private void showSensorData(String sensorType, int weith, String value, int status) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (sensorType) {
            case "17":// 心率
                showHeartRate(params, weith, value);
                break;
            case "24":// 心电
                showEcg(params, weith, value);
                break;
            case "18":// 血压
                showBloodPressure(params, weith, value);
                break;
            case "23":// 体温
                showBodyTemperature(params, weith, value);
                break;
            case "22":// 血氧
                showBloodOxygen(params, weith, value);
                break;
            case "21":// 血糖
                showBloodSugar(params, weith, value, status);
                break;
        }
    }

    /**
     * Each branch builds "label：number unit" and styles it from index 6 to the end with
     * test_data_style2. The six-character label and colon keep their normal look, and only the
     * number and unit are restyled. The branch then sets the matching icon on dataText.
     */
    private void showAverage(String sensorType, String value) {
        switch (sensorType) {
            case "17":// 心率
                // "--" is shown as is; otherwise the number is formatted with pattern ##0, so "72"
                // gives "心率日均值：72bpm".
                String text = "心率日均值：" + ("--".equals(value) ? value : DateUtils2.formatNumber(Float.parseFloat(value), "##0")) + "bpm";
                SpannableString spannableString = new SpannableString(text);
                spannableString.setSpan(new TextAppearanceSpan(getActivity(), R.style.test_data_style2), 6, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                dataText.setText(spannableString);
                DrawableUtils.setCompoundDrawable(R.mipmap.icon_hearlthy_text, dataText);
                break;
            case "24":// 心电
                String text2 = "心率日均值：" + 75 + "bpm";
                SpannableString spannableString2 = new SpannableString(text2);
                spannableString2.setSpan(new TextAppearanceSpan(getActivity(), R.style.test_data_style2), 6, text2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                dataText.setText(spannableString2);
                DrawableUtils.setCompoundDrawable(R.mipmap.icon_hearlthy_text, dataText);
                break;
            case "18":// 血压
                try {
                    // A bracketed pair is read as [diastolic, systolic] and swapped for display,
                    // so "[80,120]" becomes "120/80". If parsing fails, the exception is swallowed
                    // and value keeps the bracket-free text. Unbracketed input such as "--" is
                    // shown unchanged.
                    if (StringUtils.contains(value, "[")) {
                        value = value.replace("[", "").replace("]", "");
                        String[] data = value.split(",");
                        String pressMin = DateUtils2.formatNumber(Float.parseFloat(data[0]), "##0");
                        value = DateUtils2.formatNumber(Float.parseFloat(data[1]), "##0") + "/" + pressMin;
                    }
                } catch (Exception e) {
                }
                String text3 = "血压日均值：" + value + "mmHg";
                SpannableString spannableString3 = new SpannableString(text3);
                spannableString3.setSpan(new TextAppearanceSpan(getActivity(), R.style.test_data_style2), 6, text3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                dataText.setText(spannableString3);
                DrawableUtils.setCompoundDrawable(R.mipmap.icon_blodpressure_text, dataText);
                break;
            case "23":// 体温
                // Temperature, oxygen and sugar averages use pattern ##0.0, one decimal place,
                // where heart rate and blood pressure use whole numbers.
                String text4 = "体温日均值：" + ("--".equals(value) ? value : DateUtils2.formatNumber(Float.parseFloat(value), "##0.0")) + "℃";
                SpannableString spannableString4 = new SpannableString(text4);
                spannableString4.setSpan(new TextAppearanceSpan(getActivity(), R.style.test_data_style2), 6, text4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                dataText.setText(spannableString4);
                DrawableUtils.setCompoundDrawable(R.mipmap.icon_bodytemperature_text, dataText);
                break;
            case "22":// 血氧
                String text5 = "血氧日均值：" + ("--".equals(value) ? value : DateUtils2.formatNumber(Float.parseFloat(value), "##0.0")) + "%";
                SpannableString spannableString5 = new SpannableString(text5);
                spannableString5.setSpan(new TextAppearanceSpan(getActivity(), R.style.test_data_style2), 6, text5.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                dataText.setText(spannableString5);
                DrawableUtils.setCompoundDrawable(R.mipmap.icon_oxygenation_text, dataText);
                break;
            case "21":
                String text6 = "血糖日均值：" + ("--".equals(value) ? value : DateUtils2.formatNumber(Float.parseFloat(value), "##0.0")) + "mmol/L";
                SpannableString spannableString6 = new SpannableString(text6);
                spannableString6.setSpan(new TextAppearanceSpan(getActivity(), R.style.test_data_style2), 6, text6.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                dataText.setText(spannableString6);
                DrawableUtils.setCompoundDrawable(R.mipmap.icon_bloodsugar_text, dataText);
                break;
        }
    }


    /**
     * For a non-empty value this helper sets neither captions nor advice; only the tip text,
     * params and background change.
     */
    private void showEcg(LinearLayout.LayoutParams params, int weith, String value) {
        if (!value.equals("")) {
            tipText.setText("本次心率：" + "75bpm");
            tipText.setLayoutParams(params);
            tipText.setBackgroundResource(R.drawable.icon_data_text1);
        } else {
            tipText.setText("心电值：--");
            dataText.setText("心电日均值：--");
            adviceText.setText("暂无建议");
            DrawableUtils.setCompoundDrawable(R.mipmap.icon_hearlthy_text, dataText);
        }
    }

    /**
     * begin_time is midnight of the given day. end_time adds 86,400,000 ms minus 1, the last
     * millisecond of that day. Both are sent as ISO-8601 with offset, and the reply is routed to
     * case 11 of resultHandler.
     */
    private void fetchAverageData(String sensorType, String date) {// 获取日均数据
        RequestParams params = new RequestParams("https://api.service.example/jiankang/v1/data/analysis");
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            JSONArray jArray = new JSONArray();
            JSONObject jo = new JSONObject();
            obj.put("begin_time", DateUtils2.formatDateTime(DateUtils2.parseDate(date, "yyyy-MM-dd"), "yyyy-MM-dd'T'HH:mm:ssZ"));
            // 1000*60*60*24 is 86,400,000 and still fits in an int, so the sum with the long from
            // getTime does not overflow.
            obj.put("end_time", DateUtils2.formatDateTime(new Date(DateUtils2.parseDate(date, "yyyy-MM-dd").getTime() + 1000 * 60 * 60 * 24 - 1), "yyyy-MM-dd'T'HH:mm:ssZ"));
            jo.put("sensorType", sensorType);// 分析的数据类型 type
            jo.put("type", "avg");// 获取的数据类型 ：avg日均 ，last最新
            jArray.put(jo);
            obj.put("data", jArray);
        } catch (JSONException e) {
            LogUtils.logException(e);
        }
        XUtilsHttp.request2(HttpMethod.POST, resultHandler, params, 11, true, obj.toString());
    }

    /**
     * The progress dialog opens before the request, because every reply path in resultHandler
     * closes it. Views and windowManager are bound before fetchLatestData and before onCreateView
     * draws the default state, since both use them.
     */
    private void initViews() {
        showProgressRes(R.string.loading_);
        timeText = (TextView) rootView.findViewById(R.id.tv_time);
        timeButton = (TextView) rootView.findViewById(R.id.btn_time);
        dataText = (TextView) rootView.findViewById(R.id.tv_data);
        tipText = (TextView) rootView.findViewById(R.id.tv_tip_msg);
        adviceText = (TextView) rootView.findViewById(R.id.tv_msg);
        measureCustomButton = (Button) rootView.findViewById(R.id.btn_measure_dingzhi);
        measureConsultButton = (Button) rootView.findViewById(R.id.btn_measure_zixun);

        rowView0 = rootView.findViewById(R.id.view_0);
        rowView1 = rootView.findViewById(R.id.view_1);
        rowView2 = rootView.findViewById(R.id.view_2);
        rowView3 = rootView.findViewById(R.id.view_3);
        rowView4 = rootView.findViewById(R.id.view_4);
        rowView5 = rootView.findViewById(R.id.view_5);

        label0 = (TextView) rootView.findViewById(R.id.tv_0);
        label1 = (TextView) rootView.findViewById(R.id.tv_1);
        label2 = (TextView) rootView.findViewById(R.id.tv_2);
        label3 = (TextView) rootView.findViewById(R.id.tv_3);
        label4 = (TextView) rootView.findViewById(R.id.tv_4);
        label5 = (TextView) rootView.findViewById(R.id.tv_5);

        timeButton.setOnClickListener(this);

        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        fetchLatestData(this.sensorType);
    }

    /**
     * Five captions cover normal, three grades of high, and low. Only a bracketed value is parsed;
     * its first number is the diastolic pressure (pressMin) and the second the systolic
     * (pressMax). Any parsing exception is swallowed, which leaves the tip with the default params
     * and the icon_data_text2 background set just before.
     */
    private void showBloodPressure(LinearLayout.LayoutParams params, int weith, String value) {
        label1.setText("正常");
        label2.setText("轻度");
        label3.setText("中度");
        label4.setText("高度");
        label5.setText("低血压");
        if (!value.equals("")) {
            tipText.setLayoutParams(params);
            tipText.setBackgroundResource(R.drawable.icon_data_text2);
            String[] datas;
            try {
                if (StringUtils.contains(value, "[")) {
                    datas = value.replace("[", "").replace("]", "").split(",");
                    int pressMin =Integer.parseInt(DateUtils2.formatNumber(Float.parseFloat(datas[0]), "##0"));
                    int pressMax =Integer.parseInt(DateUtils2.formatNumber(Float.parseFloat(datas[1]), "##0"));
                    // Example: "[75,118]" gives pressMin 75 and pressMax 118, so the tip reads
                    // systolic 118 mmHg on the first line and diastolic 75 mmHg on the second.
                    tipText.setText("收缩压：" + pressMax + "mmHg" + "\n舒张压：" + pressMin + "mmHg");
                    // The classifier takes systolic first, then diastolic. The index picks the
                    // offset: 10 px, width/5+20, width/3, width/2, or right-aligned. On 1080 px
                    // that is 10, 236, 360 or 540 px. Index 0 or any unknown index only sets the
                    // no-advice text.
                    int index = HealthMetricClassifier.classifyBloodPressure(pressMax,pressMin);
                    switch (index) {
                        case 1:
                            params.setMargins(10, 40, 0, 0);
                            tipText.setBackgroundResource(R.drawable.icon_data_text1);
                            adviceText.setText(R.string.warn_press_n);
                            break;
                        case 2:
                            params.setMargins(weith / 5 + 20, 40, 0, 0);
                            tipText.setBackgroundResource(R.drawable.icon_data_text1);
                            adviceText.setText(R.string.warn_press_h_low_grade);
                            break;
                        case 3:
                            params.setMargins(weith / 3, 40, 0, 0);
                            tipText.setBackgroundResource(R.drawable.icon_data_text2);
                            adviceText.setText(R.string.warn_press_h_moder_grade);
                            break;
                        case 4:
                            params.setMargins(weith / 2, 40, 0, 0);
                            tipText.setBackgroundResource(R.drawable.icon_data_text2);
                            adviceText.setText(R.string.warn_press_h_high_grade);
                            break;
                        case 5:
                            params.gravity = Gravity.RIGHT;
                            params.setMargins(20, 40, 20, 0);
                            tipText.setBackgroundResource(R.drawable.icon_data_text3);
                            adviceText.setText(R.string.warn_press_l);
                            break;
                        default:
                            adviceText.setText("暂无建议");
                            break;
                    }

                }
            } catch (Exception e) {
            }
        } else {
            tipText.setText("舒张压：--\n收缩压：--");
            dataText.setText("血压日均值：--");
            adviceText.setText("暂无建议");
            DrawableUtils.setCompoundDrawable(R.mipmap.icon_blodpressure_text, dataText);
        }
    }

    /**
     * The only helper that shows all six segments, from low through normal to extreme. Offsets on
     * a 1080 px screen: index 1 is (2·1080+20)/6 = 363 px, index 2 is 200 px, and index 3 is 390
     * px. Index 4 is right-aligned with a 200 px right margin, index 5 is right-aligned with 20
     * px, and any other index gets 20 px on both sides with the flat advice text.
     */
    private void showBodyTemperature(LinearLayout.LayoutParams params, int weith, String value) {
        rowView0.setVisibility(View.VISIBLE);
        label0.setVisibility(View.VISIBLE);
        label0.setText("体温低");
        label1.setText("低热");
        label2.setText("正常");
        label3.setText("中热");
        label4.setText("高热");
        label5.setText("超高");
        if (!value.equals("")) {
            int index = HealthMetricClassifier.classifyTemperature(Float.parseFloat(value));
            if (index==1){//正常
                params.setMargins((weith * 2 + 20) / 6, 40, 0, 0);
                tipText.setBackgroundResource(R.drawable.icon_data_text1);
                adviceText.setText(R.string.warn_thermometer_n);
            }else if (index==2){//低热
                params.setMargins(weith / 6 + 20, 40, 0, 0);
                tipText.setBackgroundResource(R.drawable.icon_data_text1);
                adviceText.setText(R.string.warn_thermometer_l);
            }else if (index==3){//中热
                params.setMargins(weith / 3 + 30, 40, 0, 0);
                tipText.setBackgroundResource(R.drawable.icon_data_text2);
                adviceText.setText(R.string.warn_thermometer_l);
            }else if (index==4){//高热
                params.gravity = Gravity.RIGHT;
                params.setMargins(0, 40, weith / 6 + 20, 0);
                tipText.setBackgroundResource(R.drawable.icon_data_text3);
                adviceText.setText(R.string.warn_thermometer_h);
            }else if (index==5){//超高
                params.setMargins(0, 40, 20, 0);
                params.gravity = Gravity.RIGHT;
                adviceText.setText(R.string.warn_thermometer_h);
                tipText.setBackgroundResource(R.drawable.icon_data_text3);
            }else {
                params.setMargins(20, 40, 20, 0);
                adviceText.setText(R.string.warn_thermometer_flat);
                tipText.setBackgroundResource(R.drawable.icon_data_text1);
            }
            tipText.setLayoutParams(params);
            tipText.setText("本次体温：" + value + "℃");
        } else {
            tipText.setText("体温值：--");
            dataText.setText("体温日均值：--");
            adviceText.setText("暂无建议");
            DrawableUtils.setCompoundDrawable(R.mipmap.icon_bodytemperature_text, dataText);
        }
    }

    /**
     * Two captions are used, low and normal; the bar rows and labels from 3 up are hidden.
     */
    private void showBloodOxygen(LinearLayout.LayoutParams params, int weith, String value) {
        label1.setText("偏低");
        label2.setText("正常");
        // 其余的隐藏
        rowView3.setVisibility(View.GONE);
        rowView4.setVisibility(View.GONE);
        rowView5.setVisibility(View.GONE);
        label3.setVisibility(View.GONE);
        label4.setVisibility(View.GONE);
        label5.setVisibility(View.GONE);
        if (!value.equals("")) {
            float oxygen = Float.parseFloat(value);
            // Values of 1 or below are taken as fractions and scaled to percent, so "0.97" becomes
            // 97 and the tip shows "97%". Larger values such as "96.5" are classified and shown as
            // given.
            if (oxygen <= 1) {
                oxygen = 100 * oxygen;
                value = DateUtils2.formatNumber(oxygen, "##0");
            }
            // Index 1 places the tip halfway across, index 2 near the left edge. Any other index
            // keeps the default params and background.
            int index = HealthMetricClassifier.classifyOxygen(oxygen);
            if (index==1){
                params.setMargins(weith / 2, 40, 0, 0);
                tipText.setBackgroundResource(R.drawable.icon_data_text3);
                adviceText.setText(R.string.warn_oxygen_n);
            }else if (index==2){
                params.setMargins(2, 40, 0, 0);
                tipText.setBackgroundResource(R.drawable.icon_data_text1);
                adviceText.setText(R.string.warn_oxygen_l);
            }
            tipText.setLayoutParams(params);
            tipText.setText("本次血氧：" +  value + "%");
        } else {
            tipText.setText("血氧值：--");
            dataText.setText("血氧日均值：--");
            adviceText.setText("暂无建议");
            DrawableUtils.setCompoundDrawable(R.mipmap.icon_oxygenation_text, dataText);
        }
    }

    /**
     * implements OnClickListener
     **/
    @Override
    public void onClick(View v) {
        // Only the status button is handled. It opens the status chooser with the current sensor
        // type and is_add set to "true"; a changed status can then come back through the update
        // broadcast.
        switch (v.getId()) {
            case R.id.btn_time:// 修改测量状态
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("type", sensorType);
                map.put("is_add", "true");
                IntentUtils.startActivity(getActivity(), ChooseTestStatusActivity.class, false, map);
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only the first time. Later calls reuse rootView, and initViews
        // runs again, which also repeats the latest-data request.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.data_fragment, container, false);
        }
        // 获取从父容器传来的数据
        sensorType = getArguments().getString("sensor_type");
        initViews();
        intentFilter = new IntentFilter("update_healthy_data");
        if (!TextUtils.isEmpty(sensorType)) {// 先显示无数据时的默认状态
            // An empty value with status 0 makes the type's helper write its placeholder texts and
            // icon until the network reply arrives.
            showSensorData(sensorType, windowManager.getDefaultDisplay().getWidth(), "", 0);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onStart, going through the project's logging helper
        // against the same activity.
        LogUtils.unregisterReceiver(getActivity(), updateReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();
        // intentFilter is created in onCreateView, which runs before onStart, so it is never null
        // here.
        getActivity().registerReceiver(updateReceiver, intentFilter);
    }

}
