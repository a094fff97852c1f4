/*
 * Sends one asynchronous HTTP request with OkHttp and reports the outcome to a Handler as a
 * Message. send adds a fixed X-AppId header, and an Authorization header from the stored "token"
 * when one exists. It then chooses a body according to the method and enqueues the call. OkHttp
 * runs the callback on a background thread, and the handler's own thread receives the Message. A
 * failure sends what 0, and a response sends the caller's type, with the text in obj.
 */
package jalnedex.com.huaqiao_user.utils;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Map;

//okhttp框架请求网络方式
public class OkHttpRequests
{
    public enum RequestMethod
    {
        DELETE, PATCH, PUT, GET, POST
    }

    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * 第一个参数为网络请求的方式GET POST,第二个参数为网络请求地址url,第三个参数为更新View的handler,第四个为请求标记,第五个为json格式的请求体,
     * 第六个参数params为FormEncodingBuilder参数
     *
     * @param method
     * @param url
     * @param handler
     * @param type
     * @param json
     * @param params
     */
    public static void send(final RequestMethod method, String url, final Handler handler, final int type, String json, Map <String, Object> params)
    {
        OkHttpClient client = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        builder.addHeader("X-AppId", "YOUR_APP_ID");
        FormEncodingBuilder argsBuilder = new FormEncodingBuilder();
        RequestBody body = null;
        // Every form value is cast to String, so a non-String value throws ClassCastException. The
        // form body is used only when json is null.
        if (params != null)
        {
            for (Map.Entry <String, Object> entry : params.entrySet())
            {
                argsBuilder.add(entry.getKey(), (String) entry.getValue());
            }
            body = argsBuilder.build();
        }
        // SharedPrefs.init must run before this call. The stored token becomes the whole
        // Authorization value, with nothing put in front of it.
        if (!TextUtils.isEmpty(SharedPrefs.getString2("token")))
        {
            builder.addHeader("Authorization", SharedPrefs.getString2("token"));
        }
        // GET and DELETE ignore both json and params.
        switch (method)
        {
            case GET:
                builder.get();
                break;
            case POST:
                // JSON wins over form params. With neither, an empty body is sent, because OkHttp
                // 2 rejects a null body for POST, PUT and PATCH.
                if (json != null)
                {
                    builder.post(RequestBody.create(JSON_MEDIA_TYPE, json));
                } else
                {
                    builder.post(body != null ? body : RequestBody.create(null, new byte[0]));
                }
                break;
            case DELETE:
                builder.delete();
                break;
            case PUT:
                if (json != null)
                {
                    builder.put(RequestBody.create(JSON_MEDIA_TYPE, json));
                } else
                {
                    builder.put(body != null ? body : RequestBody.create(null, new byte[0]));
                }
                break;
            case PATCH:
                if (json != null)
                {
                    builder.patch(RequestBody.create(JSON_MEDIA_TYPE, json));
                } else
                {
                    builder.patch(body != null ? body : RequestBody.create(null, new byte[0]));
                }
                break;

        }
        Request request = builder.url(url).build();
        client.newCall(request).enqueue(new Callback()
        {
            @Override
            public void onFailure(Request request, IOException e)
            {
                // obj gets String.valueOf of the request's body, which is "null" for a request
                // with no body. The IOException itself is not passed to the handler.
                String htmlStr = String.valueOf(request.body());
                Message message = new Message();
                message.what = 0;
                message.obj = htmlStr;
                if (handler != null)
                    handler.sendMessage(message);
                Log.e("htmlStr", htmlStr);

            }

            @Override
            public void onResponse(Response response) throws IOException
            {
                // string() reads the whole response into memory and closes the body.
                String htmlStr = response.body().string();
                Message message = new Message();
                // Every HTTP status, 4xx and 5xx included, arrives here with the caller's type, so
                // the handler has to inspect the text itself.
                message.what = type;
                message.obj = htmlStr;
                if (handler != null)
                    handler.sendMessage(message);
                Log.e("htmlStr", htmlStr);
            }
        });
    }


}
