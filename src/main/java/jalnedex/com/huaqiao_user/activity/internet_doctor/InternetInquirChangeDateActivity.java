/*
 * Moves an existing appointment to another slot in a doctor's online consultation schedule.
 * onCreate reads the appointment id and the doctor's user id, then builds a 40-cell grid of
 * ScheduleForm cells by day and time type. It starts two requests, one for the doctor's schedules
 * over the coming days and one for the doctor's profile; both answers return through the handler
 * by what code. Schedules are merged into the matching cells. Tapping a free cell opens
 * SchedulePopup, and confirming posts the change. A successful change opens a result page, and a
 * 200 result from that page closes this one too.
 */
package jalnedex.com.huaqiao_user.activity.internet_doctor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.utils.ImageLoaderUtils;
import com.hyphenate.easeui.widget.CircleImageView;
import com.zhy.autolayout.AutoLinearLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter2.AppointmentDateAdapter;
import jalnedex.com.huaqiao_user.activity.homedoctor.SignNetSuccessActivity;
import jalnedex.com.huaqiao_user.dialog.SchedulePopup;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.Schedule;
import jalnedex.com.huaqiao_user.model.ScheduleForm;
import jalnedex.com.huaqiao_user.model.SearchDoctor;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.ui.MGridView;
import jalnedex.com.huaqiao_user.utils.DateUtils;
import jalnedex.com.huaqiao_user.utils.DateUtils2;
import jalnedex.com.huaqiao_user.utils.ImageUrlUtils;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.StringUtils;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;

// 改期预约页面
public class InternetInquirChangeDateActivity extends BaseActivity implements View.OnClickListener {
    private AppHeadView headView;
    private MGridView scheduleGrid;
    private TextView payText, attentionText;
    private AutoLinearLayout contentLayout;
    private CircleImageView avatarView;
    private TextView nameText;
    private TextView positionText;
    private TextView addressText;
    private TextView goodAtText;
    private TextView serviceText;
    private TextView roomText;
    private TextView titleText;
    private RatingBar ratingBar;
    private AppointmentDateAdapter scheduleAdapter;
    private List<ScheduleForm> forms;// 日期及上下午
    /**
     * Set only by a successful showDoctorInfo; showChangeSuccess builds its service text from it.
     */
    private SearchDoctor doctor;
    private String doctorUserId = "";
    /**
     * Id of the appointment being moved, taken from the id extra; it selects the change URL in
     * submitAppointment.
     */
    private String scheduleId = "";
    /**
     * Built by submitAppointment from the checked schedule and passed as time to the success page.
     */
    private String selectedTime;

    /**
     * Each XUtilsHttp.request2 call passes in a what code, and its response is dispatched here by
     * that code: 1 is doctor info, 204 the schedules and 205 the change result. handleScheduleList
     * itself sends 300 to redraw the grid and hide the progress indicator.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    dismissProgress();
                    ToastUtil2.showNetErrorToast();
                    break;
                case 1:// 网络问诊
                    showDoctorInfo(msg.obj.toString());
                    break;
                case 204:// 预约时间
                    handleScheduleList(msg.obj.toString());
                    break;
                case 205:
                    showChangeSuccess(msg.obj.toString());
                    break;
                case 300:// 更新UI
                    if (scheduleAdapter != null) scheduleAdapter.notifyDataSetChanged();
                    dismissProgress();
                    break;
            }
        }
    };

    // 根据偏移量返回日期标签
    private String getDateLabel(int offset) {
        // One day is 86,400,000 ms, which fits an int. Because delta is long, offset * delta is
        // computed in long; for example, offset 6 adds 518,400,000 ms to now.
        long delta = 24 * 60 * 60 * 1000;
        Date date = new Date(System.currentTimeMillis() + offset * delta);
        return DateUtils2.formatDate(date, "MM-dd");
    }

    /**
     * ================================网络请求==========================================
     */
    // 加载网络问诊医生信息
    private void loadDoctorInfo() {
        String url = ImageUrlUtils.getDoctorInfoUrl(doctorUserId);
        RequestParams params = new RequestParams(url);
        XUtilsHttp.request2(HttpMethod.GET, handler, params, 1, true, null);
    }

    /**
     * 加载排期列表
     */
    private void loadSchedules() {
        showProgressRes(R.string.loading_);
        String url = "http://api.clinic.example/wenzhen-api/v1/schedule";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("service_type", "DOCTOR_NETWORK_INQUIRY");
        params.addBodyParameter("filter.doctorId", doctorUserId);
        // The window starts at the current moment, not at midnight.
        String timeFormat = "yyyy-MM-dd HH:mm:ss", today = DateUtils2.getCurrentTime(timeFormat);
        params.addBodyParameter("startTime", today);
        // 最后一天
        timeFormat = "yyyy-MM-dd";
        // For endTime, today's date is formatted as yyyy-MM-dd and parsed back, which drops the
        // clock time. It then goes through DateUtils.addSixDays and is sent as yyyy-MM-dd
        // HH:mm:ss. The grid labels days at offsets 0 to 6 from today.
        today = DateUtils2.formatDateTime(DateUtils.addSixDays(DateUtils2.parseDate(DateUtils2.getCurrentTime(timeFormat), timeFormat)), "yyyy-MM-dd HH:mm:ss");
        params.addBodyParameter("endTime", today);
        // The answer arrives as what 204 and is merged into forms, so forms must already exist;
        // initViews builds them before calling this.
        XUtilsHttp.request2(HttpMethod.GET, handler, params, 204, true, null);
    }

    // 提交预约
    private void submitAppointment(ScheduleForm form) {
        String date = "", slot = "";
        // Scans the whole cell list, so if several schedules are checked the last one wins; if
        // none is, slot stays empty and nothing is sent. selectedTime is the date as yyyy-MM-dd,
        // then the weekday in parentheses, then the slot.
        for (Schedule s : form.getScheduleList()) {
            if (s.isCheck()) {
                slot = s.getSlot();
                date = s.getDate();
                selectedTime = DateUtils2.convertFormat(date, "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd");
                selectedTime += "(" + DateUtils.appendWeekday("周", DateUtils2.parseDate(date, "yyyy-MM-dd")) + ")";
                selectedTime += slot;
            }
        }
        if (TextUtils.isEmpty(slot)) {
            ToastUtil2.showToastFor("请选择预约时间段", 1000);
            return;
        }
        showProgressRes(R.string.loading_up);
        String url = ImageUrlUtils.getChangeAppointmentUrl(scheduleId);
        RequestParams params = new RequestParams(url);
        // The server gets only the day part of the schedule's timestamp, plus the slot text as it
        // is.
        date = DateUtils2.convertFormat(date, "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd");
        params.addBodyParameter("appointmentDate", date);
        params.addBodyParameter("appointmentSlot", slot);
        // The reply comes back as what 205 and goes to showChangeSuccess.
        XUtilsHttp.request2(HttpMethod.POST, handler, params, 205, true, null);
    }

    /**
     * 设置监听器
     */
    private void bindListeners() {
        attentionText.setOnClickListener(this);
    }

    private void findViews() {
        headView = (AppHeadView) findViewById(R.id.headview);
        scheduleGrid = (MGridView) findViewById(R.id.gv_list);
        payText = (TextView) findViewById(R.id.tv_pay);
        contentLayout = (AutoLinearLayout) findViewById(R.id.lienar);
        attentionText = (TextView) findViewById(R.id.tv_attention);

        avatarView = (CircleImageView) findViewById(R.id.iv_icon);
        nameText = (TextView) findViewById(R.id.tv_name);
        positionText = (TextView) findViewById(R.id.tv_position);
        addressText = (TextView) findViewById(R.id.tv_address);
        goodAtText = (TextView) findViewById(R.id.tv_begoodat);
        serviceText = (TextView) findViewById(R.id.tv_service);
        roomText = (TextView) findViewById(R.id.tv_room);
        titleText = (TextView) findViewById(R.id.tv_title);
        ratingBar = (RatingBar) findViewById(R.id.pro_progress_main);
    }

    /**
     * 显示医生详细信息
     *
     * @param json
     */
    private void showDoctorInfo(String json) {
        dismissProgress();
        // The anonymous TypeToken subclass keeps the generic type CommentData<SearchDoctor>, so
        // Gson can build the nested doctor object.
        Type type = new TypeToken<CommentData<SearchDoctor>>() {
        }.getType();
        CommentData<SearchDoctor> data = new Gson().fromJson(json, type);
        if (data.isSuccess()) {
            doctor = data.getData();
            ImageLoaderUtils.displayImage(ImageUrlUtils.getAvatarUrl(doctor.getUserId()), avatarView, R.mipmap.icon_doctor_defult,
                    true);
            nameText.setText(doctor.getName());
            if (!TextUtils.isEmpty(doctor.getTitle())) positionText.setText(doctor.getTitle());
            if (!TextUtils.isEmpty(doctor.getHospital())) {
                addressText.setText(doctor.getHospital());
            } else {
                addressText.setVisibility(View.GONE);
            }
            // The styled span starts at index 4, the ￥ sign, so the sign and the amount get style
            // data_warn0 while 问诊费： keeps the default. For example, price 30 gives 问诊费：￥30 with
            // ￥30 styled.
            String price = "问诊费：￥" + doctor.getPrice();
            SpannableString ss1 = new SpannableString(price);
            ss1.setSpan(new TextAppearanceSpan(this, R.style.data_warn0), 4, price.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            payText.setText(ss1);
            String title = doctor.getName() + "-网络问诊排班表";
            titleText.setText(title);
            String inquiry = "";
            // Disease names are joined with slashes after a 擅长 prefix; for example, names A and B
            // give 擅长 A/B. With no names, the text view is hidden.
            if (doctor.getDiseases() != null && doctor.getDiseases().size() > 0) {
                for (SearchDoctor.DiseasesBean bean : doctor.getDiseases()) {
                    if (TextUtils.isEmpty(inquiry)) inquiry = "擅长 " + bean.getName();
                    else inquiry += "/" + bean.getName();
                }
            }
            if (TextUtils.isEmpty(inquiry)) roomText.setVisibility(View.GONE);
            else roomText.setText(inquiry);
            // serviceText shows only the service count. goodAtText shows both departments followed
            // by 已服务, or 已服务 alone when both departments are empty.
            inquiry = doctor.getEver_service_number() + "";
            serviceText.setText(inquiry);
            if (TextUtils.isEmpty(doctor.getDepartment1()) && TextUtils.isEmpty(doctor.getDepartment2())) {
                inquiry = "已服务 ";
            } else {
                inquiry = doctor.getDepartment1() + " " + doctor.getDepartment2() + " 已服务 ";
            }
            goodAtText.setText(inquiry);
            // The rating fills the stars, e.g. "4.5" fills four and a half.
            ratingBar.setRating(StringUtils.parseRating(doctor.getRating()));
        } else {
            ToastUtil2.showToast(data.getMessage());
        }
    }

    // 显示改期成功页面
    private void showChangeSuccess(String json) {
        // doctor is set by a successful showDoctorInfo; if it is still null, the service text
        // omits the doctor. This runs only after a change the user submits.
        dismissProgress();
        Type type = new TypeToken<CommentData>() {
        }.getType();
        CommentData data = new Gson().fromJson(json, type);
        // On success the service line has one of three shapes: service only, name and title >
        // service, or hospital > department1 > name and title > service.
        if (data.isSuccess()) {
            String service = "";
            if (doctor == null) {
                service = "网络问诊服务1次";
            } else if (TextUtils.isEmpty(doctor.getHospital())) {
                service = doctor.getName() + " " + doctor.getTitle();
                service += " > 网络问诊服务1次";
            } else {
                service = doctor.getHospital() + " > " + doctor.getDepartment1();
                service += " > " + doctor.getName() + " " + doctor.getTitle();
                service += " > 网络问诊服务1次";
            }
            Map<String, Object> param = new HashMap<>();
            param.put("amount", "");
            param.put("time", selectedTime);
            param.put("service", service);
            param.put("title", "改期成功");
            // Uses request code 1; onActivityResult closes this page when the success page returns
            // 200.
            IntentUtils.startActivityForResult(this, SignNetSuccessActivity.class, param, 1);
        } else {
            ToastUtil2.showToast(data.getMessage());
        }
    }

    // 处理预约时间段列表
    private void handleScheduleList(String json) {
        dismissProgress();
        Type type = new TypeToken<CommentData<List<Schedule>>>() {
        }.getType();
        CommentData<List<Schedule>> data = new Gson().fromJson(json, type);
        if (data.isSuccess()) {
            // 把服务器返回的时间段按日期和时段归入排班表，并累计预约数
            String timeFormat = "yyyy-MM-dd'T'HH:mm:ssZ";
            // Each schedule goes into the first cell whose MM-dd date label and time type both
            // match; a schedule that matches no cell is dropped. Column-0 cells never match,
            // because their time type is null.
            for (Schedule s : data.getData()) {
                String date = DateUtils2.convertFormat(s.getDate(), timeFormat, "MM-dd");
                for (ScheduleForm form : forms) {
                    if (form.getDate().equals(date) && s.getTimeType().equals(form.getTime_type())) {
                        form.addScheduleToList(s);
                        // Booked and total counts are summed over all schedules in a cell; a grid
                        // tap treats the cell as full when the two sums are equal.
                        form.setCurrent_appointments(form.getCurrent_appointments() + s.getCurrent_appointments());
                        form.setTotal_appointments(form.getTotal_appointments() + s.getTotal_appointments());
                        break;
                    }
                }
            }

        } else {
            ToastUtil2.showToast(data.getMessage());
        }
        // Sent after success and failure alike, so either way the grid is redrawn and the progress
        // indicator hidden.
        handler.sendEmptyMessage(300);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.internet_inquiry_fragment);
        // Both the id and userId extras are required: getSerializableExtra returns null for a
        // missing extra, and toString would then throw.
        scheduleId = getIntent().getSerializableExtra("id").toString();
        doctorUserId = getIntent().getSerializableExtra("userId").toString();
        findViews();
        bindListeners();
        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A 200 from the success page is passed on to this page's caller, and this page closes
        // too.
        if (resultCode == 200) {
            setResult(200);
            finish();
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        headView.setVisibility(View.VISIBLE);
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headView.setTextCenter(R.string.home_appointment);
        attentionText.setVisibility(View.GONE);

        // The grid has 40 cells. i % 5 picks the time type (0 none, then Forenoon, Noontime,
        // Afternoon, Night), and i / 5 picks the day. Indices 0 to 4 get an empty date label; from
        // 5 on, the day offset is i / 5 - 1, so i = 17 gives Noontime two days from today.
        forms = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            String fixTime;
            switch (i % 5) {
                case 1:
                    fixTime = "Forenoon";
                    break;
                case 2:
                    fixTime = "Noontime";
                    break;
                case 3:
                    fixTime = "Afternoon";
                    break;
                case 4:
                    fixTime = "Night";
                    break;
                default:
                    fixTime = null;
            }
            String dateLabel = "";
            if (i > 4) {
                int offset = (int) Math.floor(i / 5) - 1;
                dateLabel = getDateLabel(offset);
            }
            forms.add(new ScheduleForm(fixTime, dateLabel));
        }
        scheduleAdapter = new AppointmentDateAdapter(this, forms);
        scheduleGrid.setAdapter(scheduleAdapter);
        scheduleGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final ScheduleForm scheduleForm = forms.get(position);
                // Taps are ignored on cells without a schedule list or whose booked count equals
                // the total; a cell with both counts at 0 also counts as full.
                if (scheduleForm.getScheduleList() == null ||
                        scheduleForm.getCurrent_appointments() == scheduleForm.getTotal_appointments()){
                    return;
                }
                final SchedulePopup popup = new SchedulePopup(
                        InternetInquirChangeDateActivity.this, R.layout.appointmentchangedate_pop,
                        scheduleForm.getScheduleList(), view);
                // submitAppointment finds the chosen slot from the isCheck flags on this cell's
                // schedules, the same list that was handed to the popup.
                popup.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        submitAppointment(scheduleForm);
                        popup.dismiss();
                    }
                });
                popup.show();
            }
        });
        // Both requests start together, and their answers can reach the handler in either order.
        loadSchedules();
        loadDoctorInfo();
    }

    @Override
    public void onClick(View v) {
        // No view id is handled, so clicks sent here do nothing, including those from
        // attentionText, which initViews hides.
        switch (v.getId()) {
        }
    }
}
