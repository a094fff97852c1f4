/*
 * Sends one request through xUtils3 and reports the result to a Handler. An optional JSON body and
 * the headers are added to the caller's RequestParams, and then the callback turns each outcome
 * into a Message. A success uses successType, unless the text is empty or an HTML page, in which
 * case what is 0. An error sends what 0 with the HTTP status code in obj, or -1 for a failure that
 * is not an HTTP error. Cancel and finish send nothing.
 */
package jalnedex.com.huaqiao_user.utils;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.UnsupportedEncodingException;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.http.body.StringBody;
import org.xutils.x;

//Xutils3框架网络请求的方式
public class XUtilsHttp
{
    public static void request2(org.xutils.http.HttpMethod httpMethod, final Handler handler, final RequestParams requestParams, final int successType, boolean useToken, String bodyContent)
    {
        // A body is attached only when bodyContent is non-empty. Otherwise the request goes out
        // with whatever the caller already put in requestParams.
        if (!TextUtils.isEmpty(bodyContent))
        {
            requestParams.setBodyContent("application/json");
            StringBody body = null;
            try
            {
                body = new StringBody(bodyContent, "UTF-8");
                requestParams.setRequestBody(body);
            } catch (UnsupportedEncodingException e)
            {
                LogUtils.logException(e);
            }
        }
        if (useToken)
        {
            // With useToken set, the header is added even when the stored token is "".
            // OkHttpRequests instead skips an empty token.
            requestParams.addHeader("Authorization", SharedPrefs.getString2("token"));
        }
        requestParams.addHeader("X-AppId", "YOUR_APP_ID");
        x.http().request(httpMethod, requestParams, new Callback.CommonCallback <String>()
        {
            @Override
            public void onSuccess(String result)
            {
                handleResult(result);
            }

            private void handleResult(String result)
            {
                // handler must be non-null. obtainMessage takes a pooled Message already targeted
                // at this handler.
                Message msg = handler.obtainMessage();
                // Any result containing "<!DOCTYPE html>" is treated as an HTML page rather than
                // data and reported with what 0.
                if (result.contains("<!DOCTYPE html>"))
                {
                    msg.what = 0;
                } else if (TextUtils.isEmpty(result))
                    msg.what = 0;
                else
                    msg.what = successType;
                msg.obj = result;
                Log.e("RequestHttp", result.toString());
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {
                Message msg = handler.obtainMessage();
                msg.what = 0;
                int responseCode = -1;
                if (ex instanceof HttpException)
                {
                    HttpException httpEx = (HttpException) ex;
                    responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                    Log.e("RequestHttp", "responseCode" + responseCode + "    responseMsg" + responseMsg + "    errorResult" + errorResult);

                }
                // obj holds an Integer here but a String on success, so handlers must check what
                // before casting obj.
                msg.obj = responseCode;
                handler.sendMessage(msg);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex)
            {

            }

            @Override
            public void onFinished()
            {

            }
        });
    }

}
