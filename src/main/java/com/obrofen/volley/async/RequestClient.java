/*
 * Sends POST requests whose responses are Gson-decoded into the caller's Response type and
 * reported to one OnLoadCompleteListener. Each public entry point first checks connectivity
 * through detectNetwork. When neither Wi-Fi nor mobile is up, it shows a toast and sends nothing.
 * Otherwise it builds a GsonRequest or MyGsonMultiPartRequest wired to the shared successListener
 * and errorListener and hands it to RequestManager's static queue. setOnLoadCompleteListener must
 * run before execute, executeFileUpload or executeWithTags, and RequestManager.init must have run
 * before any request is added. A response whose result status is 2 clears the stored login instead
 * of reaching the listener.
 */
package com.obrofen.volley.async;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.Build;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.obrofen.volley.async.multipart.MyGsonMultiPartRequest;
import com.obrofen.volley.async.request.GsonRequest;
import com.obrofen.volley.async.util.GsonUtil;
import com.obrofen.volley.async.util.LogUtil;
import com.obrofen.volley.async.util.StringUtils;
import com.obrofen.volley.async.util.ToastUtil;
import com.obrofen.volley.async.vo.BaseResponseVo;
import com.obrofen.volley.config.IConfig;
import com.obrofen.volley.sdk.ObrofenVolley;

import java.util.HashMap;
import java.util.Map;

public class RequestClient<Response> {

    private final String DEFAULT_LOAD_MSG = "正在努力加载...";

    private final int MAX_SLEEP_TIME = 30;// 最大进入休眠的时长
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * 数据获取完成后监听器
     */
    OnLoadCompleteListener<Response> mOnLoadCompleteListener;

    /**
     * Casts mContext to Activity, so a context that is not an Activity throws ClassCastException.
     * Activity.isDestroyed exists only from API 17, which is why the check is split on SDK_INT >
     * 16; older releases fall back to isFinishing alone.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private boolean isActivityAlive() {
        if (mContext == null) {
            return false;
        }
        Activity act = (Activity) mContext;
        if (Build.VERSION.SDK_INT > 16) {// JELLY_BEAN_MR1/Android
                                         // 4.2
            if (act.isDestroyed() || act.isFinishing()) {
                return false;
            }
        } else {
            if (act.isFinishing()) {
                return false;
            }
        }
        return true;

    }

    private <T> void setRetryPolicy(Request<T> request) {
        // Each attempt waits 30 s. With one retry, Volley's DefaultRetryPolicy adds timeout × 1.0
        // before retrying, so the second attempt gets 60 s and a silent server is reported after
        // about 90 s in total.
        request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
    }


    private boolean isUseCache = false;// 请求是否使用缓存

    private boolean isUseProgress = true;// 请求是否显示“加载中”

    public RequestClient(Context context) {
        this.mContext = context;
    }

    /**
     * Goes through startLoadData with mContext as the queue tag, so
     * RequestManager.cancelByTag(context) cancels these requests. An empty url is ignored without
     * any message, and connectivity is checked here and again inside startLoadData.
     */
    public void execute(String tag, String url, Class<Response> clazz, HashMap<String, String> map) {
        LogUtil.debug("request url: " + url);
        LogUtil.debug("request params： " + map);

        int networkstate = detectNetwork();

        if (networkstate == NET_UNAVAILABLE || networkstate == NET_DISABLED) {
            ToastUtil.showShortMessage(mContext, NETWORK_MSG_ERROR);
        } else if (!StringUtils.isEmpty(url)) {
            // The listener check comes after the url check, so an empty url never throws even when
            // no listener is set.
            if (mOnLoadCompleteListener == null) {
                throw new IllegalArgumentException("OnLoadCompleteListener is null. You must call setOnLoadCompleteListener before.");
            }
            startLoadData(mContext, url, clazz, map);
        }
    }

    public void executeFileUpload(String url, String tag, Class<Response> clazz, Map<String, String> files, Map<String, String> params) {
        executeFileUpload(url, tag, null, clazz, files, params);
    }

    /**
     * When the user is logged in, the header map passed in is replaced, not merged, by the single
     * Authorization header from buildHeader. Otherwise the caller's map is sent, or an empty map
     * when null was passed.
     */
    public void executeFileUpload(String url, String tag, Map<String, String> header, Class<Response> clazz, Map<String, String> files, Map<String, String> params) {

        int networkstate = detectNetwork();
        if (networkstate == NET_UNAVAILABLE || networkstate == NET_DISABLED) {
            ToastUtil.showShortMessage(mContext, NETWORK_MSG_ERROR);
        } else if (!StringUtils.isEmpty(url)) {
            if (mOnLoadCompleteListener == null) {
                throw new IllegalArgumentException("OnLoadCompleteListener is null. You must call setOnLoadCompleteListener before.");
            }
            if (header == null) {
                header = new HashMap<String, String>();
            }
            if (ObrofenVolley.getInstance().isUserLogged()) {
                header = buildHeader();
                LogUtil.debug("is logged");
            } else {
                LogUtil.debug("is not logged");
            }
            MyGsonMultiPartRequest<Response> request = new MyGsonMultiPartRequest<Response>(Request.Method.POST, url, clazz, successListener, errorListener);
            request.setFileUploads(files);
            request.setMultipartParams(params);
            request.setHeaders(header);
            // mContext is the tag here as well, as in execute.
            RequestManager.addRequest(request, mContext);
        }
    }

    /**
     * 获取OnLoadCompleteListener
     */
    public OnLoadCompleteListener<Response> getOnLoadCompleteListener() {
        return mOnLoadCompleteListener;
    }


    /**
     * 返回请求中的上下文
     *
     * @return the mContext
     */
    public Context getmContext() {
        return mContext;
    }

    /**
     * 返回当前的请求是否使用缓存
     */
    public boolean isUseCache() {
        return isUseCache;
    }

    /**
     * 设置请求完成后的监听器
     */
    public void setOnLoadCompleteListener(OnLoadCompleteListener<Response> listener) {
        this.mOnLoadCompleteListener = listener;
    }

    /**
     * 设置请求是否使用缓存
     */
    public void setUseCache(boolean isUseCache) {
        this.isUseCache = isUseCache;
    }

    /**
     * 设置请求是否显示加载“加载中...”
     *
     * @param isUseProgress true显示，false为不显示
     */
    public void setUseProgress(boolean isUseProgress) {
        this.isUseProgress = isUseProgress;
    }

    /**
     * 设置请求的上下文，activity传入this
     */
    public void setmContext(Context context) {
        this.mContext = context;
    }

    /**
     * The request is tagged with the caller's tag rather than mContext and does not get the
     * isUseCache setting.
     */
    public void executeWithTags(Object tag, String url, String tags, Class<Response> clazz, HashMap<String, String> map) {
        int networkstate = detectNetwork();
        if (networkstate == NET_UNAVAILABLE || networkstate == NET_DISABLED) {
            ToastUtil.showShortMessage(mContext, NETWORK_MSG_ERROR);
        } else if (!StringUtils.isEmpty(url)) {
            if (mOnLoadCompleteListener == null) {
                throw new IllegalArgumentException("OnLoadCompleteListener is null. You must call setOnLoadCompleteListener before.");
            }
            GsonRequest<Response> gsonRequest = new GsonRequest<Response>(Request.Method.POST, url, clazz, map, successListener, errorListener);
            setRetryPolicy(gsonRequest);
            RequestManager.addRequest(gsonRequest, tag);
        }
    }

    /**
     * Public and callable directly, in which case no listener check is made. Responses then reach
     * successListener, which does nothing while mOnLoadCompleteListener is null.
     */
    public void startLoadData(Object tag, String url, Class<Response> clazz, HashMap<String, String> map) {

        int networkstate = detectNetwork();
        if (networkstate == NET_UNAVAILABLE || networkstate == NET_DISABLED) {
            ToastUtil.showShortMessage(mContext, NETWORK_MSG_ERROR);
            return;
        }

        GsonRequest<Response> request = new GsonRequest<Response>(Request.Method.POST, url, clazz, map, successListener, errorListener);
        request.setUseCache(isUseCache);
        setRetryPolicy(request);
        RequestManager.addRequest(request, tag);
    }

    /**
     * Returns a map holding only an Authorization header, whose value is the stored key_auth_token
     * read with an empty-string default.
     */
    private Map<String, String> buildHeader() {
        IConfig config = ObrofenVolley.getInstance().getCurrentConfig();
        config.getString("settings.user_login_id", "");
        config.getString("key_encode_password", "");
        String basicAuthorization=config.getString("key_auth_token","");
        LogUtil.debug("basicAuthorization set");
        Map<String, String> header = new HashMap<String, String>();
        header.put("Authorization", basicAuthorization);
        return header;
    }

    /**
     * Codes returned by detectNetwork; every entry point blocks the request when the result equals
     * NET_UNAVAILABLE or NET_DISABLED.
     */
    public final int NET_UNAVAILABLE = 0;
    public final int NET_MOBILE = 1;
    public final int NET_WIFI = 2;
    public final int NET_DISABLED = -1;

    private final String NETWORK_MSG_ERROR = "网络不可用，请检查你的网络连接";

    /**
     * Uses the application context from ObrofenVolley, not mContext, so it works even while
     * mContext is null. Wi-Fi takes precedence over mobile: with both up it returns NET_WIFI (2).
     * CONNECTING counts as available. A radio whose NetworkInfo is null leaves its state null,
     * which counts as down.
     */
    private int detectNetwork() {
        ConnectivityManager manager = (ConnectivityManager) ObrofenVolley.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        State mobile = null;
        State wifi = null;
        NetworkInfo network = null;
        if ((network = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)) != null) {
            mobile = network.getState();
        }
        if ((network = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)) != null) {
            wifi = network.getState();
        }

        if (wifi == State.CONNECTED || wifi == State.CONNECTING) {
            return NET_WIFI;
        } else if (mobile == State.CONNECTED || mobile == State.CONNECTING) {
            return NET_MOBILE;
        } else {
            return NET_UNAVAILABLE;
        }
    }

    /**
     * Marks the user as logged out and blanks the stored password entries. After this,
     * executeFileUpload sends no Authorization header until the login flag is set again.
     */
    final void toLogin(String msg) {
        ObrofenVolley.getInstance().setUserLogged(false);
        IConfig config = ObrofenVolley.getInstance().getCurrentConfig();
        config.setString("settings.user_password", "");
        config.setString("key_encode_password", "");
    }

    /**
     * Round-trips the typed response through JSON so the common result block can be read as
     * BaseResponseVo, whatever Response is. Status 2 clears the login state and skips
     * onLoadFinish, so the caller gets neither a finish nor a failure callback. A null response
     * still reaches onLoadFinish as null.
     */
    private Listener<Response> successListener = new Listener<Response>() {
        @Override
        public void onResponse(Response response) {
            if (mOnLoadCompleteListener != null) {
                boolean needShowMessage = true;
                if (response != null) {
                    String json = GsonUtil.objectToJson(response);
                    LogUtil.debug("response string--->" + json);
                    BaseResponseVo baseVo = GsonUtil.fromJson(json, BaseResponseVo.class);

                    if (baseVo != null && baseVo.result.status == 2) {
                        toLogin(baseVo.result.message);
                        needShowMessage = false;
                    }
                }
                if (needShowMessage) {
                    mOnLoadCompleteListener.onLoadFinish(response);
                }

            }
        }
    };

    /**
     * Volley errors, including a timeout after the retry policy is used up, go to onLoadFailed;
     * with no listener set they are dropped.
     */
    private ErrorListener errorListener = new ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            if (mOnLoadCompleteListener != null) {
                mOnLoadCompleteListener.onLoadFailed(error);
            }
        }
    };

}
