/*
 * Firmware version details: version, description, download URL and an update-allowed value, all
 * held as strings.
 */
package com.obrofen.ecg.sdk.model;

import java.io.Serializable;

public class FirmwareEntity implements Serializable {

	public String	version;
	public String	desc;
	public String	url;
	public String	firmwareCanUpdate;

}
