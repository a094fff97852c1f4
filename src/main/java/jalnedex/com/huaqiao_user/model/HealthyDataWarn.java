/*
 * Holds a check item's title with its measurement count and warning count. Both counts are
 * Strings, so they must be parsed before any arithmetic.
 */
package jalnedex.com.huaqiao_user.model;

public class HealthyDataWarn {

    private String test_num;//测量次数
    private String text_warn_num;//告警次数
    private String title; //体检 名称

    public String getTest_num() {
        return test_num;
    }

    public String getText_warn_num() {
        return text_warn_num;
    }

    public String getTitle() {
        return title;
    }

    public void setTest_num(String test_num) {
        this.test_num = test_num;
    }

    public void setText_warn_num(String text_warn_num) {
        this.text_warn_num = text_warn_num;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
