/*
 * A Serializable hospital entry with getters only. level is a string, so the top level is found by
 * comparing it with "1" as text, not as a number.
 */
package jalnedex.com.huaqiao_user.model;

import java.io.Serializable;

/**
 * A hospital of the list: its id (sent as hospitalId), name and level ("1" is the top level).
 */
public class Hospital implements Serializable {
    private String id;
    private String hospitalName;
    private String level;

    public String getId() {
        return id;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getLevel() {
        return level;
    }
}
