/*
 * Bundles a family doctor's profile and usage counts with an optional Hyphenate EMConversation, so
 * one object can carry both the doctor's data and the chat state. Every member is a plain getter
 * or setter, and no field is derived from another. The conversation is not built from the doctor
 * fields here. It stays null until setConversation is called.
 */
package jalnedex.com.huaqiao_user.model;

import com.hyphenate.chat.EMConversation;

/**
 * <p>    家庭医生
 */

public class FamilyDoctor {

    /**
     * Set separately from the doctor fields. Null means no chat session has been attached to this
     * entry.
     */
    private EMConversation conversation;


    private String doctorId;	        // 医生ID
    private String doctorName;	        // 医生姓名
    private String doctorPhoto;	        // 医生头像
    private String doctorUserId;	    // 医生用户ID
    private String doorFlag;	        // 预约上门机构类型
    /**
     * doorTimes and familyTimes are ints, so an unset count reads as 0 rather than null, unlike
     * the String flags.
     */
    private int doorTimes;	            // 预约上门次数
    /**
     * A String rather than a boolean, so it must be compared as text instead of being tested as
     * true or false.
     */
    private String familyFlag;	        // 是否家庭医生
    private String familyGroupId;	    // 家庭医生IM群组ID
    private int familyTimes;	        // 家庭医生使用次数
    private String hospitalName;	        // 所属医院


    public EMConversation getConversation() {
        return conversation;
    }


    public String getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getDoctorPhoto() {
        return doctorPhoto;
    }

    public String getDoctorUserId() {
        return doctorUserId;
    }

    public String getDoorFlag() {
        return doorFlag;
    }

    public int getDoorTimes() {
        return doorTimes;
    }

    public String getFamilyFlag() {
        return familyFlag;
    }

    public String getFamilyGroupId() {
        return familyGroupId;
    }

    public int getFamilyTimes() {
        return familyTimes;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setConversation(EMConversation conversation) {
        this.conversation = conversation;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public void setDoctorPhoto(String doctorPhoto) {
        this.doctorPhoto = doctorPhoto;
    }

    public void setDoctorUserId(String doctorUserId) {
        this.doctorUserId = doctorUserId;
    }

    public void setDoorFlag(String doorFlag) {
        this.doorFlag = doorFlag;
    }

    public void setDoorTimes(int doorTimes) {
        this.doorTimes = doorTimes;
    }

    public void setFamilyFlag(String familyFlag) {
        this.familyFlag = familyFlag;
    }

    public void setFamilyGroupId(String familyGroupId) {
        this.familyGroupId = familyGroupId;
    }

    public void setFamilyTimes(int familyTimes) {
        this.familyTimes = familyTimes;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }
}
