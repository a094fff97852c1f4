/*
 * Unchecked and without a message or cause; the type tells the failure.
 */
package com.velveria.pclinklibrary.exceptions;

/**
 * No PL2303 serial port is attached, or the port has been closed.
 */
public class NotConnectSerialPortException extends RuntimeException {
	public NotConnectSerialPortException() {
		super();
	}

}
