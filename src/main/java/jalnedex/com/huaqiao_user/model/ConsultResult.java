/*
 * Returned when a consultation is opened. Both values are strings, count included, so count must
 * be parsed before doing any arithmetic with it.
 */
package jalnedex.com.huaqiao_user.model;

/**
 * The reply of opening a consultation: the count of open ones and the chat group made for it.
 */
public class ConsultResult {
    private String count;
    private String easemobGroupId;

    public String getCount() {
        return count;
    }

    public String getEasemobGroupId() {
        return easemobGroupId;
    }
}
