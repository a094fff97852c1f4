/*
 * A mutable name and time pair; both are plain strings, so the time is never parsed or checked
 * here.
 */
package jalnedex.com.huaqiao_user.model;

/**
 * An operation of the user's history: its name and time.
 */
public class OperationList {
    private String name;
    private String time;

    public OperationList() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
