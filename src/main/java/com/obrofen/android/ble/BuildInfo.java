/*
 * Compile-time constants for the library build: package name, build type, flavor, schema and
 * version numbers, and a debug switch.
 */
package com.obrofen.android.ble;

public final class BuildInfo {
    public static final String PACKAGE_NAME = "com.obrofen.android.ble";
    public static final String BUILD_TYPE = "debug";
    public static final String FLAVOR = "";
	public static final int SCHEMA_VERSION = 2;
	public static final String VERSION_NAME = "1.0.12";
    public static final boolean DEBUG = Boolean.parseBoolean("true");
}
