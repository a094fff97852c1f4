/*
 * A mutable pair of strings for one report table row. Both stay as text, so any formatting of the
 * time or the number must happen before the setters are called.
 */
package jalnedex.com.huaqiao_user.model;

/**
 * One row of a report table: the label (timestamp) and the value shown beside it.
 */
public class HealthyData {
    private String timestamp;
    private String value;

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
