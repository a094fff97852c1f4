/*
 * Serializes params with Gson, posts them through RequestManager's queue and hands the parsed
 * reply to the listener on Volley's callback. Headers, an optional progress dialog and
 * session-expiry handling are set up per call in execute. The listener, the progress flag and the
 * current dialog live on the instance and are shared by every call made through it.
 */
package com.obrofen.volley.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrofen.volley.async.request.GsonJsonObjectRequest;
import com.obrofen.volley.async.util.GsonUtil;
import com.obrofen.volley.async.util.LogUtil;
import com.obrofen.volley.async.vo.BaseResponseVo;
import com.obrofen.volley.config.IConfig;
import com.obrofen.volley.sdk.ObrofenVolley;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts params as a JSON body and maps the JSON reply onto R. Headers: the given map, or else the
 * stored Authorization token while logged in. A reply with status 2 (session expired) logs the
 * user out and is not delivered.
 */
public class JsonRequestClient<T, R> {
    private OnLoadCompleteListener<T> mOnLoadCompleteListener;
    private boolean isUseProgress = true;
    /**
     * Holds only one dialog, so with progress turned on a client should run one request at a time;
     * a second execute before the first reply replaces this reference.
     */
    private ProgressDialog mProgress;

    public JsonRequestClient() {
    }

    public void setOnLoadCompleteListener(OnLoadCompleteListener<T> listener) {
        this.mOnLoadCompleteListener = listener;
    }

    public void setUseProgress(boolean isUseProgress) {
        this.isUseProgress = isUseProgress;
    }

    public void execute(Context context, String loadingMsg, String url, Class<R> clazz, Object params) {
        // Null headers select the default Authorization handling below.
        execute(context, null, loadingMsg, url, clazz, params);
    }

    @SuppressWarnings("unchecked")
    public void execute(Context context, Map<String, String> headers, String loadingMsg, String url,
                        Class<R> clazz, Object params) {
        String json = GsonUtil.objectToJson(params);
        LogUtil.debug("request url: " + url);
        LogUtil.debug("request body: " + json);
        // A caller-supplied map, even an empty one, is sent as is and gets no token.
        if (headers == null) {
            headers = new HashMap<String, String>();
            if (ObrofenVolley.getInstance().isUserLogged()) {
                IConfig config = ObrofenVolley.getInstance().getCurrentConfig();
                headers.put("Authorization", config.getString("key_auth_token", ""));
            }
        }
        // Only an Activity can show a dialog; the service passes the application context.
        if (isUseProgress && context instanceof Activity) {
            // ProgressDialog.show touches the UI, so execute must run on the main thread when it
            // is given an Activity.
            mProgress = ProgressDialog.show(context, null, loadingMsg);
        }
        GsonJsonObjectRequest<R> request = new GsonJsonObjectRequest<R>(Request.Method.POST, clazz, url, json,
                new Response.Listener<R>() {
                    @Override
                    public void onResponse(R response) {
                        // The dialog is dismissed before any branch, so it also closes on session
                        // expiry.
                        dismiss();
                        if (response instanceof BaseResponseVo) {
                            BaseResponseVo vo = (BaseResponseVo) response;
                            // A null result block skips this check, and the reply is delivered.
                            if (vo.result != null && vo.result.status == 2) {
                                ObrofenVolley.getInstance().setUserLogged(false);
                                IConfig config = ObrofenVolley.getInstance().getCurrentConfig();
                                config.setString("settings.user_password", "");
                                config.setString("key_encode_password", "");
                                // Neither onLoadFinish nor onLoadFailed runs, so callers get no
                                // callback for an expired session.
                                return;
                            }
                        }
                        if (mOnLoadCompleteListener != null) {
                            // Unchecked: R is passed on as T, so a listener typed differently from
                            // clazz fails with ClassCastException in its own code.
                            mOnLoadCompleteListener.onLoadFinish((T) response);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismiss();
                        LogUtil.debug("request failed: " + url + " " + error);
                        if (mOnLoadCompleteListener != null) {
                            mOnLoadCompleteListener.onLoadFailed(error);
                        }
                    }
                });
        request.setHeaders(headers);
        // 30 s timeout with one retry. Volley grows the timeout by the timeout times the 1.0
        // multiplier, so the retry waits up to 60 s, about 90 s in all.
        request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
        RequestManager.addRequest(request, context);
    }

    /**
     * When no dialog was shown, or it is already gone, this only clears the field.
     */
    private void dismiss() {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
        mProgress = null;
    }
}
