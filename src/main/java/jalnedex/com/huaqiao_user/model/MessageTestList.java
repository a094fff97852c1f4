/*
 * A read-only record of one unclaimed measurement. The value and both times are strings, so
 * parsing, formatting or comparing them is left to the caller.
 */
package jalnedex.com.huaqiao_user.model;

/**
 * A measurement not yet claimed by a user: sensor type, value and the times it was taken and stored.
 */
public class MessageTestList {
    private String id;
    private String sensorType;
    private String value;
    private String timestamp;
    private String createTime;

    public String getId() {
        return id;
    }

    public String getSensorType() {
        return sensorType;
    }

    public String getValue() {
        return value;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getCreateTime() {
        return createTime;
    }
}
