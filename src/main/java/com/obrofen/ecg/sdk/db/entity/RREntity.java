/*
 * Holds one RR sample as plain mutable fields: a Long id and seven Strings, among them
 * rrpeak_value, ann and occur_datetime, each stored and returned unchanged.
 */
package com.obrofen.ecg.sdk.db.entity;

public class RREntity {
    private Long id;
    private String target_id;
    private String user_id;
    /**
     * Stored as text rather than a number, so arithmetic or numeric sorting needs the reader to
     * parse it first. A non-numeric value is accepted here.
     */
    private String rrpeak_value;
    /**
     * One String per sample; the class does not limit its length or values.
     */
    private String ann;
    private String occur_datetime;
    /**
     * Read and written through get_index and set_index. Nothing here keeps it unique or ordered
     * within a record_id.
     */
    private String _index;
    private String record_id;

    public RREntity() {
    }

    public RREntity(Long id) {
        this.id = id;
    }

    /**
     * Stores all eight arguments as given, in declaration order, with no defaults for nulls.
     */
    public RREntity(Long id, String target_id, String user_id, String rrpeak_value, String ann, String occur_datetime, String _index, String record_id) {
        this.id = id;
        this.target_id = target_id;
        this.user_id = user_id;
        this.rrpeak_value = rrpeak_value;
        this.ann = ann;
        this.occur_datetime = occur_datetime;
        this._index = _index;
        this.record_id = record_id;
    }

    public String getAnn() {
        return this.ann;
    }

    public Long getId() {
        return this.id;
    }

    public String getOccur_datetime() {
        return this.occur_datetime;
    }

    public String getRecord_id() {
        return this.record_id;
    }

    public String getRrpeak_value() {
        return this.rrpeak_value;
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

    public void setAnn(String ann) {
        this.ann = ann;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setOccur_datetime(String occur_datetime) {
        this.occur_datetime = occur_datetime;
    }

    public void setRecord_id(String record_id) {
        this.record_id = record_id;
    }

    public void setRrpeak_value(String rrpeak_value) {
        this.rrpeak_value = rrpeak_value;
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
