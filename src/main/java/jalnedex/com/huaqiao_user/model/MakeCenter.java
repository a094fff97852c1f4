/*
 * A read-only service entry. brief_content and content are the short and full descriptions, and
 * cost_text is a string to display, not a number, so no price is computed from it.
 */
package jalnedex.com.huaqiao_user.model;

/**
 * A subscription service: name, logo, banner, short and full description and its cost.
 */
public class MakeCenter {
    private String id;
    private String name;
    private String brief_content;
    private String cost_text;
    private String logo;
    private String banner;
    private String content;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBrief_content() {
        return brief_content;
    }

    public String getCost_text() {
        return cost_text;
    }

    public String getLogo() {
        return logo;
    }

    public String getBanner() {
        return banner;
    }

    public String getContent() {
        return content;
    }
}
