/*
 * Reads one assets/ file fully into memory and returns it as UTF-8 text, or logs the failure and
 * returns "".
 */
package jalnedex.com.huaqiao_user.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a file of assets/ as UTF-8 text; "" (logged) if it can't be read.
 */
public class AssetUtils {

    public static String readAssetFile(Context context, String name) {
        // try-with-resources closes the asset stream on success and on failure alike.
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // Decoding once at the end, not chunk by chunk, keeps multi-byte characters whole when
            // they straddle a 4096-byte boundary.
            return out.toString("UTF-8");
        } catch (IOException e) {
            LogUtils.logException(e);
            return "";
        }
    }
}
