/*
 * SDK version constants; getVersion joins them as major.minor.patch and appends the suffix, giving
 * 2.1.2-snapshot.
 */
package com.obrofen.products;

public class SdkVersion {
    public static final int MAJOR = 2;
    public static final int MINOR = 1;
    public static final int PATCH = 2;
    public static final String SUFFIX = "-snapshot";

    public static String getVersion() {
        return MAJOR + "." + MINOR + "." + PATCH + SUFFIX;
    }
}
