/*
 * Describes one service package in full: name, level, target group, gender, introduction and
 * features, plan type, creation time, a price for each billing period, and the items it contains.
 * The prices are separate doubles for a single use, one month, three months, half a year and a
 * year. None is computed from another, so each must come from the source data, and an unset one
 * reads 0.0. Both this class and PackageItemsBean are Serializable, which lets a package serialize
 * together with its item list.
 */
package jalnedex.com.huaqiao_user.model;

import java.io.Serializable;
import java.util.List;

/**
 *
 * 套餐详情
 *
 */

public class GetPackageDetail implements Serializable{

    private String id;
    private String packageName;
    /**
     * An int, so an absent level reads as 0.
     */
    private int packageLevel;
    private String suitsCrowd;
    /**
     * Gender is free text, and no set of allowed values is enforced here.
     */
    private String gender;
    private String packageIntroduce;
    private String pkgSpecial;
    private String medicalPlanType;
    private String createTime;
    /**
     * Prices are doubles, which cannot hold every decimal amount exactly. Format them for display
     * rather than comparing them for equality.
     */
    private double monthPrice;//1个月
    private double quarterPrice;//3个月
    private double halfYearPrice;//半年
    private double yearPrice;//1年
    private double timesPrice;//1 次

    /**
     * Held by reference and null until set. Check it before iterating.
     */
    private List<PackageItemsBean> packageItems;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getPackageLevel() {
        return packageLevel;
    }

    public void setPackageLevel(int packageLevel) {
        this.packageLevel = packageLevel;
    }

    public String getSuitsCrowd() {
        return suitsCrowd;
    }

    public void setSuitsCrowd(String suitsCrowd) {
        this.suitsCrowd = suitsCrowd;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPackageIntroduce() {
        return packageIntroduce;
    }

    public void setPackageIntroduce(String packageIntroduce) {
        this.packageIntroduce = packageIntroduce;
    }

    public String getPkgSpecial() {
        return pkgSpecial;
    }

    public void setPkgSpecial(String pkgSpecial) {
        this.pkgSpecial = pkgSpecial;
    }

    public String getMedicalPlanType() {
        return medicalPlanType;
    }

    public void setMedicalPlanType(String medicalPlanType) {
        this.medicalPlanType = medicalPlanType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public double getMonthPrice() {
        return monthPrice;
    }

    public void setMonthPrice(double monthPrice) {
        this.monthPrice = monthPrice;
    }

    public double getQuarterPrice() {
        return quarterPrice;
    }

    public void setQuarterPrice(double quarterPrice) {
        this.quarterPrice = quarterPrice;
    }

    public double getHalfYearPrice() {
        return halfYearPrice;
    }

    public void setHalfYearPrice(double halfYearPrice) {
        this.halfYearPrice = halfYearPrice;
    }

    public double getYearPrice() {
        return yearPrice;
    }

    public void setYearPrice(double yearPrice) {
        this.yearPrice = yearPrice;
    }

    public double getTimesPrice() {
        return timesPrice;
    }

    public void setTimesPrice(double timesPrice) {
        this.timesPrice = timesPrice;
    }

    public List<PackageItemsBean> getPackageItems() {
        return packageItems;
    }

    public void setPackageItems(List<PackageItemsBean> packageItems) {
        this.packageItems = packageItems;
    }

    /**
     * Each item carries only an id, a code and a name. It has to stay Serializable, or serializing
     * a package that has items fails with NotSerializableException.
     */
    public static class PackageItemsBean  implements Serializable{

        private String id;
        private String code;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }



    }
}
