/*
 * Unchecked; carries no message or cause, only the stop request itself.
 */
package com.velveria.pclinklibrary.exceptions;

/**
 * The serial port thread was told to stop (setInterrupt(true)).
 */
public class InterruptSerialPortThreadException extends RuntimeException {
	public InterruptSerialPortThreadException() {
		super();
	}

}
