/*
 * Holds shared status codes, an empty-string constant and the SDK version string.
 */
package com.obrofen.ecg.sdk;

/**
 * sdk的常量定义
 */
public class SdkConstants {

    /**
     * 请求成功
     */
    public static final int STATUS_OK = 1;

    /**
     * 请求失败
     */
    public static final int STATUS_FAILED = 0;

    /**
     * 待处理
     */
    public static final int STATUS_PENDING = 1;


    /**
     * 空
     */
    public static final String EMPTY_TEXT = "";


    /**
     * 返回版本号
     *
     * @return 版本号
     */
    public static String getVersion() {
        // Returned as a fixed literal; change it here to report a new version.
        return "1.0.1";
    }


}
