/*
 * Holds one hospital package as listed: id, level, name, introduction, package type, plan type,
 * creation time and a price for each billing period. It is a Serializable record with plain
 * getters and setters and no logic. Compared with GetPackageDetail, it adds packageTypeEnum but
 * has no item list, target group, gender or features text.
 */
package jalnedex.com.huaqiao_user.model;

import java.io.Serializable;

public class HospitalMeal implements Serializable{

    private String id;
    /**
     * An int, so an unset level reads as 0.
     */
    private int packageLevel;
    private String packageName;
    private String packageIntroduce;
    /**
     * Kept as a String, so any text is accepted. No set of allowed values is enforced here.
     */
    private String packageTypeEnum;
    private String createTime;
    private String medicalPlanType;
    /**
     * There are five separate double prices: single use, month, quarter, half year and year. None
     * is derived from another. An unset price reads 0.0, which cannot be told apart from a real
     * zero price.
     */
    private double timesPrice;
    private double monthPrice;
    private double quarterPrice;
    private double halfYearPrice;
    private double yearPrice;

    public String getCreateTime() {
        return createTime;
    }

    public double getHalfYearPrice() {
        return halfYearPrice;
    }

    public String getId() {
        return id;
    }

    public String getMedicalPlanType() {
        return medicalPlanType;
    }

    public double getMonthPrice() {
        return monthPrice;
    }

    public String getPackageIntroduce() {
        return packageIntroduce;
    }

    public int getPackageLevel() {
        return packageLevel;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPackageTypeEnum() {
        return packageTypeEnum;
    }

    public double getQuarterPrice() {
        return quarterPrice;
    }

    public double getTimesPrice() {
        return timesPrice;
    }

    public double getYearPrice() {
        return yearPrice;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setHalfYearPrice(double halfYearPrice) {
        this.halfYearPrice = halfYearPrice;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMedicalPlanType(String medicalPlanType) {
        this.medicalPlanType = medicalPlanType;
    }

    public void setMonthPrice(double monthPrice) {
        this.monthPrice = monthPrice;
    }

    public void setPackageIntroduce(String packageIntroduce) {
        this.packageIntroduce = packageIntroduce;
    }

    public void setPackageLevel(int packageLevel) {
        this.packageLevel = packageLevel;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPackageTypeEnum(String packageTypeEnum) {
        this.packageTypeEnum = packageTypeEnum;
    }

    public void setQuarterPrice(double quarterPrice) {
        this.quarterPrice = quarterPrice;
    }

    public void setTimesPrice(double timesPrice) {
        this.timesPrice = timesPrice;
    }

    public void setYearPrice(double yearPrice) {
        this.yearPrice = yearPrice;
    }
}
