/*
 * A mutable chart point. value is a float, so it reads 0 until setValue is called.
 */
package jalnedex.com.huaqiao_user.model;

import java.util.Date;

/**
 * One point of a health chart: when it was taken and its value.
 */
public class Data {
    private Date timestamp;
    private float value;

    public Date getTimestamp() {
        return timestamp;
    }

    /**
     * Stores the given Date itself, not a copy, so changing that Date later also moves this point.
     */
    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
