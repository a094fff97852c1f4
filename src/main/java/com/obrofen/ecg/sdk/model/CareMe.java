/*
 * Holds a cared-for person's group, user, name, avatar, privilege and list of IndicatorEntity
 * objects, and can travel both as a Parcel and through Java serialization. The Parcel path is
 * symmetric: writeToParcel writes four strings, a presence byte and the list, and the protected
 * constructor reads them back in the same order through CREATOR. The privilege string and the
 * isSelected flag are not written to the Parcel, so a parcelled copy always comes back with
 * privilege null and isSelected false.
 */
package com.obrofen.ecg.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CareMe implements Parcelable, Serializable {

	private String					groupId;
	private String					userId;

	private String					userName;
	private String					avatar;
	private List<IndicatorEntity>	indicateList;

	private String					privilege;
	public boolean	isSelected	= false;

	/**
	 * Reads fields in exactly the order writeToParcel writes them; reordering either side would
	 * shift every later value. The marker byte is 0x01 when a list follows and 0x00 when the list
	 * was null, so null and an empty list stay distinct.
	 */
	protected CareMe(Parcel in) {
		this.groupId = in.readString();
		this.userId = in.readString();
		this.userName = in.readString();
		this.avatar = in.readString();
		if (in.readByte() == 0x01) {
			indicateList = new ArrayList<IndicatorEntity>();
			// IndicatorEntity's class loader is passed so readList can rebuild the Parcelable
			// entries.
			in.readList(indicateList, IndicatorEntity.class.getClassLoader());
		} else {
			indicateList = null;
		}
	}

	public CareMe() {
	}

	/**
	 * Leaves avatar and privilege null; note the argument order is userId then groupId.
	 */
	public CareMe(String userId, String groupId, String userName, List<IndicatorEntity> indicateList) {
		this.userName = userName;
		this.indicateList = indicateList;
		this.userId = userId;
		this.groupId = groupId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getGroupId() {
		return groupId;
	}

	public List<IndicatorEntity> getIndicateList() {
		return indicateList;
	}

	public String getPrivilege() {
		return privilege;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setIndicateList(List<IndicatorEntity> indicateList) {
		this.indicateList = indicateList;
	}

	public void setPrivilege(String privilege) {
		this.privilege = privilege;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(groupId);
		dest.writeString(userId);
		dest.writeString(userName);
		dest.writeString(avatar);
		if (indicateList == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeList(indicateList);
		}
	}

	/**
	 * Required by the Android Parcelable contract, which looks up this static field by name to
	 * rebuild instances, so it stays even with no direct callers.
	 */
	@SuppressWarnings("unused")
	public static final Parcelable.Creator<CareMe>	CREATOR	= new Parcelable.Creator<CareMe>() {
		@Override
		public CareMe createFromParcel(Parcel in) {
			return new CareMe(in);
		}

		@Override
		public CareMe[] newArray(int size) {
			return new CareMe[size];
		}
	};
}
