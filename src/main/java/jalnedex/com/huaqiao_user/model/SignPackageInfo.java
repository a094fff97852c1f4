/*
 * Groups the service packages offered for signing into two lists: those billed by time period,
 * held as SignSetMeal entries, and those sold per use, held as SignTimeMeal entries. Either list
 * is null until set, so callers must check before iterating.
 */
package jalnedex.com.huaqiao_user.model;

import java.util.List;

/**
 * 服务包详情
 */
public class SignPackageInfo {

    /**
     * 按天计费
     */
    private List<SignSetMeal> datePackageInfo;
    /**
     * 按次服务
     */
    private List<SignTimeMeal> timePackageInfo;

    public List<SignSetMeal> getDatePackageInfo() {
        return datePackageInfo;
    }

    public List<SignTimeMeal> getTimePackageInfo() {
        return timePackageInfo;
    }

    public void setDatePackageInfo(List<SignSetMeal> datePackageInfo) {
        this.datePackageInfo = datePackageInfo;
    }

    public void setTimePackageInfo(List<SignTimeMeal> timePackageInfo) {
        this.timePackageInfo = timePackageInfo;
    }

    @Override
    public String toString() {
        return "SignPackageInfo{" +
                "datePackageInfo=" + datePackageInfo +
                ", timePackageInfo=" + timePackageInfo +
                '}';
    }

}
