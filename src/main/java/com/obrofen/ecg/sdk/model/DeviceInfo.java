/*
 * Describes a single device found by a scan or returned by a server: name, vendor, MAC address,
 * serial and versions, plus a selection flag. Gson maps the JSON keys vendor and mac onto
 * device_vendor and mac_address. The private choosed flag starts false and can be reached only
 * through its accessors.
 */
package com.obrofen.ecg.sdk.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeviceInfo implements Serializable {

	public String	deviceTypeId;
	public String	device_name;
	public int		mPosition;

	@SerializedName("vendor")
	public String	device_vendor;

	@SerializedName("mac")
	public String	mac_address;

	public String	deviceSN;
	public String	firmwareVer;
	public String	hardwareVer;
	/**
	 * Not annotated, so it is read from and written to JSON under the key choosed.
	 */
	private boolean	choosed	= false;

	public String getDevice_name() {
		return device_name;
	}

	public String getDevice_vendor() {
		return device_vendor;
	}

	public String getMac_address() {
		return mac_address;
	}

	public boolean isChoosed() {
		return choosed;
	}

	public void setChoosed(boolean choosed) {
		this.choosed = choosed;
	}

	public void setDevice_name(String device_name) {
		this.device_name = device_name;
	}

	public void setDevice_vendor(String device_vendor) {
		this.device_vendor = device_vendor;
	}

	public void setMac_address(String mac_address) {
		this.mac_address = mac_address;
	}

}
