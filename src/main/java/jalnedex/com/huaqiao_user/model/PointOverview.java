/*
 * A read-only total, kept as a string and never parsed here.
 */
package jalnedex.com.huaqiao_user.model;

/**
 * The user's points: the total.
 */
public class PointOverview {
    private String total;

    public String getTotal() {
        return total;
    }
}
