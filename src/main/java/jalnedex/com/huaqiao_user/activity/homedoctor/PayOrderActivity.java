/*
 * Shows an order built from the caller's extras and pays it through the Alipay SDK. onCreate turns
 * the extras into text lines and keeps the type. pay signs an order string from the number, amount
 * and type and runs the blocking payment on a worker thread. The result comes back to the
 * main-thread handler, which re-enables the button and either opens the success screen chosen by
 * type in paid or shows the unpaid memo.
 */
package jalnedex.com.huaqiao_user.activity.homedoctor;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import jalnedex.com.huaqiao_user.activity.healthtest.PaySuccessActivity;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.AlipayUtils;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import payment.PayTask;

/**
 * 支付订单界面
 * Shows the order (number, amount, service) its caller passes and pays it with Alipay. Callers:
 * SignSureActivity (homedocctor, MedicalMakeOrder, PreCheckOrder, einschreiben), AppointmentSureActivity
 * (internet) and OrderListAdapter (re-pay of a waiting order). When paid, the type picks the success
 * screen; when not, the screen stays and says the order is unpaid.
 */
public class PayOrderActivity extends BaseActivity {

    /** Alipay app id and merchant RSA private key (PKCS8), used to sign the order string. */
    private static final String APPID = "2016080100000001";
    private static final String RSA_PRIVATE = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgJZAnLDOJqouJpERSdGLJnXZVk9c68WZgw+vDF7UN48jH+XObB3Y73SnWQynDR54Gh4pVpRCoAp59dZUjiRrCsCMOflTmOh2zHS+bv6KM7/bDbkSkfG0owDbkOkgIlhUaDA1oNSI1F9oIfFHjjoPBRoJIPD2T1v/YUWlcCcOfTwhvNuq6YaAfTPELSSkUBV4koFVn1/RY/cU+x7EOWM/OqBoQPCsvsdHRDdvVBRt3Y5movyJAPsUaLhV0mIIMZvWaCP22DPO0a+3asA1lPypWKOwMjaN6FSpnJzZyDadtKtuxOyDgMHaNmG3Y61xblgQyJhFfkdOWYHRp/JuKKBrRkLRYzMfkpOWJ0dBcFjUQOQGXyMAyjThw1q9Dv+ktYA0h7YDprfVnn3UNwqw2T05iHNoFEAthwEHHcFIcBBPgq/CEupal1h28dHGq66xb7j5h0ZTHZRC72lYASfuNWFU9ENd+ycmgDXVFXynq4VjXrTcCSeZasuylkJ8nZezjT8sUnQSIIsuxpDs25tqdqyNLXSUAhBYpGhfdHF7g/MqRUFJm3U+WjAruWVU+i2EhC4v17BgDN7dF2aLFPo5eG3CpFrZ6yZ5lnttnAQyhi9WtdjlOSwtMMRXzXRd01vzbDm/SlzPPXdJK+qA/6ew/lHgA9z2lZu7BjkSJRqdN7eGa69bQLSPSVBTKHG6SCmxNU1OEVclRoyyyyFgFSUW1JWKlJHVDGvRlCBWCV+rhY4eKlasVqXN05qdrSz+2aSBklRFsi3fQUzm7QLAwOMSBeeOoL7n227p7aLK4db0p==";

    private static final String NOTIFY_URL = "http://api.clinic.example/wenzhen-api/v1/pay/notify";

    /**
     * Message code the worker thread posts with the payment result; the handler ignores any other
     * code.
     */
    private static final int SDK_PAY_FLAG = 1;

    private AppHeadView headView;
    private TextView statusText;
    private Button payButton;
    /**
     * The caller's flow name, read once in onCreate. It is the order subject in pay and picks the
     * success screen in paid.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        headView = new AppHeadView(this);
        layout.addView(headView);
        type = extra("type");
        addLine(layout, "订单编号：" + extra("order_number"));
        addLine(layout, "订单金额：￥" + extra("amount"));
        // A doctor name wins over hospital plus address, and a service extra overrides both; e.g.
        // with no name, hospitalName "A" and address "B", the line reads "AB".
        String service = !extra("name").isEmpty() ? "医生：" + extra("name") : extra("hospitalName") + extra("address");
        if (!extra("service").isEmpty()) {
            service = extra("service");
        }
        addLine(layout, "服务内容：" + service);
        // The appointment-time line is added only when a time was passed.
        if (!extra("time").isEmpty()) {
            addLine(layout, "预约时间：" + extra("time"));
        }
        // Starts empty and is kept so the handler can write the unpaid message into it later.
        statusText = addLine(layout, "");
        payButton = new Button(this);
        payButton.setText("支付宝支付");
        layout.addView(payButton);
        setContentView(layout);

        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
        headView.setTextCenter("支付订单");
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
    }

    /**
     * Appends a text line in call order and returns it, so the caller can keep a reference to
     * update it.
     */
    private TextView addLine(LinearLayout layout, String text) {
        TextView view = new TextView(this);
        view.setText(text);
        layout.addView(view);
        return view;
    }

    /** An extra as text, "" when the caller did not pass it (einschreiben passes only type). */
    private String extra(String key) {
        // getSerializableExtra covers String, Integer and other serializable extras alike, so an
        // amount passed as a number still prints through toString.
        Serializable value = getIntent().getSerializableExtra(key);
        return value == null ? "" : value.toString();
    }

    /**
     * Builds the signed order string from AlipayUtils' parameters with this order's number and
     * amount, and pays it off the main thread (the payment call blocks until the cashier closes).
     */
    private void pay() {
        // Stays disabled until the handler gets a result, so a second tap cannot start a parallel
        // payment.
        payButton.setEnabled(false);
        statusText.setText("");
        Map<String, String> params = AlipayUtils.createPayParams(APPID);
        // biz_content is JSON text built by concatenation: the amount, the type as subject and the
        // order number go into it, with a timeout_express of 30m.
        params.put("biz_content", "{\"timeout_express\":\"30m\",\"product_code\":\"QUICK_MSECURITY_PAY\",\"total_amount\":\""
                + extra("amount") + "\",\"subject\":\"" + type + "\",\"body\":\"\",\"out_trade_no\":\"" + extra("order_number") + "\"}");
        // The payment service reports a paid order to the backend here.
        params.put("notify_url", NOTIFY_URL);
        // Formatted with the Chinese locale, so digits and separators do not depend on the device
        // locale.
        params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        // The query string and the signature are both built from the same params map, so no
        // parameter may change between these two calls.
        final String orderInfo = AlipayUtils.buildQueryString(params) + "&" + AlipayUtils.signParams(params, RSA_PRIVATE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(PayOrderActivity.this).payV2(orderInfo, true);
                // Hands the result map to the main-thread handler; the worker thread never touches
                // views.
                handler.obtainMessage(SDK_PAY_FLAG, result).sendToTarget();
            }
        }).start();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != SDK_PAY_FLAG) {
                return;
            }
            @SuppressWarnings("unchecked")
            Map<String, String> result = (Map<String, String>) msg.obj;
            // Re-enabled on every outcome, so a failed or cancelled payment can be tried again
            // from this screen.
            payButton.setEnabled(true);
            // 9000 is the only status that means paid; any other leaves the order waiting.
            if ("9000".equals(result.get("resultStatus"))) {
                paid();
            } else {
                // The memo comes from the result map; if it is absent, the text ends with "null".
                statusText.setText("订单未支付：" + result.get("memo"));
                ToastUtil2.showToastFor("支付未完成，订单未支付", 1000);
            }
        }
    };

    /** Opens the success screen of the flow that started the payment, forwarding its extras. */
    private void paid() {
        // Copies every extra, so the success screen gets the same order details this screen
        // received.
        Map<String, Object> map = new HashMap<>();
        for (String key : getIntent().getExtras().keySet()) {
            map.put(key, getIntent().getSerializableExtra(key));
        }
        // homedocctor opens SignSuccessActivity; internet adds the title 预约成功 and opens
        // SignNetSuccessActivity; every other type, e.g. MedicalMakeOrder or einschreiben, opens
        // PaySuccessActivity.
        if ("homedocctor".equals(type)) {
            IntentUtils.startActivity(this, SignSuccessActivity.class, true, map);
        } else if ("internet".equals(type)) {
            map.put("title", "预约成功");
            IntentUtils.startActivity(this, SignNetSuccessActivity.class, true, map);
        } else {
            IntentUtils.startActivity(this, PaySuccessActivity.class, true, map);
        }
    }
}
