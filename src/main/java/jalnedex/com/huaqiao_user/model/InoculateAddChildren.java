/*
 * Serializable form data for a child being added. It is built through the four-argument
 * constructor, read through getters, and never changed afterwards.
 */
package jalnedex.com.huaqiao_user.model;

import java.io.Serializable;

/**
 * A child being added for immunisation: name, sex, birth date and card number.
 */
public class InoculateAddChildren implements Serializable {
    private String name;
    private String sex;
    private String date;
    private String card_num;

    /**
     * Leaves every field null; fields can only be filled by the other constructor or by
     * reflection.
     */
    public InoculateAddChildren() {
    }

    public InoculateAddChildren(String name, String sex, String date, String card_num) {
        this.name = name;
        this.sex = sex;
        this.date = date;
        this.card_num = card_num;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getDate() {
        return date;
    }

    public String getCard_num() {
        return card_num;
    }
}
