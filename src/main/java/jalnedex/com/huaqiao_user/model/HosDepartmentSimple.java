/*
 * A mutable row model for a list of departments that can be checked. id and name describe the
 * department; check is client state.
 */
package jalnedex.com.huaqiao_user.model;

/**
 * One row of the department list: a department and whether it is checked.
 */
public class HosDepartmentSimple {
    private String id;
    private String name;
    /**
     * A boolean, so every row starts unchecked until setCheck(true) is called.
     */
    private boolean check;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
