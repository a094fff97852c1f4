/*
 * Models a two-level department tree. Each department has an id, a name and a list of
 * SmallDepartmentsBean children, which have the same two fields and no deeper level.
 */
package jalnedex.com.huaqiao_user.model;

import java.util.List;

/**
 * A department of a hospital with its sub-departments.
 */
public class HospitalDepartment {
    private String id;
    private String departmentName;
    /**
     * Null when no sub-departments were filled, so check it before reading.
     */
    private List<SmallDepartmentsBean> smallDepartments;

    public String getId() {
        return id;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public List<SmallDepartmentsBean> getSmallDepartments() {
        return smallDepartments;
    }

    public static class SmallDepartmentsBean {
        private String id;
        private String departmentName;

        public String getId() {
            return id;
        }

        public String getDepartmentName() {
            return departmentName;
        }
    }
}
