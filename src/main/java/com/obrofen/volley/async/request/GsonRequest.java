/*
 * Sends a Volley request carrying form parameters or caller headers, parses the JSON reply into a
 * given class through GsonUtil, and passes the result to the listener. Both constructors load the
 * shared preference config. getHeaders then adds the login token as an mlt cookie, and an
 * Accept-Encoding gzip header only when mGzipEnabled is set. parseNetworkResponse inflates the
 * body itself when the Content-Type matches the gzip type exactly, otherwise decodes it with the
 * response charset, and uses isUseCache to choose how cache headers are derived. saveSessionCookie
 * copies a JSESSIONID value from a Set-Cookie header into the config.
 */
package com.obrofen.volley.async.request;

import com.google.gson.JsonSyntaxException;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.obrofen.volley.async.util.GsonUtil;
import com.obrofen.volley.async.util.LogUtil;
import com.obrofen.volley.async.util.StringUtils;
import com.obrofen.volley.config.IConfig;
import com.obrofen.volley.config.PreferenceConfig;
import com.obrofen.volley.sdk.ObrofenVolley;
import com.obrofen.volley.toolbox.HttpHeaderParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class GsonRequest<T> extends Request<T> {
    private static final String COOKIE_KEY = "Cookie";
    private static final String SET_COOKIE_KEY = "Set-Cookie";
    private static final String SESSION_COOKIE = "JSESSIONID";

    /**
     * Compared case-insensitively but otherwise exactly, so a value such as "application/gzip;
     * charset=UTF-8" with a space does not count as gzip.
     */
    private static final String GZIP_CONTENT_TYPE = "application/gzip;charset=UTF-8";
    private static final String HEADER_ACCEPT_ENCODING = "Accept-Encoding";
    private static final String ENCODING_GZIP = "gzip";

    private final Class<T> clazz;
    private final Response.Listener<T> listener;
    private final Map<String, String> params;
    private Map<String, String> headers;

    private IConfig mCurrentConfig = null;

    private boolean mGzipEnabled = false;
    private boolean isUseCache = false;

    /**
     * Form constructor: headers start null and are created on the first getHeaders call, while
     * parameters are returned unchanged by getParams.
     */
    public GsonRequest(int method, String url, Class<T> clazz, Map<String, String> parameters,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.clazz = clazz;

        this.params = parameters;
        this.listener = listener;

        this.headers = null;

        if (mCurrentConfig == null) {
            mCurrentConfig = PreferenceConfig.getPreferenceConfig(ObrofenVolley.getContext());
        }
        if(!mCurrentConfig.isLoadConfig()) {
            mCurrentConfig.loadConfig();
        }
    }

    /**
     * Header constructor: always GET with no form parameters, and the caller's map is kept as is,
     * so getHeaders writes into it.
     */
    public GsonRequest(String url, Class<T> clazz,
                       Map<String, String> headers, Response.Listener<T> listener,
                       Response.ErrorListener errorListener) {
        super(Request.Method.GET, url, errorListener);
        this.clazz = clazz;
        this.headers = headers;
        this.listener = listener;
        this.params = null;

        // getHeaders() reads the login token from the config
        if (mCurrentConfig == null) {
            mCurrentConfig = PreferenceConfig.getPreferenceConfig(ObrofenVolley.getContext());
        }
        if(!mCurrentConfig.isLoadConfig()) {
            mCurrentConfig.loadConfig();
        }
    }

    /**
     * 发送会话cookie
     */
    public final void SendSessionCookie(Map<String, String> headers)
    {
        // Returns without change on an empty token. Otherwise, e.g. token "abc" and Cookie "a=1"
        // become "mlt=abc; a=1".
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

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    /**
     * 不使用缓存
     */
    public void disableCache() {
        isUseCache = false;
    }

    /**
     * 是否建立压缩数据
     */
    public void disableGzip() {
        this.mGzipEnabled = false;
    }

    @Override
    public Map<String, String> getHeaders() {
        // An empty map is replaced so that the puts below always have a mutable map to work on.
        if (headers == null
                || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<String, String>();
        }

        if(mGzipEnabled) {
            headers.put(HEADER_ACCEPT_ENCODING, ENCODING_GZIP);
        }
        // Runs on each getHeaders call against the same stored map.
        SendSessionCookie(headers);
        return headers;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    public boolean isUseCache() {
        return isUseCache;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> result = null;
        try {
            String json = null;
            // The response must carry a Content-Type header; if it is absent, the value is null
            // and equalsIgnoreCase throws a NullPointerException that is not caught below.
            String netWorkContentType = response.headers.get("Content-Type");
            if (netWorkContentType.equalsIgnoreCase(GZIP_CONTENT_TYPE)) {
                // Gzip data
                GZIPInputStream gzipInputStream = new GZIPInputStream(
                        new BufferedInputStream(new ByteArrayInputStream(response.data)));
                try {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    //tmpBuffer，buffer的大小决定了读取速度
                    byte[] tmpBuffer = new byte[1024];
                    int length = 0;
                    // Copies the inflated bytes in 1024-byte chunks until read returns -1. A
                    // corrupt stream throws IOException, which becomes a ParseError.
                    while ((length = gzipInputStream.read(tmpBuffer)) != -1) {
                        byteArrayOutputStream.write(tmpBuffer, 0, length);
                    }
                    byte[] data = byteArrayOutputStream.toByteArray();
                    // Uses the platform default charset, not the one declared in the headers.
                    json = new String(data);
                    byteArrayOutputStream.close();

                } finally {
                    // Closing in finally releases the stream even when inflation fails partway
                    // through.
                    gzipInputStream.close();
                }
            }else {
                //unZip data
                json = new String(
                        response.data, HttpHeaderParser.parseCharset(response.headers));
            }

            LogUtil.debug("jsonStr:" + json);
            LogUtil.debug("contentType:" + netWorkContentType);

            // With caching on, the cache entry comes from forceCacheHeaders; otherwise it comes
            // from the server's cache headers.
            result = isUseCache ?
                    Response.success(GsonUtil.fromJson(json, clazz), HttpHeaderParser.forceCacheHeaders(response))
                    : Response.success(GsonUtil.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));

        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            result = Response.error(new ParseError(e));
        } catch (IOException e) {
            result = Response.error(new ParseError(e));
        }
        return result;
    }

    /**
     * 保存会话cookie
     */
    public final void saveSessionCookie(Map<String, String> headers)
    {
        // Only a Set-Cookie value starting with JSESSIONID is handled. For example,
        // "JSESSIONID=abc123; Path=/" splits to "JSESSIONID=abc123" and then to "abc123", which is
        // stored under the key JSESSIONID.
        if (headers.containsKey(SET_COOKIE_KEY) && headers.get(SET_COOKIE_KEY).startsWith(SESSION_COOKIE)) {
            String cookie = headers.get(SET_COOKIE_KEY);
            if (!StringUtils.isEmpty(cookie)) {
                String[] splitCookie = cookie.split(";");
                String[] splitSessionId = splitCookie[0].split("=");
                // A name with nothing after "=" leaves no second element, so this index throws
                // ArrayIndexOutOfBoundsException.
                cookie = splitSessionId[1];
                mCurrentConfig.setString(SESSION_COOKIE, cookie);
            }
        }
    }

    public void setUseCache(boolean isUseCache) {
        this.isUseCache = isUseCache;
    }
}
