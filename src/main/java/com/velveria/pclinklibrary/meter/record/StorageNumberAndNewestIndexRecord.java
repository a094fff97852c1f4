/*
 * Holds, for one user, how many records are stored and the index of the newest one, as decoded
 * from the Tx2B reply. The user is kept only for toString; both numbers have getters.
 */
package com.velveria.pclinklibrary.meter.record;

import com.velveria.pclinklibrary.constant.PCLinkLibraryEnum.User;

import java.util.List;

/**
 * How many records a user has stored and the index of the newest (Tx2B).
 */
public class StorageNumberAndNewestIndexRecord extends AbstractRecord {
	private final User mUser;
	private final int mStorageNumber;
	/**
	 * Taken as the meter reports it; this class does not check it against the storage number.
	 */
	private final int mNewestIndex;

	public StorageNumberAndNewestIndexRecord(List<int[]> rawCmds, User user, int storageNumber, int newestIndex) {
		super(rawCmds);
		mUser = user;
		mStorageNumber = storageNumber;
		mNewestIndex = newestIndex;
	}

	public int getStorageNumber() {
		return mStorageNumber;
	}

	public int getNewestIndex() {
		return mNewestIndex;
	}

	@Override
	public String toString() {
		return "StorageNumberAndNewestIndexRecord{" + "user=" + mUser + ", " + "storageNumber=" + mStorageNumber + ", " + "newestIndex=" + mNewestIndex + "}";
	}
}
