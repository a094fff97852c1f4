/*
 * The only exception here with a message, naming what was wrong.
 */
package com.velveria.pclinklibrary.exceptions;

/**
 * A reply of the wrong command type or length.
 */
public class MeterCmdWrongException extends RuntimeException {
	public MeterCmdWrongException(String message) {
		super(message);
	}
}
