/*
 * Defines a runnable GATT job: a state lifecycle, an optional condition that gates it, an
 * operation that supplies the object it works on, and a listener called on completion.
 */
package com.obrofen.android.ble.job;

public interface GattJob extends Runnable {

	/**
	 * READY and RUNNING are unfinished; the other six states are final outcomes, and only these
	 * unlock getGattStatus and getResult in BaseGattJob.
	 */
	public enum State {
		READY(false),
		RUNNING(false),
		SUCCESS(true),
		TIMED_OUT(true),
		FAILED_TO_START(true),
		GATT_FAILED(true),
		EXCEPTION(true),
		ABORTED(true);

		private final boolean finished;

		State(boolean finished) {
			this.finished = finished;
		}

		public boolean isFinished() {
			return finished;
		}
	}

	public interface Condition {
		public boolean isMet();
	}

	public interface Operation {
		public Object perform();
	}

	public interface CompletionListener {
		public void onCompleted(GattJob job);
	}

	public void setListener(CompletionListener listener);

	public void setCondition(Condition condition);

	public void setOperation(Operation operation);

	public State getState();

	public Integer getGattStatus();

	public Object getResult();
}
