/*
 * Upload payload pairing an HRVData object with user, target, record, index and time strings. The
 * accessors only store and return values; nothing is checked or copied.
 */
package com.obrofen.ecg.sdk.model.request;

import com.obrofen.products.sensors.synwingecg.HRVData;

public class HRVDataUploadRequestVo {
	private String	user_id;
	private HRVData hrvData;
	private String			target_id;
	private String			record_id;
	private String			index;
	/**
	 * The field is named occur_time while its accessors are named getOccur_datetime and
	 * setOccur_datetime, so field-based serializers such as Gson write occur_time, and
	 * bean-property tools see occur_datetime.
	 */
	private String			occur_time;

	/**
	 * Returns the stored HRVData object itself, so changes made through it affect this payload.
	 */
	public HRVData getHrvData() {
		return hrvData;
	}
	
	public String getIndex() {
		return index;
	}
	
	public String getOccur_datetime() {
		return occur_time;
	}
	
	public void setOccur_datetime(String occurtime) {
		this.occur_time = occurtime;
	}
	
	public String getRecord_id() {
		return record_id;
	}
	
	public String getTarget_id() {
		return target_id;
	}
	
	public String getUser_id() {
		return user_id;
	}
	
	public void setHrvData(HRVData hrvData) {
		this.hrvData = hrvData;
	}
	
	public void setIndex(String index) {
		this.index = index;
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
