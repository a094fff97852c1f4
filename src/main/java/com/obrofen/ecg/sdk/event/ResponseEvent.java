/*
 * Type codes for response events, numbered 401 to 410 in the same order as RequestEvent's 301 to
 * 310, so each response code is its request code plus 100.
 */
package com.obrofen.ecg.sdk.event;

public interface ResponseEvent extends SdkEvent {
    int EVENT_TYPE_LOGIN_RESPONSE = 401;
    int EVENT_TYPE_LOGOUT_RESPONSE = 402;
    int EVENT_TYPE_UPDATE_USER_INFO_RESPONSE = 403;
    int EVENT_TYPE_START_SCAN_RESPONSE = 404;
    int EVENT_TYPE_STOP_SCAN_RESPONSE = 405;
    int EVENT_TYPE_BIND_DEVICE_RESPONSE = 406;
    int EVENT_TYPE_UNBIND_DEVICE_RESPONSE = 407;
    int EVENT_TYPE_FIRMWARE_UPDATE_RESPONSE = 408;
    int EVENT_TYPE_START_MEASURE_RESPONSE = 409;
    int EVENT_TYPE_STOP_MEASURE_RESPONSE = 410;
}
