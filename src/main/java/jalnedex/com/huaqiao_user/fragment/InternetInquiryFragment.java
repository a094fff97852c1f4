/*
 * Shows one doctor's profile, a follow toggle and a seven-day appointment grid for network
 * inquiries, all built from the SearchDoctor passed in the fragment arguments. onCreateView reads
 * the arguments, fills the views, builds the empty grid cells and then starts the schedule and
 * follow-state requests. Each XUtilsHttp reply comes back to the handler under a message code, and
 * the handler turns it into UI changes. Schedule replies are merged into the prebuilt ScheduleForm
 * cells that the adapter shares, and message 300 redraws the grid. Follow changes are broadcast
 * under is_attention.broadcast.action, and this fragment's own receiver also listens for them.
 */
package jalnedex.com.huaqiao_user.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import jalnedex.com.huaqiao_user.activity.internet_doctor.AppointmentSureActivity;
import jalnedex.com.huaqiao_user.adapter2.AppointmentDateAdapter;
import jalnedex.com.huaqiao_user.common.BaseFragment;
import jalnedex.com.huaqiao_user.dialog.SchedulePopup;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.Schedule;
import jalnedex.com.huaqiao_user.model.ScheduleForm;
import jalnedex.com.huaqiao_user.model.SearchDoctor;
import jalnedex.com.huaqiao_user.ui.MGridView;
import jalnedex.com.huaqiao_user.utils.DateUtils;
import jalnedex.com.huaqiao_user.utils.DateUtils2;
import jalnedex.com.huaqiao_user.utils.ImageUrlUtils;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.LogUtils;
import jalnedex.com.huaqiao_user.utils.StringUtils;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.UserInfoChecker;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;

/**
 * 医生信息
 */
public class InternetInquiryFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private TextView attentionButton;
    private MGridView scheduleGrid;
    private TextView priceText;
    private AutoLinearLayout infoLayout;
    private CircleImageView avatarView;
    private TextView nameText;
    private TextView positionText;
    private TextView addressText;
    private TextView goodAtText;
    private TextView serviceText;
    private TextView roomText;
    private RatingBar ratingBar;
    /**
     * Read from the arguments in onCreateView before any view is bound; every request URL and most
     * of the text fields come from it.
     */
    private SearchDoctor doctor;
    private AppointmentDateAdapter scheduleAdapter;
    /**
     * The 40 grid cells, shared by reference with scheduleAdapter, so handleScheduleData changes
     * them in place and the adapter only needs notifyDataSetChanged.
     */
    private List<ScheduleForm> scheduleForms;
    /**
     * Mirrors the follow button text, and onClick uses it to choose between POST and DELETE. The
     * handler and attentionReceiver are the places that keep it in step with the server reply.
     */
    private boolean attentionChecked = false;
    private String source;


    /**
     * Receives the request results as message codes: 201 is the follow state, 202 a follow, 203 an
     * unfollow, 204 the schedule data, 300 a grid refresh and 0 a network error. Each branch ends
     * the progress dialog itself, except 204, which leaves that to handleScheduleData.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The data field of the response is the current follow flag. A failed response
                // only shows its message and leaves the button as it is.
                case 201:
                    Type collectionType2 = new TypeToken<CommentData<Boolean>>() {
                    }.getType();
                    CommentData<Boolean> responseData3 = new Gson().fromJson(msg.obj.toString(), collectionType2);
                    if (responseData3.isSuccess()) {
                        if (responseData3.getData()) {
                            attentionButton.setText("已关注");
                            attentionChecked = true;
                        } else {
                            attentionButton.setText("关注");
                            attentionChecked = false;
                        }
                    } else {
                        ToastUtil2.showToast(responseData3.getMessage());
                    }
                    dismissProgress();
                    break;
                // After a successful unfollow, the new state is broadcast as well as set here. The
                // broadcast goes out only while the fragment is attached to an activity.
                case 203:
                    Type collectionType4 = new TypeToken<CommentData<Boolean>>() {
                    }.getType();
                    CommentData<Boolean> responseData5 = new Gson().fromJson(msg.obj.toString(), collectionType4);
                    if (responseData5.isSuccess()) {
                        attentionButton.setText("关注");
                        attentionChecked = false;
                        Intent intent = new Intent("is_attention.broadcast.action");
                        intent.putExtra("isCheck", attentionChecked);
                        if (getActivity() != null) {
                            getActivity().sendBroadcast(intent);
                        }
                        ToastUtil2.showToastFor("取消关注成功", 1000);
                    } else {
                        ToastUtil2.showToast(responseData5.getMessage());
                    }
                    dismissProgress();
                    break;
                // A successful follow broadcasts isCheck true, which attentionReceiver in this
                // fragment also receives.
                case 202:
                    Type collectionType3 = new TypeToken<CommentData>() {
                    }.getType();
                    CommentData<Boolean> responseData4 = new Gson().fromJson(msg.obj.toString(), collectionType3);
                    if (responseData4.isSuccess()) {
                        attentionButton.setText("已关注");
                        attentionChecked = true;
                        Intent intent = new Intent("is_attention.broadcast.action");
                        intent.putExtra("isCheck", attentionChecked);
                        if (getActivity() != null) {
                            getActivity().sendBroadcast(intent);
                        }
                        ToastUtil2.showToastFor("关注成功", 1000);
                    } else {
                        ToastUtil2.showToast(responseData4.getMessage());
                    }
                    dismissProgress();
                    break;
                // Progress is dismissed inside handleScheduleData, because that method also queues
                // message 300.
                case 204:
                    handleScheduleData(msg.obj.toString());
                    break;
                case 300:
                    if (scheduleAdapter != null) {
                        scheduleAdapter.notifyDataSetChanged();
                    }
                    dismissProgress();
                    break;
                // Code 0 shows the shared network error toast and only closes the progress dialog.
                case 0:
                    ToastUtil2.showNetErrorToast();
                    dismissProgress();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Parses a list of Schedule objects and adds each one to the grid cells it belongs to. A cell
     * matches when its MM-dd date equals the schedule date converted from the ISO form, for
     * example "2024-03-05T08:00:00+0800" becomes "03-05". The matched cell keeps the Schedule and
     * adds its current and total appointment counts to its own totals.
     */
    private void handleScheduleData(String json) {
        Type collectionType = new TypeToken<CommentData<List<Schedule>>>() {
        }.getType();
        CommentData<List<Schedule>> responseMessage = new Gson().fromJson(json, collectionType);
        if (responseMessage.isSuccess()) {
            List<Schedule> array = responseMessage.getData();
            for (Schedule schedule : array) {
                // A "Full" schedule is matched on date alone, so it goes into all five cells of
                // that day's row: the full-day cell and the four period cells.
                if ("Full".equals(schedule.getTimeType())) {
                    for (ScheduleForm scheduleForm : scheduleForms) {
                        if (scheduleForm.getDate().equals(DateUtils2.convertFormat(schedule.getDate(), "yyyy-MM-dd'T'HH:mm:ssZ", "MM-dd"))) {
                            scheduleForm.addScheduleToList(schedule);
                            scheduleForm.setCurrent_appointments(scheduleForm.getCurrent_appointments() + schedule.getCurrent_appointments());
                            scheduleForm.setTotal_appointments(scheduleForm.getTotal_appointments() + schedule.getTotal_appointments());
                        }
                    }
                } else {
                    // Other time types must also equal the cell's time_type. The full-day column
                    // has a null time_type, so only "Full" entries reach it.
                    for (ScheduleForm scheduleForm : scheduleForms) {
                        if (scheduleForm.getDate().equals(DateUtils2.convertFormat(schedule.getDate(), "yyyy-MM-dd'T'HH:mm:ssZ", "MM-dd")) && schedule.getTimeType().equals(scheduleForm.getTime_type())) {
                            scheduleForm.addScheduleToList(schedule);
                            scheduleForm.setCurrent_appointments(scheduleForm.getCurrent_appointments() + schedule.getCurrent_appointments());
                            scheduleForm.setTotal_appointments(scheduleForm.getTotal_appointments() + schedule.getTotal_appointments());
                        }
                    }
                }

            }
        } else {
            ToastUtil2.showToast(responseMessage.getMessage());
        }
        // Sent even when the response failed, so the grid is redrawn and the dialog closed in both
        // cases.
        handler.sendEmptyMessage(300);
        dismissProgress();
    }

    /**
     * Gives the MM-dd date offset days from now. The offset is at most 6 here, so 86400000 * 6 =
     * 518400000 still fits in an int.
     */
    private String formatDayOffset(int offset) {
        Date date = new Date(System.currentTimeMillis() + 86400000 * offset);
        return DateUtils2.format(date, "MM-dd");
    }

    /**
     * Needs rootView and doctor to be set already. Besides finding the views, it fills them
     * straight from the doctor fields.
     */
    private void bindViews() {
        scheduleGrid = (MGridView) rootView.findViewById(R.id.gv_list);
        priceText = (TextView) rootView.findViewById(R.id.tv_pay);
        infoLayout = (AutoLinearLayout) rootView.findViewById(R.id.lienar);
        attentionButton = (TextView) rootView.findViewById(R.id.tv_attention);
        avatarView = (CircleImageView) rootView.findViewById(R.id.iv_icon);
        nameText = (TextView) rootView.findViewById(R.id.tv_name);
        positionText = (TextView) rootView.findViewById(R.id.tv_position);
        addressText = (TextView) rootView.findViewById(R.id.tv_address);
        goodAtText = (TextView) rootView.findViewById(R.id.tv_begoodat);
        serviceText = (TextView) rootView.findViewById(R.id.tv_service);
        roomText = (TextView) rootView.findViewById(R.id.tv_room);
        ratingBar = (RatingBar) rootView.findViewById(R.id.pro_progress_main);
        ImageLoaderUtils.displayImage(ImageUrlUtils.getAvatarUrl(doctor.getUserId()), avatarView, R.mipmap.icon_doctor_defult, true);
        nameText.setText(doctor.getName());
        // Parentheses are dropped from the title, for example "主任医师(教授)" becomes "主任医师教授".
        positionText.setText(doctor.getTitle().replace("(", "").replace(")", ""));
        if (TextUtils.isEmpty(doctor.getHospital())) {
            addressText.setVisibility(View.GONE);
        } else {
            addressText.setText(doctor.getHospital());
        }
        serviceText.setText(doctor.getEver_service_number());
        if (TextUtils.isEmpty(doctor.getDepartment1())) {
            goodAtText.setText("已服务");
        } else {
            goodAtText.setText(doctor.getDepartment1() + " " + doctor.getDepartment2() + "  已服务");
        }
        // Only the first three disease names are joined with "/", so [A, B, C, D] gives "A/B/C". A
        // null or empty list leaves the field blank.
        List<SearchDoctor.DiseasesBean> diseases = doctor.getDiseases();
        String str = "";
        if (diseases != null) {
            for (int i = 0; i < diseases.size(); i++) {
                if (i <= 2) {
                    if (i == 0) {
                        str = diseases.get(i).getName();
                    } else {
                        str = str + "/" + diseases.get(i).getName();
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(str)) {
            roomText.setText("擅长  " + str);
        } else {
            roomText.setText("");
        }
        // The rating fills the stars, e.g. "4.5" fills four and a half.
        ratingBar.setRating(StringUtils.parseRating(doctor.getRating()));
    }

    private void bindListeners() {
        attentionButton.setOnClickListener(this);
    }

    /**
     * Shows the price line, builds the 40 empty cells, sets up the grid and its click handling,
     * then requests the schedules. The progress dialog opened here is closed when the 204 reply is
     * handled.
     */
    private void setupScheduleGrid() {
        showProgressRes(R.string.loading_);
        final String payForDOr = "问诊费：￥" + doctor.getPrice();
        SpannableString highLightForSpannableString = new SpannableString(payForDOr);
        TextAppearanceSpan grayColor = new TextAppearanceSpan(getActivity(), R.style.data_warn0);
        // The span starts at index 4, just past the four characters "问诊费：". With price 50 the text
        // "问诊费：￥50" has length 7, so the style covers "￥50".
        highLightForSpannableString.setSpan(grayColor, 4, payForDOr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceText.setText(highLightForSpannableString);
        scheduleForms = new ArrayList<ScheduleForm>();
        // 8 rows of 5 columns. Column 0 is the full-day cell (null timeType), and columns 1 to 4
        // are the four periods of the day.
        for (int i = 0; i < 8 * 5; i++) {
            String timeType = null;
            String date = null;
            switch (i % 5) {
                case 0:
                    //全天
                    break;
                case 1:
                    timeType = "Forenoon";
                    break;
                case 2:
                    timeType = "Noontime";
                    break;
                case 3:
                    timeType = "Afternoon";
                    break;
                case 4:
                    timeType = "Night";
                    break;
                default:
                    break;
            }
            date = "";
            // Row 0 (i from 0 to 4) keeps an empty date and never matches a schedule. Row r gets
            // the date r - 1 days from today, so i = 12 is row 2, offset 1, tomorrow's Noontime
            // cell.
            if (i > 4) {
                int dayOffset = (int) Math.floor(i / 5) - 1;
                date = formatDayOffset(dayOffset);
            }
            ScheduleForm form = new ScheduleForm(timeType, date);
            scheduleForms.add(form);
        }
        scheduleAdapter = new AppointmentDateAdapter(getActivity(), scheduleForms);
        scheduleGrid.setAdapter(scheduleAdapter);
        scheduleGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                final ScheduleForm form = scheduleForms.get(position);

                // Cells with no schedules, a total of zero or the stop flag set do not open the
                // popup.
                if (form.getScheduleList() == null || form.getTotal_appointments() == 0 || form.isStop()) {
                    return;
                }

                final SchedulePopup scheduleDialog = new SchedulePopup(getActivity(), R.layout.appointmentchangedate_pop, form.getScheduleList(), view);

                scheduleDialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Nothing happens unless UserInfoChecker accepts the user profile.
                        if (UserInfoChecker.isProfileComplete(getActivity())) {
                            String appointmentDate = "", appointmentSlot = "", doctorId = "", timeType = "";
                            // Takes the checked schedule from the popup list. If several are
                            // checked, the last one wins.
                            for (Schedule schedule : form.getScheduleList()) {
                                if (schedule.isCheck()) {
                                    appointmentSlot = schedule.getSlot();
                                    doctorId = schedule.getDoctorId();
                                    appointmentDate = schedule.getDate();
                                    timeType = schedule.getTimeType();
                                }
                            }
                            if (TextUtils.isEmpty(appointmentSlot)) {
                                ToastUtil2.showToastFor("请选择预约时间段", 1000);
                                return;
                            } else {

                                Map<String, Object> map = new HashMap<>();
                                map.put("appointmentDate", appointmentDate);
                                map.put("doctorId", doctorId);
                                map.put("appointmentSlot", appointmentSlot);
                                map.put("Department1", doctor.getDepartment1());
                                map.put("timeType", timeType);
                                // Some values are read back from the displayed text rather than
                                // from doctor, with the "已服务" suffix removed. The room value
                                // therefore comes out as, for example, "内科 心血管  ".
                                map.put("room", goodAtText.getText().toString().replace("已服务", ""));
                                map.put("address", addressText.getText().toString());
                                map.put("begoodat", roomText.getText().toString().replace("已服务", ""));
                                map.put("designation", positionText.getText().toString().replace("(", "").replace(")", ""));
                                map.put("name", nameText.getText().toString());
                                map.put("price", doctor.getPrice());
                                map.put("source", "inquiry");
                                IntentUtils.startActivity(getActivity(), AppointmentSureActivity.class, false, map);
                                scheduleDialog.dismiss();
                            }

                        }
                    }
                });
                scheduleDialog.show();
            }
        });
        loadSchedules();
    }

    /**
     * Asks for this doctor's DOCTOR_NETWORK_INQUIRY schedule. The window runs from now until
     * midnight of the date given by DateUtils.addSixDays applied to today. The reply arrives as
     * message 204.
     */
    private void loadSchedules() {
        RequestParams params = new RequestParams("https://api.clinic.example/wenzhen-api/v1/schedule");
        params.addBodyParameter("service_type", "DOCTOR_NETWORK_INQUIRY");
        params.addBodyParameter("filter.doctorId", doctor.getUserId());
        String startdate = DateUtils2.formatNow("yyyy-MM-dd HH:mm:ss");
        String enddate = DateUtils2.formatNow("yyyy-MM-dd");
        Date d = DateUtils2.parse(enddate, "yyyy-MM-dd");
        enddate = DateUtils2.formatTime(DateUtils.addSixDays(d), "yyyy-MM-dd HH:mm:ss");
        params.addBodyParameter("startTime", startdate);
        params.addBodyParameter("endTime", enddate);
        XUtilsHttp.request2(HttpMethod.GET, handler, params,
                204, true, null);
    }

    /**
     * DELETE on the same follow URL that loadFollowState reads. The reply is handled as 203.
     */
    private void cancelFollow() {
        showProgress(R.string.loading_up, false);
        RequestParams params = new RequestParams("https://api.clinic.example/wenzhen-api/v1/user/follow/doctor/" + doctor.getUserId());
        XUtilsHttp.request2(HttpMethod.DELETE, handler, params,
                203, true, null);
    }

    /**
     * Called once from onCreateView without its own progress call. The 201 branch still dismisses
     * the progress dialog.
     */
    private void loadFollowState() {
        RequestParams params = new RequestParams("https://api.clinic.example/wenzhen-api/v1/user/follow/doctor/" + doctor.getUserId());
        XUtilsHttp.request2(HttpMethod.GET, handler, params,
                201, true, null);
    }

    /**
     * POST to the follow URL, with the reply handled as 202.
     */
    private void follow() {
        showProgress(R.string.loading_up, false);
        RequestParams params = new RequestParams("https://api.clinic.example/wenzhen-api/v1/user/follow/doctor/" + doctor.getUserId());
        XUtilsHttp.request2(HttpMethod.POST, handler, params,
                202, true, null);
    }

    /**
     * The request is chosen from attentionChecked. The flag and the button text change only once
     * the reply or the broadcast arrives.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_attention:
                if (attentionChecked) {
                    cancelFollow();
                    attentionChecked = true;
                } else {
                    follow();
                    attentionChecked = false;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Order matters here. The arguments must be read before bindViews, and the views must be bound
     * before setupScheduleGrid and the follow-state request use them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.internet_inquiry_fragment, null);
        doctor = (SearchDoctor) getArguments().getSerializable("doctor");
        source = (String) getArguments().getSerializable("source");
        bindViews();
        bindListeners();
        setupScheduleGrid();
        loadFollowState();
        IntentFilter intentFilter = new IntentFilter("is_attention.broadcast.action");
        // The receiver is registered on the activity and paired with the unregister call in
        // onDestroy.
        getActivity().registerReceiver(attentionReceiver, intentFilter);
        return rootView;
    }

    /**
     * Sets the button text and flag from the isCheck extra. A missing extra counts as not
     * followed.
     */
    private BroadcastReceiver attentionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean ischeck = intent.getBooleanExtra("isCheck", false);
            if (ischeck) {
                attentionButton.setText("已关注");
                attentionChecked = true;
            } else {
                attentionButton.setText("关注");
                attentionChecked = false;
            }


        }
    };

    /**
     * Removes attentionReceiver from the activity it was registered on in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.unregisterReceiver(getActivity(), attentionReceiver);
    }
}
