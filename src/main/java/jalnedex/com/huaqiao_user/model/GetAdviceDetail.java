/*
 * Holds the full content of one piece of doctor's advice: attention notes, diet and sport advice,
 * and a brief summary. It also holds the sending doctor's id, name and skilled text, and the send
 * time. Every field is a String with a plain getter and setter. The send time is kept as text, so
 * any date parsing or formatting is left to whoever reads it.
 */
package jalnedex.com.huaqiao_user.model;

/**
 * 医嘱详情
 */

public class GetAdviceDetail {
    /**
     * The id of this advice record, while doctorId identifies the doctor. The two are set
     * independently and are not checked against each other.
     */
    private String id;
    private String attention;
    /**
     * Stored as unparsed text, and no format is checked here.
     */
    private String sendTime;
    private String dietAdvice;
    private String doctorName;
    private String briefContent;
    private String doctorId;
    private String skilled;
    private String sportAdvice;

    public String getAttention() {
        return attention;
    }

    public String getBriefContent() {
        return briefContent;
    }

    public String getDietAdvice() {
        return dietAdvice;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getId() {
        return id;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getSkilled() {
        return skilled;
    }

    public String getSportAdvice() {
        return sportAdvice;
    }

    public void setAttention(String attention) {
        this.attention = attention;
    }

    public void setBriefContent(String briefContent) {
        this.briefContent = briefContent;
    }

    public void setDietAdvice(String dietAdvice) {
        this.dietAdvice = dietAdvice;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setSkilled(String skilled) {
        this.skilled = skilled;
    }

    public void setSportAdvice(String sportAdvice) {
        this.sportAdvice = sportAdvice;
    }
}
