/*
 * Upload payload describing one detected ECG event: type, where it starts, beat count, duration,
 * interval measurements, time, location, activity, encoded ECG and position annotations. All
 * fields are public, and only some have accessors; index, record_id, start_index and geo_info are
 * set directly. occur_idx, index and activity_type are boxed so they can be null, while the short
 * and int fields default to 0 when unset.
 */
package com.obrofen.ecg.sdk.model.request;

import com.obrofen.ecg.sdk.model.AnnotationEntity;

public class EventDataUploadRequestVo {

	/**
	 * Boxed Short, so it can be null; unboxing a null result of getOccur_idx into a short throws
	 * NullPointerException.
	 */
	public Short occur_idx;
	
	/**
	 * Boxed and without accessors, so callers assign it directly and it stays null until they do.
	 */
	public Integer index;
	
	public int beatCount;
	
	public String event_type;
	
	/**
	 * Each interval value is a short, so it must fit between -32768 and 32767; a larger int cast
	 * to short wraps.
	 */
	public short event_rr;
	
	public short event_pr;
	
	public short event_st;
	
	public short event_qt;
	
	public short event_qrs;
	
	public String occur_datetime;
	
	public String target_id;
	
	public String user_id;
	
	public String record_id;
	
	public int duration;
	
	/**
	 * Held as a string here, while ECGDataUploadRequestVo uses an int start_index.
	 */
	public String start_index;
	
	public String geo_info;
	
	/**
	 * Boxed Integer, so an unset activity stays null and can be told apart from an explicit 0.
	 */
	public Integer activity_type;
	
	public String	encoded_ecg;
	
	/**
	 * Each entry carries an int position and a text; the array is kept by reference.
	 */
	public AnnotationEntity[] annotations;
	
	public Integer getActivity_type() {
		return activity_type;
	}

	public AnnotationEntity[] getAnnotations() {
		return annotations;
	}

	public int getBeatCount() {
		return beatCount;
	}

	public int getDuration() {
		return duration;
	}

	public String getEncoded_ecg() {
		return encoded_ecg;
	}

	public short getEvent_pr() {
		return event_pr;
	}

	public short getEvent_qrs() {
		return event_qrs;
	}

	public short getEvent_qt() {
		return event_qt;
	}

	public short getEvent_rr() {
		return event_rr;
	}

	public short getEvent_st() {
		return event_st;
	}

	public String getEvent_type() {
		return event_type;
	}

	public String getOccur_datetime() {
		return occur_datetime;
	}

	public Short getOccur_idx() {
		return occur_idx;
	}

	public String getTarget_id() {
		return target_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setActivity_type(Integer activity_type) {
		this.activity_type = activity_type;
	}

	/**
	 * Stores the caller's array, not a copy, so later changes to its elements change this payload.
	 */
	public void setAnnotations(AnnotationEntity[] annotations) {
		this.annotations = annotations;
	}

	public void setBeatCount(int beatCount) {
		this.beatCount = beatCount;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setEncoded_ecg(String encoded_ecg) {
		this.encoded_ecg = encoded_ecg;
	}

	public void setEvent_pr(short event_pr) {
		this.event_pr = event_pr;
	}

	public void setEvent_qrs(short event_qrs) {
		this.event_qrs = event_qrs;
	}

	public void setEvent_qt(short event_qt) {
		this.event_qt = event_qt;
	}

	public void setEvent_rr(short event_rr) {
		this.event_rr = event_rr;
	}

	public void setEvent_st(short event_st) {
		this.event_st = event_st;
	}

	public void setEvent_type(String event_type) {
		this.event_type = event_type;
	}

	public void setOccur_datetime(String occur_datetime) {
		this.occur_datetime = occur_datetime;
	}

	public void setOccur_idx(Short occur_idx) {
		this.occur_idx = occur_idx;
	}

	public void setTarget_id(String target_id) {
		this.target_id = target_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
