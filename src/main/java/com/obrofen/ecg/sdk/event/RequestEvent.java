/*
 * Type codes for request events, numbered 301 to 310; each matches a code in ResponseEvent exactly
 * 100 higher, such as login request 301 and login response 401.
 */
package com.obrofen.ecg.sdk.event;

public interface RequestEvent extends SdkEvent {
    int EVENT_TYPE_LOGIN_REQUEST = 301;
    int EVENT_TYPE_LOGOUT_REQUEST = 302;
    int EVENT_TYPE_UPDATE_USER_INFO_REQUEST = 303;
    int EVENT_TYPE_START_SCAN_REQUEST = 304;
    int EVENT_TYPE_STOP_SCAN_REQUEST = 305;
    int EVENT_TYPE_BIND_DEVICE_REQUEST = 306;
    int EVENT_TYPE_UNBIND_DEVICE_REQUEST = 307;
    int EVENT_TYPE_FIRMWARE_UPDATE_REQUEST = 308;
    int EVENT_TYPE_START_MEASURE_REQUEST = 309;
    int EVENT_TYPE_STOP_MEASURE_REQUEST = 310;
}
