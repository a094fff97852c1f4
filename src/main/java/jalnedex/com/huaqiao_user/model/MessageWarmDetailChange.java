/*
 * A mutable holder for one displayed row of a warning's details; unlike MessageWarmDetail it has
 * setters, so code builds these rows itself from three strings.
 */
package jalnedex.com.huaqiao_user.model;

/**
 * One row of the warning detail list: a title, a value and its type.
 */
public class MessageWarmDetailChange {
    private String title;
    private String value;
    private String type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
