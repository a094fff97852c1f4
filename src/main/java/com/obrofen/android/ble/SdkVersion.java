/*
 * Holds the SDK version parts, and getVersion joins them as MAJOR.MINOR.PATCH followed by SUFFIX,
 * so the numeric part reads 1.0.12.
 */
package com.obrofen.android.ble;

public class SdkVersion {
    public static final int MAJOR = 1;

    public static final int MINOR = 0;

    public static final int PATCH = 12;

    public static final String SUFFIX = "";

    public static String getVersion(){
        return MAJOR + "." + MINOR + "." + PATCH + SUFFIX;
    }
}
