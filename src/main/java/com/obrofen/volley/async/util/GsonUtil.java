/*
 * One shared Gson instance serves all calls, since Gson is thread-safe. objectToJson(null) gives
 * the text "null", so null params post that body.
 */
package com.obrofen.volley.async.util;

import com.google.gson.Gson;

/**
 * JSON conversion for requests and replies. Parse errors (JsonSyntaxException) reach the caller.
 */
public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static String objectToJson(Object o) {
        return GSON.toJson(o);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
