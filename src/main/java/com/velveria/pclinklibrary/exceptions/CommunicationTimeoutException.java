/*
 * Unchecked and without a message; the type alone tells the failure.
 */
package com.velveria.pclinklibrary.exceptions;

/**
 * No reply bytes arrived within the receive timeout.
 */
public class CommunicationTimeoutException extends RuntimeException {
	public CommunicationTimeoutException() {
		super();
	}

}
