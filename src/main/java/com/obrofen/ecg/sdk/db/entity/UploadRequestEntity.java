/*
 * Holds one upload request as plain mutable fields: a Long id, an Integer priority, url, params
 * and type Strings, an Integer isExec and a Long last_exec_time. Nothing here schedules, sends or
 * orders requests; the class only stores the values.
 */
package com.obrofen.ecg.sdk.db.entity;

public class UploadRequestEntity {
    private Long id;
    /**
     * priority and isExec are boxed, so either can be null, and unboxing a null throws
     * NullPointerException. Neither has a range enforced here.
     */
    private Integer priority;
    private String url;
    private String params;
    private String type;
    private Integer isExec;
    /**
     * A Long with no unit or epoch fixed by this class; whatever the writer stores is returned
     * unchanged.
     */
    private Long last_exec_time;

    public UploadRequestEntity() {
    }

    public UploadRequestEntity(Long id) {
        this.id = id;
    }

    public UploadRequestEntity(Long id, Integer priority, String url, String params, String type, Integer isExec, Long last_exec_time) {
        this.id = id;
        this.priority = priority;
        this.url = url;
        this.params = params;
        this.type = type;
        this.isExec = isExec;
        this.last_exec_time = last_exec_time;
    }

    public Long getId() {
        return this.id;
    }

    public Integer getIsExec() {
        return this.isExec;
    }

    public Long getLast_exec_time() {
        return this.last_exec_time;
    }

    public String getParams() {
        return this.params;
    }

    public Integer getPriority() {
        return this.priority;
    }

    public String getType() {
        return this.type;
    }

    public String getUrl() {
        return this.url;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsExec(Integer isExec) {
        this.isExec = isExec;
    }

    public void setLast_exec_time(Long last_exec_time) {
        this.last_exec_time = last_exec_time;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
