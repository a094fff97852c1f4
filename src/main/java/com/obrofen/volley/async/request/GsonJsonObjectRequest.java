/*
 * Sends a Volley request with an optional string body and parses the JSON reply into an instance
 * of a class the caller supplies, using GsonUtil. The constructors choose GET or POST and make
 * sure the shared preference config is loaded. sendSessionCookie later reads the login token from
 * that config to build a Cookie value in a map the caller passes in. getHeaders hands Volley a
 * mutable map, and parseNetworkResponse decodes the body with the charset named in the response
 * headers before parsing it.
 */
package com.obrofen.volley.async.request;

import com.google.gson.JsonSyntaxException;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.obrofen.volley.async.util.GsonUtil;
import com.obrofen.volley.async.util.LogUtil;
import com.obrofen.volley.async.util.StringUtils;
import com.obrofen.volley.config.IConfig;
import com.obrofen.volley.config.PreferenceConfig;
import com.obrofen.volley.sdk.ObrofenVolley;
import com.obrofen.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class GsonJsonObjectRequest<T> extends JsonRequest<T> {
    private static final String COOKIE_KEY = "Cookie";
    private final Class<T> clazz;
    private Map<String, String> headers;

    private IConfig mCurrentConfig = null;

    /**
     * Loads the preference config here, when the request is built, so the login token is ready
     * before any headers are built.
     */
    public GsonJsonObjectRequest(int method, Class<T> clazz, String url, String requestBody,
                                 Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, (requestBody == null) ? null : requestBody, listener, errorListener);
        this.clazz = clazz;

        if (mCurrentConfig == null) {
            mCurrentConfig = PreferenceConfig.getPreferenceConfig(ObrofenVolley.getContext());
        }
        if(!mCurrentConfig.isLoadConfig()) {
            mCurrentConfig.loadConfig();
        }
    }

    public GsonJsonObjectRequest(Class<T> clazz,
                                 String url, String requestBody, Response.Listener<T> listener,
                                 Response.ErrorListener errorListener) {
        // A null body selects GET and any non-null body, even an empty string, selects POST.
        this((requestBody == null) ?
                Method.GET : Method.POST, clazz, url, requestBody, listener,
                errorListener);

        this.setHeaders(headers);
    }

    @Override
    public Map<String, String> getHeaders() {
        // An empty map is swapped for a new HashMap, so callers always receive a map they can
        // write to.
        if(headers == null
                || headers.equals(Collections.emptyMap())){
            headers = new HashMap<String, String>();
        }
        return headers;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        // Only UnsupportedEncodingException and JsonSyntaxException are turned into a ParseError;
        // any other exception from parsing is not caught here.
        Response<T> result = null;
        try {
            String json = new String(
                    response.data, HttpHeaderParser.parseCharset(response.headers));

            LogUtil.debug("jsonResponse:" + json);

            result = Response.success(GsonUtil.fromJson(json, clazz),
                    HttpHeaderParser.parseCacheHeaders(response));

        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            result = Response.error(new ParseError(e));
        }
        return result;
    }

    /**
     * 发送会话cookie
     */
    public final void sendSessionCookie(Map<String, String> headers)
    {
        // An empty or missing token leaves the map unchanged. Otherwise the cookie is put first,
        // e.g. token "abc" with an existing Cookie "a=1" gives "mlt=abc; a=1".
        String loginToken = mCurrentConfig.getString("login_token", "");
        if(StringUtils.isEmpty(loginToken)) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        StringBuilder cookieBuilder = new StringBuilder();
        cookieBuilder.append("mlt").append("=").append(loginToken);
        builder.append(cookieBuilder.toString());
        if(headers.containsKey(COOKIE_KEY))
        {
            builder.append("; ");
            builder.append(headers.get(COOKIE_KEY));
        }
        headers.put(COOKIE_KEY, builder.toString());
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }
}
