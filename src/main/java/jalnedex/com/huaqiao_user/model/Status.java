/*
 * A read-only pair; value holds the code as a string, so compare it with equals, not numerically.
 */
package jalnedex.com.huaqiao_user.model;

/**
 * The judgement of a measured value: its code ("01", "02", "10" ...) and the words for it.
 */
public class Status {
    private String text;
    private String value;

    public String getText() {
        return text;
    }

    public String getValue() {
        return value;
    }
}
