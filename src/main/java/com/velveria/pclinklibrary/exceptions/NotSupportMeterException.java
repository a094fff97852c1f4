/*
 * Unchecked, with no detail on which of the two cases occurred.
 */
package com.velveria.pclinklibrary.exceptions;

/**
 * The connected meter could not be identified, or its model is not supported.
 */
public class NotSupportMeterException extends RuntimeException {
	public NotSupportMeterException() {
		super();
	}

}
