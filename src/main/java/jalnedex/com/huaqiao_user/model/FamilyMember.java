/*
 * Serializable, so a member can be written with Java serialization. Its four string fields have
 * getters only and stay null unless filled by reflection.
 */
package jalnedex.com.huaqiao_user.model;

import java.io.Serializable;

/**
 * A member of the user's family group.
 */
public class FamilyMember implements Serializable {
    private String userId;
    private String name;
    private String relationship;
    private String phone;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getRelationship() {
        return relationship;
    }

    public String getPhone() {
        return phone;
    }
}
