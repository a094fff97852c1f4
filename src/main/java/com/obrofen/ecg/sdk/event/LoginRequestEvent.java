/*
 * Immutable request event that carries the three login credentials, app id, user id and token.
 */
package com.obrofen.ecg.sdk.event;

/**
 * Logs the user in to the ECG platform with the app id, the user id and the token.
 */
public class LoginRequestEvent extends EventBase implements RequestEvent {
    private final String appId;
    private final String userId;
    private final String token;

    /**
     * All three values are stored as passed, with no check for null or empty input.
     */
    public LoginRequestEvent(String appId, String userId, String token) {
        // The type constant is inherited unqualified from the implemented interfaces.
        super(EVENT_TYPE_LOGIN_REQUEST);
        this.appId = appId;
        this.userId = userId;
        this.token = token;
    }

    public String getAppId() {
        return appId;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "LoginRequestEvent{appId=" + appId + ", userId=" + userId + ", token=" + token + '}';
    }
}
