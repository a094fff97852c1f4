/*
 * Unchecked; AndroidBluetoothConnection.receiveUtilLength throws it when no reply arrives.
 */
package com.velveria.pclinklibrary.exceptions;

/**
 * No valid reply from the meter after all retries of a command.
 */
public class ExceedRetryTimesException extends RuntimeException {
	public ExceedRetryTimesException() {
		super();
	}

}
