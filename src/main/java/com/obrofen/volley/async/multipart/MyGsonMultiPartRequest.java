/*
 * Builds the whole multipart body in memory when Volley asks for it: each string param becomes a
 * text part and each file a binary part read fully from disk, followed by the closing boundary.
 * Headers and body come only from the setters, which should be called before the request is
 * queued. The reply is parsed with Gson into clazz and passed to the listener.
 */
package com.obrofen.volley.async.multipart;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.JsonSyntaxException;
import com.obrofen.volley.async.multipart.mime.Boundary;
import com.obrofen.volley.async.util.GsonUtil;
import com.obrofen.volley.async.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * multipart/form-data request: the string params and the files (part name to file path), with the
 * JSON reply mapped onto clazz by Gson.
 */
public class MyGsonMultiPartRequest<T> extends Request<T> {
    private final Class<T> clazz;
    private final Response.Listener<T> listener;
    /**
     * The timestamp makes the boundary differ per request; it must not occur inside any param
     * value or file.
     */
    private final Boundary boundary = new Boundary("----ObrofenBoundary" + System.currentTimeMillis());
    private Map<String, String> fileUploads = Collections.emptyMap();
    private Map<String, String> multipartParams = Collections.emptyMap();
    private Map<String, String> headers = new HashMap<String, String>();

    public MyGsonMultiPartRequest(int method, String url, Class<T> clazz, Response.Listener<T> listener,
                                  Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.clazz = clazz;
        this.listener = listener;
    }

    public void setFileUploads(Map<String, String> fileUploads) {
        // The given map is kept, not copied, so later changes to it show up in the body.
        this.fileUploads = fileUploads == null ? Collections.<String, String>emptyMap() : fileUploads;
    }

    public void setMultipartParams(Map<String, String> params) {
        this.multipartParams = params == null ? Collections.<String, String>emptyMap() : params;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers == null ? new HashMap<String, String>() : headers;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // No headers are added here, so an Authorization header must be in the map passed to
        // setHeaders.
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary.getBoundary();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            for (Map.Entry<String, String> e : multipartParams.entrySet()) {
                out.write(boundary.getStartingBoundary());
                write(out, "Content-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n");
                write(out, "Content-Type: text/plain; charset=UTF-8\r\n\r\n");
                // Each text part reads: starting boundary, Content-Disposition line, Content-Type
                // line, blank line, value, CRLF. A null value is sent as the text "null".
                write(out, String.valueOf(e.getValue()) + "\r\n");
            }
            for (Map.Entry<String, String> e : fileUploads.entrySet()) {
                // Only the last path segment is sent as the filename; the part name is the map
                // key.
                File file = new File(e.getValue());
                out.write(boundary.getStartingBoundary());
                write(out, "Content-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\""
                        + file.getName() + "\"\r\n");
                write(out, "Content-Type: application/octet-stream\r\n\r\n");
                // The whole file is loaded at once, so memory use grows with file size.
                out.write(Files.readAllBytes(file.toPath()));
                write(out, "\r\n");
            }
            out.write(boundary.getClosingBoundary());
        } catch (IOException e) {
            // A missing or unreadable file reaches Volley's error listener as an AuthFailureError
            // carrying the IO message.
            throw new AuthFailureError("cannot build multipart body: " + e.getMessage());
        }
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String s) throws IOException {
        out.write(s.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // This is Volley's parser, not the forceCacheHeaders subclass. Without a charset
            // header the body is decoded as ISO-8859-1.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            LogUtil.debug("multipart response:" + json);
            // An empty body makes Gson return null, which is delivered as a success.
            return Response.success(GsonUtil.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // An unknown charset and malformed JSON both reach the error listener as ParseError.
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }
}
