/*
 * Shows a confirmation screen after a sign-up, booking or rescheduling, and the type extra from
 * the starting Intent picks its layout. onCreate looks up the views, and then setupByType reads
 * the doctorId, type and optional amount extras and hides or fills views for the internet,
 * internet_changedate and homedocctor types. After that it binds the click listeners. From the
 * homedocctor buttons the user can start a door appointment for a result, or post a consult
 * request whose response, delivered to handler, opens a chat. exitPage picks how the screen closes
 * based on type; the header buttons and each follow-up action call it.
 */
package jalnedex.com.huaqiao_user.activity.homedoctor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.autolayout.AutoLinearLayout;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.activity.order_report.MyOrderActivity;
import jalnedex.com.huaqiao_user.chat.ui.ChatActivity;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.ConsultResult;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.ActivityCollector;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.SharedPrefs;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;

/**
 * 签约成功界面
 */

public class SignSuccessActivity extends BaseActivity implements
        View.OnClickListener {

    private AppHeadView headView;
    private TextView tvUploadHistory, tvCongratulation, tvDoorAppointment,
            tvDoorInquiry, tvTime, tvOperation, tvData;
    private AutoLinearLayout linearTime, linearBtn;
    private View viewLine;
    /**
     * type selects the layout and exit path, and doctorId is sent with both the door appointment
     * and the consult request.
     */
    private String type, doctorId;
    /**
     * Optional, and stays null when the amount extra is absent.
     */
    private String amount;

    /**
     * 按类型修改
     */
    private void setupByType() {
        // Both extras are required, because calling toString on a missing extra throws.
        doctorId = getIntent().getSerializableExtra("doctorId").toString();
        type = getIntent().getSerializableExtra("type").toString();
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE,
                View.GONE, View.VISIBLE, View.VISIBLE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });
        headView.setTextCenter(R.string.home_sign_success);
        headView.setTextRight(R.string.success);
        headView.setTextOnClickListenerRight(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitPage();
            }
        });
        // Any exception while reading amount is swallowed and leaves it null. The internet branch
        // reads a null amount as a doctor change rather than a paid booking.
        try {
            amount = getIntent().getSerializableExtra("amount").toString();
        } catch (Exception e) {

        }
        if ("internet".equals(type)) {
            tvCongratulation.setVisibility(View.GONE);
            tvOperation.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
            linearBtn.setVisibility(View.GONE);
            // For example, amount "50" shows the paid-booking line with 50 yuan, while a missing
            // or empty amount shows the doctor-change line.
            if (TextUtils.isEmpty(amount)) {
                tvData.setText("预约情况：更换医生成功");
            } else {
                tvData.setText("预约情况：预约成功 已支付" + amount + "元");
            }

            headView.setTextCenter("预约成功");
            // The booking time comes from shared preferences under easydata_pay_time, not from the
            // Intent.
            tvTime.setText(SharedPrefs
                    .getString2("easydata_pay_time"));
        } else if ("internet_changedate".equals(type)) {
            tvCongratulation.setVisibility(View.GONE);
            tvOperation.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
            linearBtn.setVisibility(View.GONE);
            tvData.setText("预约情况：改期成功");
            tvTime.setText(SharedPrefs
                    .getString2("easydata_pay_time"));
            headView.setTextCenter("预约成功");
        } else if (type.equals("homedocctor"))// 家庭医生
        {
            linearBtn.setVisibility(View.VISIBLE);
            tvData.setText("您已成功签约" + getIntent().getSerializableExtra("name")
                    + "的私人医生服务");
            // The stored homedocctor preference decides which of the two service buttons stays
            // visible, and any other value leaves both shown. onDestroy removes this preference.
            if (SharedPrefs.getString2("homedocctor").equals(
                    "data_home_docctor_door")) {
                tvDoorInquiry.setVisibility(View.GONE);
            } else if (SharedPrefs.getString2("homedocctor").equals(
                    "data_home_docctor_home")) {
                tvDoorAppointment.setVisibility(View.GONE);
            }
            linearTime.setVisibility(View.GONE);
        } else {
            // Unrecognised types only hide the time row.
            linearTime.setVisibility(View.GONE);
        }

    }

    /**
     * 退出界面
     */
    private void exitPage() {
        // A reschedule returns result code 200 to the screen that started this one and closes only
        // this screen.
        if ("internet_changedate".equals(type)) {// 更改订单
            setResult(200);
            finish();
        } else {
            // Every other type hands off to ActivityCollector.finishActivities(false). For
            // internet, MyOrderActivity is then opened with source stop_inquiry.
            ActivityCollector.finishActivities(false);
            if("internet".equals(type)){
                Map<String, Object> map = new HashMap<>();
                map.put("source", "stop_inquiry");
                IntentUtils.startActivity(SignSuccessActivity.this, MyOrderActivity.class,
                        false, map);
            }
        }

    }

    private void bindClickListeners() {
        tvUploadHistory.setOnClickListener(this);
        tvDoorAppointment.setOnClickListener(this);
        tvDoorInquiry.setOnClickListener(this);
    }

    private void findViews() {
        headView = (AppHeadView) findViewById(R.id.headview);
        tvUploadHistory = (TextView) findViewById(R.id.tv_upload_history);
        tvDoorAppointment = (TextView) findViewById(R.id.tv_door_appointment);
        tvCongratulation = (TextView) findViewById(R.id.tv_congratulation);
        tvData = (TextView) findViewById(R.id.tv_data);
        linearTime = (AutoLinearLayout) findViewById(R.id.linear_time);
        tvTime = (TextView) findViewById(R.id.tv_time);
        viewLine = findViewById(R.id.view_line);
        linearBtn = (AutoLinearLayout) findViewById(R.id.linear_btn);
        tvOperation = (TextView) findViewById(R.id.tv_caozuo);
        tvDoorInquiry = (TextView) findViewById(R.id.tv_door_inquiry);
        tvUploadHistory.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_upload_history:
                IntentUtils.startActivity(SignSuccessActivity.this,
                        UploadRecordActivity.class, false);
                break;
            case R.id.tv_door_appointment:// 上门看病
                Map<String, Object> map = new HashMap<>();
                map.put("doctorId", doctorId);
                // Request code 1 is the one onActivityResult checks, and exitPage runs right after
                // the launch.
                IntentUtils.startActivityForResult(SignSuccessActivity.this,
                        DoorAppointmentActivity.class, map, 1);
                exitPage();
                break;
            case R.id.tv_door_inquiry:// 上门问诊
                // Shows a progress dialog and posts the consult request; the rest happens in
                // handler.
                requestConsult();
                break;
            default:
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_success_activity);
        findViews();
        setupByType();
        bindClickListeners();
    }

    /**
     * Handles the consult response: what 0 means a network failure, and what 1 carries the JSON
     * body in obj. Both paths dismiss the progress dialog that requestConsult opened.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 0:// 网络问题
                    ToastUtil2.showNetErrorToast();
                    dismissProgress();
                    break;
                case 1:
                    Type type = new TypeToken<CommentData<ConsultResult>>() {
                    }.getType();
                    CommentData<ConsultResult> data = new Gson().fromJson(
                            message.obj.toString(), type);
                    if (data.isSuccess()) {
                        Map<String, Object> map = new HashMap<>();
                        // The chat screen gets the group id from the response as userId, the
                        // doctor name from this screen's name extra, and doctorId as doctorUserId.
                        map.put("chat", "8");
                        map.put("userId", data.getData().getEasemobGroupId());
                        map.put("name", getIntent().getSerializableExtra("name").toString());
                        map.put("doctorUserId", doctorId);
                        map.put("familyFlag", "2");
                        // The update_homedoctor broadcast is sent before the chat opens, so
                        // receivers registered for that action can react.
                        sendBroadcast(new Intent("update_homedoctor"));
                        IntentUtils.startActivity(SignSuccessActivity.this, ChatActivity.class, false, map);
                        // exitPage then closes this screen according to type.
                        exitPage();
                    } else {
                        ToastUtil2.showToastFor(data.getMessage(), 1000);
                    }
                    dismissProgress();
                    break;
            }
        }
    };

    private void requestConsult() {
        showProgress(R.string.loading_up, false);
        RequestParams params = new RequestParams("https://api.clinic.example/wenzhen-api/v1/family-doctor/consult/");
        params.addBodyParameter("doctorId", doctorId);
        // Sends a POST with doctorId, and the 1 passed here matches the handler's success case.
        XUtilsHttp.request2(HttpMethod.POST, handler, params, 1, true, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only non-internet types react to a result. On request code 1 with RESULT_OK, the action
        // buttons, congratulation text, operation label and divider are hidden, and the summary is
        // replaced with a fixed confirmation text.
        if (!"internet".equals(type)) {
            if (requestCode == 1 && resultCode == RESULT_OK) {
                linearBtn.setVisibility(View.GONE);
                tvCongratulation.setVisibility(View.GONE);
                tvOperation.setVisibility(View.GONE);
                viewLine.setVisibility(View.GONE);
                tvData.setText("您已成功与张三丰医生预约\n2016年4月5日上午的上门看病服务");
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the homedocctor preference that setupByType read, so the next instance of this
        // screen does not reuse the old choice.
        SharedPrefs.remove2("homedocctor");
    }
}
