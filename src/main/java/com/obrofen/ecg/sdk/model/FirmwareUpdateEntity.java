/*
 * Firmware update record pairing a device MAC and hardware version with a target version, URL,
 * date and integer time.
 */
package com.obrofen.ecg.sdk.model;

import java.io.Serializable;

public class FirmwareUpdateEntity implements Serializable {

	public String	version;
	public int		time;
	public String	url;
	public String	mac;
	public String	date;
	public String	hardwareVer;
	public String	firmwareCanUpdate;

}
