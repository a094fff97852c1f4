/*
 * Describes an indicator belonging to a target, with id, name, type, alert text, description and
 * its attached DeviceEntity list, and can move as a Parcel or through Java serialization.
 * writeToParcel and the protected constructor mirror each other: five strings, then a presence
 * byte, then the device list. indicateDesc, isChecked and isSelected are not parcelled, so an
 * unparcelled copy has a null description and both flags false. The two flags are transient, so
 * Java serialization and Gson also skip them and they hold only screen state.
 */
package com.obrofen.ecg.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IndicatorEntity implements Parcelable, Serializable {

	private String										targetId;
	private String										indicateId;
	private String										indicateName;
	private String										type;
	private String										alert;
	private List<DeviceEntity>							deviceList;
	private String										indicateDesc;

	// cached data
	public transient boolean							isChecked			= false;
	public transient boolean							isSelected			= false;

	/**
	 * The read order here must match writeToParcel field for field; 0x01 means a device list
	 * follows and 0x00 means it was null.
	 */
	protected IndicatorEntity(Parcel in) {
		targetId = in.readString();
		indicateId = in.readString();
		indicateName = in.readString();
		type = in.readString();
		alert = in.readString();
		if (in.readByte() == 0x01) {
			deviceList = new ArrayList<DeviceEntity>();
			// DeviceEntity is not Parcelable, so its entries come back through the Serializable
			// path and need its class loader for deserialization.
			in.readList(deviceList, DeviceEntity.class.getClassLoader());
		} else {
			deviceList = null;
		}
	}

	public IndicatorEntity() {
	}

	public IndicatorEntity(String indicateId, String indicateName) {
		this.indicateId = indicateId;
		this.indicateName = indicateName;
	}

	/**
	 * Sets isSelected in the constructor, but because that field is transient the value does not
	 * survive serialization or parcelling.
	 */
	public IndicatorEntity(String indicateId, String indicateName, String indicateDesc, boolean isSelected) {
		this.indicateId = indicateId;
		this.indicateName = indicateName;
		this.indicateDesc = indicateDesc;
		this.isSelected = isSelected;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getAlert() {
		return alert;
	}

	public List<DeviceEntity> getDeviceList() {
		return deviceList;
	}

	public String getIndicateDesc() {
		return indicateDesc;
	}

	public String getIndicateId() {
		return indicateId;
	}

	public String getIndicateName() {
		return indicateName;
	}

	public String getTargetId() {
		return targetId;
	}

	public String getType() {
		return type;
	}

	public void setAlert(String alert) {
		this.alert = alert;
	}

	public void setDeviceList(List<DeviceEntity> deviceList) {
		this.deviceList = deviceList;
	}

	public void setIndicateDesc(String indicateDesc) {
		this.indicateDesc = indicateDesc;
	}

	public void setIndicateId(String indicateId) {
		this.indicateId = indicateId;
	}

	public void setIndicateName(String indicateName) {
		this.indicateName = indicateName;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Writes the marker byte before the list so the reader can rebuild null and empty lists
	 * differently. writeList falls back to Java serialization for each DeviceEntity, so every
	 * object those entities reach must also be serializable.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(targetId);
		dest.writeString(indicateId);
		dest.writeString(indicateName);
		dest.writeString(type);
		dest.writeString(alert);
		if (deviceList == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeList(deviceList);
		}
	}

	/**
	 * The Android Parcelable contract looks this static field up by name, so it must stay public,
	 * static and named CREATOR.
	 */
	@SuppressWarnings("unused")
	public static final Parcelable.Creator<IndicatorEntity>	CREATOR	= new Parcelable.Creator<IndicatorEntity>() {

																		@Override
																		public IndicatorEntity createFromParcel(Parcel in) {
																			return new IndicatorEntity(in);
																		}

																		@Override
																		public IndicatorEntity[] newArray(int size) {
																			return new IndicatorEntity[size];
																		}
																	};
}
