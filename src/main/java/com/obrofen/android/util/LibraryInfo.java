package com.obrofen.android.util;

/**
 * Contains version info of the library build.
 */
public final class LibraryInfo {
  /** Library's package name. */
  public static final String PACKAGE_NAME = "com.obrofen.android.commons";
  /** Library's build type. */
  public static final String BUILD_TYPE = "debug";
  /** Library's build flavor. */
  public static final String FLAVOR = "";
  /** Library's Major.Minor.Patch version. */
  public static final String VERSION_NAME = "1.0.9";
  /** Library's build version code. */
  public static final int VERSION_CODE = 1;
  /** Library's build debug flag. */
  public static final boolean DEBUG_ENABLED = Boolean.parseBoolean("true");
}
