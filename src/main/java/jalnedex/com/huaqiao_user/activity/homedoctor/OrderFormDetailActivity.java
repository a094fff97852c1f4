/*
 * Shows one order's detail. The name, phone and avatar come from SharedPrefs, while the doctor,
 * package list, order number and creation time come from a GET request for the order number passed
 * in the intent. onCreate finds the views first because initHead both starts the request and
 * writes to the user fields. The handler parses the reply into InquiryOrderDetail and fills the
 * remaining text views, or toasts the server message. A transport failure toasts the generic
 * network error.
 */
package jalnedex.com.huaqiao_user.activity.homedoctor;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.utils.ImageLoaderUtils;

import java.lang.reflect.Type;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.InquiryOrderDetail;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.DateUtils2;
import jalnedex.com.huaqiao_user.utils.ImageUrlUtils;
import jalnedex.com.huaqiao_user.utils.SharedPrefs;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;

public class OrderFormDetailActivity extends BaseActivity implements View.OnClickListener {
    private AppHeadView headView;
    private ImageView avatar;
    private TextView nameText;
    private TextView phoneText;
    private TextView relationText;
    /**
     * signDoctorText holds the doctor's name and title, and setMealText holds one line per
     * package.
     */
    private TextView signDoctorText,setMealText;
    private TextView orderNumberText,createTimeText;

    private void initData() {

    }
    // what 0: request failed; what 1: JSON response of the order detail
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ToastUtil2.showNetErrorToast();
                    break;
                case 1:
                    Type listType = new TypeToken<CommentData<InquiryOrderDetail>>() {
                    }.getType();
                    CommentData<InquiryOrderDetail> data = new Gson().fromJson(msg.obj.toString(), listType);
                    if (data.isSuccess()) {
                        InquiryOrderDetail data2 = data.getData();
                        // When the title equals 无, only the doctor's name is shown. Any other
                        // title is appended after a space.
                        if(data2.getDetails().getDoctor().getTitle().equals("无")){
                            signDoctorText.setText("签约医生："+data2.getDetails().getDoctor().getName());
                        }
                        else {
                            signDoctorText.setText("签约医生："+data2.getDetails().getDoctor().getName()+" "+data2.getDetails().getDoctor().getTitle());
                        }
                        // one line per package: name, price and quantity or time unit
                        String tempStr = "";
                        // A null package list leaves the text empty, and so does an empty one.
                        // Every branch casts the price to float and formats it with the pattern
                        // ##0.00.
                        List<InquiryOrderDetail.DetailsBean.PackageBean> detailsBeanList = data.getData().getDetails().getPackageX();
                        if(detailsBeanList != null) {
                            for(InquiryOrderDetail.DetailsBean.PackageBean bean:detailsBeanList) {
                                // An empty tempStr marks the first package, which gets no leading
                                // line break. Each later package is prefixed with one, so n
                                // packages give n lines.
                                if(TextUtils.isEmpty(tempStr)){
                                    // DoorDoctor packages show the name, the price, an asterisk,
                                    // then the quantity and time unit run together. For example,
                                    // quantity 3 with unit U ends in "*3U".
                                    if("DoorDoctor".equals(bean.getServiceType())) {
                                        tempStr = bean.getName()+" ￥"+ DateUtils2.formatNumber((float) bean.getPrice(),"##0.00")+"*"+bean.getQuantity()+bean.getTimeLimitUnit();
                                    }
                                    else {
                                        // Other packages show only the name and price when no time
                                        // unit is set, and the price per unit otherwise, as in
                                        // "name ￥price/U".
                                        if (TextUtils.isEmpty(bean.getTimeLimitUnit())) {
                                            tempStr = tempStr+bean.getName() + " ￥" + DateUtils2.formatNumber((float) bean.getPrice(),"##0.00");
                                        } else {
                                            tempStr = bean.getName() + " ￥" + DateUtils2.formatNumber((float) bean.getPrice(),"##0.00") + "/" + bean.getTimeLimitUnit();
                                        }
                                    }
                                }
                                else {
                                    if("DoorDoctor".equals(bean.getServiceType())) {
                                        tempStr =tempStr+"\n"+bean.getName()+" ￥"+ DateUtils2.formatNumber((float) bean.getPrice(),"##0.00")+"*"+bean.getQuantity()+bean.getTimeLimitUnit();
                                    }
                                    else{
                                        if (TextUtils.isEmpty(bean.getTimeLimitUnit())) {
                                            tempStr = tempStr+"\n"+bean.getName() + " ￥" + DateUtils2.formatNumber((float) bean.getPrice(),"##0.00");
                                        } else {
                                            tempStr = tempStr+"\n"+ bean.getName() + " ￥" + DateUtils2.formatNumber((float) bean.getPrice(),"##0.00") + "/" + bean.getTimeLimitUnit();
                                        }
                                    }
                                }
                            }
                        }
                        // Set even when empty, which clears the view for an order with no
                        // packages.
                        setMealText.setText(tempStr);
                        orderNumberText.setText("订单编号："+data2.getOrderNumber());
                        // The creation time is reparsed from the zoned 'T' pattern and shown as
                        // date and time to the second.
                        createTimeText.setText("创建时间："+DateUtils2.formatDate(data2.getCreateTime(),"yyyy-MM-dd'T'HH:mm:ssZ","yyyy-MM-dd HH:mm:ss"));

                    }
                    else {
                        ToastUtil2.showToast(data.getMessage());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void initHead() {
        headView = (AppHeadView) findViewById(R.id.headview);
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE,
                View.VISIBLE, View.GONE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headView.setTextCenter(R.string.home_my_order_detail);
        // The order number is the extra set by the order list's item click. The reply arrives
        // later through the handler, after the fields below are already filled.
        loadDetail(getIntent().getSerializableExtra("OrderNumber").toString());
        // The name, phone and avatar id are stored values read from SharedPrefs under the keys
        // name, phone and userId, not data from the order reply.
        nameText.setText(SharedPrefs.getString2("name"));
        phoneText.setText("电话  "+SharedPrefs.getString2("phone"));
        ImageLoaderUtils.displayImage(ImageUrlUtils.getHeadImageUrl(SharedPrefs.getString2("userId")), avatar, R.mipmap.icon_user_defult, true);
    }

    private void loadDetail(String orderNumber) {
        // ImageUrlUtils builds the URL from the order number. Code 1 matches the handler's case
        // for the detail reply.
        RequestParams requestParams = new RequestParams(ImageUrlUtils.getOrderDetailUrl(orderNumber));
        XUtilsHttp.request2(HttpMethod.GET, handler, requestParams, 1, true, null);
    }

    private void initViews() {
        headView = (AppHeadView) findViewById(R.id.headview);
        avatar = (ImageView) findViewById(R.id.iv_icon);
        nameText = (TextView) findViewById(R.id.tv_name);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        relationText = (TextView) findViewById(R.id.tv_relation);
        signDoctorText = (TextView) findViewById(R.id.tv_sign_doctor);
        setMealText = (TextView) findViewById(R.id.tv_set_meal);
        orderNumberText = (TextView) findViewById(R.id.tv_order_number);
        createTimeText = (TextView) findViewById(R.id.tv_create_time);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orderform_detail_activity);
        initViews();
        initHead();
        initData();
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
    }
}
