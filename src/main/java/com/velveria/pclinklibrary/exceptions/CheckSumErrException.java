/*
 * Unchecked, so meter calls can throw it without declaring it.
 */
package com.velveria.pclinklibrary.exceptions;

/**
 * A reply whose checksum does not match its bytes.
 */
public class CheckSumErrException extends RuntimeException {
	public CheckSumErrException() {
		super();
	}

}
