/*
 * Models one message-centre entry that mixes reply fields with client state. type, title, text,
 * time, image and url are read-only, while readStatus, groupId and doctorName have setters so they
 * can be changed or filled locally.
 */
package jalnedex.com.huaqiao_user.model;

/**
 * One entry of the message centre: a message type with its latest title/text, read state and time.
 * doctorName and groupId are filled in on the client for chat sessions.
 */
public class MessageLevelOne {
    private String id;
    private String type;
    /**
     * Stored as a string state with a setter, so an entry can be marked read in place without
     * reloading the list.
     */
    private String readStatus;
    private String title;
    private String text;
    private String updateTime;
    private String image;
    private String url;
    private String groupId;
    private String doctorName;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }
}
