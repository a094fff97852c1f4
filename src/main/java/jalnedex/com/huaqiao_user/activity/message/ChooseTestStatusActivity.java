/*
 * Lets the user enter a new health reading, or change the status of a stored one, with the screen
 * shaped by the "type" extra. onCreate reads the extras, initViews binds the views and the header,
 * setupTypeView picks the rows, picker values and unit for the type, and setListeners makes rows
 * tappable according to the mode. In add mode the pickers fill selectedValue, selectedDiastole,
 * the time text and the status text, and the header's right button posts them through uploadData.
 * In edit mode the same button sends only a status change through submitStatus. Both requests
 * reply into the shared handler, and transitionEnabled stays false while a request is out, so
 * further taps on the right button are ignored.
 */
package jalnedex.com.huaqiao_user.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.a.c_2;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.autolayout.AutoLinearLayout;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.activity.healthyservice.HealthyServiceDetailActivity;
import jalnedex.com.huaqiao_user.common.BaseFragmentActivity;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.ui.CustomHeaderAndFooterPicker;
import jalnedex.com.huaqiao_user.ui.MyTimePicker;
import jalnedex.com.huaqiao_user.utils.DateUtils2;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.LogUtils;
import jalnedex.com.huaqiao_user.utils.OkHttpRequests;
import jalnedex.com.huaqiao_user.utils.SharedPrefs;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;

/**
 * Listens for row taps itself; the header buttons have their own anonymous listeners set in
 * initViews.
 */
public class ChooseTestStatusActivity extends BaseFragmentActivity implements View.OnClickListener {

    private AppHeadView headView;
    // 滚轮选择列表
    private String[] options;
    /**
     * Which rows are visible depends on type: the single-value row for most types, the systolic
     * and diastolic rows for "18", and the status row only for "21" and "18".
     */
    private AutoLinearLayout bloodPressureLayout, shrinkLayout, diastoleLayout, statusLayout;
    private LinearLayout personLayout, timeLayout;
    private TextView timeText, bloodPressureTitleText, sbpText, dbpText, bloodText, testPersonText, testStatusText;
    private Intent intent;
    // 默认单位为空
    private String unit = "";

    /**
     * Parsed from the "is_add" extra; true means a new reading is entered, false means the record
     * named by recordId is edited and its time and value are shown read-only.
     */
    private boolean isAdd;
    // 录入时间
    private String testTime;
    // 测量数据
    private float bloodValue;
    // 设备类型
    private String type;

    // 选中的数值 / 舒张压
    private String selectedValue, selectedDiastole;


    //数据修改ID
    private String recordId;


    /**
     * Must run after initViews and after isAdd is read, since it uses both. Person and status rows
     * are tappable in either mode; time and value rows only in add mode, where the value texts are
     * also cleared.
     */
    private void setListeners() {
        // 测量人
        personLayout.setOnClickListener(this);
        // 测量状态
        statusLayout.setOnClickListener(this);

        if (isAdd) {
            sbpText.setText("");
            dbpText.setText("");
            bloodText.setText("");
            // 测量时间
            timeLayout.setOnClickListener(this);
            // 选择血压收缩压
            shrinkLayout.setOnClickListener(this);
            // 选择血压舒张压
            diastoleLayout.setOnClickListener(this);
            // 选择血糖/心率/温度/血氧
            bloodPressureLayout.setOnClickListener(this);
        } else {
            // In edit mode the time and value rows get no click listener and lose their compound
            // drawables, so the stored reading is only displayed.
            timeText.setCompoundDrawables(null, null, null, null);
            bloodText.setCompoundDrawables(null, null, null, null);
            sbpText.setCompoundDrawables(null, null, null, null);
            dbpText.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * 提交状态
     *
     * @param text
     */
    private void submitStatus(String text, String time) {
        // Maps the status label to a code and PATCHes {"status":{"text":text,"value":code}} to
        // this record's URL, with the reply arriving as what 100. Example: "中午饭后1小时" gives "10"; a
        // label outside the seven cases keeps the default "01".
        showProgressRes(R.string.loading_up);
        String value = "01";
        switch (time) {
            case "早上空腹":
                value = "01";
                break;
            case "早上饭后1小时":
                value = "02";
                break;
            case "早上饭后2小时":
                value = "03";
                break;
            case "中午饭后1小时":
                value = "10";
                break;
            case "中午饭后2小时":
                value = "11";
                break;
            case "晚上饭后1小时":
                value = "12";
                break;
            case "晚上饭后2小时":
                value = "13";
                break;
        }

        String url = "https://api.healthservice.example/jiankang/v1/data/" + recordId;
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject2 = new JSONObject();

        // A JSONException is swallowed, and the request is still sent with whatever fields were
        // already put.
        try {
            jsonObject2.put("text", text);
            jsonObject2.put("value", value);


            jsonObject.put("status", jsonObject2);
        } catch (JSONException ex) {

        }

        OkHttpRequests.send(OkHttpRequests.RequestMethod.PATCH, url, handler, 100, jsonObject.toString(), null);
        // Stays false until the handler sees the reply, so the header's right button does nothing
        // meanwhile.
        transitionEnabled = false;

    }


    /**
     * Receives request results on the main thread: what 0 is a network failure, 1 the reply to
     * uploadData's POST, 100 the reply to submitStatus's PATCH. Progress is dismissed first in
     * every case, and both reply bodies are parsed into CommentData.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissProgress();
            switch (msg.what) {
                case 0:
                    ToastUtil2.showNetErrorToast();
                    // Set again so the user can retry after the failure.
                    transitionEnabled = true;
                    break;
                case 1:
                    if (!TextUtils.isEmpty(msg.obj.toString())) {
                        Type mineType = new TypeToken<CommentData>() {
                        }.getType();
                        Gson gson = new Gson();
                        CommentData commentData = gson.fromJson(msg.obj.toString(), mineType);
                        if (commentData.isSuccess()) {
                            if (!isClosing()) {
                                ToastUtil2.showToastByResource(R.string.msg_upload_success, 1000);
                            }
                            // On a successful upload, broadcast "update_healthy_data" so listening
                            // screens can reload, then close this one.
                            Intent intent = new Intent("update_healthy_data");
                            sendBroadcast(intent);
                            finish();
                        } else {
                            if (!isClosing()) {
                                ToastUtil2.showToastByCode(commentData.getErrcode());
                            }
                        }
                        // Re-enabled only when the body was non-empty; an empty body leaves it as
                        // it was.
                        transitionEnabled = true;
                    }
                    break;
                case 100:
                    if (!TextUtils.isEmpty(msg.obj.toString())) {
                        Type mineType = new TypeToken<CommentData>() {
                        }.getType();
                        Gson gson = new Gson();
                        CommentData commentData = gson.fromJson(msg.obj.toString(), mineType);
                        if (commentData.isSuccess()) {
                            // After a successful status change, open the detail screen with the
                            // same "type" extra and store "1" under "toDeviceDetail" in shared
                            // preferences.
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("type", getIntent().getSerializableExtra("type"));
                            IntentUtils.startActivity(ChooseTestStatusActivity.this, HealthyServiceDetailActivity.class, true, map);
                            SharedPrefs.putString2("toDeviceDetail", "1");

                        } else {
                            if (!isClosing()) {
                                ToastUtil2.showToastByCode(commentData.getErrcode());
                            }
                        }
                        transitionEnabled = true;
                    }
                    break;
            }

        }
    };

    /**
     * Needs a non-empty time (the ISO string built by the right button) and periodText; if either
     * is missing it toasts and returns before showing progress or sending. Otherwise it POSTs to
     * the sensor URL for this type, with the reply arriving as what 1.
     */
    private void uploadData(String time, String data, String periodText, String status) {
        if (TextUtils.isEmpty(time)) {
            ToastUtil2.showToastByResource(R.string.msg_choose_date, 1000);
            return;
        }
        if (TextUtils.isEmpty(periodText)) {
            ToastUtil2.showToastByResource(R.string.msg_choose_role, 1000);
            return;
        }
        String url = "https://api.healthservice.example/jiankang/v1/data/sensor/" + type;
        showProgressRes(R.string.loading_up);

        // Two steps map the label to a code: label to position (0 to 6 for the meal times, 7 to 12
        // for posture and hand), then position to code. Example: "站着/左手" gives 9, then "06". An
        // empty or unknown label leaves position at -1 and value "".
        int position = -1;
        switch (status) {
            case "早上空腹":
                position = 0;
                break;
            case "早上饭后1小时":
                position = 1;
                break;
            case "早上饭后2小时":
                position = 2;
                break;
            case "中午饭后1小时":
                position = 3;
                break;
            case "中午饭后2小时":
                position = 4;
                break;
            case "晚上饭后1小时":
                position = 5;
                break;
            case "晚上饭后2小时":
                position = 6;
                break;
            case "坐着/左手":
                position = 7;
                break;
            case "坐着/右手":
                position = 8;
                break;
            case "站着/左手":
                position = 9;
                break;
            case "站着/右手":
                position = 10;
                break;
            case "躺着/左手":
                position = 11;
                break;
            case "躺着/右手":
                position = 12;
                break;

        }

        try {

            String value = "";
            switch (position) {

                case 0:
                    value = "01";
                    break;
                case 1:
                    value = "02";
                    break;
                case 2:
                    value = "03";
                    break;
                case 3:
                    value = "10";
                    break;
                case 4:
                    value = "11";
                    break;
                case 5:
                    value = "12";
                    break;
                case 6:
                    value = "13";
                    break;

                case 7:
                    value = "04";
                    break;
                case 8:
                    value = "05";
                    break;
                case 9:
                    value = "06";
                    break;
                case 10:
                    value = "07";
                    break;
                case 11:
                    value = "08";
                    break;
                case 12:
                    value = "09";
                    break;

            }


            RequestParams params = new RequestParams(url);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("timestamp", time);
            // selectedDiastole is only set by the diastolic picker, so such readings go as a
            // bracketed pair, diastolic first: diastolic 80 and systolic 120 give "[80,120]".
            // Other readings send data as picked, without the unit.
            if (TextUtils.isEmpty(selectedDiastole)) {
                jsonObject.put("value", data);
            } else {
                jsonObject.put("value", "[" + selectedDiastole + "," + selectedValue + "]");
            }
            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("text", periodText);
            jsonObject2.put("value", value);

            jsonObject.put("status", jsonObject2);
            XUtilsHttp.request2(HttpMethod.POST, handler, params, 1, true, jsonObject.toString());
            transitionEnabled = false;
        } catch (JSONException e) {
        }

    }


    /**
     * For the given type this shows the needed rows, sets the title and icon, fills options and
     * unit, and in edit mode writes the stored value plus unit and the stored time. A type
     * matching no case shows no value row and leaves options null. The person name is set for
     * every type.
     */
    private void setupTypeView() {
        switch (type) {

            case "21":
                bloodPressureLayout.setVisibility(View.VISIBLE);
                bloodPressureTitleText.setText("血糖值");
                // 200 values stepping by 0.1 from 1.0: index 0 gives 1.0 and index 199 gives 20.9,
                // as formatted by DateUtils2.formatFloat.
                options = new String[200];
                for (int i = 0; i < options.length; i++) {
                    options[i] = String.valueOf(DateUtils2.formatFloat((float) (1.0 + i * 0.1)));
                }
                unit = "mmol/L";

                if (!isAdd) {
                    bloodText.setText(DateUtils2.formatFloat(bloodValue) + unit);
                    timeText.setText(testTime);

                }

                statusLayout.setVisibility(View.VISIBLE);
                break;
            case "17":
                bloodPressureLayout.setVisibility(View.VISIBLE);
                bloodPressureTitleText.setText(R.string.device_heartrate);
                bloodPressureTitleText.setCompoundDrawables(this.getDrawableWithBounds(R.mipmap.icon_heartrate), null, null, null);
                // 171 whole numbers, from 30 up to 200.
                options = new String[171];
                for (int i = 0; i < options.length; i++) {
                    options[i] = String.valueOf(DateUtils2.formatNumber(30 + i, "##0"));
                }
                unit = "bpm";

                if (!isAdd) {
                    bloodText.setText(DateUtils2.formatFloat(bloodValue) + unit);
                    timeText.setText(testTime);

                }

                break;
            case "24":
                bloodPressureLayout.setVisibility(View.VISIBLE);
                bloodPressureTitleText.setText(R.string.device_electrocardiography);
                bloodPressureTitleText.setCompoundDrawables(this.getDrawableWithBounds(R.mipmap.icon_heartrate), null, null, null);
                // This case builds no options list, so options keeps whatever it held before.
                unit = "bpm";

                if (!isAdd) {
                    bloodText.setText(DateUtils2.formatFloat(bloodValue) + unit);
                    timeText.setText(testTime);

                }

                break;
            case "18":
                // The two rows' value lists are built in onClick each time their picker opens, not
                // here.
                diastoleLayout.setVisibility(View.VISIBLE);
                shrinkLayout.setVisibility(View.VISIBLE);
                unit = "mmHg";

                statusLayout.setVisibility(View.VISIBLE);
                if (!isAdd) {
                    bloodText.setText(DateUtils2.formatFloat(bloodValue) + unit);
                    timeText.setText(testTime);

                }

                break;
            case "23":
                bloodPressureLayout.setVisibility(View.VISIBLE);
                bloodPressureTitleText.setText(R.string.device_temperature);
                bloodPressureTitleText.setCompoundDrawables(this.getDrawableWithBounds(R.mipmap.icon_bodytemperature), null, null, null);
                // 61 values stepping by 0.1, from 35.0 up to 41.0.
                options = new String[61];
                for (int i = 0; i < options.length; i++) {
                    options[i] = String.valueOf(DateUtils2.formatFloat((float) (35.0 + i * 0.1)));
                }
                unit = "℃";

                if (!isAdd) {
                    bloodText.setText(DateUtils2.formatFloat(bloodValue) + unit);
                    timeText.setText(testTime);

                }

                break;
            case "22":
                bloodPressureLayout.setVisibility(View.VISIBLE);
                bloodPressureTitleText.setText(R.string.device_bloodoxygen_unit);
                bloodPressureTitleText.setCompoundDrawables(this.getDrawableWithBounds(R.mipmap.icon_oxygenation), null, null, null);
                // 16 whole values, from 85 up to 100.
                options = new String[16];
                for (int i = 0; i < options.length; i++) {
                    options[i] = String.valueOf(DateUtils2.formatFloat(85 + i));
                }
                unit = "%";

                if (!isAdd) {
                    bloodText.setText(DateUtils2.formatFloat(bloodValue) + unit);
                    timeText.setText(testTime);

                }

                break;
        }

        // The saved "name" preference, which is also the only choice the person picker offers.
        testPersonText.setText(SharedPrefs.getString2("name"));
    }

    /**
     * Binds the views and wires the header: the left image closes the screen and the right text
     * submits according to the mode.
     */
    private void initViews() {
        headView = (AppHeadView) findViewById(R.id.headview);
        timeText = (TextView) findViewById(R.id.tv_time);
        bloodPressureTitleText = (TextView) findViewById(R.id.tv_bloodpressure_title);
        sbpText = (TextView) findViewById(R.id.tv_sbp);
        dbpText = (TextView) findViewById(R.id.tv_dbp);
        bloodText = (TextView) findViewById(R.id.tv_blood);
        testPersonText = (TextView) findViewById(R.id.tv_test_person);
        testStatusText = (TextView) findViewById(R.id.tv_test_status);
        bloodPressureLayout = (AutoLinearLayout) findViewById(R.id.linear_bloodpressure);
        shrinkLayout = (AutoLinearLayout) findViewById(R.id.linear_shrink);
        personLayout = (LinearLayout) findViewById(R.id.linear_person);
        diastoleLayout = (AutoLinearLayout) findViewById(R.id.linear_diastole);
        statusLayout = (AutoLinearLayout) findViewById(R.id.linear_status);
        // 设置头部
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE);
        // 测量时间
        timeLayout = (LinearLayout) findViewById(R.id.linear_time);

        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        headView.setTextRight(R.string.success);
        headView.setTextOnClickListenerRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // False while a request is out, so repeated taps send nothing.
                if (transitionEnabled) {
                    if (!isAdd) {
                        // Edit mode acts only when the status row is visible. An empty status
                        // gives a toast for types "21" and "18"; a chosen status is sent only for
                        // type "21", with fixed text "测量时间" and the chosen label passed as the
                        // source of the code.
                        if (statusLayout.getVisibility() == View.VISIBLE) {
                            if (TextUtils.isEmpty(testStatusText.getText().toString())) {
                                if (type.equals("21") || type.equals("18")) {
                                    ToastUtil2.showToastByResource(R.string.msg_choose_state, 1000);
                                    transitionEnabled = true;
                                }

                            } else {

                                if (type.equals("21")) {
                                    submitStatus("测量时间", testStatusText.getText().toString());
                                }


                            }
                        }


                    } else {

                        // Add mode needs selectedValue first; for "18" that is the systolic pick,
                        // while the diastolic pick only decides whether uploadData sends a pair.
                        if (TextUtils.isEmpty(selectedValue)) {
                            ToastUtil2.showToastByResource(R.string.msg_choose_data, 1000);
                            transitionEnabled = true;
                        } else {
                            String time = null;
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            try {
                                // Reformats the "yyyy-MM-dd HH:mm" text into
                                // "yyyy-MM-dd'T'HH:mm:ssZ" with the device's zone offset. If the
                                // text does not parse, time stays null and uploadData stops with
                                // the choose-date toast.
                                time = DateUtils2.formatDate(simpleDateFormat.parse(timeText.getText().toString()), "yyyy-MM-dd'T'HH:mm:ssZ");
                            } catch (ParseException e) {
                                LogUtils.logError(e);
                            }


                            // testStatusText is empty for types without a status row, and
                            // uploadData then sends the status code "".
                            uploadData(time, selectedValue,"测量时间", testStatusText.getText().toString());

                        }
                    }
                }
            }
        });
        headView.setTextCenter(R.string.msg_choose_state_title);
    }

    @Override
    public void onClick(View v) {
        // Each case opens a picker whose callback updates the row's text and, for value rows, the
        // selected fields that the submit step reads.
        switch (v.getId()) {
            case R.id.linear_time:
                // The date picker allows years from 2008 through the current year and opens on
                // today; its callback opens a time picker set to the current hour and minute.
                final cn.qqtheme.framework.a.a_2 datePicker = new cn.qqtheme.framework.a.a_2(ChooseTestStatusActivity.this, 0);
                // 可选年份从2008年到今年
                datePicker.a(2008, Integer.parseInt(DateUtils2.currentYear()));
                final Calendar calendar = Calendar.getInstance();
                // Taken once when the row is tapped; the time picked later is compared against
                // this instant.
                final long nowMillis = System.currentTimeMillis();
                final String minute = DateUtils2.formatDate(new Date(nowMillis), "mm");
                // 默认显示当前年月日
                datePicker.a(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
                datePicker.a(new cn.qqtheme.framework.a.a_2.c_2() {
                    @Override
                    public void a(String year, String month, String day) {
                        MyTimePicker picker = new MyTimePicker(ChooseTestStatusActivity.this, 0);
                        // 不显示顶部线条
                        picker.setTopLineVisible(false);
                        picker.setSelectedItem(String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)), minute);
                        picker.setOnTimePickListener(new MyTimePicker.OnTimePickListener() {
                            @Override
                            public void onTimePicked(String hour, String minute) {
                                // A one-character minute is replaced by "00", so "5" becomes "00",
                                // not "05".
                                if (minute.length() == 1) {
                                    minute = "00";
                                }
                                // Built as "year-month-day hour:minute" to match the pattern
                                // parsed below and in the right button; a time later than
                                // nowMillis gives a toast and leaves timeText unchanged.
                                String date = year + "-" + month + "-" + day + " " + hour + ":" + minute;
                                // 选中时间不能晚于当前时间
                                if (DateUtils2.parseDate(date,
                                        "yyyy-MM-dd HH:mm").getTime() > nowMillis) {
                                    ToastUtil2.showToastByResource(R.string.msg_choose_date_true, 1000);
                                } else {
                                    timeText.setText(date);
                                }
                            }
                        });
                        picker.show();
                    }
                });
                datePicker.show();

                break;
            case R.id.linear_bloodpressure:
                // Uses the options built by setupTypeView; the pick is stored in selectedValue and
                // shown with the unit appended.
                CustomHeaderAndFooterPicker optionPicker = new CustomHeaderAndFooterPicker(this, options);
                optionPicker.setOnOptionPickListener(new c_2.a_2() {
                    @Override
                    public void a(String option) {
                        selectedValue = option;
                        bloodText.setText(option + unit);
                    }
                });
                optionPicker.show();
                break;
            case R.id.linear_shrink:
                // Rebuilt on every open as the whole numbers 0 to 200, overwriting the shared
                // options array; the systolic pick goes into selectedValue.
                options = new String[201];
                for (int i = 0; i < options.length; i++) {
                    options[i] = String.valueOf(i);
                }
                CustomHeaderAndFooterPicker optionPicker2 = new CustomHeaderAndFooterPicker(this, options);
                optionPicker2.setOnOptionPickListener(new c_2.a_2() {
                    @Override
                    public void a(String option) {
                        selectedValue = option;
                        sbpText.setText(option + unit);
                    }
                });
                optionPicker2.show();
                break;
            case R.id.linear_diastole:
                // Rebuilt on every open as the whole numbers 0 to 130; the pick goes into
                // selectedDiastole, which switches uploadData to the pair format.
                options = new String[131];
                for (int i = 0; i < options.length; i++) {
                    options[i] = String.valueOf(i);
                }
                CustomHeaderAndFooterPicker optionPicker3 = new CustomHeaderAndFooterPicker(this, options);
                optionPicker3.setOnOptionPickListener(new c_2.a_2() {
                    @Override
                    public void a(String option) {
                        selectedDiastole = option;
                        dbpText.setText(option + unit);
                    }
                });
                optionPicker3.show();
                break;
            case R.id.linear_person:
                // The only choice is the saved name; picking it changes only the displayed text,
                // which no request reads.
                CustomHeaderAndFooterPicker optionPicker4 = new CustomHeaderAndFooterPicker(this,new String[]{SharedPrefs.getString2("name")});
                optionPicker4.setOnOptionPickListener(new c_2.a_2() {
                    @Override
                    public void a(String option) {
                        testPersonText.setText(option);
                    }
                });
                optionPicker4.show();
                break;
            case R.id.linear_status:
                // Seven meal-time labels for "21" and six posture-and-hand labels for "18"; these
                // strings must match the switch cases in submitStatus and uploadData exactly, or
                // the code falls back to "01" and "" respectively. Other types open no picker.
                if ("21".equals(type)) {
                    String[] status = {"早上空腹", "早上饭后1小时", "早上饭后2小时", "中午饭后1小时", "中午饭后2小时", "晚上饭后1小时", "晚上饭后2小时"};

                    CustomHeaderAndFooterPicker optionPicker5 = new CustomHeaderAndFooterPicker(this, status);
                    optionPicker5.setOnOptionPickListener(new c_2.a_2() {
                        @Override
                        public void a(String option) {
                            testStatusText.setText(option);
                        }
                    });
                    optionPicker5.show();
                } else if ("18".equals(type)) {
                    String[] status = {"坐着/左手", "坐着/右手", "站着/左手", "站着/右手","躺着/左手", "躺着/右手"};
                    CustomHeaderAndFooterPicker optionPicker6 = new CustomHeaderAndFooterPicker(this, status);
                    optionPicker6.setOnOptionPickListener(new c_2.a_2() {
                        @Override
                        public void a(String option) {
                            testStatusText.setText(option);
                        }
                    });
                    optionPicker6.show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_teststatus_activity);
        // The "type" and "is_add" extras are required, since calling toString on a missing one
        // throws NullPointerException; edit mode also needs "time", "data" (parsable as a float)
        // and "id". Extras are read before the setup calls because setupTypeView and setListeners
        // branch on type and isAdd, and initViews comes first because both use the views.
        intent = getIntent();
        type = intent.getSerializableExtra("type").toString();
        isAdd = Boolean.parseBoolean(intent.getSerializableExtra("is_add").toString());
        if (!isAdd) {
            testTime = intent.getSerializableExtra("time").toString();
            bloodValue = Float.parseFloat(intent.getSerializableExtra("data").toString());
            recordId = intent.getSerializableExtra("id").toString();
        }
        initViews();
        setupTypeView();
        setListeners();
    }
}
