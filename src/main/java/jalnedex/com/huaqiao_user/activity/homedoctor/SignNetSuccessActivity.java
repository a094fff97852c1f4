/*
 * Shows the result of a successful booking: a status line with the paid amount highlighted, the
 * booked time and the service content, all taken from intent extras. Leaving the page by the
 * header's done text, its back icon or the system back key runs the same steps. Each calls
 * ActivityCollector.finishActivities(false), then opens MyOrderActivity with source stop_inquiry.
 */
package jalnedex.com.huaqiao_user.activity.homedoctor;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.activity.order_report.MyOrderActivity;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.ActivityCollector;
import jalnedex.com.huaqiao_user.utils.IntentUtils;

public class SignNetSuccessActivity extends BaseActivity implements View.OnClickListener {

    private AppHeadView headView;
    private TextView statusText;
    private TextView timeText;
    private TextView serviceText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_net_success_activity);
        findViews();
        initContent();
        initListeners();
    }

    private void initListeners() {
    }

    private void initContent() {
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE,
                View.GONE, View.VISIBLE, View.VISIBLE);
        headView.setTextRight("完成");
        // The done text and the back icon run identical code, which onBackPressed repeats as well;
        // any change to where the user lands must be made in all three.
        headView.setTextOnClickListenerRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCollector.finishActivities(false);
                Map<String, Object> dataMap = new HashMap<>();
                dataMap.put("source", "stop_inquiry");
                IntentUtils.startActivity(SignNetSuccessActivity.this, MyOrderActivity.class, false, dataMap);
            }
        });
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCollector.finishActivities(false);
                Map<String, Object> dataMap = new HashMap<>();
                dataMap.put("source", "stop_inquiry");
                IntentUtils.startActivity(SignNetSuccessActivity.this, MyOrderActivity.class, false, dataMap);
            }
        });
        // All four extras (amount, time, service and title) must be present, because toString is
        // called on each directly.
        Object priceObj = getIntent().getSerializableExtra("amount");
        String price = priceObj.toString();
        Object timeObj = getIntent().getSerializableExtra("time");
        String time = timeObj.toString();
        Object serviceObj = getIntent().getSerializableExtra("service");
        String service = serviceObj.toString();
        Object labelObj = getIntent().getSerializableExtra("title");
        String label = labelObj.toString();
        headView.setTextCenter(label);
        //设置字体颜色
        if (TextUtils.isEmpty(price)) {
            // With an empty amount, the status line has no paid part and no styling.
            statusText.setText("预约情况：预约成功");
        } else {
            String status = "预约情况：预约成功 已支付" + price + "元";
            SpannableString spannableString = new SpannableString(status);
            TextAppearanceSpan span = new TextAppearanceSpan(this, R.style.test_data_style8);
            // Offset 13 is the length of the fixed prefix 预约情况：预约成功 已支付 (nine characters, a space,
            // three characters), so the span covers exactly the amount. For amount 50 it spans 13
            // to 15 and leaves the trailing 元 unstyled.
            spannableString.setSpan(span, 13, 13 + price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            statusText.setText(spannableString, TextView.BufferType.SPANNABLE);
        }
        timeText.setText("预约时间：" + time);
        serviceText.setText("服务内容：" + service);
    }

    private void findViews() {
        headView = (AppHeadView) findViewById(R.id.headview);
        statusText = (TextView) findViewById(R.id.tv_status);
        timeText = (TextView) findViewById(R.id.tv_time);
        serviceText = (TextView) findViewById(R.id.tv_service);
    }

    /**
     * 重写返回键的按下功能
     */
    @Override
    public void onBackPressed() {
        // The system back key does not go through super; it does the same as the done button.
        ActivityCollector.finishActivities(false);
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("source", "stop_inquiry");
        IntentUtils.startActivity(this, MyOrderActivity.class, false, dataMap);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
