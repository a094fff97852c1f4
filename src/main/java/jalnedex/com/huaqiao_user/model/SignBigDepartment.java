package jalnedex.com.huaqiao_user.model;

/**
 * The main department of a family doctor.
 */
public class SignBigDepartment {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
