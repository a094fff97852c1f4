/*
 * Holds one entry of a care list as plain mutable fields: a Long id, a name, a headUrl, a userId
 * and targetId pair, an Integer isSelf and an indicates String. All of them are stored and
 * returned unchanged.
 */
package com.obrofen.ecg.sdk.db.entity;

public class MyCareListEntity {
    private Long id;
    private String name;
    /**
     * Kept as a plain String. Nothing here checks that it is a well-formed address, and nothing
     * fetches it.
     */
    private String headUrl;
    private String userId;
    private String targetId;
    /**
     * A boxed Integer, so it may be null, and unboxing a null value into an int throws
     * NullPointerException. Neither the setter nor the constructor enforces a range.
     */
    private Integer isSelf;
    private String indicates;

    public MyCareListEntity() {
    }

    public MyCareListEntity(Long id) {
        this.id = id;
    }

    public MyCareListEntity(Long id, String name, String headUrl, String userId, String targetId, Integer isSelf, String indicates) {
        this.id = id;
        this.name = name;
        this.headUrl = headUrl;
        this.userId = userId;
        this.targetId = targetId;
        this.isSelf = isSelf;
        this.indicates = indicates;
    }

    public String getHeadUrl() {
        return this.headUrl;
    }

    public Long getId() {
        return this.id;
    }

    public String getIndicates() {
        return this.indicates;
    }

    public Integer getIsSelf() {
        return this.isSelf;
    }

    public String getName() {
        return this.name;
    }

    public String getTargetId() {
        return this.targetId;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIndicates(String indicates) {
        this.indicates = indicates;
    }

    public void setIsSelf(Integer isSelf) {
        this.isSelf = isSelf;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
