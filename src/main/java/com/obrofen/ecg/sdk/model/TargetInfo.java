/*
 * Profile of a monitored target: identity, personal details, contact fields, indicators, message
 * count and group. email and address start as empty strings rather than null, while every other
 * reference field starts null.
 */
package com.obrofen.ecg.sdk.model;

import java.util.List;

public class TargetInfo {
	public String								sex;
	public String								targetId;
	public String								userId;
	public String								name;
	public String								birthday;
	public String								avatar;
	public String								height;
	public String								weight;
	public String								bloodType;
	public String								phone;
	/**
	 * Defaults to empty so text display and concatenation work when no value has been set.
	 */
	public String								email				= "";
	public String								address				= "";
	public List<IndicatorEntity>				indicateList;
	public int									msgCount;
	public String								groupId;
}
