/*
 * A read-only banner entry whose image and title are strings with getters only.
 */
package jalnedex.com.huaqiao_user.model;

/**
 * A news item shown in the home banner: its image and title.
 */
public class InfoBanner {
    private String image;
    private String title;

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }
}
