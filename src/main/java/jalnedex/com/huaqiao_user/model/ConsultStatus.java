/*
 * Holds the read-only state of one consultation. status is a string code, so it must be compared
 * with equals, not with == and not as a number.
 */
package jalnedex.com.huaqiao_user.model;

/**
 * The state of a consultation: status "10", "20", "30" or "40", with the user it is authorised to.
 */
public class ConsultStatus {
    private String status;
    private String userName;
    private String authorizationToUserId;

    public String getStatus() {
        return status;
    }

    public String getUserName() {
        return userName;
    }

    public String getAuthorizationToUserId() {
        return authorizationToUserId;
    }
}
