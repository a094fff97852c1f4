/*
 * A read-only log-in reply that pairs the session token with its user id.
 */
package jalnedex.com.huaqiao_user.model;

/**
 * The reply of a log-in: the session token and the user it belongs to.
 */
public class Login {
    private String token;
    private String userId;

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
