/*
 * Combines two conditions with logical AND, where a null operand counts as met; sendBlock2 relies
 * on this for its first chunk.
 */
package com.obrofen.android.ble.job;

public class AndCondition implements GattJob.Condition {
	private final GattJob.Condition first;
	private final GattJob.Condition second;

	public AndCondition(GattJob.Condition first, GattJob.Condition second) {
		this.first = first;
		this.second = second;
	}

	@Override
	public boolean isMet() {
		return (first == null || first.isMet()) && (second == null || second.isMet());
	}
}
