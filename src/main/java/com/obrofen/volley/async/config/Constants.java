package com.obrofen.volley.async.config;

import android.os.Environment;

/**
 * Fixed locations used by the SDK's downloads.
 */
public class Constants {
    /** Directory the firmware downloads are saved in. */
    public static String DEFAULT_SAVE_FILE_PATH =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/obrofen/download/";
}
