/*
 * Holds one file path; the no-argument constructor leaves it null, and the other sets it once.
 */
package jalnedex.com.huaqiao_user.model;

/**
 * A picture picked for a record: the path of its file.
 */
public class PictureList {
    private String path;

    public PictureList() {
    }

    public PictureList(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
