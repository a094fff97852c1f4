/*
 * Confirms a doctor appointment and sends it to the server. onCreate binds views, fills them from
 * intent extras and stored user values, and then wires clicks. initData also builds orderTime and
 * service, which later go to the payment or success screen. Tapping next requires the agreement
 * checkbox and then chooses between changing an existing appointment (request code 201) and
 * booking a new inquiry (code 1). The choice depends on the static loadedFlag and pendingId of
 * MyAppointmentFragment. Both requests post through XUtilsHttp to the shared handler, which routes
 * by message code and then hides the progress dialog.
 */
package jalnedex.com.huaqiao_user.activity.internet_doctor;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.utils.ImageLoaderUtils;
import com.hyphenate.easeui.widget.CircleImageView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.activity.homedoctor.ChangeUserActivity;
import jalnedex.com.huaqiao_user.activity.homedoctor.MyOrderFormActivity;
import jalnedex.com.huaqiao_user.activity.homedoctor.PayOrderActivity;
import jalnedex.com.huaqiao_user.activity.homedoctor.SignNetSuccessActivity;
import jalnedex.com.huaqiao_user.activity.setting.WebActivity;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.fragment.MyAppointmentFragment;
import jalnedex.com.huaqiao_user.model.AppointMentSure;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.DateUtils;
import jalnedex.com.huaqiao_user.utils.DateUtils2;
import jalnedex.com.huaqiao_user.utils.ImageUrlUtils;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.SharedPrefs;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;

public class AppointmentSureActivity extends BaseActivity implements View.OnClickListener {

    private AppHeadView headView;
    private CircleImageView avatarView;
    private TextView nextView,changeView, doctorNameView, belongView, goodAtView, orderTimeView, nameView, relationView,
            phoneView, totalView, priceView, checkView,tipView;
    private EditText describeEdit;
    private CheckBox checkBox;

    /**
     * appointmentDate arrives as a timestamp with time and zone. It is reduced to a date-only
     * string wherever it is shown or sent.
     */
    private String appointmentDate, doctorId, appointmentSlot, doctorName,
            room, designation, orderTime, address,price, service,goodAt;

    /**
     * The activity itself handles these four views, and onClick tells them apart by view id.
     */
    private void bindListeners() {
        nextView.setOnClickListener(AppointmentSureActivity.this);
        changeView.setOnClickListener(AppointmentSureActivity.this);
        tipView.setOnClickListener(AppointmentSureActivity.this);
        checkView.setOnClickListener(AppointmentSureActivity.this);
    }

    private void initData() {
        changeView.setVisibility(View.GONE);
        // Each extra is read with toString, so every key read here must be present in the
        // launching intent; a missing key makes toString throw and initData stops.
        appointmentDate = getIntent().getSerializableExtra("appointmentDate").toString();
        doctorId = getIntent().getSerializableExtra("doctorId").toString();
        appointmentSlot = getIntent().getSerializableExtra("appointmentSlot").toString();
        goodAt = getIntent().getSerializableExtra("begoodat").toString();
        address = getIntent().getSerializableExtra("address").toString();
        room = getIntent().getSerializableExtra("room").toString();
        designation = getIntent().getSerializableExtra("designation").toString();
        doctorName = getIntent().getSerializableExtra("name").toString();
        price = getIntent().getSerializableExtra("price").toString();
        String hospital = getIntent().getSerializableExtra("Department1").toString();
        getIntent().getSerializableExtra("timeType").toString();

        // The avatar URL is built from the stored user id, with the default user icon as the
        // fallback image.
        ImageLoaderUtils.displayImage(ImageUrlUtils.getImageUrl(SharedPrefs.getString2("userId")),
                avatarView, R.mipmap.icon_user_defult, true);

        //设置提示的透明度
        tipView.setAlpha(0.5f);

        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        headView.setTextCenter("预约确认");

        // A designation equal to this placeholder is blanked, so the line then shows only the
        // doctor's name and a trailing space.
        if ("无".equals(designation)) {
            designation = "";
        }
        doctorNameView.setText("预约医生：" + doctorName + " " +  designation);

        // TextUtils.isEmpty treats both null and an empty string as empty. Either one hides the
        // institution line instead of showing a bare label.
        if (TextUtils.isEmpty(address)) {
            belongView.setVisibility(View.GONE);
        } else {
            belongView.setText("所属机构：" + address);
        }

        priceView.setText("￥" + price);

        // The department line depends on room, not on goodAt, and hides itself when room is null
        // or empty.
        if (TextUtils.isEmpty(room)) {
            goodAtView.setVisibility(View.GONE);
        } else {
            goodAtView.setText("所属科室：" + room);
        }


        // orderTime is the date part, then a weekday in parentheses, then the slot, with no spaces
        // between them. The weekday helper gets the date from a two-argument formatDate call that
        // uses a date-only pattern.
        orderTime = DateUtils2.formatDate(appointmentDate, "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd") + "("+ DateUtils.appendWeekday("周",DateUtils2.formatDate(appointmentDate, "yyyy-MM-dd")) +")" + appointmentSlot;

        // The visible time is only the date part, a space and the slot, without the weekday. This
        // exact text is stored when a payment screen opens.
        orderTimeView.setText(DateUtils2.formatDate(appointmentDate, "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd") + " " + appointmentSlot);
        nameView.setText(SharedPrefs.getString2("name"));

        relationView.setText("关系：自己");

        phoneView.setText("联系方式：" + SharedPrefs.getString2("phone"));

        // service is a breadcrumb joined with " > ". Without an address it starts at the doctor's
        // name. With one it runs from address through the Department1 extra to the doctor.
        if (TextUtils.isEmpty(address)) {
            service = doctorName + " " +  designation + " > 网络问诊服务1次";
        } else {
            service = address + " > " + hospital + " > " + doctorName + " " +  designation + " > 网络问诊服务1次";
        }

        // A non-empty loadedFlag means change mode. Total and price become INVISIBLE rather than
        // GONE, so they keep their layout space. changeView was already hidden at the top of
        // initData.
        if (!TextUtils.isEmpty(MyAppointmentFragment.loadedFlag)) {
            changeView.setVisibility(View.GONE);

            totalView.setVisibility(View.INVISIBLE);
            priceView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Every view field is looked up here. initData and bindListeners use them, so this must run
     * first.
     */
    private void initViews() {
        headView = (AppHeadView) findViewById(R.id.headview);
        avatarView = (CircleImageView)findViewById(R.id.iv_avatar);
        nextView = (TextView) findViewById(R.id.tv_next);
        changeView = (TextView)findViewById(R.id.tv_change);

        checkBox = (CheckBox) findViewById(R.id.checkbox);
        tipView = (TextView) findViewById(R.id.tv_tip);

        doctorNameView = (TextView) findViewById(R.id.tv_doctor_name);
        belongView = (TextView) findViewById(R.id.tv_belong);
        goodAtView = (TextView) findViewById(R.id.tv_begoodat);
        orderTimeView = (TextView) findViewById(R.id.tv_order_time);
        nameView = (TextView) findViewById(R.id.tv_name);
        relationView = (TextView) findViewById(R.id.tv_relation);
        phoneView = (TextView) findViewById(R.id.tv_phone);
        totalView = (TextView) findViewById(R.id.tv_total);
        priceView = (TextView) findViewById(R.id.tv_price);
        checkView = (TextView) findViewById(R.id.tv_check);

        describeEdit = (EditText) findViewById(R.id.edt_describe);
    }

    /**
     * The reply is parsed with the raw CommentData type, so only the success flag and message are
     * read. On success the success screen opens for result with request code 1, an empty amount
     * and a fixed title. On failure the server message is shown as a toast.
     */
    private void handleChangeResult(String response) {
        Type type = new TypeToken<CommentData>() {
        }.getType();

        CommentData<Object> commentData = new Gson().fromJson(response, type);

        if (commentData.isSuccess()) {
            Map<String, Object> map1 = new HashMap<>();
            map1.put("amount", "");
            map1.put("time", orderTime);
            map1.put("service", service);
            map1.put("title", "更换成功");
            IntentUtils.startActivityForResult(AppointmentSureActivity.this, SignNetSuccessActivity.class, map1, 1);
        } else {
            ToastUtil2.showToastFor(commentData.getMessage(), 1 * 1000);
        }
    }

    /**
     * The change URL is derived from pendingId, and the same id is also sent as the id body field.
     * The date is sent in date-only form. The reply reaches the handler with code 201.
     */
    private void submitAppointment() {
        showProgress(R.string.loading_up, false);

        String requestUrl = ImageUrlUtils.getApiUrl(MyAppointmentFragment.pendingId);

        RequestParams requestParams = new RequestParams(requestUrl);

        requestParams.addBodyParameter("id", MyAppointmentFragment.pendingId);
        requestParams.addBodyParameter("doctorId", doctorId);
        requestParams.addBodyParameter("appointmentDate", DateUtils2.formatDate(appointmentDate, "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd"));
        requestParams.addBodyParameter("appointmentSlot", appointmentSlot);

        requestParams.addBodyParameter("description", describeEdit.getText().toString());
        // The request code 201 sends the reply to handleChangeResult and not to the new-booking
        // branch.
        XUtilsHttp.request2(HttpMethod.POST, handler, requestParams, 201, true, null);
    }

    /**
     * An empty description stops here with a toast and no request, so no progress dialog is left
     * open. Otherwise the booking is posted and its reply comes back as code 1.
     */
    private void submitInquiry() {
        if (TextUtils.isEmpty(describeEdit.getText().toString())) {
            ToastUtil2.showToastFor("请输入病情描述", 1 * 1000);
        } else {
            showProgress(R.string.loading_up, false);

            String requestUrl = "https://api.clinic.example/wenzhen-api/v1/user/inquiry/appointment";

            RequestParams requestParams = new RequestParams(requestUrl);

            requestParams.addBodyParameter("doctorId", doctorId);
            requestParams.addBodyParameter("appointmentDate", DateUtils2.formatDate(appointmentDate, "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd"));
            requestParams.addBodyParameter("appointmentSlot", appointmentSlot);
            // The description is read again at send time. It is the same text that passed the
            // empty check above.
            requestParams.addBodyParameter("description", describeEdit.getText().toString());

            XUtilsHttp.request2(HttpMethod.POST, handler, requestParams, 1, true, null);
        }
    }


    /**
     * The handler is created while the activity is constructed, so its messages run on that
     * thread's looper. Code 0 is a network failure, 1 is a new booking and 201 is a change.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    ToastUtil2.showNetErrorToast();
                    break;
                case 1:
                    Type type = new TypeToken<CommentData<AppointMentSure>>() {
                    }.getType();

                    CommentData<AppointMentSure> commentData = new Gson().fromJson(msg.obj.toString(), type);

                    // On success the order number and amount (converted to a string) go to the
                    // payment screen along with the doctor, orderTime and service. The visible
                    // time text is also saved to preferences under a fixed key.
                    if (commentData.isSuccess()) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("type", "internet");
                        map.put("order_number", commentData.getData().getOrderNumber());
                        map.put("amount", String.valueOf(commentData.getData().getAmount()));
                        map.put("doctorId", doctorId);
                        map.put("name", doctorName);
                        map.put("time", orderTime);
                        map.put("service", service);

                        SharedPrefs.putString2("easydata_pay_time", orderTimeView.getText().toString());

                        IntentUtils.startActivity(AppointmentSureActivity.this, PayOrderActivity.class, false, map);
                    } else {
                        // A failed booking opens the order list without showing the server
                        // message.
                        IntentUtils.startActivity(AppointmentSureActivity.this, MyOrderFormActivity.class, false);
                    }
                    break;
                case 201:
                    handleChangeResult(msg.obj.toString());
                    break;
                default:
                    break;
            }

            // This runs after every message, including unknown codes, so each request's progress
            // dialog is closed once the reply is handled.
            dismissProgress();
        }
    };


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_tip:
                IntentUtils.startActivity(AppointmentSureActivity.this, AppointmentInstructionsActivity.class, false);
                break;
            case R.id.tv_change:
                IntentUtils.startActivity(AppointmentSureActivity.this, ChangeUserActivity.class, false);
                break;
            case R.id.tv_check:
                // The agreement page URL comes from a string resource and opens in WebActivity
                // with a fixed title.
                Map<String, Object> map2 = new HashMap<>();
                map2.put("url", getString(R.string.web_agreement_netdoctor_url));
                map2.put("title", "网络医院协议");
                IntentUtils.startActivity(AppointmentSureActivity.this, WebActivity.class, false, map2);
                break;
            case R.id.tv_next:
                if (checkBox.isChecked()) {
                    // With a pending id the existing appointment is changed, otherwise a new inquiry is booked
                    if (!TextUtils.isEmpty(MyAppointmentFragment.loadedFlag)) {
                        // Change mode alone is not enough. When loadedFlag is set but pendingId is
                        // null, a new inquiry is sent, the same as when loadedFlag is empty.
                        if (MyAppointmentFragment.pendingId != null) {
                            submitAppointment();
                        } else {
                            submitInquiry();
                        }
                    } else {
                        submitInquiry();
                    }
                } else {
                    // Without the checkbox ticked, neither request runs; the user only sees a
                    // prompt to accept the agreement.
                    ToastUtil2.showToastFor("请点击同意网络医院协议", 1 * 1000);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appointment_sure_activity);

        // Views must be bound before initData writes to them. Listeners are attached last, after
        // the screen content is filled.
        initViews();
        initData();
        bindListeners();

    }
}
