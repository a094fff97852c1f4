/*
 * Holds one booking record as plain fields: date, time slot and hour, illness description, booking
 * type and its display name, status, two change flags, doctor details, a Hyphenate (环信) group id
 * and an EMConversation object. Every member is a field with a getter and a setter, and nothing is
 * validated or derived. Strings therefore start as null and the flags as false until they are set.
 * Dates and times are kept as text, and no format is checked here.
 */
package jalnedex.com.huaqiao_user.model;

import com.hyphenate.chat.EMConversation;

/**
 * Description: 用户预约信息集合实体类
 */

public class UserBook {
    /**
     * 预约表的主键ID
     */
    private String id;
    /**
     * 预约日期
     */
    private String bookingDate;

    /**
     * 预约时间段
     *
     */
    private String bookingTimePeriod;

    /**
     * 预约时间（几点）
     */
    private String bookingTime;
    /**
     * 用户患病描述
     */
    private String illnessDescribe;

    /**
     * 预约项目类型
     */
    private String bookingType;
    /**
     * 预约项目类型名称
     */
    private String bookingTypeName;
    /**
     * 医生UserId
     */
    private String doctorUserId;
    /**
     * 预约状态
     */
    private String status;
    /**
     * 是否改期
     */
    private boolean isChangeDate;
    /**
     * 是否改医生
     */
    private boolean isChangeDoctor;
    /**
     * 医生id
     */
    private String doctorId;
    /**
     * 医生名称
     */
    private String doctorName;
    /**
     * 医生头像
     */
    private Object doctorPhoto;
    /**
     * 医生职称
     */
    private String doctorProfessionalTitle;
    private String easemobGroupId;//医生的环信群组id

    /**
     * Returns the EMConversation last passed to setConversation, or null if none was passed. The
     * field is declared below these accessors, which Java allows.
     */
    public EMConversation getConversation() {
        return conversation;
    }

    public void setConversation(EMConversation conversation) {
        this.conversation = conversation;
    }

    /**
     * Unlike every other field here, this holds a chat SDK object rather than plain data; it is
     * only stored and returned.
     */
    private EMConversation conversation;

    public String getEasemobGroupId() {
        return easemobGroupId;
    }

    public void setEasemobGroupId(String easemobGroupId) {
        this.easemobGroupId = easemobGroupId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBookingDate() {
        return bookingDate;
    }

    public void setBookingDate(String bookingDate) {
        this.bookingDate = bookingDate;
    }

    public String getBookingTimePeriod() {
        return bookingTimePeriod;
    }

    public void setBookingTimePeriod(String bookingTimePeriod) {
        this.bookingTimePeriod = bookingTimePeriod;
    }

    public String getBookingTime() {
        return bookingTime;
    }

    public void setBookingTime(String bookingTime) {
        this.bookingTime = bookingTime;
    }

    public String getIllnessDescribe() {
        return illnessDescribe;
    }

    public void setIllnessDescribe(String illnessDescribe) {
        this.illnessDescribe = illnessDescribe;
    }

    public String getBookingTypeName() {
        return bookingTypeName;
    }

    public void setBookingTypeName(String bookingTypeName) {
        this.bookingTypeName = bookingTypeName;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    /**
     * The photo is typed as Object, so any value may be stored, and callers must check or cast
     * what they get back.
     */
    public Object getDoctorPhoto() {
        return doctorPhoto;
    }

    public void setDoctorPhoto(Object doctorPhoto) {
        this.doctorPhoto = doctorPhoto;
    }

    public String getDoctorProfessionalTitle() {
        return doctorProfessionalTitle;
    }

    public void setDoctorProfessionalTitle(String doctorProfessionalTitle) {
        this.doctorProfessionalTitle = doctorProfessionalTitle;
    }

    public String getBookingType() {
        return bookingType;
    }

    public void setBookingType(String bookingType) {
        this.bookingType = bookingType;
    }

    public String getDoctorUserId() {
        return doctorUserId;
    }

    public void setDoctorUserId(String doctorUserId) {
        this.doctorUserId = doctorUserId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Under JavaBeans naming, isIsChangeDate and setIsChangeDate describe a boolean property
     * called isChangeDate, which matches the field name. Renaming these accessors would change
     * that property name for any tool that reads beans.
     */
    public boolean isIsChangeDate() {
        return isChangeDate;
    }

    /**
     * The parameter name differs from the field, so the bare assignment writes the field without
     * needing this.
     */
    public void setIsChangeDate(boolean changeDate) {
        isChangeDate = changeDate;
    }

    public boolean isIsChangeDoctor() {
        return isChangeDoctor;
    }

    public void setIsChangeDoctor(boolean changeDoctor) {
        isChangeDoctor = changeDoctor;
    }
}
