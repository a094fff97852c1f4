package com.obrofen.volley.async.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.obrofen.volley.async.util.StringUtils;
import com.obrofen.volley.config.IConfig;
import com.obrofen.volley.config.PreferenceConfig;
import com.obrofen.volley.sdk.ObrofenVolley;
import com.obrofen.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The response is always parsed into a JSONObject. File and string parts are collected in maps
 * whose getters return the live maps, not copies.
 */
public class JSONMultiPartRequest<T> extends JsonRequest<JSONObject> {
    private static final String COOKIE_KEY = "Cookie";

    /**
     * Starts as an empty mutable map so setHeader works before getHeaders is first called.
     */
    private Map<String, String> headers = new HashMap<String, String>();
    private Map<String, File> fileUploads = new HashMap<String, File>();
    private Map<String, String> stringUploads = new HashMap<String, String>();

    private IConfig mCurrentConfig = null;
    public JSONMultiPartRequest(String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener,
                                com.android.volley.Response.ErrorListener errorListener) {
        // A null jsonRequest means GET with no body; anything else is POSTed as JSON text. The
        // delegated constructor has already set mCurrentConfig, so the null check below finds it
        // set.
        this((jsonRequest == null) ? Method.GET : Method.POST, url, jsonRequest, listener,
                errorListener);

        if (mCurrentConfig == null) {
            mCurrentConfig = PreferenceConfig.getPreferenceConfig(ObrofenVolley.getContext());
        }
        if(!mCurrentConfig.isLoadConfig()) {
            mCurrentConfig.loadConfig();
        }
    }

    /**
     * Constructor which allows you to provide the request method and the JSON request body
     *
     * @param method       - the request Method( GET, POST, PUT etc)
     * @param url          - URL of the request to make
     * @param jsonRequest  - JSON body of the request, may be null
     * @param listener     - Listener to receive the JSON response
     * @param errorListener - Error Listener for generating errors
     */
    public JSONMultiPartRequest(int method, String url, JSONObject jsonRequest, Response
            .Listener<JSONObject> listener,
                                com.android.volley.Response.ErrorListener errorListener) {
        // The body is jsonRequest serialized with toString(), or absent when jsonRequest is null.
        super(method, url, (jsonRequest == null) ? null : jsonRequest.toString(), listener, errorListener);

        // getHeaders() reads the login token from the config
        if (mCurrentConfig == null) {
            mCurrentConfig = PreferenceConfig.getPreferenceConfig(ObrofenVolley.getContext());
        }
        if(!mCurrentConfig.isLoadConfig()) {
            mCurrentConfig.loadConfig();
        }
    }

    /**
     * Parsing logic to convert the incoming String / data as needed in our case it converts the resposne to
     * a standard JSON Object
     */
    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        Response<JSONObject> result;
        try {
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            // A body that is not a JSON object, such as a top-level array or empty text, throws
            // JSONException and is delivered as a ParseError.
            result = Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));

        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (JSONException je) {
            result = Response.error(new ParseError(je));
        }
        return result;
    }

    /**
     * Function to allow user to add new File Upload Param, with its param name and file object {@link File}
     *
     * @param parameterName - form / file upload param name
     * @param file          -File Object ref
     */
    public void addFileUpload(String parameterName, File file) {
        // Reusing a parameter name replaces the earlier file. HashMap keeps no insertion order, so
        // part order is not fixed.
        fileUploads.put(parameterName, file);
    }

    /**
     * Function to allow user to add new String Params as key / value pairs
     *
     * @param parameterName - param Name
     * @param parameterVal  param value
     */
    public void addStringUpload(String parameterName, String parameterVal) {
        // Reusing a parameter name replaces the earlier value.
        stringUploads.put(parameterName, parameterVal);
    }

    public Map<String, File> getFileUploads() {
        return fileUploads;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Guards against a null or empty map so the cookie can be put into a mutable one.
        if (headers == null
                || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<String, String>();
        }
        // Runs on every call and writes into the same headers map. Values given through setHeader
        // are sent alongside the session cookie.
        SendSessionCookie(headers);
        return headers;
    }

    /**
     * 获取String定义
     */
    public Map<String, String> getStringUploads() {
        return stringUploads;
    }

    /**
     * Writes into the map that getHeaders returns. A "Cookie" set here ends up after the mlt
     * entry.
     */
    public void setHeader(String key, String value) {
        headers.put(key, value);
    }

    /**
     * 发送会话cookie
     */
    public final void SendSessionCookie(Map<String, String> headers)
    {
        String loginToken = mCurrentConfig.getString("login_token", "");
        if(StringUtils.isEmpty(loginToken)) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        StringBuilder cookieBuilder = new StringBuilder();
        // Example: token "abc" gives "mlt=abc"; an existing Cookie "x=1" is appended as "mlt=abc;
        // x=1".
        cookieBuilder.append("mlt").append("=").append(loginToken);
        builder.append(cookieBuilder.toString());
        if(headers.containsKey(COOKIE_KEY))
        {
            builder.append("; ");
            builder.append(headers.get(COOKIE_KEY));
        }
        headers.put(COOKIE_KEY, builder.toString());
    }

}
