/*
 * Holds one breath-rate sample as plain mutable fields: a Long id and six Strings, all stored and
 * returned unchanged with no parsing or checks.
 */
package com.obrofen.ecg.sdk.db.entity;

public class BreathEntity {
    private Long id;
    private String target_id;
    private String user_id;
    /**
     * Stored as text, not a number, so ordering or averaging samples needs the reader to parse it.
     * A blank or non-numeric value is accepted here.
     */
    private String breath_rate;
    private String occur_time;
    /**
     * Read and written through get_index and set_index. Like every field here, it is null until
     * assigned.
     */
    private String _index;
    private String record_id;

    public BreathEntity() {
    }

    /**
     * Sets only the id; every other field stays null until its setter runs.
     */
    public BreathEntity(Long id) {
        this.id = id;
    }

    public BreathEntity(Long id, String target_id, String user_id, String breath_rate, String occur_time, String _index, String record_id) {
        this.id = id;
        this.target_id = target_id;
        this.user_id = user_id;
        this.breath_rate = breath_rate;
        this.occur_time = occur_time;
        this._index = _index;
        this.record_id = record_id;
    }

    public String getBreath_rate() {
        return this.breath_rate;
    }

    public Long getId() {
        return this.id;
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

    public String get_index() {
        return this._index;
    }

    public void setBreath_rate(String breath_rate) {
        this.breath_rate = breath_rate;
    }

    public void setId(Long id) {
        this.id = id;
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

    public void set_index(String _index) {
        this._index = _index;
    }

}
