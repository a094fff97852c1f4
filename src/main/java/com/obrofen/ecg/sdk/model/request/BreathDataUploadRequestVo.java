/*
 * Upload payload for one chunk of breath waveform data, tagged with user, target, record, chunk
 * index and time. index and occur_datetime are strings, and the waveform samples are boxed Float
 * values in an ArrayList. The accessors only store and return references, with no validation or
 * copying.
 */
package com.obrofen.ecg.sdk.model.request;

import java.util.ArrayList;

public class BreathDataUploadRequestVo {
	private String              user_id;
	private String              target_id;
	private String              record_id;
	private String              index;
	private String              occur_datetime;             //发生时间
	private ArrayList<Float>    array_values;               //呼吸波形数据
	
	public String getUser_id() {
		return user_id;
	}
	
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	
	public String getTarget_id() {
		return target_id;
	}
	
	public void setTarget_id(String target_id) {
		this.target_id = target_id;
	}
	
	/**
	 * Returns the stored list itself, so changes the caller makes show up in this object and in
	 * anything later sent from it.
	 */
	public ArrayList<Float> getArray_values() {
		return array_values;
	}
	
	public String getIndex() {
		return index;
	}
	
	public void setIndex(String index) {
		this.index = index;
	}
	
	public String getOccur_datetime() {
		return occur_datetime;
	}
	
	public void setOccur_datetime(String occur_datetime) {
		this.occur_datetime = occur_datetime;
	}
	
	/**
	 * Keeps the caller's list rather than a copy; later changes to it change this payload too.
	 */
	public void setArray_values(ArrayList<Float> array_values) {
		this.array_values = array_values;
	}
	
	public String getRecord_id() {
		return record_id;
	}
	
	public void setRecord_id(String record_id) {
		this.record_id = record_id;
	}
	
	
}
