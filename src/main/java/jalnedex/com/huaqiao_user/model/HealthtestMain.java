/*
 * Extends MyAppointment2 with the display data for one health check item: an int image id, a
 * title, setMeal and content texts, a HealthyData list and a checked flag. The three constructors
 * fill different subsets. One takes the image id, title and setMeal, another takes the title and
 * content, and the no-argument one leaves everything to the setters. Any field a constructor skips
 * stays null, 0 or false.
 */
package jalnedex.com.huaqiao_user.model;

import java.util.List;

public class HealthtestMain extends MyAppointment2{

    private int imgId;
    private String title;
    private String setMeal;
    private String content;//内容
    /**
     * Holds HealthyData entries and may be null when no list has been set.
     */
    private List<HealthyData> doctors;
    private boolean isCheck;

    public String getContent() {
        return content;
    }

    public List<HealthyData> getDoctors() {
        return doctors;
    }

    public int getImgId() {
        return imgId;
    }

    public String getSetMeal() {
        return setMeal;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDoctors(List<HealthyData> doctors) {
        this.doctors = doctors;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public void setSetMeal(String setMeal) {
        this.setMeal = setMeal;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public HealthtestMain(){}

    /**
     * Prints only imgId, title and setMeal. Content, the list, the check flag and the inherited
     * fields do not appear in the output.
     */
    @Override
    public String toString() {
        return "HealthtestMain{" +
                "imgId=" + imgId +
                ", title='" + title + '\'' +
                ", setMeal='" + setMeal + '\'' +
                '}';
    }
    public HealthtestMain(int imgId, String title, String setMeal) {
        this.imgId = imgId;
        this.title = title;
        this.setMeal = setMeal;
    }

    public HealthtestMain(String title, String content){
        this.title = title;
        this.content = content;
    }
}
