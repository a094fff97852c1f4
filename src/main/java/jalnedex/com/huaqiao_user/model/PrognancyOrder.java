/*
 * Carries one hospital's booking details as plain String fields plus an int level, each with a
 * getter and setter and no logic between them.
 */
package jalnedex.com.huaqiao_user.model;

import java.io.Serializable;

/**
 * Implements Serializable, so an instance can go through Java serialization; every field is a
 * String or an int, which keeps that possible without further changes.
 */
public class PrognancyOrder implements Serializable{

    private String createTime;
    private String hospitalAddress;
    private String hospitalCode;
    private String hospitalName;
    private String hospitalShortName;
    private String id;
    /**
     * A primitive int: an unset level reads as 0, so 0 cannot be told apart from a missing value.
     */
    private int level;
    private String logoUrl;
    /**
     * Held as a String, not a number, so callers must parse it themselves before any arithmetic
     * and handle null or non-numeric text.
     */
    private String makePreCount;
    private String notes;
    private String phone;

    public String getCreateTime() {
        return createTime;
    }

    public String getHospitalAddress() {
        return hospitalAddress;
    }

    public String getHospitalCode() {
        return hospitalCode;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getHospitalShortName() {
        return hospitalShortName;
    }

    public String getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getMakePreCount() {
        return makePreCount;
    }

    public String getNotes() {
        return notes;
    }

    public String getPhone() {
        return phone;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setHospitalAddress(String hospitalAddress) {
        this.hospitalAddress = hospitalAddress;
    }

    public void setHospitalCode(String hospitalCode) {
        this.hospitalCode = hospitalCode;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setHospitalShortName(String hospitalShortName) {
        this.hospitalShortName = hospitalShortName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setMakePreCount(String makePreCount) {
        this.makePreCount = makePreCount;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

}
