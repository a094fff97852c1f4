/*
 * Holds one activity status entry as plain mutable fields: a Long id and four Strings for
 * target_id, user_id, activity_type and occur_time. Unlike the sample entities, it has no
 * record_id and no measurement value.
 */
package com.obrofen.ecg.sdk.db.entity;

public class SportStatusEntity {
    private Long id;
    private String target_id;
    private String user_id;
    private String activity_type;
    /**
     * Stored as text and never parsed here, so ordering entries by time depends on the format the
     * writer uses.
     */
    private String occur_time;

    public SportStatusEntity() {
    }

    /**
     * Sets only the id; the four String fields stay null until their setters run.
     */
    public SportStatusEntity(Long id) {
        this.id = id;
    }

    public SportStatusEntity(Long id, String target_id, String user_id, String activity_type, String occur_time) {
        this.id = id;
        this.target_id = target_id;
        this.user_id = user_id;
        this.activity_type = activity_type;
        this.occur_time = occur_time;
    }

    public String getActivity_type() {
        return this.activity_type;
    }

    public Long getId() {
        return this.id;
    }

    public String getOccur_time() {
        return this.occur_time;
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

    public void setOccur_time(String occur_time) {
        this.occur_time = occur_time;
    }

    public void setTarget_id(String target_id) {
        this.target_id = target_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

}
