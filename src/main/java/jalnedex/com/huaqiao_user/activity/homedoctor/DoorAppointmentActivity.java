/*
 * Lets the user pick one day and time slot for a doctor's home visit and posts that booking.
 * setupViews reads the "doctorId" extra, builds forty ScheduleForm cells in groups of five
 * covering today and the next six days, and makes each tap flag exactly one cell. The header's
 * right text calls submitAppointment, which reads the flagged cell's date and slot and sends a
 * POST. messageHandler then either finishes with RESULT_OK and broadcasts "ACTION_HOMEDOCTORMAIN",
 * or shows the server's message or a network error.
 */
package jalnedex.com.huaqiao_user.activity.homedoctor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter2.ScheduleDateAdapter;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.ScheduleForm;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.DateUtils2;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;

/**
 * 居家医生下单 ----居家上门
 */
public class DoorAppointmentActivity extends BaseActivity implements View.OnClickListener {
    private AppHeadView headView;
    private TextView timeText;
    private GridView gridView;
    private List<ScheduleForm> forms;
    private ScheduleDateAdapter adapter;
    private String doctorId;

    /**
     * 格式化日期
     */
    private String formatMonthDay(int addTime) {
        // The offset is computed in int before it is widened to long. 86,400,000 times addTime
        // stays within int range only up to addTime 24, and this screen passes at most 6. Whole
        // 24-hour spans are added to the current instant, so addTime 1 gives tomorrow's "MM-dd".
        long timeStamp = System.currentTimeMillis() + 24 * 3600 * 1000 * addTime;
        return DateUtils2.format(new Date(timeStamp), "MM-dd");
    }

    /**
     * Uses the same offset arithmetic as formatMonthDay but keeps the year, giving the
     * "yyyy-MM-dd" form that is sent as appointmentDate.
     */
    private String formatFullDate(int addTime) {
        long timeStamp = System.currentTimeMillis() + 24 * 3600 * 1000 * addTime;
        return DateUtils2.format(new Date(timeStamp), "yyyy-MM-dd");
    }


    private void initData() {

    }

    private void setupViews() {
        // The extra is read under "doctorId" and must be present, since toString is called on it
        // directly.
        doctorId = getIntent().getSerializableExtra("doctorId").toString();
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headView.setTextCenter(R.string.home_door_appoint);
        headView.setTextRight(R.string.sure);
        headView.setTextOnClickListenerRight(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                submitAppointment();
            }
        });

        forms = new ArrayList<>();
        // Cell i takes its slot from i % 5: 0 leaves time_type null, and 1 to 4 give Forenoon,
        // Noontime, Afternoon and Night. From i 5 onward the day offset is i / 5 - 1, so i 5 to 9
        // are today and i 35 to 39 are six days ahead, while i 0 to 4 keep empty dates. For
        // example, i 12 is Noontime with offset 1, which is tomorrow.
        for (int i = 0; i < 4 * 10; i++) {
            String time_type = null;
            switch (i % 5) {
                case 0:
                    break;
                case 1:
                    time_type = "Forenoon";
                    break;
                case 2:
                    time_type = "Noontime";
                    break;
                case 3:
                    time_type = "Afternoon";
                    break;
                case 4:
                    time_type = "Night";
                    break;
            }
            String time = "";
            String fullDate = "";
            if (i > 4) {
                time = formatMonthDay((int) Math.floor(i / 5) - 1);
                fullDate = formatFullDate((int) Math.floor(i / 5) - 1);
            }
            ScheduleForm form = new ScheduleForm(time_type, time, fullDate);
            forms.add(form);
        }
        adapter = new ScheduleDateAdapter(this, forms);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every cell is reset to 0 before the tapped one gets 1, so at most one cell is
                // flagged at a time, and the adapter refresh then redraws them. Any cell can be
                // flagged, including those without a date or slot.
                for (int j = 0; j < forms.size(); j++) {
                    forms.get(j).setTotal_appointments(0);
                }
                forms.get(position).setTotal_appointments(1);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void findViews() {
        headView = (AppHeadView) findViewById(R.id.headview);
        timeText = (TextView) findViewById(R.id.tv_time);
        gridView = (GridView) findViewById(R.id.gv_list);
    }

    private void submitAppointment() {
        String appointmentDate = "";
        String time_type = "";
        // Takes the date and slot of the cell flagged 1. If no cell is flagged, or the flagged
        // cell is in the first group or is a group's date cell, the date or slot stays empty and
        // the request is not sent.
        for (int i = 0; i < forms.size(); i++) {
            if (forms.get(i).getTotal_appointments() == 1) {
                appointmentDate = forms.get(i).getDate_time();
                time_type = forms.get(i).getTime_type();
            }
        }
        String url = "https://api.clinic.example/wenzhen-api/v1/user/booking/door_doctor";
        // doctorId is added to the params before validation. The params are sent only when both
        // the date and the slot are non-empty.
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("doctorId", doctorId);
        if (TextUtils.isEmpty(appointmentDate) || TextUtils.isEmpty(time_type)) {
            ToastUtil2.showToastFor("请选择预约时间", 1000);
        } else {
            params.addBodyParameter("appointmentDate", appointmentDate);
            params.addBodyParameter("appointmentSlot", time_type);
            XUtilsHttp.request2(HttpMethod.POST, messageHandler, params, 1, true, null);
            // Progress is shown after the request starts and is closed by the handler on any
            // outcome.
            showProgress(R.string.loading_up, false);
        }
    }

    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissProgress();
            switch (msg.what) {
                case 0:
                    ToastUtil2.showNetErrorToast();
                    break;
                case 1:
                    // The raw CommentData type is enough here, because only isSuccess and
                    // getMessage are read.
                    Type type = new TypeToken<CommentData>() {
                    }.getType();
                    CommentData data = new Gson().fromJson(msg.obj.toString(), type);
                    if (data.isSuccess()) {
                        // On success the result is set before finish, and the broadcast tells any
                        // receiver registered for "ACTION_HOMEDOCTORMAIN" that a booking was made.
                        setResult(RESULT_OK);
                        finish();
                        Intent intent = new Intent("ACTION_HOMEDOCTORMAIN");
                        sendBroadcast(intent);
                    } else {
                        ToastUtil2.showToastFor(data.getMessage(), 1000);
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.door_appointment_activity);
        findViews();
        setupViews();
        initData();
    }

}
