/*
 * Holds one entry of a points record as plain fields with a getter and setter for each; nothing is
 * computed or checked, so values come out exactly as they went in.
 */
package jalnedex.com.huaqiao_user.model;

public class PointIncome {

    /**
     * Kept as text, so no date parsing or format check happens here; createTime and validUntil are
     * stored exactly as given.
     */
    private String createTime;
    private String id;
    /**
     * A primitive int, so an entry whose value was never set reads as 0 rather than null.
     */
    private int pointChange;
    private String ruleCode;
    private String text;
    private String title;
    private String validUntil;

    public String getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public int getPointChange() {
        return pointChange;
    }

    public String getRuleCode() {
        return ruleCode;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public String getValidUntil() {
        return validUntil;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPointChange(int pointChange) {
        this.pointChange = pointChange;
    }

    public void setRuleCode(String ruleCode) {
        this.ruleCode = ruleCode;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValidUntil(String validUntil) {
        this.validUntil = validUntil;
    }

    @Override
    public String toString() {
        // Prints the fields in a different order from their declaration, with id first; a null
        // string field prints as the text null inside its quotes.
        return "PointIncome{" +
                "id='" + id + '\'' +
                ", createTime='" + createTime + '\'' +
                ", ruleCode='" + ruleCode + '\'' +
                ", validUntil='" + validUntil + '\'' +
                ", pointChange=" + pointChange +
                ", text='" + text + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
