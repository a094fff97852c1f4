/*
 * Upload payload for an energy reading: user, target, record, time, calorie value and chunk index.
 * All six values are strings, so the caller decides their format. The accessors pass values
 * through unchanged with no checks.
 */
package com.obrofen.ecg.sdk.model.request;

public class EnergyDataUploadRequestVo {
	private String	user_id;
	private String	target_id;
	private String	record_id;
	private String	occur_datetime;

	private String	kcal;
	/**
	 * Held as a string here, unlike the int index in RRDataVo, so both sides must agree on its
	 * text form.
	 */
	private String	index;

	public String getIndex() {
		return index;
	}

	public String getKcal() {
		return kcal;
	}

	public String getOccur_datetime() {
		return occur_datetime;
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

	public void setIndex(String index) {
		this.index = index;
	}

	public void setKcal(String kcal) {
		this.kcal = kcal;
	}

	public void setOccur_datetime(String occur_datetime) {
		this.occur_datetime = occur_datetime;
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
