/*
 * Holds one family invitation. Every field is read-only except status, which is the only part that
 * can be changed in place after the invitation is read.
 */
package jalnedex.com.huaqiao_user.model;

/**
 * An invitation to join a family group: who sent it (from is the sender's user id), the text and its status
 * ("accepted", "refused", "expired", "deleted" or still open).
 */
public class FamilyInviteContent {
    private String id;
    private String from;
    private String name;
    private String text;
    private String status;

    public String getId() {
        return id;
    }

    public String getFrom() {
        return from;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Accepts any string; nothing here checks it against the known status values.
     */
    public void setStatus(String status) {
        this.status = status;
    }
}
