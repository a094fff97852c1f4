/*
 * Parses JSON text into an instance of the given class with a fresh Gson, returning null for null,
 * empty or unparsable input after logging the exception.
 */
package jalnedex.com.huaqiao_user.utils;

import com.google.gson.Gson;

public class GsonUtils {

    public static Object fromJson2(String json,Class<?> clazz){
        Object obj=null;
        if(null!=json&&json.length()!=0) {
            try {
                Gson gson = new Gson();
                obj = gson.fromJson(json,clazz);
            }catch (Exception e){
                LogUtils.logException(e);
            }
        }
        return obj;
    }
}
