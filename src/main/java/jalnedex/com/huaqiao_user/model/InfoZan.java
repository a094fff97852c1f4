/*
 * Holds the like count returned after liking; it reads 0 when unset.
 */
package jalnedex.com.huaqiao_user.model;

/**
 * The reply of liking a comment: its like count now.
 */
public class InfoZan {
    private int zanCount;

    public int getZanCount() {
        return zanCount;
    }
}
