/*
 * An operation whose perform returns the same object reference it was given, each time it is
 * called.
 */
package com.obrofen.android.ble.job;

public class ConstantOperation implements GattJob.Operation {
	private final Object value;

	public ConstantOperation(Object value) {
		this.value = value;
	}

	@Override
	public Object perform() {
		return value;
	}
}
