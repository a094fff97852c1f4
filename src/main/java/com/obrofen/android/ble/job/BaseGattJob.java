/*
 * Holds the shared state of a job. The state starts at READY, and the listener, condition and
 * operation are stored by plain setters. The GATT status and the result can only be read once the
 * state is finished.
 */
package com.obrofen.android.ble.job;

public abstract class BaseGattJob implements GattJob {
	public State state = State.READY;
	protected Integer gattStatus = null;

	protected Operation operation = null;
	public Condition condition = null;
	protected CompletionListener listener = null;
	protected Object result = null;

	@Override
	public void setListener(CompletionListener listener) {
		this.listener = listener;
	}

	@Override
	public void setCondition(Condition condition) {
		this.condition = condition;
	}

	@Override
	public void setOperation(Operation operation) {
		this.operation = operation;
	}

	@Override
	public State getState() {
		return state;
	}

	@Override
	public Integer getGattStatus() {
		// While READY or RUNNING, both getters throw IllegalStateException instead of returning a
		// value that is not final yet.
		if (!state.isFinished()) {
			throw new IllegalStateException("Illegal state: " + state);
		}
		return gattStatus;
	}

	@Override
	public Object getResult() {
		if (!state.isFinished()) {
			throw new IllegalStateException("Illegal state: " + state);
		}
		return result;
	}
}
