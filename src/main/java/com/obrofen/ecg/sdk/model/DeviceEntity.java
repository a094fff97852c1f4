/*
 * Describes a device as delivered from JSON and kept on screen, with identity and version strings,
 * battery level, sensor types and the list of matching devices found by scanning. Gson
 * SerializedName annotations map the JSON keys typeName, battery and buy onto name, power and
 * buyUrl, while the other fields use their own names as keys. isBind, isExpanded and
 * mScannedDevice start with fixed defaults, so a freshly parsed object is unbound, collapsed and
 * has an empty scan list.
 */
package com.obrofen.ecg.sdk.model;

import com.google.gson.annotations.SerializedName;
import com.obrofen.products.sensors.SenserType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeviceEntity implements Serializable {

	public String									deviceId;
	private int										position;
	private String									indicatorId;
	public String									mac;
	public String									vendor;

	/**
	 * The JSON key typeName fills this field, so getName returns the type name sent by the server.
	 */
	@SerializedName("typeName")
	public String									name;
	public String									deviceTypeId;
	public String									typeId;
	public String									guide;
	public String									pic;
	public String									deviceSN;
	public String									firmwareVer;
	public String									hardwareVer;
	public String									firmwareUrl;
	public String									firmwareCanUpdate;
	public String									funDes;

	/**
	 * Filled from the JSON key battery; stays 0 when that key is absent.
	 */
	@SerializedName("battery")
	public int										power;

	public List<SenserType>							sensors;

	@SerializedName("buy")
	public String									buyUrl;
	public boolean									isBind				= false;
	public boolean									isExpanded			= false;

	/**
	 * Starts as an empty list rather than null, so callers can add scan results without a null
	 * check unless the field is replaced.
	 */
	public List<DeviceInfo>							mScannedDevice		= new ArrayList<DeviceInfo>();

	public String getBuyUrl() {
		return buyUrl;
	}

	public String getIndicatorId() {
		return indicatorId;
	}

	public String getMac() {
		return mac;
	}

	public String getName() {
		return name;
	}

	public String getPic() {
		return pic;
	}

	public int getPosition() {
		return position;
	}

	public List<SenserType> getSensors() {
		return sensors;
	}

	public String getVendor() {
		return vendor;
	}

	public boolean isBind() {
		return isBind;
	}

	public void setBuyUrl(String buyUrl) {
		this.buyUrl = buyUrl;
	}

	public void setIndicatorId(String indicatorId) {
		this.indicatorId = indicatorId;
	}

	/**
	 * Setter named setIsBind rather than setBind, so bean tools that expect setBind will not pair
	 * it with isBind().
	 */
	public void setIsBind(boolean isBind) {
		this.isBind = isBind;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setSensors(List<SenserType> sensors) {
		this.sensors = sensors;
	}

	public void setVendor(String vendor) {
		this.vendor = vendor;
	}

}
