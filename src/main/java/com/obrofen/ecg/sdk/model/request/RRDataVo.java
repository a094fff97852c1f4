/*
 * Upload payload for a batch of RR peak entries, each an RRValueAnn pair of annotation and data
 * strings, tagged with user, target, record, time and chunk index. index is a primitive int, so it
 * reads 0 until set, unlike the string index fields of the other upload payloads. The list is kept
 * and returned by reference.
 */
package com.obrofen.ecg.sdk.model.request;

import com.obrofen.ecg.sdk.model.RRValueAnn;

import java.util.List;

public class RRDataVo {

	private String						user_id;
	private String						record_id;
	private int							index;
	private String						occur_datetime;
	private String						target_id;
	/**
	 * May be null until setRrpeak_values is called; no empty list is created by default.
	 */
	private List<RRValueAnn>			rrpeak_values;

	public int getIndex() {
		return index;
	}

	public String getOccur_datetime() {
		return occur_datetime;
	}

	public String getRecord_id() {
		return record_id;
	}

	public List<RRValueAnn> getRrpeak_values() {
		return rrpeak_values;
	}

	public String getTarget_id() {
		return target_id;
	}

	public String getUser_id() {
		return user_id;
	}


	public void setIndex(int index) {
		this.index = index;
	}

	public void setOccur_datetime(String occur_datetime) {
		this.occur_datetime = occur_datetime;
	}

	public void setRecord_id(String record_id) {
		this.record_id = record_id;
	}

	/**
	 * Keeps the caller's list; entries added to it later are included when the payload is sent.
	 */
	public void setRrpeak_values(List<RRValueAnn> rrpeak_values) {
		this.rrpeak_values = rrpeak_values;
	}

	public void setTarget_id(String target_id) {
		this.target_id = target_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

}
