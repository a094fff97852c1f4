/*
 * Holds the library's major, minor and patch numbers as constants; getVersion joins them with
 * dots, giving "1.0.9".
 */
package com.obrofen.android.util;

public class VersionInfo2 {
    public static final int MAJOR_VERSION = 1;

    public static final int MINOR_VERSION = 0;

    public static final int PATCH_VERSION = 9;

    public static final String PRE_RELEASE = "";

    public static String getVersion() {
        return MAJOR_VERSION + "." + MINOR_VERSION + "." + PATCH_VERSION;
    }
}
