/*
 * Holds one ECG event as a flat set of mutable fields: a Long id, an Integer is_alert and
 * twenty-two Strings, all stored and returned exactly as given. Nothing here parses, validates or
 * links the fields, so any relation between them is left to the code that fills and reads the
 * entity. An instance is built either with the twenty-four-argument constructor or empty and then
 * filled through the setters.
 */
package com.obrofen.ecg.sdk.db.entity;

public class EcgEventEntity {
    private Long id;
    private String record_id;
    private String _index;
    private String user_id;
    private String target_id;
    /**
     * Counts and durations are kept as text, so comparisons on them are string comparisons unless
     * the reader parses them first. For example, "10" sorts before "9" as text.
     */
    private String beat_count;
    private String duration;
    private String occur_datetime;
    private String event_type;
    /**
     * The five event_ measurement fields are independent Strings. None is derived from another, so
     * each must be set on its own.
     */
    private String event_rr;
    private String event_pr;
    private String event_qrs;
    private String event_qt;
    private String event_st;
    /**
     * Kept as one String however long; the class holds it by reference and never decodes it.
     */
    private String encoded_ecg;
    /**
     * occur_idx and start_idx are separate text fields, and no ordering between them is enforced
     * here.
     */
    private String occur_idx;
    private String anns;
    private String activity_type;
    private String event_name;
    private String event_category;
    /**
     * The only Integer field, so it can be null. Comparing it with an int unboxes it, which throws
     * NullPointerException when it is null, so readers should check it first.
     */
    private Integer is_alert;
    private String alert_name;
    private String alert_level;
    private String start_idx;

    /**
     * Leaves all twenty-four fields null, ready to be filled one by one through the setters.
     */
    public EcgEventEntity() {
    }

    public EcgEventEntity(Long id) {
        this.id = id;
    }

    /**
     * Parameter order follows the field declarations, with is_alert as the twenty-first argument.
     * With this many Strings, a swapped pair compiles without complaint and is stored silently.
     */
    public EcgEventEntity(Long id, String record_id, String _index, String user_id, String target_id, String beat_count, String duration, String occur_datetime, String event_type, String event_rr, String event_pr, String event_qrs, String event_qt, String event_st, String encoded_ecg, String occur_idx, String anns, String activity_type, String event_name, String event_category, Integer is_alert, String alert_name, String alert_level, String start_idx) {
        this.id = id;
        this.record_id = record_id;
        this._index = _index;
        this.user_id = user_id;
        this.target_id = target_id;
        this.beat_count = beat_count;
        this.duration = duration;
        this.occur_datetime = occur_datetime;
        this.event_type = event_type;
        this.event_rr = event_rr;
        this.event_pr = event_pr;
        this.event_qrs = event_qrs;
        this.event_qt = event_qt;
        this.event_st = event_st;
        this.encoded_ecg = encoded_ecg;
        this.occur_idx = occur_idx;
        this.anns = anns;
        this.activity_type = activity_type;
        this.event_name = event_name;
        this.event_category = event_category;
        this.is_alert = is_alert;
        this.alert_name = alert_name;
        this.alert_level = alert_level;
        this.start_idx = start_idx;
    }

    public String getActivity_type() {
        return this.activity_type;
    }

    public String getAlert_level() {
        return this.alert_level;
    }

    public String getAlert_name() {
        return this.alert_name;
    }

    public String getAnns() {
        return this.anns;
    }

    public String getBeat_count() {
        return this.beat_count;
    }

    public String getDuration() {
        return this.duration;
    }

    public String getEncoded_ecg() {
        return this.encoded_ecg;
    }

    public String getEvent_category() {
        return this.event_category;
    }

    public String getEvent_name() {
        return this.event_name;
    }

    public String getEvent_pr() {
        return this.event_pr;
    }

    public String getEvent_qrs() {
        return this.event_qrs;
    }

    public String getEvent_qt() {
        return this.event_qt;
    }

    public String getEvent_rr() {
        return this.event_rr;
    }

    public String getEvent_st() {
        return this.event_st;
    }

    public String getEvent_type() {
        return this.event_type;
    }

    public Long getId() {
        return this.id;
    }

    /**
     * Returns the boxed value as stored, null included.
     */
    public Integer getIs_alert() {
        return this.is_alert;
    }

    public String getOccur_datetime() {
        return this.occur_datetime;
    }

    public String getOccur_idx() {
        return this.occur_idx;
    }

    public String getRecord_id() {
        return this.record_id;
    }

    public String getStart_idx() {
        return this.start_idx;
    }

    public String getTarget_id() {
        return this.target_id;
    }

    public String getUser_id() {
        return this.user_id;
    }

    /**
     * Accessor for _index. Like the other getters, it returns the stored reference with no default
     * for null.
     */
    public String get_index() {
        return this._index;
    }

    public void setActivity_type(String activity_type) {
        this.activity_type = activity_type;
    }

    public void setAlert_level(String alert_level) {
        this.alert_level = alert_level;
    }

    public void setAlert_name(String alert_name) {
        this.alert_name = alert_name;
    }

    public void setAnns(String anns) {
        this.anns = anns;
    }

    public void setBeat_count(String beat_count) {
        this.beat_count = beat_count;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setEncoded_ecg(String encoded_ecg) {
        this.encoded_ecg = encoded_ecg;
    }

    public void setEvent_category(String event_category) {
        this.event_category = event_category;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

    public void setEvent_pr(String event_pr) {
        this.event_pr = event_pr;
    }

    public void setEvent_qrs(String event_qrs) {
        this.event_qrs = event_qrs;
    }

    public void setEvent_qt(String event_qt) {
        this.event_qt = event_qt;
    }

    public void setEvent_rr(String event_rr) {
        this.event_rr = event_rr;
    }

    public void setEvent_st(String event_st) {
        this.event_st = event_st;
    }

    public void setEvent_type(String event_type) {
        this.event_type = event_type;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Accepts any Integer or null. No range is enforced, so whatever value is passed is kept as
     * given.
     */
    public void setIs_alert(Integer is_alert) {
        this.is_alert = is_alert;
    }

    public void setOccur_datetime(String occur_datetime) {
        this.occur_datetime = occur_datetime;
    }

    public void setOccur_idx(String occur_idx) {
        this.occur_idx = occur_idx;
    }

    public void setRecord_id(String record_id) {
        this.record_id = record_id;
    }

    public void setStart_idx(String start_idx) {
        this.start_idx = start_idx;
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
