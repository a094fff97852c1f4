/*
 * User account record filled from JSON, holding profile, login state, indicators and the linked
 * target and group. The JSON key userId is mapped onto id by Gson. email and address start empty,
 * and privilege starts as MASTER, so a record whose JSON omits that key reads as MASTER.
 */
package com.obrofen.ecg.sdk.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UserInfo implements Serializable {

	public String								address				= "";
	public String								email				= "";
	public String								sex;
	public String								phone;
	public String								pwd;
	public String								avatar;
	public String								height;
	public String								weight;
	public String								name;
	public String								bloodType;
	public String								birthday;
	/**
	 * The field is named id, but Gson reads and writes it under the key userId.
	 */
	@SerializedName("userId")
	public String								id;
	public String								type;
	public String								createTime;
	public String								medicalHistory;
	public String								completeInfo;
	public String								login;
	public List<IndicatorEntity>				indicateList;
	public String								groupId;
	public String								targetId;
	public String								targetType;
	/**
	 * Used whenever the JSON has no privilege key; a key present in the JSON replaces it.
	 */
	public String								privilege			= "MASTER";

}
