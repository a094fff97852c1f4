/*
 * A read-only news entry; createTime stays a string and is never parsed here.
 */
package jalnedex.com.huaqiao_user.model;

/**
 * A news item of the health feed: title, image, time (ISO) and how many comments it has.
 */
public class PatientInfo {
    private String id;
    private String title;
    private String image;
    private String createTime;
    /**
     * An int, so an absent count reads as 0.
     */
    private int comments;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getComments() {
        return comments;
    }
}
