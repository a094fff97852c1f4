package jalnedex.com.huaqiao_user.model;

/**
 * One warning of a health warning message.
 */
public class HealthyWarmDetail {
    private String id;
    private String title;
    private String text;
    private String timestamp;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
