/*
 * A read-only news item. commentCount is an int and collect a boolean, so they read 0 and false
 * when not filled.
 */
package jalnedex.com.huaqiao_user.model;

/**
 * A news item in full: title, author, time, content, banner image, comment count and whether the user keeps it
 * as a favourite.
 */
public class InfoDetail {
    private String title;
    private String createTime;
    private String releaseName;
    private String content;
    /**
     * banner is the image of the item, and content holds the whole body as one string.
     */
    private String banner;
    private int commentCount;
    private boolean collect;

    public String getTitle() {
        return title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getReleaseName() {
        return releaseName;
    }

    public String getContent() {
        return content;
    }

    public String getBanner() {
        return banner;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public boolean isCollect() {
        return collect;
    }
}
