/*
 * Upload payload naming a user, target and record plus an ECG file string bounded by integer start
 * and end indexes.
 */
package com.obrofen.ecg.sdk.model.request;

public class ECGDataUploadRequestVo {
	public String						user_id;
	public String						target_id;
	public String						record_id;
	public int							start_index;
	public int							end_index;
	public String						ecg_file;

}
