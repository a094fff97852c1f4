/*
 * Response to an update user info request: the status, message, error code and error message go
 * unchanged to ResponseEventBase with type code 403, and toString prints those inherited fields.
 */
package com.obrofen.ecg.sdk.event;

/**
 * Update user info response event.
 *
 */

public class UpdateUserInfoResponseEvent extends ResponseEventBase {
    public UpdateUserInfoResponseEvent(int status, String message, int errorCode, String errorMessage) {
        super(ResponseEvent.EVENT_TYPE_UPDATE_USER_INFO_RESPONSE, status, message, errorCode, errorMessage);
    }

    @Override
    public String toString() {
        return "UpdateUserInfoResponseEvent{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", errorCode=" + errorCode +
                ", errorMessage='" + errorMessage + '\'' +
                '}';
    }
}
