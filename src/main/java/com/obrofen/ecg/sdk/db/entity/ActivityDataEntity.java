/*
 * Holds one activity record as plain mutable state: a Long id and six String fields, with no
 * parsing, validation or derived values. It is filled either through the seven-argument
 * constructor or field by field through the setters, and read back through the matching getters.
 */
package com.obrofen.ecg.sdk.db.entity;

public class ActivityDataEntity {
    /**
     * Boxed so it can stay null. The no-argument constructor leaves it null until setId or another
     * constructor assigns it.
     */
    private Long id;
    private String target_id;
    private String user_id;
    private String activity_type;
    /**
     * Kept as text like the other value fields. Any numeric handling, including rejecting a
     * non-number, is left to whatever code reads it.
     */
    private String kcal;
    private String occur_time;
    private String record_id;

    public ActivityDataEntity() {
    }

    public ActivityDataEntity(Long id) {
        this.id = id;
    }

    /**
     * Stores every argument as given, nulls included, in the same order as the field declarations.
     */
    public ActivityDataEntity(Long id, String target_id, String user_id, String activity_type, String kcal, String occur_time, String record_id) {
        this.id = id;
        this.target_id = target_id;
        this.user_id = user_id;
        this.activity_type = activity_type;
        this.kcal = kcal;
        this.occur_time = occur_time;
        this.record_id = record_id;
    }

    public String getActivity_type() {
        return this.activity_type;
    }

    public Long getId() {
        return this.id;
    }

    public String getKcal() {
        return this.kcal;
    }

    public String getOccur_time() {
        return this.occur_time;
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

    public void setActivity_type(String activity_type) {
        this.activity_type = activity_type;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setKcal(String kcal) {
        this.kcal = kcal;
    }

    public void setOccur_time(String occur_time) {
        this.occur_time = occur_time;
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
