/*
 * Response event for a login request; all of its data is held in ResponseEventBase.
 */
package com.obrofen.ecg.sdk.event;

/**
 * Answer to LoginRequestEvent.
 */
public class LoginResponseEvent extends ResponseEventBase {
    public LoginResponseEvent(int status, String message, int errorCode, String errorMessage) {
        // Only this type constant tells a login response apart from the other responses.
        super(ResponseEvent.EVENT_TYPE_LOGIN_RESPONSE, status, message, errorCode, errorMessage);
    }

    @Override
    public String toString() {
        return "LoginResponseEvent{status=" + status + ", message='" + message + "', errorCode=" + errorCode
                + ", errorMessage='" + errorMessage + "'}";
    }
}
