/*
 * Describes one row of the advice list. It pairs the patient's id, name and age with the doctor's
 * id and name, the advice texts, a status string and an adopted flag. It is Serializable, so a row
 * can be passed on whole through Java serialization. Nothing here validates or links the fields.
 * Compared with GetAdviceDetail, it adds the patient side, status and success, and it lacks the
 * skilled field.
 */
package jalnedex.com.huaqiao_user.model;

import java.io.Serializable;

/**
 * <p>     医嘱列表信息
 */

public class GetAdviceList implements Serializable{

    /**
     * The record id of this advice. userId and doctorId name the patient and the doctor, and each
     * is set on its own.
     */
    private String id;
    private String userId;
    /**
     * Age is a String, so any arithmetic or numeric sorting on it needs parsing first.
     */
    private String age;
    private String doctorId;
    private String userName;
    private String doctorName;
    private String attention;
    private String sendTime;
    private String dietAdvice;
    private String sportAdvice;
    /**
     * Separate from success: status is free text, while success is a primitive boolean that reads
     * false until it is set.
     */
    private String status;
    private boolean success;//是否采纳
    private String briefContent;

    public String getBriefContent() {
        return briefContent;
    }

    public void setBriefContent(String briefContent) {
        this.briefContent = briefContent;
    }

    

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getAttention() {
        return attention;
    }

    public void setAttention(String attention) {
        this.attention = attention;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getDietAdvice() {
        return dietAdvice;
    }

    public void setDietAdvice(String dietAdvice) {
        this.dietAdvice = dietAdvice;
    }

    public String getSportAdvice() {
        return sportAdvice;
    }

    public void setSportAdvice(String sportAdvice) {
        this.sportAdvice = sportAdvice;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
