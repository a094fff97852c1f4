/*
 * Holds one hospital entry for the health check page: its code, full and short names, address,
 * logo URL, level, notes, package count and creation time. It is a Serializable record of plain
 * getters and setters with no logic. The level is an int that reads 0 when unset, while the
 * package count is a String that reads null.
 */
package jalnedex.com.huaqiao_user.model;

import java.io.Serializable;

/**
 * <p>        体检页
 */

public class HealthTestMainModel implements Serializable{

    private String hospitalCode;
    private String createTime;
    private int level;
    private String hospitalShortName;
    private String id;
    /**
     * Only the URL text is stored, and nothing here loads it or checks that it is valid.
     */
    private String logoUrl;
    private String notes;
    /**
     * Kept as text, not a number, so parse it before adding or comparing counts.
     */
    private String pkCount;
    private String hospitalAddress;
    private String hospitalName;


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

    public String getNotes() {
        return notes;
    }

    public String getPkCount() {
        return pkCount;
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

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setPkCount(String pkCount) {
        this.pkCount = pkCount;
    }
}
