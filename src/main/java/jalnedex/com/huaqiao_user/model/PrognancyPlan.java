/*
 * Holds a titled plan entry with a text, a time and a boolean flag, built either empty or all at
 * once through the four-argument constructor.
 */
package jalnedex.com.huaqiao_user.model;

public class PrognancyPlan {
    private String title;
    private String data;
    private String time;
    private boolean isOrder;

    /**
     * Leaves the strings null and the flag false until the setters are called.
     */
    public PrognancyPlan(){}

    public PrognancyPlan(String title,String data,String time,boolean isOrder){
        this.title = title;
        this.data = data;
        this.time = time;
        this.isOrder = isOrder;
    }

    public String getData() {
        return data;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The flag is read through isOrder() but written through setOrder(), so the accessor names
     * differ from the field name.
     */
    public boolean isOrder() {
        return isOrder;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setOrder(boolean order) {
        isOrder = order;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
