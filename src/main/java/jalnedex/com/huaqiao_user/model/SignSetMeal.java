/*
 * Describes one service package billed over a period: its name, introduction, level and type code,
 * a price for each term (month, quarter, half year, year), a per-use price, and the list of items
 * it includes. Every value, prices included, is held as a String, so numeric prices must be parsed
 * before any arithmetic. SignTimeMeal has the same fields but its own item type, so item lists of
 * the two classes cannot be assigned to each other.
 */
package jalnedex.com.huaqiao_user.model;

import java.util.List;

/**
 * 按天记费
 */
public class SignSetMeal {

    /**
     * halfYearPrice : 0
     * id : string
     * monthPrice : 0
     * packageIntroduce : string
     * packageLevel : 0
     * packageName : string
     * packageTypeEnum : string
     * quarterPrice : 0
     * timesPrice : 0
     * yearPrice : 0
     */

    private String halfYearPrice;
    private String id;
    /**
     * The term prices are independent strings. No rule here derives one from another, so a quarter
     * price is not checked against three month prices.
     */
    private String monthPrice;
    private String packageIntroduce;
    /**
     * Stored as text even though the sample shows 0, so ranking packages by level needs a numeric
     * parse. Comparing the strings directly would put "10" before "2".
     */
    private String packageLevel;
    private String packageName;
    private String packageTypeEnum;
    private String quarterPrice;
    private String timesPrice;
    private String yearPrice;
    /**
     * "id": "string",
     * "itemName": "string",
     * "monthTimes": "string",
     * "price": "string",
     * "times": "string"
     */
    private List<PackageItemsBean> packageItems;

    public String getHalfYearPrice() {
        return halfYearPrice;
    }

    public String getId() {
        return id;
    }

    public String getMonthPrice() {
        return monthPrice;
    }

    public String getPackageIntroduce() {
        return packageIntroduce;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it alter this package.
     */
    public List<PackageItemsBean> getPackageItems() {
        return packageItems;
    }

    public String getPackageLevel() {
        return packageLevel;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPackageTypeEnum() {
        return packageTypeEnum;
    }

    public String getQuarterPrice() {
        return quarterPrice;
    }

    public String getTimesPrice() {
        return timesPrice;
    }

    public String getYearPrice() {
        return yearPrice;
    }

    public void setHalfYearPrice(String halfYearPrice) {
        this.halfYearPrice = halfYearPrice;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMonthPrice(String monthPrice) {
        this.monthPrice = monthPrice;
    }

    public void setPackageIntroduce(String packageIntroduce) {
        this.packageIntroduce = packageIntroduce;
    }

    public void setPackageItems(List<PackageItemsBean> packageItems) {
        this.packageItems = packageItems;
    }

    public void setPackageLevel(String packageLevel) {
        this.packageLevel = packageLevel;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPackageTypeEnum(String packageTypeEnum) {
        this.packageTypeEnum = packageTypeEnum;
    }

    public void setQuarterPrice(String quarterPrice) {
        this.quarterPrice = quarterPrice;
    }

    public void setTimesPrice(String timesPrice) {
        this.timesPrice = timesPrice;
    }

    public void setYearPrice(String yearPrice) {
        this.yearPrice = yearPrice;
    }

    @Override
    public String toString() {
        // Price and level fields are printed without quotes, while the id, names and codes are
        // quoted. The items list prints each PackageItemsBean through its toString, which that
        // class does not override, so items appear as class name and hash code rather than their
        // fields.
        return "SignSetMeal{" +
                "halfYearPrice=" + halfYearPrice +
                ", id='" + id + '\'' +
                ", monthPrice=" + monthPrice +
                ", packageIntroduce='" + packageIntroduce + '\'' +
                ", packageLevel=" + packageLevel +
                ", packageName='" + packageName + '\'' +
                ", packageTypeEnum='" + packageTypeEnum + '\'' +
                ", quarterPrice=" + quarterPrice +
                ", timesPrice=" + timesPrice +
                ", yearPrice=" + yearPrice +
                ", packageItems=" + packageItems +
                '}';
    }

    /**
     * One item inside the package: its id, name, a count per month, a total count and a price, all
     * as strings matching the keys listed above packageItems.
     */
    public static class PackageItemsBean {
        private String id;
        private String itemName;
        private String monthTimes;
        private String price;
        private String times;

        public String getId() {
            return id;
        }

        public String getItemName() {
            return itemName;
        }

        public String getMonthTimes() {
            return monthTimes;
        }

        public String getPrice() {
            return price;
        }

        public String getTimes() {
            return times;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public void setMonthTimes(String monthTimes) {
            this.monthTimes = monthTimes;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setTimes(String times) {
            this.times = times;
        }
    }

}
