/*
 * Upload payload for one activity entry, linking user, target and record to an activity type, time
 * and calorie value. Every value, kcal included, is held as a string, so the caller chooses the
 * number and time formatting. Plain getters and setters give access; nothing is checked or
 * converted.
 */
package com.obrofen.ecg.sdk.model.request;

public class ActivityDataUploadRequestVo {

	private String	activity_type;
	private String	record_id;
	private String	user_id;
	private String	target_id;
	private String	occur_time;
	/**
	 * Kept as a string, so a value such as 12.5 is sent exactly as the caller formats it.
	 */
	private String	kcal;

	public String getActivity_type() {
		return activity_type;
	}

	public String getKcal() {
		return kcal;
	}

	public String getOccur_time() {
		return occur_time;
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

	public void setActivity_type(String activity_type) {
		this.activity_type = activity_type;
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
