/*
 * Builds the parameter strings for an Alipay app payment. createPayParams fills a fixed parameter
 * map. buildQueryString turns that map into a URL-encoded query. signParams signs the key-sorted,
 * unencoded form of the same map with RSA and returns a single "sign=" pair. The signature covers
 * exactly the values in the map it is given, so the query and the sign pair must be built from the
 * same map.
 */
package jalnedex.com.huaqiao_user.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlipayUtils
{
    /**
     * Returns "name=value". With ifUrlEncode set, the value is UTF-8 URL-encoded, so "a b&c"
     * becomes "a+b%26c". If UTF-8 is reported unsupported, the raw value is used.
     */
    private static String encodeParam(String name, String value, boolean ifUrlEncode)
    {
        StringBuilder builder = new StringBuilder();
        builder.append(name);
        builder.append("=");
        if (ifUrlEncode)
        {
            try
            {
                builder.append(URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e)
            {
                builder.append(value);
            }
        } else
        {
            builder.append(value);
        }
        return builder.toString();
    }

    public static String buildQueryString(Map <String, String> params)
    {
        // The keys come in the map's own iteration order, so for a HashMap the query order can
        // differ from the sorted order used when signing.
        List <String> paramKeys = new ArrayList <>(params.keySet());
        StringBuilder builder = new StringBuilder();
        // Every pair but the last gets a trailing "&", so {a=1, b=2} gives "a=1&b=2". An empty map
        // has no last key, and get(-1) throws.
        for (int i = 0; i < paramKeys.size() - 1; i++)
        {
            String key = paramKeys.get(i);
            builder.append(encodeParam(key, params.get(key), true));
            builder.append("&");
        }
        String lastKey = paramKeys.get(paramKeys.size() - 1);
        builder.append(encodeParam(lastKey, params.get(lastKey), true));
        return builder.toString();
    }

    public static Map <String, String> createPayParams(String appId)
    {
        Map <String, String> extraParams = new HashMap <>();
        extraParams.put("app_id", appId);
        extraParams.put("biz_content", "{\"timeout_express\":\"30m\",\"product_code\":\"QUICK_MSECURITY_PAY\",\"total_amount\":\"4.0\",\"subject\":\"测试\",\"body\":\"\",\"out_trade_no\":\"5c2af0d913d34b85a07ad3fdf969fa35\"}");
        extraParams.put("charset", "utf-8");
        extraParams.put("method", "alipay.trade.app.pay");
        extraParams.put("sign_type", "RSA");
        extraParams.put("timestamp", "2016-08-18 20:19:12");
        extraParams.put("version", "1.0");
        return extraParams;
    }

    public static String signParams(Map <String, String> params, String privateKey)
    {
        List <String> paramKeys = new ArrayList <>(params.keySet());
        // Sorting gives a fixed order to sign: app_id, biz_content, charset, method, sign_type,
        // timestamp, version for the map from createPayParams.
        Collections.sort(paramKeys);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < paramKeys.size() - 1; i++)
        {
            String key = paramKeys.get(i);
            // Raw values are signed here, not the URL-encoded ones that buildQueryString produces.
            builder.append(encodeParam(key, params.get(key), false));
            builder.append("&");
        }
        String lastKey = paramKeys.get(paramKeys.size() - 1);
        builder.append(encodeParam(lastKey, params.get(lastKey), false));
        String rawString = builder.toString();
        String signed = RsaSigner.sign(rawString, privateKey);
        String encodedSign = "";
        try
        {
            // The Base64 signature can contain "+", "/" and "=", so it is URL-encoded before going
            // into the pair. If encoding fails, the result is "sign=" with an empty value.
            encodedSign = URLEncoder.encode(signed, "UTF-8");
        } catch (UnsupportedEncodingException e)
        {
            LogUtils.logException(e);
        }
        return "sign=" + encodedSign;
    }
}
