/*
 * Holds one power and energy sample as plain mutable fields: a Long id and seven Strings, each
 * stored and returned unchanged.
 */
package com.obrofen.ecg.sdk.db.entity;

public class EnergyEntity {
    private Long id;
    private String target_id;
    private String user_id;
    /**
     * power and energy are separate text values. Neither is computed from the other here, so both
     * must be supplied.
     */
    private String power;
    private String energy;
    private String occur_time;
    /**
     * Named index, without the leading underscore used by the sibling sample entities, so its
     * accessors are getIndex and setIndex.
     */
    private String index;
    private String record_id;

    public EnergyEntity() {
    }

    /**
     * Sets only the id; the seven String fields stay null.
     */
    public EnergyEntity(Long id) {
        this.id = id;
    }

    /**
     * Assigns all eight arguments in declaration order with no checks. index comes seventh,
     * between occur_time and record_id.
     */
    public EnergyEntity(Long id, String target_id, String user_id, String power, String energy, String occur_time, String index, String record_id) {
        this.id = id;
        this.target_id = target_id;
        this.user_id = user_id;
        this.power = power;
        this.energy = energy;
        this.occur_time = occur_time;
        this.index = index;
        this.record_id = record_id;
    }

    public String getEnergy() {
        return this.energy;
    }

    public Long getId() {
        return this.id;
    }

    public String getIndex() {
        return this.index;
    }

    public String getOccur_time() {
        return this.occur_time;
    }

    public String getPower() {
        return this.power;
    }

    public String getRecord_id() {
        return this.record_id;
    }

    public String getTarget_id() {
        return this.target_id;
    }

    public String getUser_id() {
        return this.user_id;
    }

    public void setEnergy(String energy) {
        this.energy = energy;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setOccur_time(String occur_time) {
        this.occur_time = occur_time;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public void setRecord_id(String record_id) {
        this.record_id = record_id;
    }

    public void setTarget_id(String target_id) {
        this.target_id = target_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

}
