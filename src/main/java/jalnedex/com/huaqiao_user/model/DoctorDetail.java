/*
 * Holds a title, an id and a date type for one selectable entry, with a check flag that can be
 * toggled after construction.
 */
package jalnedex.com.huaqiao_user.model;

public class DoctorDetail {

    private String title;
    /**
     * Read through isCheck() and written through setCheck().
     */
    private boolean isCheck;
    private  String id;
    private String dateType;


    /**
     * The only constructor, so every field must be supplied up front.
     */
    public DoctorDetail(String title, boolean isCheck, String id, String dateType) {
        this.title = title;
        this.isCheck = isCheck;
        this.id = id;
        this.dateType = dateType;
    }

    public String getDateType() {
        return dateType;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setDateType(String dateType) {
        this.dateType = dateType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
