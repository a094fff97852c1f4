package jalnedex.com.huaqiao_user.model;

/**
 * The sub-department of a family doctor.
 */
public class SignSmallDepartment {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
