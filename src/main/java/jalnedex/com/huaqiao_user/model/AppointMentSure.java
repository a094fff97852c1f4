/*
 * Both values are strings with getters only; no setter exists, so they stay null unless filled by
 * reflection.
 */
package jalnedex.com.huaqiao_user.model;

/**
 * The order made by confirming an appointment: its number and amount.
 */
public class AppointMentSure {
    private String orderNumber;
    private String amount;

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getAmount() {
        return amount;
    }
}
