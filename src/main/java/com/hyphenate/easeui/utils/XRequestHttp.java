/*
 * Sends a GET through xUtils and hands the result to a Handler as a Message, so the caller
 * receives it on that handler's thread. Success carries the response text under the caller's what
 * code; failures and replies starting with markup use what 1.
 */
package com.hyphenate.easeui.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class XRequestHttp {
    private static final String TAG = "XRequestHttp";

    /**
     * get请求
     *
     * @param handler 获取数据后的传输对象
     */
    public static void request(final Handler handler, RequestParams params, final int what) {
        x.http().request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
            public void onSuccess(String t) {
                Message message = handler.obtainMessage();
                // A reply whose first split("") element is "<" is tagged 1 instead of what, like a
                // failure, so callers that pass what 1 cannot tell these cases apart.
                if (("<").equals(t.split("")[0])) {
                    message.what = 1;
                } else {
                    message.what = what;
                }
                message.obj = t;
                Log.e(TAG, t.toString());
                handler.sendMessage(message);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Message message = handler.obtainMessage();
                message.what = 1;
                // 获取错误代码
                int errorCode = -1;
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    errorCode = httpEx.getCode();
                    // 错误信息
                    httpEx.getMessage();
                    // HTTP响应内容
                    httpEx.getResult();

                }
                // obj holds the HTTP status code for an HttpException, otherwise -1, boxed as an
                // Integer.
                message.obj = errorCode;
                handler.sendMessage(message);

            }

            public void onCancelled(CancelledException cex) {

            }

            public void onFinished() {

            }
        });
    }
}
