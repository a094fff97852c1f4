/*
 * Shows a confirmation screen for one of four flows, chosen by the "type" intent extra:
 * family-doctor signing, checkup booking, pregnancy-check booking and the "einschreiben" flow.
 * onCreate binds the views, then initData fills them from the intent and SharedPrefs. The next
 * button posts the matching request through XUtilsHttp with a request code. The shared handler
 * then dismisses the progress dialog and sends the JSON reply to the matching result parser, which
 * opens PayOrderActivity on success. The booking flows keep the chosen date only as the text of
 * packageInfoView, and later steps read it back from there.
 */
package jalnedex.com.huaqiao_user.activity.homedoctor;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.qqtheme.framework.a.a_2;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.utils.ImageLoaderUtils;
import com.hyphenate.easeui.widget.CircleImageView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.activity.setting.WebActivity;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.model.AppointMentSure;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.GetPackageDetail;
import jalnedex.com.huaqiao_user.model.SearchDoctor;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.SharedPrefs;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;
import jalnedex.com.huaqiao_user.utils.ImageUrlUtils;
import jalnedex.com.huaqiao_user.utils.DateUtils2;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;

/**
 * 签约确认界面
 */

public class SignSureActivity extends BaseActivity implements OnClickListener {

    private AppHeadView headView;// 标题栏
    private TextView nextButton;// 下一步
    private TextView changeButton;// 换人
    private TextView checkButton;// 查看签约服务协议
    private TextView doctorNameView;//医生名称

    private CheckBox agreeCheckBox;//同意协议
    private TextView hospitalView;//所属医院
    private TextView deskWorkView;//所属科室
    private TextView goodAtView;// 擅长疾病

    //签约用户
    private TextView nameView;//姓名
    private TextView relationView;//关系
    private TextView phoneView;//电话
    private CircleImageView avatarView;//头像
    private TextView attentionView;// 注意事项
    //套餐
    private TextView packageInfoView;// 套餐信息
    private TextView priceView;// 价格

    private TextView chooseView;// 选择

    /**
     * Set only in the "homedocctor" branch of initData, and only that flow reads it later, in
     * handleSignResult.
     */
    private SearchDoctor doctor; // 签约医生
    /**
     * Sent unchanged as the request body in sign(); the other requests pass null there and use
     * body parameters instead.
     */
    private String signFamilyDoctorData;//参数
    private String setMeal; // 套餐信息

    /**
     * Stays "" until initData reads the intent extra; onClick compares it with the same literals,
     * including the spelling "homedocctor".
     */
    private String type = "";//页面类型
    private GetPackageDetail packageDetail;//套餐信息
    private String amount;//价格

    /**
     * Receives the replies of the three requests; each request code passed to XUtilsHttp.request2
     * (201, 202, 203) has a case here, and what == 0 shows the network-error toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs before the switch, so the progress dialog shown in onClick is closed for every
            // message, success, failure or unknown code.
            dismissProgress();
            switch (msg.what) {
                case 0:
                    ToastUtil2.showNetErrorToast();
                    break;
                case 201:// 签约返回
                    handleSignResult(msg.obj.toString());
                    break;
                case 202:// 预约体检
                    handleMedicalOrderResult(msg.obj.toString());

                    break;
                case 203:// 孕检
                    handlePreCheckOrderResult(msg.obj.toString());
                    break;
            }
        }
    };

    /**
     * 监听事件
     */
    private void initListeners() {
        nextButton.setOnClickListener(this);
        changeButton.setOnClickListener(this);
        checkButton.setOnClickListener(this);
    }

    /**
     * 初始化数据和显示
     */
    private void initData() {
        agreeCheckBox.setChecked(true);// 默认同意
        changeButton.setVisibility(View.GONE);// 隐藏换人
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE,
                View.VISIBLE, View.GONE);
        headView.setImageOnClickListenerLeft(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The "type" extra must be present, because toString() on a missing extra throws a
        // NullPointerException.
        type = getIntent().getSerializableExtra("type").toString();
        // 用户信息
        ImageLoaderUtils.displayImage(ImageUrlUtils.getAvatarUrl(SharedPrefs.getString2("userId")), avatarView, R.mipmap.icon_user_defult, true);
        nameView.setText(SharedPrefs.getString2("name"));//用户名
        relationView.setText("关系：自己");//关系
        phoneView.setText("联系方式：" + SharedPrefs.getString2("phone"));//手机
        // Each branch reads its own extras, and each read extra must be present for the same
        // reason; any other type value leaves the layout defaults, apart from the user block
        // above.
        if (type.equals("homedocctor")) {
            signFamilyDoctorData = getIntent().getSerializableExtra("signFamilyDoctorData").toString();
            doctor = (SearchDoctor) getIntent().getSerializableExtra("doctor");
            setMeal = getIntent().getSerializableExtra("setMeal").toString();
            amount = getIntent().getSerializableExtra("amount").toString();
            headView.setTextCenter(R.string.home_sign_sure);//标题
            doctorNameView.setText("签约医生：" + doctor.getName() + " " + doctor.getTitle());
            priceView.setText("￥" + amount);
            if (TextUtils.isEmpty(doctor.getHospital())) {
                hospitalView.setVisibility(View.GONE);
            } else {
                hospitalView.setText("所属机构：" + doctor.getHospital());
            }
            // Only department1 decides visibility; department2 is appended after a space whatever
            // its value.
            if (TextUtils.isEmpty(doctor.getDepartment1())) {
                deskWorkView.setVisibility(View.GONE);
            } else {
                deskWorkView.setText("所属科室：" + doctor.getDepartment1() + " "
                        + doctor.getDepartment2());
            }
            String goodAt = "";
            List<SearchDoctor.DiseasesBean> list = doctor.getDiseases();
            // If the list is null, goodAtView keeps its layout text; an empty list gives just the
            // label.
            if (list != null) {
                // 最多显示前三个擅长疾病
                for (int i = 0; i < list.size(); i++) {
                    // Only indexes 0 to 2 are joined, so diseases [A, B, C, D, E] give "A/B/C";
                    // the loop still runs over the rest without using them.
                    if (i <= 2) {
                        if (i == 0) {
                            goodAt = list.get(i).getName();
                        } else {
                            goodAt += "/" + list.get(i).getName();
                        }
                    }
                }
                goodAtView.setText("擅长疾病：" + goodAt);
            }
            packageInfoView.setText(setMeal);
        } else if (type.equals("MedicalMakeOrder")) {//预约体检
            packageDetail = (GetPackageDetail) getIntent().getSerializableExtra("getPackageDetail");//预约套餐信息
            doctorNameView.setText("套餐类型：常规体检");
            hospitalView.setText("套餐名称：" + packageDetail.getPackageName());
            // The prefix "体检医院：" is stripped again in submitMedicalOrder and
            // handleMedicalOrderResult, so the three strings must stay identical.
            deskWorkView.setText("体检医院：" + getIntent().getSerializableExtra("hospital").toString());
            goodAtView.setVisibility(View.GONE);
            chooseView.setText("预约时间：");
            attentionView.setVisibility(View.VISIBLE);
            agreeCheckBox.setVisibility(View.GONE);
            headView.setTextCenter("订单确认");//标题
            packageInfoView.setText(DateUtils2.formatCurrentDate("yyyy-MM-dd"));
            // The date picker is only hooked up in the booking branches; in the signing flow
            // packageInfoView shows setMeal and is not clickable.
            packageInfoView.setOnClickListener(this);
            priceView.setText("￥" + packageDetail.getTimesPrice());
        } else if (type.equals("PreCheckOrder")) {  //孕检
            amount = getIntent().getSerializableExtra("amount").toString();
            // The "孕检项目：" and "孕检地点：" prefixes are removed again in submitPreCheckOrder to get the
            // raw values back, so they must match.
            doctorNameView.setText("孕检项目：" + getIntent().getSerializableExtra("project").toString());
            hospitalView.setText("孕检地点：" + getIntent().getSerializableExtra("address").toString());
            deskWorkView.setVisibility(View.GONE);
            goodAtView.setVisibility(View.GONE);
            chooseView.setText("预约时间：");
            attentionView.setVisibility(View.VISIBLE);
            agreeCheckBox.setVisibility(View.GONE);
            headView.setTextCenter("订单确认");//标题
            packageInfoView.setText(getIntent().getSerializableExtra("time").toString());
            packageInfoView.setOnClickListener(this);
            priceView.setText("￥" + amount);

        } else if (type.equals("einschreiben")) {
            doctorNameView.setText("科室：消化科");
            hospitalView.setText("医师：凌未风");
            deskWorkView.setText("号型：实名专科号");
            goodAtView.setVisibility(View.GONE);
            chooseView.setText("预约时间：");
            attentionView.setVisibility(View.VISIBLE);
            agreeCheckBox.setVisibility(View.GONE);
            headView.setTextCenter("订单确认");//标题
            packageInfoView.setText(DateUtils2.formatCurrentDate("yyyy-MM-dd") + "  8:00-9:00");
            packageInfoView.setOnClickListener(this);

        }

    }

    /**
     * 签约返回
     *
     * @param str 返回的字符串
     */
    private void handleSignResult(String str) {
        // TypeToken keeps the generic argument AppointMentSure, which a plain class literal would
        // lose, so getData() returns a typed object.
        Type type = new TypeToken<CommentData<AppointMentSure>>() {
        }.getType();
        CommentData<AppointMentSure> datas = new Gson().fromJson(str, type);
        // On success, the order number and amount from the server reply, not the locally shown
        // price, go to PayOrderActivity together with the doctor; on failure, MyOrderFormActivity
        // opens instead.
        if (datas.isSuccess()) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("order_number", datas.getData().getOrderNumber());//订单id
            map.put("amount", datas.getData().getAmount());//价格
            map.put("type", "homedocctor");//代表从签约界面过来的
            map.put("doctorId", doctor.getDoctorId());//医生id
            map.put("name", doctor.getName());//医生姓名
            IntentUtils.startActivityWithParams(this, PayOrderActivity.class, false, map);
        } else {
            IntentUtils.startActivity(this, MyOrderFormActivity.class, false);
        }
    }

    /**
     * 预约体检返回
     *
     * @param str 返回的字符串
     */
    private void handleMedicalOrderResult(String str) {
        Type type = new TypeToken<CommentData<AppointMentSure>>() {
        }.getType();
        CommentData<AppointMentSure> datas = new Gson().fromJson(str, type);
        if (datas.isSuccess()) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("order_number", datas.getData().getOrderNumber());//订单id
            map.put("amount", datas.getData().getAmount());//价格
            //下面是预约体检信息
            map.put("getPackageDetail", packageDetail);//预约体检

            // Sends the date as currently shown, either today's date from initData or the last
            // date picked.
            map.put("time", packageInfoView.getText().toString());//预约时间
            map.put("hospitalName", deskWorkView.getText().toString().replace("体检医院：", ""));//预约体检医院

            map.put("type", "MedicalMakeOrder");//代表从预约体检信息过来的
            IntentUtils.startActivityWithParams(this, PayOrderActivity.class, false, map);
        } else {
            ToastUtil2.showToastFor(datas.getMessage(), 1000);
        }
    }

    /**
     * 孕检返回
     *
     * @param str 返回的字符串
     */
    private void handlePreCheckOrderResult(String str) {
        Type type = new TypeToken<CommentData<AppointMentSure>>() {
        }.getType();
        CommentData<AppointMentSure> datas = new Gson().fromJson(str, type);
        if (datas.isSuccess()) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("order_number", datas.getData().getOrderNumber());//订单id
            map.put("amount", datas.getData().getAmount());//价格
            map.put("type", "PreCheckOrder");
            // The date is forwarded as currently shown, as for the checkup; the address comes
            // from the starting intent.
            map.put("time", packageInfoView.getText().toString());
            map.put("address", getIntent().getSerializableExtra("address").toString());
            IntentUtils.startActivityWithParams(this, PayOrderActivity.class, false, map);
        } else {
            ToastUtil2.showToastFor(datas.getMessage(), 1000);
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        headView = (AppHeadView) findViewById(R.id.headview);
        nextButton = (TextView) findViewById(R.id.tv_next);
        changeButton = (TextView) findViewById(R.id.tv_change);
        agreeCheckBox = (CheckBox) findViewById(R.id.checkbox);
        nameView = (TextView) findViewById(R.id.tv_name);
        relationView = (TextView) findViewById(R.id.tv_relation);
        phoneView = (TextView) findViewById(R.id.tv_phone);
        avatarView = (CircleImageView) findViewById(R.id.iv_avatar);
        attentionView = (TextView) findViewById(R.id.tv_attention);
        checkButton = (TextView) findViewById(R.id.tv_check);
        doctorNameView = (TextView) findViewById(R.id.tv_doctor_name);
        hospitalView = (TextView) findViewById(R.id.tv_hospital);
        deskWorkView = (TextView) findViewById(R.id.tv_desk_work);
        goodAtView = (TextView) findViewById(R.id.tv_begoodat);
        packageInfoView = (TextView) findViewById(R.id.tv_package_info);
        priceView = (TextView) findViewById(R.id.tv_price);
        chooseView = (TextView) findViewById(R.id.tv_choose);
    }

    /**
     * 显示时间选择控件
     */
    private void showDatePicker() {
        // The callback set below writes year, month and day joined with "-" into packageInfoView,
        // the only place the chosen date is stored.
        a_2 picker = new a_2(this);
        picker.a(Integer.parseInt(DateUtils2.getCurrentYear()),
                Integer.parseInt(DateUtils2.getCurrentYear()));
        picker.a(Integer.parseInt(DateUtils2.getCurrentYear()),
                Integer.parseInt(DateUtils2.formatCurrentDate("MM")),
                Integer.parseInt(DateUtils2.formatCurrentDate("dd")));
        picker.a(new a_2.c_2() {

            @Override
            public void a(String year, String month, String day) {
                packageInfoView.setText(year + "-" + month + "-" + day);
            }
        });
        picker.show();
    }

    /**
     * 确认签约
     */
    private void sign() {
        RequestParams params = new RequestParams(
                "http://api.medical-service.example/wenzhen-api/v1/family-doctor/sign"
        );
        // Request code 201 sends the reply to handleSignResult through the handler.
        XUtilsHttp.request2(HttpMethod.POST, handler, params, 201, true, signFamilyDoctorData);
    }

    /**
     * 下单
     */
    private void submitMedicalOrder() {
        RequestParams params = new RequestParams(
                "http://api.medical-service.example/community-hospital-api/v1/medical/medicalMakeOrderOk/"
        );
        // Hospital name and date are read back from the views rather than kept in fields, so the
        // view text must keep its prefix format.
        params.addBodyParameter("medicalPlanType", packageDetail.getMedicalPlanType());//medicalPlanType
        params.addBodyParameter("packageName", packageDetail.getPackageName());//套餐名称
        params.addBodyParameter("hospitalName", deskWorkView.getText().toString().replace("体检医院：", ""));//医院
        params.addBodyParameter("makeDate", packageInfoView.getText().toString());//预约时间
        params.addBodyParameter("timesPrice", String.valueOf(packageDetail.getTimesPrice()));//价格
        // Request code 202 sends the reply to handleMedicalOrderResult.
        XUtilsHttp.request2(HttpMethod.POST, handler, params, 202, true, null);
    }

    /**
     * 预约孕检
     */
    private void submitPreCheckOrder() {
        RequestParams params = new RequestParams(
				"http://api.medical-service.example/community-hospital-api/v1/medical/preCheckOrderOk/"
        );
        // The "week" extra is read only at submit time, so it must be in the starting intent even
        // though initData never uses it.
        params.addBodyParameter("week", getIntent().getSerializableExtra("week").toString());
        params.addBodyParameter("preTestProject", doctorNameView.getText().toString().replace("孕检项目：", ""));//项目
        params.addBodyParameter("preTestPlace", hospitalView.getText().toString().replace("孕检地点：", ""));//地址
        params.addBodyParameter("makeDate", packageInfoView.getText().toString());//预约时间
        params.addBodyParameter("timesPrice", amount);//价格
        // Request code 203 sends the reply to handlePreCheckOrderResult.
        XUtilsHttp.request2(HttpMethod.POST, handler, params, 203, true, null);
    }

    @Override
    public void onClick(View v) {
        // Stays null unless a branch below needs parameters for the next activity.
        Map<String, Object> map = null;
        switch (v.getId()) {
            case R.id.tv_package_info:// 选择时间
                showDatePicker();
                break;
            case R.id.tv_next: // 下一步
                // Shown before branching: the request paths leave closing it to the handler, while
                // the two paths that send no request close it themselves.
                showProgress(R.string.loading_up, false);
                if (type.equals("homedocctor")) {//签约
                    // Signing only requires the agreement box, which initData checks by default;
                    // the booking flows hide the box and skip this test.
                    if (agreeCheckBox.isChecked()) {
                        sign();
                    } else {
                        dismissProgress();
                        ToastUtil2.showToastFor("请同意签约服务协议", 1000);
                    }
                } else if (type.equals("MedicalMakeOrder")) {//预约体检
                    submitMedicalOrder();
                } else if (type.equals("PreCheckOrder")) { //孕检
                    submitPreCheckOrder();
                } else {
                    map = new HashMap<>();
                    map.put("type", type);
                    IntentUtils.startActivityWithParams(this, PayOrderActivity.class, false, map);
                    dismissProgress();
                }

                break;
            case R.id.tv_change:// 换人
                // changeButton is hidden in initData, so this case runs only if its visibility is
                // changed elsewhere.
                IntentUtils.startActivity(this, ChangeUserActivity.class, false);
                break;
            case R.id.tv_check:// 查看签约服务协议
                map = new HashMap<String, Object>();
                map.put("url", getString(R.string.web_agreement_homedoctor_url));
                map.put("title", "签约服务协议");
                IntentUtils.startActivityWithParams(this, WebActivity.class, false, map);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_sure_activity);
        // initViews must run first because initData and initListeners use the bound views and
        // would hit null fields otherwise.
        initViews();// 初始化控件
        initData();// 初始化数据和显示
        initListeners();// 监听事件
    }
}
