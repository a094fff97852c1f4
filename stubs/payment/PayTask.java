// Stand-in for the Alipay app-payment SDK (com.alipay.sdk.app.PayTask, not served on Maven Central)
// and the Alipay account behind it. It checks the signed order string PayOrderActivity builds with
// AlipayUtils/RsaSigner against the merchant's public key, and answers unpaid (resultStatus 6001,
// as when the user leaves the cashier) unless a test's own call to approveNext() lets the next
// payment through. A paid order is then reported to the merchant's notify_url (out_trade_no,
// total_amount, trade_status=TRADE_SUCCESS), as the payment service does.
package payment;

import android.app.Activity;
import android.util.Base64;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTask {

    /** The merchant's public key as registered with the payment service (RSA, SHA1WithRSA). */
    private static final String MERCHANT_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC3cnyI0hz3UkiaEBDbu8/dSlJX/qCgOxVtPXAPjAazNQtNkaFTaKhz9uDp+rhqVAKka9OokB7WhKiswlArHgnVcu4lgfm4+lj/f3h7IFM3z9GrgsswrcDprApzR9nzFmNFd6T3TRI3Y00gHi1zGejOp/ygFMsFpFGis28zcquVMQIDAQAB";

    private static boolean approveNext;

    /**
     * The activity is ignored, unlike the SDK, which uses it to open the payment cashier.
     */
    public PayTask(Activity activity) {
    }

    /** The next payment is taken as paid (the user confirmed it at the cashier). */
    public static synchronized void approveNext() {
        approveNext = true;
    }

    private static synchronized boolean takeApproval() {
        boolean paid = approveNext;
        approveNext = false;
        return paid;
    }

    /** Pays the order string "k=v&...&sign=..." and answers resultStatus, memo and result. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        // showLoading is ignored here, unlike the SDK, which shows a loading view while the
        // cashier starts.
        Map<String, String> result = new HashMap<>();
        TreeMap<String, String> params = new TreeMap<>();
        String sign = null;
        try {
            for (String pair : orderInfo.split("&")) {
                int eq = pair.indexOf('=');
                String key = pair.substring(0, eq);
                String value = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                if ("sign".equals(key)) {
                    sign = value;
                } else {
                    params.put(key, value);
                }
            }
            StringBuilder raw = new StringBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                raw.append(raw.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(MERCHANT_PUBLIC_KEY, Base64.NO_WRAP)));
            Signature verifier = Signature.getInstance("SHA1WithRSA");
            verifier.initVerify(key);
            verifier.update(raw.toString().getBytes("UTF-8"));
            if (sign == null || !verifier.verify(Base64.decode(sign, Base64.NO_WRAP))) {
                result.put("resultStatus", "4000");
                result.put("memo", "签名错误");
                return result;
            }
        } catch (Exception e) {
            result.put("resultStatus", "4000");
            result.put("memo", "订单信息错误");
            return result;
        }
        if (takeApproval()) {
            result.put("resultStatus", "9000");
            result.put("memo", "支付成功");
            // The result is the biz_content that was sent, unlike the SDK, whose result holds the
            // payment service's signed alipay_trade_app_pay_response.
            result.put("result", params.get("biz_content"));
            // The notice is sent from the app's own process, synchronously and without a
            // signature. The payment service instead posts a signed notice from its servers.
            notifyMerchant(params.get("notify_url"), params.get("biz_content"));
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "用户中途取消");
        }
        return result;
    }

    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\":\"([^\"]*)\"").matcher(json == null ? "" : json);
        return m.find() ? m.group(1) : "";
    }

    private static void notifyMerchant(String notifyUrl, String bizContent) {
        if (notifyUrl == null || notifyUrl.isEmpty()) {
            return;
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(notifyUrl).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            String form = "out_trade_no=" + URLEncoder.encode(field(bizContent, "out_trade_no"), "UTF-8")
                    + "&total_amount=" + URLEncoder.encode(field(bizContent, "total_amount"), "UTF-8")
                    + "&trade_status=TRADE_SUCCESS";
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
            c.getResponseCode();
            c.disconnect();
        } catch (Exception e) {
            // The merchant not answering does not undo the payment.
        }
    }
}
