/*
 * Pairs a userId and a targetId with one detailData String under a Long id, as plain mutable
 * fields that are stored and returned unchanged.
 */
package com.obrofen.ecg.sdk.db.entity;

public class CareDetailEntity {
    private Long id;
    private String userId;
    private String targetId;
    /**
     * Held as a single opaque String. This class neither parses nor checks its contents, so any
     * structure inside it is up to its readers and writers.
     */
    private String detailData;

    public CareDetailEntity() {
    }

    public CareDetailEntity(Long id) {
        this.id = id;
    }

    public CareDetailEntity(Long id, String userId, String targetId, String detailData) {
        this.id = id;
        this.userId = userId;
        this.targetId = targetId;
        this.detailData = detailData;
    }

    public String getDetailData() {
        return this.detailData;
    }

    public Long getId() {
        return this.id;
    }

    public String getTargetId() {
        return this.targetId;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setDetailData(String detailData) {
        this.detailData = detailData;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
