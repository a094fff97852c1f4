/*
 * Drives one Bluetooth LE GATT client connection for a BleDevice as a serial queue of jobs. Public
 * calls wrap each request in a BleJob and post it to a background HandlerThread, where a
 * one-permit semaphore lets only one job be current; the job's execute step is then posted to
 * callbackHandler, which runs on the Looper of the thread that built the object. Platform GATT
 * callbacks are turned into messages for that same handler, and handleMessage routes them to the
 * matching on* method, which notifies listeners and finishes the current job when its type
 * matches, freeing the semaphore for the next job. Timeouts retry or end a job, and release()
 * closes the GATT client, stops the job thread and clears the listener sets and registrations,
 * after which handleMessage ignores further callback messages.
 */
package com.obrofen.android.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import com.obrofen.android.ble.callback.ConnectionCallback;
import com.obrofen.android.ble.callback.DescriptorCallback;
import com.obrofen.android.ble.callback.GattCallback;
import com.obrofen.android.ble.callback.RssiCallback;
import com.obrofen.android.ble.job.BaseGattJob;
import com.obrofen.android.ble.job.CharacteristicWrite;
import com.obrofen.android.ble.job.ConstantOperation;
import com.obrofen.android.ble.job.GattJob;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Semaphore;

/**
 * Acts as the Handler.Callback of callbackHandler, so every message posted there by gattCallback
 * arrives in handleMessage on that handler's thread.
 */
public class BleConnection implements Handler.Callback {
	private static final String TAG = BleConnection.class.getSimpleName();

	/**
	 * Values for Message.what. Status-bearing callbacks put the GATT status in arg1;
	 * MSG_CONNECTION_STATE adds the new profile state in arg2, and MSG_READ_RSSI puts the RSSI in
	 * arg1 and the status in arg2. Characteristic and descriptor messages carry the object in obj.
	 */
	private static final int MSG_CONNECTION_STATE          = 1;
	private static final int MSG_SERVICES_DISCOVERED       = 2;
	private static final int MSG_CHARACTERISTIC_READ       = 3;
	private static final int MSG_CHARACTERISTIC_WRITE      = 4;
	private static final int MSG_CHARACTERISTIC_CHANGED    = 5;
	private static final int MSG_DESCRIPTOR_READ           = 6;
	private static final int MSG_DESCRIPTOR_WRITE          = 7;
	private static final int MSG_RELIABLE_WRITE_COMPLETED  = 8;
	private static final int MSG_READ_RSSI                 = 9;
	private static final int MSG_WRITE_NO_RESPONSE         = 10;
	/**
	 * Distinct from MSG_CHARACTERISTIC_CHANGED so that the removeMessages call in
	 * onCharacteristicChanged, which names only MSG_CHARACTERISTIC_CHANGED, leaves these messages
	 * queued; both codes reach the same handler method.
	 */
	private static final int MSG_NOTIFICATION              = 100;

	/**
	 * Timeout for every job built through the one- or two-argument BleJob constructor; with
	 * maxAttempts 0 such a job gets a single attempt and ends as TIMED_OUT after 2000 ms without a
	 * matching GATT result.
	 */
	private static final long DEFAULT_TIMEOUT_MS      = 2000;
	/**
	 * Lower bound for the RSSI poll period: setRssiPollInterval raises any positive request up to
	 * this value, so 500 becomes 2000.
	 */
	private static final long MIN_RSSI_POLL_INTERVAL_MS = 2000;

    private static final int NO_RETRIES = 0;

    /**
     * Each connect attempt waits 5000 ms; with 3 retries a connect job runs up to 4 attempts,
     * about 20000 ms, before it ends as TIMED_OUT.
     */
    private static final long CONNECT_TIMEOUT_MS = 5000;
    private static final int CONNECT_RETRIES = 3;

    /**
     * Service discovery waits 7500 ms per attempt; 2 retries give up to 3 attempts, about 22500 ms
     * in all.
     */
    private static final long DISCOVER_TIMEOUT_MS = 7500;
    private static final int DISCOVER_RETRIES = 2;

	/**
	 * Connection lifecycle seen by listeners. setConnectionState switches to LINK_LOST only from
	 * CONNECTED, when the stack reports a drop or a failing status; DISCONNECTED is the start
	 * state and the result of a failed connect or of disconnect().
	 */
	public enum State {
		CONNECTING,
		CONNECTED,
		DISCONNECTED,
		LINK_LOST
    }

	/**
	 * Current lifecycle state; changed through setConnectionState, except in BleJob.onTimeout,
	 * which writes back the value seen when the attempt started without notifying listeners.
	 */
	private State connectionState = State.DISCONNECTED;

	/**
	 * One permit, fair: startJob blocks the job thread until the previous job's finish hands the
	 * permit back, so GATT requests go out one at a time in posting order.
	 */
	private Semaphore jobSemaphore = new Semaphore(1, true);
	/**
	 * Guards releaseJob so a second finish, or disconnect after a finish, cannot release the
	 * semaphore twice and let two jobs run at once.
	 */
	private volatile boolean jobRunning = false;
	/**
	 * Job whose GATT result is awaited; each on* handler finishes it only when its type matches
	 * the result, and releaseJob clears it so results arriving after the job has finished find
	 * null and are ignored.
	 */
	private BleJob currentJob = null;
	private Set<ConnectionCallback> connectionListeners = new CopyOnWriteArraySet<ConnectionCallback>();
	private Set<RssiCallback> rssiListeners = new CopyOnWriteArraySet<RssiCallback>();
	/**
	 * Poll period in milliseconds; 0 means polling is off. rssiPollTask reads it on every run, so
	 * a new positive value takes effect at the next reschedule.
	 */
	long rssiPollIntervalMs = 0;
	/**
	 * Single slots for the caller's callback of the one characteristic or descriptor request in
	 * flight; set only when the stack accepted the request and cleared after a successful result
	 * is delivered.
	 */
	private GattCallback pendingCharacteristicCallback = null;
	private DescriptorCallback pendingDescriptorCallback = null;
	/**
	 * Set by a successful discovery and cleared whenever the state becomes DISCONNECTED or
	 * LINK_LOST; characteristic, descriptor and notification jobs refuse to start while it is
	 * false.
	 */
	private boolean servicesDiscovered = false;
    private boolean connectCalled = false;
	/**
	 * Set by release() and disconnect(); once true, handleMessage drops callback messages and a
	 * job taken from the queue finishes as ABORTED instead of executing.
	 */
	private volatile boolean released = false;
    /**
     * Starts at construction time and is reset each time the stack reports a successful
     * connection.
     */
    private long lastConnectTime = System.currentTimeMillis();
    /**
     * Status of the most recent GATT result of any kind, including connection changes and RSSI
     * reads.
     */
    private int lastGattStatus;

    private final BleDevice device;

    /**
     * Notification listeners keyed by characteristic UUID alone, so characteristics sharing a UUID
     * in different services share one entry. A concurrent map because the platform callback thread
     * reads it while jobs on callbackHandler add and remove entries.
     */
    final Map<UUID, NotificationRegistration> notificationRegistrations = new ConcurrentHashMap<UUID, NotificationRegistration>();

	/**
	 * Runs on callbackHandler: queues an RSSI read while connected, then re-posts itself with the
	 * current interval; once the interval is 0 or less it stops rescheduling. The queued read
	 * still waits behind earlier jobs.
	 */
	private final Runnable rssiPollTask = new Runnable() {
		@Override
		public void run() {
			if (isConnected()) {
				readRssi();
			}

			long interval = rssiPollIntervalMs;
			if (interval > 0) {
				callbackHandler.postDelayed(this, interval);
			}
		}
	};

	/**
	 * Lets each GATT result handler tell whether currentJob is the job waiting for that result.
	 */
	private enum JobType {
		CONNECT,
		DISCOVER_SERVICES,
		READ_RSSI,
		READ_CHARACTERISTIC,
		WRITE_CHARACTERISTIC,
		READ_DESCRIPTOR,
		WRITE_DESCRIPTOR,
		ENABLE_NOTIFICATION,
		DISABLE_NOTIFICATION,
		RELIABLE_WRITE,
        WRITE_CHARACTERISTIC_NO_RESPONSE
	}

    /**
     * callbackHandler runs job execution, GATT results and RSSI polling on the constructing
     * thread's Looper; jobHandler queues jobs on jobThread.
     */
    final Handler callbackHandler;
	private final HandlerThread jobThread;
    final Handler jobHandler;
    /**
     * Also bound to the constructing thread's Looper, so timeouts run on the same thread as job
     * execution and GATT results and never interleave with them.
     */
    private final Handler timeoutHandler;

	private BluetoothGatt gatt;
    /**
     * Platform GATT callbacks arrive on a binder thread; each one only repackages its arguments
     * into a message so all state changes happen on callbackHandler's thread. The callbacks' gatt
     * argument is dropped and the handlers use the gatt field.
     */
    private BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			callbackHandler.obtainMessage(MSG_CONNECTION_STATE, status, newState).sendToTarget();
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			callbackHandler.obtainMessage(MSG_SERVICES_DISCOVERED, status, 0).sendToTarget();
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			callbackHandler.obtainMessage(MSG_CHARACTERISTIC_READ, status, 0, characteristic).sendToTarget();
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			callbackHandler.obtainMessage(MSG_CHARACTERISTIC_WRITE, status, 0, characteristic).sendToTarget();
		}

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Older callback form: carries no value, so it only schedules a drain of whatever
            // packets are already queued for the characteristic.
            callbackHandler.sendMessage(callbackHandler.obtainMessage(MSG_CHARACTERISTIC_CHANGED, characteristic));
        }

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
			// Form with the value: the packet is stamped with its arrival time and queued here, on
			// the binder thread, before a message is posted; values for characteristics without a
			// registration are dropped. One message may deliver several packets, see
			// onCharacteristicChanged.
			NotificationRegistration registration = notificationRegistrations.get(characteristic.getUuid());
			if (registration != null) {
				registration.pendingValues.add(new GattPayload.Packet(value, org.joda.time.Instant.now()));

				Message msg = callbackHandler.obtainMessage(MSG_NOTIFICATION, characteristic);
				// When the registration's pendingBatches equals 1 the message goes to the front of
				// the handler queue, ahead of other pending results; otherwise it waits its turn.
				// pendingBatches starts at 0.
				if (registration.pendingBatches == 1) {
					callbackHandler.sendMessageAtFrontOfQueue(msg);
				} else {
					callbackHandler.sendMessage(msg);
				}
			}
		}

		@Override
		public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
			callbackHandler.obtainMessage(MSG_DESCRIPTOR_READ, status, 0, descriptor).sendToTarget();
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
			callbackHandler.obtainMessage(MSG_DESCRIPTOR_WRITE, status, 0, descriptor).sendToTarget();
		}

		@Override
		public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
			callbackHandler.obtainMessage(MSG_RELIABLE_WRITE_COMPLETED, status, 0).sendToTarget();
		}

		@Override
		public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
			callbackHandler.obtainMessage(MSG_READ_RSSI, rssi, status).sendToTarget();
		}
	};

	/**
	 * Builds a connection with no initial listener; connect() must still be called to start.
	 */
	BleConnection(BleDevice device) {
        this(device, null);
    }

	BleConnection(BleDevice device, ConnectionCallback listener) {
		this.device = device;
		// Handler(Callback) binds to the calling thread's Looper, so the constructor must run on a
		// thread that has one, such as the main thread; otherwise the Handler constructor throws.
		this.callbackHandler = new Handler(this);
		this.timeoutHandler = new Handler();

		// create background worker thread for scheduling jobs
		this.jobThread = new HandlerThread("GattJobQueue", Process.THREAD_PRIORITY_BACKGROUND);
        this.jobThread.start();

        // Jobs posted here run in order on the worker thread, where each blocks on jobSemaphore
        // until the previous job has finished.
        this.jobHandler = new Handler(this.jobThread.getLooper());

        if (listener != null) {
            connectionListeners.add(listener);
        }
	}

    /**
     * Discovery is allowed only in CONNECTED; in any other state execute returns false and the job
     * ends at once as FAILED_TO_START. Its result comes through onServicesDiscovered.
     */
    private class DiscoverServicesJob extends BleJob {

        private DiscoverServicesJob() {
            super(JobType.DISCOVER_SERVICES, DISCOVER_TIMEOUT_MS, DISCOVER_RETRIES);
        }

        @Override
        public boolean execute() {
            return connectionState == BleConnection.State.CONNECTED ? gatt.discoverServices() : false;
        }
    }

    /**
     * Opens the GATT client with autoConnect false. Success here only means connectGatt returned a
     * client; the job finishes when onConnectionStateChange reports the result, or through its
     * timeouts.
     */
    private class ConnectJob extends BleJob {

        private ConnectJob() {
            super(JobType.CONNECT, CONNECT_TIMEOUT_MS, CONNECT_RETRIES);
        }

        /**
         * Closes the client of the attempt that timed out before the base class retries, so a
         * retry calls connectGatt again for a new client; close errors, including a null gatt, are
         * swallowed.
         */
        @Override
        protected void onTimeout() {
            try {
                gatt.close();
            } catch (Throwable e) {}

            super.onTimeout();
        }

        @Override
        public boolean execute() {
            // Set before connectGatt so that a state change from the stack is judged against
            // CONNECTING. stateAtStart was captured before this line, so a timeout restores the
            // earlier state.
            setConnectionState(BleConnection.State.CONNECTING);

            gatt = device.getDevice().connectGatt(device.getContext(), false, gattCallback);
            return gatt != null;
        }
    }

    /**
     * Reads the characteristic produced by the job's operation. The caller's listener is parked in
     * pendingCharacteristicCallback only after the stack accepts the read, and
     * onCharacteristicRead delivers the value to it.
     */
    private class ReadCharacteristicJob extends BleJob {
		private final GattCallback listener;

		private ReadCharacteristicJob(GattCallback listener) {
			super(JobType.READ_CHARACTERISTIC);
			this.listener = listener;
		}

		@Override
		public boolean execute() {
			boolean success = false;
			if (isConnected() && servicesDiscovered) {
				// operation.perform() supplies the target, for example the characteristic wrapped
				// by ConstantOperation; it runs only once the link and services are ready.
				BluetoothGattCharacteristic characteristic = (BluetoothGattCharacteristic)operation.perform();
				success = gatt.readCharacteristic(characteristic);
				if (success) {
					pendingCharacteristicCallback = listener;
				}
			}

			return success;
		}
	}

	/**
	 * Listeners learn of a successful discovery before the discovery job is finished and the next
	 * job can be taken.
	 */
	private void onServicesDiscovered(BluetoothGatt gatt, int status) {
		Log.d(TAG, "processServiceDiscovered() - gattStatus=" + status);
		GattJob.State jobState = GattJob.State.GATT_FAILED;
        lastGattStatus = status;

		if (status == BluetoothGatt.GATT_SUCCESS) {
			jobState = GattJob.State.SUCCESS;
			servicesDiscovered = true;

            for (ConnectionCallback listener : connectionListeners) {
                listener.onServicesDiscovered(this);
            }
		}

		// A discovery result that arrives while no discovery job is current still sets
		// servicesDiscovered and notifies listeners.
		if (currentJob != null && currentJob.type == JobType.DISCOVER_SERVICES) {
			currentJob.finish(jobState, status, null);
		}
	}

    /**
     * Same pattern as the read job but with gatt.writeCharacteristic: the characteristic object
     * returned by the operation is written with whatever value it carries at that moment.
     */
    private class WriteCharacteristicJob extends BleJob {
		private final GattCallback listener;

		private WriteCharacteristicJob(GattCallback listener) {
			super(JobType.WRITE_CHARACTERISTIC);
			this.listener = listener;
		}

		@Override
		public boolean execute() {
			boolean success = false;
			if (isConnected() && servicesDiscovered) {
				BluetoothGattCharacteristic characteristic = (BluetoothGattCharacteristic)operation.perform();
				success = gatt.writeCharacteristic(characteristic);
				if (success) {
					pendingCharacteristicCallback = listener;
				}
			}

			return success;
		}
	}

    /**
     * Writes the descriptor returned by the operation and parks the listener, so onDescriptorWrite
     * reports to it instead of taking the notification path.
     */
    private class WriteDescriptorJob extends BleJob {
		private final DescriptorCallback listener;

		private WriteDescriptorJob(DescriptorCallback listener) {
			super(JobType.WRITE_DESCRIPTOR);
			this.listener = listener;
		}

		@Override
		public boolean execute() {
			boolean success = false;
			if (isConnected() && servicesDiscovered) {
				BluetoothGattDescriptor descriptor = (BluetoothGattDescriptor) operation.perform();
				success = gatt.writeDescriptor(descriptor);
				if (success) {
					pendingDescriptorCallback = listener;
				}
			}

			return success;
		}
	}

    /**
     * Turns off local notification delivery, then writes DISABLE_NOTIFICATION_VALUE to the
     * characteristic's client characteristic configuration descriptor. A characteristic without
     * that descriptor fails to start.
     */
    private class DisableNotificationJob extends BleJob {
		private DisableNotificationJob() {
			super(JobType.DISABLE_NOTIFICATION);
		}

		@Override
		public boolean execute() {
			boolean success = false;
			if (isConnected() && servicesDiscovered) {
				BluetoothGattCharacteristic characteristic = (BluetoothGattCharacteristic) operation.perform();
				if (gatt.setCharacteristicNotification(characteristic, false)) {
					BluetoothGattDescriptor descriptor = characteristic.getDescriptor(GattNames.ClientConfig.CLIENT_CHARACTERISTIC_CONFIG);
					if (descriptor != null) {
						descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
						success = gatt.writeDescriptor(descriptor);
						if (success) {
							// The registration goes away as soon as the write is accepted, so
							// packets arriving afterwards are dropped and onDescriptorWrite
							// usually finds no registration and simply finishes the job.
							notificationRegistrations.remove(characteristic.getUuid());
						}
					}
				}
			}

			return success;
		}
	}

    /**
     * Reads the descriptor returned by the operation; onDescriptorRead hands the result to the
     * parked listener.
     */
    private class ReadDescriptorJob extends BleJob {
		private final DescriptorCallback listener;

		private ReadDescriptorJob(DescriptorCallback listener) {
			super(JobType.READ_DESCRIPTOR);
			this.listener = listener;
		}

		@Override
		public boolean execute() {
			boolean success = false;
			if (isConnected() && servicesDiscovered) {
				BluetoothGattDescriptor descriptor = (BluetoothGattDescriptor)operation.perform();
				success = gatt.readDescriptor(descriptor);
				if (success) {
					pendingDescriptorCallback = listener;
				}
			}
			
			return success;
		}
	}

    /**
     * Mirror of the disable job: enables local delivery, writes ENABLE_NOTIFICATION_VALUE to the
     * configuration descriptor and, once the write is accepted, registers the listener with its
     * batch settings. No pendingDescriptorCallback is set, so onDescriptorWrite finishes this job
     * through the notification branch.
     */
    private class EnableNotificationJob extends BleJob {
		private final GattCallback listener;
		private final int batchSize;
		private final long batchIntervalMs;

		private EnableNotificationJob(GattCallback listener) {
			this(listener, 0, 0);
		}
		
		private EnableNotificationJob(GattCallback listener, int batchSize, long batchIntervalMs) {
			super(JobType.ENABLE_NOTIFICATION);
			this.listener = listener;
			this.batchSize = batchSize;
			this.batchIntervalMs = batchIntervalMs;
		}

		@Override
		public boolean execute() {
			boolean success = false;
			if (isConnected() && servicesDiscovered) {
				BluetoothGattCharacteristic characteristic = (BluetoothGattCharacteristic)operation.perform();
				if (gatt.setCharacteristicNotification(characteristic, true)) {
					BluetoothGattDescriptor descriptor = characteristic.getDescriptor(GattNames.ClientConfig.CLIENT_CHARACTERISTIC_CONFIG);
					if (descriptor != null) {
						descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
						success = gatt.writeDescriptor(descriptor);
						if (success) {
							// Registered before the descriptor write completes, so notifications
							// arriving right after the device confirms are already captured. A new
							// registration replaces any earlier one for the same UUID, and that
							// one's queued packets are lost.
							notificationRegistrations.put(characteristic.getUuid(), new NotificationRegistration(listener, batchSize, batchIntervalMs));
						}
					}
				}
			}
			
			return success;
		}
	}

    /**
     * Write-without-response with its own timing: timeout 1000 ms and 3 retries, so the write may
     * be issued up to 4 times, about 4000 ms, before TIMED_OUT. It has no listener and ends when
     * onCharacteristicWrite reports.
     */
    private class WriteNoResponseJob extends BleJob {

        private WriteNoResponseJob() {
            super(JobType.WRITE_CHARACTERISTIC_NO_RESPONSE, true, 1000, 3);
        }

        @Override
        public boolean execute() {
            boolean success = false;
            if (isConnected() && servicesDiscovered) {
                BluetoothGattCharacteristic characteristic = (BluetoothGattCharacteristic)operation.perform();
                // Switches the shared characteristic object to no-response writes; the setting
                // stays on that object for later writes through it.
                characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                success = gatt.writeCharacteristic(characteristic);
            }

            return success;
        }
    }

    /**
     * Reads remote RSSI only in CONNECTED; the value reaches rssiListeners through
     * onReadRemoteRssi.
     */
    class ReadRssiJob extends BleJob {

        ReadRssiJob() {
            super(JobType.READ_RSSI);
        }

        @Override
        public boolean execute() {
            return connectionState == BleConnection.State.CONNECTED ? gatt.readRemoteRssi() : false;
        }
    }

    /**
     * Maps the stack's report to a lifecycle state. A successful connect moves to CONNECTED; a
     * disconnect, or any non-success status whatever newState says, ends the link: from CONNECTED
     * it becomes LINK_LOST, from CONNECTING DISCONNECTED, and in both cases release() shuts the
     * object down. Reports while already DISCONNECTED change nothing.
     */
    private void onConnectionStateChange(BluetoothGatt gatt, int gattStatus, int newState) {
		Log.d(TAG, "processConnectionStateChange() - gattStatus=" + gattStatus + ", connState=" + newState);
		// Local copy shadows the field; the switches below read the field through
		// this.connectionState to get the state before the change.
		State connectionState = State.DISCONNECTED;
        GattJob.State jobState = GattJob.State.GATT_FAILED;
        lastGattStatus = gattStatus;

		if (gattStatus == BluetoothGatt.GATT_SUCCESS) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				jobState = GattJob.State.SUCCESS;
				connectionState = State.CONNECTED;
				setConnectionState(connectionState);
	        	lastConnectTime = System.currentTimeMillis();
	        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
	        	switch (this.connectionState) {
                    case CONNECTED:
			        	connectionState = State.LINK_LOST;
			        	setConnectionState(connectionState);
			        	release();
			        	break;

		        	case CONNECTING:
			        	connectionState = State.DISCONNECTED;
			        	setConnectionState(connectionState);
			        	release();
			        	break;

			        case LINK_LOST:
			        	Log.e(TAG, "BUG!!! state changed from LINK_LOST to DISCONNECTED");
			        	break;
	        		
	        		default:
	        			break;
	        	}
	        } else {
	        	Log.e(TAG, "BUG!!! unknown state:" + newState);
	        }
		} else {
		    switch (this.connectionState) {
                case CONNECTED:
                    connectionState = State.LINK_LOST;
                    setConnectionState(connectionState);
                    release();
                    break;

                case CONNECTING:
                    connectionState = State.DISCONNECTED;
                    setConnectionState(connectionState);
                    release();
                    break;

                case LINK_LOST:
                    Log.e(TAG, "BUG!!! state changed from LINK_LOST to DISCONNECTED");
                    break;

                default:
                    break;
            }
        }

		// Runs after release() on a drop, so a connect job still finishes and hands back the
		// semaphore, with newState as its result. Anything other than a successful connect
		// finishes it as GATT_FAILED.
		if (this.currentJob != null && this.currentJob.type == JobType.CONNECT) {
	        this.currentJob.finish(jobState, gattStatus, newState);
        }
	}

	/**
	 * Drains every packet queued for the characteristic into one GattPayload for the registered
	 * callback. Example: three notifications arrive before this runs; three packets and three
	 * MSG_NOTIFICATION messages are queued, the first message delivers one payload with all three,
	 * and the other two find the queue empty and deliver nothing.
	 */
	private void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // Drops other queued MSG_CHARACTERISTIC_CHANGED messages for the same characteristic
        // object, since this drain covers their packets too; MSG_NOTIFICATION messages are not
        // removed.
        callbackHandler.removeMessages(MSG_CHARACTERISTIC_CHANGED, characteristic);

		NotificationRegistration registration = notificationRegistrations.get(characteristic.getUuid());
		if (registration != null) {
			List<GattPayload.Packet> values = new ArrayList<GattPayload.Packet>();
			// Polling until null also takes packets that the binder thread adds while the loop
			// runs.
			while (true) {
				GattPayload.Packet value = registration.pendingValues.poll();
				if (value != null) {
					values.add(value);
				} else {
					break;
				}
			}
			
			if (!values.isEmpty()) {
				registration.callback.onValueChanged(this, new GattPayload(characteristic, values));
			}
		}
	}

	/**
	 * Delivers a successful read to the parked listener, then finishes a current read job with the
	 * characteristic as result. On failure the listener is not called and the job ends as
	 * GATT_FAILED.
	 */
	private void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int gattStatus) {
		Log.d(TAG, "processCharacteristicRead() - gattStatus=" + gattStatus);
        GattJob.State jobState = GattJob.State.GATT_FAILED;
        lastGattStatus = gattStatus;

		if (gattStatus == BluetoothGatt.GATT_SUCCESS) {
	        jobState = GattJob.State.SUCCESS;

            if (pendingCharacteristicCallback != null) {
				pendingCharacteristicCallback.onCharacteristicRead(this, characteristic);
				pendingCharacteristicCallback = null;
			}   
		}

        if (this.currentJob != null && this.currentJob.type == JobType.READ_CHARACTERISTIC) {
	        this.currentJob.finish(jobState, gattStatus, characteristic);
        }
	}

	/**
	 * Write results finish both plain and no-response write jobs; no-response jobs never park a
	 * listener, so only a plain write notifies one.
	 */
	private void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int gattStatus) {
		Log.d(TAG, "processCharacteristicWrite() - gattStatus=" + gattStatus);
        GattJob.State jobState = GattJob.State.GATT_FAILED;
        lastGattStatus = gattStatus;

		if (gattStatus == BluetoothGatt.GATT_SUCCESS) {
			jobState = GattJob.State.SUCCESS;

			if (pendingCharacteristicCallback != null) {
                pendingCharacteristicCallback.onCharacteristicWritten(this, characteristic);
                pendingCharacteristicCallback = null;
            }
		}

        if (this.currentJob != null && (this.currentJob.type == JobType.WRITE_CHARACTERISTIC || this.currentJob.type == JobType.WRITE_CHARACTERISTIC_NO_RESPONSE)) {
	        this.currentJob.finish(jobState, gattStatus, characteristic);
        }
	}

    /**
     * Descriptor reads follow the same pattern: listener on success only, then a current
     * read-descriptor job is finished.
     */
    private void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int gattStatus) {
        Log.d(TAG, "processDescriptorRead() - gattStatus=" + gattStatus);
        GattJob.State jobState = GattJob.State.GATT_FAILED;
        lastGattStatus = gattStatus;

        if (gattStatus == BluetoothGatt.GATT_SUCCESS) {
            jobState = GattJob.State.SUCCESS;

            if (pendingDescriptorCallback != null) {
                pendingDescriptorCallback.onDescriptorRead(this, descriptor);
                pendingDescriptorCallback = null;
            }
        }

        if (this.currentJob != null && this.currentJob.type == JobType.READ_DESCRIPTOR) {
            this.currentJob.finish(jobState, gattStatus, descriptor);
        }
    }

    /**
     * A parked listener from a write-descriptor job takes the result; otherwise a successful write
     * to the client characteristic configuration descriptor finishes a current enable or disable
     * job and tells the registration's callback. A failed configuration write finishes neither, so
     * such a job runs into its 2000 ms timeout and ends TIMED_OUT.
     */
    private void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int gattStatus) {
		Log.d(TAG, "processDescriptorWrite() - gattStatus=" + gattStatus);
		GattJob.State jobState = GattJob.State.GATT_FAILED;
        lastGattStatus = gattStatus;

        if (gattStatus == BluetoothGatt.GATT_SUCCESS) {
	        jobState = GattJob.State.SUCCESS;

		    if (pendingDescriptorCallback != null) {
                 pendingDescriptorCallback.onDescriptorWrite(this, descriptor);
                 pendingDescriptorCallback = null;
        	} else if (descriptor.getUuid().equals(GattNames.ClientConfig.CLIENT_CHARACTERISTIC_CONFIG)) {
	            BluetoothGattCharacteristic characteristic = descriptor.getCharacteristic();

	            NotificationRegistration registration = notificationRegistrations.get(characteristic.getUuid());
	            if (registration != null) {
	            	// Compares the bytes the descriptor now holds with the enable value; any other
	            	// value, such as the disable value, counts as disabled.
	            	if (Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                        if (currentJob != null && currentJob.type == JobType.ENABLE_NOTIFICATION) {
                            // The job is finished before the callback runs, so the semaphore is
                            // already free; the next job's execute step is still posted behind
                            // this handler run.
                            currentJob.finish(GattJob.State.SUCCESS, gattStatus, null);
                        }

						registration.callback.onNotificationEnabled(this, characteristic);
	            	} else {
                        if (currentJob != null && currentJob.type == JobType.DISABLE_NOTIFICATION) {
                            currentJob.finish(GattJob.State.SUCCESS, gattStatus, null);
                        }

						registration.callback.onNotificationDisabled(this, characteristic);
	            	}
	            } else if (currentJob != null && currentJob.type == JobType.DISABLE_NOTIFICATION) {
	                currentJob.finish(GattJob.State.SUCCESS, gattStatus, null);
	            }
            }
        }

        // Runs for every result, successful or not; only a write-descriptor job is finished here,
        // as GATT_FAILED on a failing status.
        if (this.currentJob != null && this.currentJob.type == JobType.WRITE_DESCRIPTOR) {
	        this.currentJob.finish(jobState, gattStatus, descriptor);
        }
	}

    /**
     * Stores the new state and notifies listeners: CONNECTED fires onConnected, LINK_LOST fires
     * onLinkLost, DISCONNECTED fires onDisconnected only when the previous state was CONNECTED,
     * and CONNECTING notifies nobody. Both ending states clear servicesDiscovered, so data jobs
     * refuse to start until a new discovery.
     */
    private void setConnectionState(State newState) {
		Log.d(TAG, "setConnectionState(" + newState + ")");
        State oldState = this.connectionState;
		this.connectionState = newState;
		
		switch (this.connectionState) {
            case CONNECTED:
                for (ConnectionCallback listener : connectionListeners) {
                    listener.onConnected(this);
                }
				break;

			case DISCONNECTED:
                servicesDiscovered = false;

                if (oldState == State.CONNECTED) {
                    for (ConnectionCallback listener : connectionListeners) {
                        listener.onDisconnected(this);
                    }
				}
				break;

			case LINK_LOST:
                servicesDiscovered = false;

                for (ConnectionCallback listener : connectionListeners) {
                    listener.onLinkLost(this);
                }
                break;

            default:
				break;
		}
	}

	/**
	 * Shuts the object down: marks it released, closes and drops the GATT client, cancels RSSI
	 * polling, pending timeouts and queued jobs, stops the job thread and forgets all listeners,
	 * registrations and parked callbacks. Jobs posted to jobHandler after this no longer run.
	 */
	private void release() {
		Log.d(TAG, "release()");
		this.released = true;
		
		try {
			Log.d(TAG, "mGatt.close()");
			// Exceptions from close, including the NullPointerException when no client was ever
			// opened, are ignored so the rest of the cleanup always runs.
			gatt.close();
		} catch (Throwable e) {
			
		}
		gatt = null;

		callbackHandler.removeCallbacks(rssiPollTask);
		timeoutHandler.removeCallbacksAndMessages(null);

        jobHandler.removeCallbacksAndMessages(null);

        // quit discards messages still queued on the job thread's Looper; jobs posted after this
        // are not run.
        jobThread.quit();

        rssiListeners.clear();
		connectionListeners.clear();
		notificationRegistrations.clear();

        pendingCharacteristicCallback = null;
		pendingDescriptorCallback = null;
	}

    /**
     * Runs on the job thread and blocks it until the permit is free, so later jobs stay in
     * jobHandler's queue until then.
     */
    private void startJob(BleJob job) {
		this.jobSemaphore.acquireUninterruptibly();
		this.jobRunning = true;
		this.currentJob = job;
	}

	/**
	 * Idempotent through jobRunning. Removing every timeoutHandler message also cancels the
	 * finished job's pending timeout.
	 */
	private void releaseJob() {
		if (jobRunning) {
			this.jobRunning = false;
			currentJob = null;
			this.timeoutHandler.removeCallbacksAndMessages(null);
			this.jobSemaphore.release();
		}
	}

    /**
     * Reads from the live client; the gatt field is null before the connect job runs and after
     * release(), and then this call throws.
     */
    public BluetoothGattService getService(UUID serviceUuid) {
    	return this.gatt.getService(serviceUuid);
    }

    /**
     * The create methods only build jobs; a job does nothing until postJob or a helper posts it,
     * and setOperation supplies the target that execute asks for through operation.perform().
     */
    public GattJob createConnectJob() {
        return new ConnectJob();
    }

    public GattJob createDiscoverServicesJob() {
        return new DiscoverServicesJob();
    }
    
    public GattJob createReadCharacteristicJob(GattCallback listener, GattJob.Operation operation) {
    	BleJob job = new ReadCharacteristicJob(listener);
    	job.setOperation(operation);
    	return job;
    }
    
    public GattJob createBatchedEnableNotificationJob(GattCallback listener, GattJob.Operation operation, int batchSize, long batchIntervalMs) {
    	BleJob job = new EnableNotificationJob(listener, batchSize, batchIntervalMs);
    	job.setOperation(operation);
    	return job;
    }

    public GattJob createEnableNotificationJob(GattCallback listener, GattJob.Operation operation) {
    	BleJob job = new EnableNotificationJob(listener);
    	job.setOperation(operation);
    	return job;
    }
    
    public GattJob createReadDescriptorJob(DescriptorCallback listener, GattJob.Operation operation) {
    	BleJob job = new ReadDescriptorJob(listener);
    	job.setOperation(operation);
    	return job;
    }

    public GattJob createWriteNoResponseJob(GattJob.Operation operation) {
        BleJob job = new WriteNoResponseJob();
        job.setOperation(operation);
        return job;
    }

    public List<BluetoothGattService> getServices() {
    	return this.gatt.getServices();
    }

	public State getConnectionState() {
		return connectionState;
	}
	
	public GattJob createWriteCharacteristicJob(GattCallback listener, GattJob.Operation operation) {
		BleJob job = new WriteCharacteristicJob(listener);
    	job.setOperation(operation);
    	return job;
	}
	
	public GattJob createWriteDescriptorJob(DescriptorCallback listener, GattJob.Operation operation) {
		BleJob job = new WriteDescriptorJob(listener);
    	job.setOperation(operation);
    	return job;
	}

	public GattJob createDisableNotificationJob(GattJob.Operation operation) {
		BleJob job = new DisableNotificationJob();
    	job.setOperation(operation);
    	return job;
	}

    public void addConnectionListener(ConnectionCallback listener) {
		this.connectionListeners.add(listener);
	}
	
	public void addRssiListener(RssiCallback listener) {
		this.rssiListeners.add(listener);
	}
	
	public void removeConnectionListener(ConnectionCallback listener) {
		this.connectionListeners.remove(listener);
	}
	
	public void removeRssiListener(RssiCallback listener) {
		this.rssiListeners.remove(listener);
	}

    /**
     * Jobs run in the order posted; each waits until the previous one has finished, timed out or
     * been dropped by disconnect().
     */
    public void postJob(GattJob job) {
		this.jobHandler.post(job);
	}
	
	/**
	 * Characteristic-object helpers queue a job unconditionally; connection and discovery are
	 * checked only when the job executes, and failing checks end it as FAILED_TO_START.
	 */
	public void enableNotification(BluetoothGattCharacteristic characteristic, GattCallback callback) {
		this.jobHandler.post(createEnableNotificationJob(callback, new ConstantOperation(characteristic)));
	}
	
	public void disableNotification(BluetoothGattCharacteristic characteristic) {
		this.jobHandler.post(createDisableNotificationJob(new ConstantOperation(characteristic)));
	}

	public void readCharacteristic(BluetoothGattCharacteristic characteristic, GattCallback callback) {
		this.jobHandler.post(createReadCharacteristicJob(callback, new ConstantOperation(characteristic)));
	}
	
	/**
	 * Queues a batched enable job whose batchSize and batchIntervalMs are stored on the
	 * registration. Like the plain enable, it gets one 2000 ms attempt.
	 */
	public void enableNotificationWithRetry(BluetoothGattCharacteristic characteristic, GattCallback callback, int batchSize, long batchIntervalMs) {
		this.jobHandler.post(createBatchedEnableNotificationJob(callback, new ConstantOperation(characteristic), batchSize, batchIntervalMs));
	}
	
	public void readDescriptor(BluetoothGattDescriptor descriptor, DescriptorCallback callback) {
		this.jobHandler.post(createReadDescriptorJob(callback, new ConstantOperation(descriptor)));
	}
	
	public void writeDescriptor(BluetoothGattDescriptor descriptor, DescriptorCallback callback) {
		this.jobHandler.post(createWriteDescriptorJob(callback, new ConstantOperation(descriptor)));
	}

    /**
     * The characteristic and value are wrapped in CharacteristicWrite, whose perform() supplies
     * the characteristic to the write job.
     */
    public void writeCharacteristicNoResponse(BluetoothGattCharacteristic characteristic, byte[] value) {
        this.jobHandler.post(createWriteNoResponseJob(new CharacteristicWrite(characteristic, value)));
    }

	public void writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] value, GattCallback callback) {
		this.jobHandler.post(createWriteCharacteristicJob(callback, new CharacteristicWrite(characteristic, value)));
	}

	public void discoverServices() {
		this.jobHandler.post(createDiscoverServicesJob());
	}

    /**
     * A connection object is connectable once: the flag is set before the job is posted, so a
     * second call throws even if the first connect failed.
     */
    public void connect() {
        if (connectCalled) {
            throw new IllegalStateException("A BleConnection object can only be connected once");
        }

        connectCalled = true;

        jobHandler.post(createConnectJob());
    }

    /**
     * Tears down from any state. released is set first so GATT results arriving during teardown
     * are ignored; queued jobs and timeouts are dropped, and releaseJob frees the semaphore
     * without calling the current job's listener.
     */
    public void disconnect() {
		Log.d(TAG, "Disconnecting ...");
		this.released = true;
        jobHandler.removeCallbacksAndMessages(null);
        timeoutHandler.removeCallbacksAndMessages(null);

        releaseJob();

        // The client is asked to disconnect only while CONNECTING or CONNECTED; moving to
        // DISCONNECTED here fires onDisconnected only when the link had been CONNECTED, and the
        // stack's later report is ignored because released is set.
        if (gatt != null && this.connectionState != State.DISCONNECTED && this.connectionState != State.LINK_LOST) {
			try {
				Log.d(TAG, "mGatt.distonnect()");
                gatt.disconnect();
			} catch (Throwable e) {
				
			}

            setConnectionState(State.DISCONNECTED);
        }

		// Runs even when no disconnect was sent, so the client is always closed.
		release();
	}

    /**
     * Starts, retunes or stops polling. Example: with polling off, 500 is raised to 2000 and the
     * task is posted at once; with polling on, 5000 only updates the field and the running task
     * uses it at its next reschedule; 0 removes the scheduled task.
     */
    public void setRssiPollInterval(long intervalMs) {
		boolean restart = this.rssiPollIntervalMs > 0;
		// Negative values are stored unchanged; they start nothing, and a running task stops
		// re-posting itself at its next run.
		if (intervalMs > 0 && intervalMs <= MIN_RSSI_POLL_INTERVAL_MS) {
			intervalMs = MIN_RSSI_POLL_INTERVAL_MS;
		}
		this.rssiPollIntervalMs = intervalMs;
		
		if (!restart && intervalMs > 0) {
			this.callbackHandler.post(this.rssiPollTask);
		} else if (restart && intervalMs == 0) {
			this.callbackHandler.removeCallbacks(this.rssiPollTask);
		}
	}

	/**
	 * Only queues the job; listeners are told of the value in onReadRemoteRssi.
	 */
	public void readRssi() {
		this.jobHandler.post(createReadRssiJob());
	}

    public GattJob createReadRssiJob() {
        return new ReadRssiJob();
    }

    public boolean isConnected() {
		return connectionState == State.CONNECTED;
	}
	
	public boolean isServicesDiscovered() {
		return servicesDiscovered;	 
	}

    public int getGattStatus() {
        return lastGattStatus;
    }

    public BleDevice getDevice() {
        return device;
    }

    public long getLastConnectTime() {
    	return lastConnectTime;
    }

    /**
     * UUID helpers act only when the link is CONNECTED with services discovered and both the
     * service and characteristic exist; otherwise they return without queuing anything.
     */
    public void enableNotification(UUID serviceUuid, UUID charUuid, GattCallback callback) {
		if (isConnected() && servicesDiscovered) {
			BluetoothGattService service = this.gatt.getService(serviceUuid);
			if (service != null) {
				BluetoothGattCharacteristic characteristic = service.getCharacteristic(charUuid);
				if (characteristic != null) {
					enableNotification(characteristic, callback);
				}
			}
		}
	}
	
	public void disableNotification(UUID serviceUuid, UUID charUuid) {
		if (isConnected() && servicesDiscovered) {
			BluetoothGattService service = this.gatt.getService(serviceUuid);
			if (service != null) {
				BluetoothGattCharacteristic characteristic = service.getCharacteristic(charUuid);
				if (characteristic != null) {
					disableNotification(characteristic);
				}
			}
		}
	}
	
	public void readCharacteristic(UUID serviceUuid, UUID charUuid, GattCallback callback) {
		if (isConnected() && servicesDiscovered) {
			BluetoothGattService service = this.gatt.getService(serviceUuid);
			if (service != null) {
				BluetoothGattCharacteristic characteristic = service.getCharacteristic(charUuid);
				if (characteristic != null) {
					readCharacteristic(characteristic, callback);
				}
			}
		}
	}

	public void writeCharacteristic(UUID serviceUuid, UUID charUuid, byte[] value, GattCallback callback) {
		if (isConnected() && servicesDiscovered) {
			BluetoothGattService service = this.gatt.getService(serviceUuid);
			if (service != null) {
				BluetoothGattCharacteristic characteristic = service.getCharacteristic(charUuid);
				if (characteristic != null) {
					writeCharacteristic(characteristic, value, callback);
				}
			}
		}
	}

    public void writeCharacteristicNoResponse(UUID serviceUuid, UUID charUuid, byte[] value) {
        if (isConnected() && servicesDiscovered) {
            BluetoothGattService service = this.gatt.getService(serviceUuid);
            if (service != null) {
                BluetoothGattCharacteristic characteristic = service.getCharacteristic(charUuid);
                if (characteristic != null) {
                    writeCharacteristicNoResponse(characteristic, value);
                }
            }
        }
    }

	/**
	 * Runs on callbackHandler's thread. Once released, returning false hands the message to the
	 * plain Handler's handleMessage, which does nothing with it.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		if (released) {
			return false;
		}

		switch (msg.what) {
			case MSG_CONNECTION_STATE:
				// Each case passes the gatt field rather than the callback's client, with arg1 and
				// arg2 unpacked in the order gattCallback packed them.
				onConnectionStateChange(gatt, msg.arg1, msg.arg2);
				break;

			case MSG_SERVICES_DISCOVERED:
				onServicesDiscovered(gatt, msg.arg1);
				break;

			case MSG_CHARACTERISTIC_WRITE:
				onCharacteristicWrite(gatt, (BluetoothGattCharacteristic)msg.obj, msg.arg1);
				break;

			case MSG_CHARACTERISTIC_READ:
				onCharacteristicRead(gatt, (BluetoothGattCharacteristic)msg.obj, msg.arg1);
				break;

			case MSG_CHARACTERISTIC_CHANGED:
			case MSG_NOTIFICATION:
				onCharacteristicChanged(gatt, (BluetoothGattCharacteristic)msg.obj);
				break;

			case MSG_DESCRIPTOR_READ:
				onDescriptorRead(gatt, (BluetoothGattDescriptor)msg.obj, msg.arg1);
				break;

			case MSG_DESCRIPTOR_WRITE:
				onDescriptorWrite(gatt, (BluetoothGattDescriptor)msg.obj, msg.arg1);
				break;

			case MSG_RELIABLE_WRITE_COMPLETED:
				onReliableWriteCompleted(gatt, msg.arg1);
				break;

			case MSG_READ_RSSI:
				onReadRemoteRssi(gatt, msg.arg1, msg.arg2);
				break;

			default:
				Log.e(TAG, "Unhandled message: " + msg.what);
                break;
		}
		
		return true;
	}

    /**
     * Argument order from gattCallback is rssi, then status. Listeners hear only successful reads;
     * a current RSSI job finishes with the RSSI as result either way.
     */
    private void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        GattJob.State jobState = GattJob.State.GATT_FAILED;
        lastGattStatus = status;

		if (status == BluetoothGatt.GATT_SUCCESS) {
			jobState = GattJob.State.SUCCESS;

			for (RssiCallback listener : rssiListeners) {
				listener.onRssiRead(this, rssi);
            }
        }

        if (this.currentJob != null && this.currentJob.type == JobType.READ_RSSI) {
	        this.currentJob.finish(jobState, status, rssi);
        }
	}

    /**
     * Records the status and finishes a current RELIABLE_WRITE job; no listener is notified.
     */
    private void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
		Log.d(TAG, "processReliableWriteCompleted() - gattStatus=" + status);
		GattJob.State jobState = GattJob.State.GATT_FAILED;
        lastGattStatus = status;

		if (status == BluetoothGatt.GATT_SUCCESS) {
	        jobState = GattJob.State.SUCCESS;
        }

        if (this.currentJob != null && this.currentJob.type == JobType.RELIABLE_WRITE) {
	        this.currentJob.finish(jobState, status, null);
        }
	}
    
	///////////////////////////////////////////////////////////////////
	// Helper classes
	
	abstract class BleJob extends BaseGattJob {
		/**
		 * Fixed settings of a job: the result type it waits for, whether and how long it waits,
		 * and how many retries follow the first attempt.
		 */
		protected final JobType type;
		protected final boolean timeoutEnabled;
		protected final long timeoutMs;
		/**
		 * Retries after the first attempt: a job ends TIMED_OUT once attempts exceeds this, so 0
		 * means one attempt and 3 means four.
		 */
		protected final int maxAttempts;

		protected int attempts = 0;
        /**
         * Connection state captured at each start and restored by onTimeout before a retry or the
         * final TIMED_OUT.
         */
        protected BleConnection.State stateAtStart;

        /**
         * Fixed Runnable wrappers let start and onTimeout be posted to callbackHandler and
         * timeoutHandler.
         */
        private final Runnable startTask = new Runnable() {
			@Override
			public void run() {
				start();
			}
		};
		private final Runnable timeoutTask = new Runnable() {
			@Override
			public void run() {
				onTimeout();
			}
		};

		protected BleJob(JobType type) {
			this(type, true, DEFAULT_TIMEOUT_MS, 0);
		}

        protected BleJob(JobType type, long timeoutMs, int maxAttempts) {
            this(type, true, timeoutMs, maxAttempts);
        }

        protected BleJob(JobType type, boolean timeoutEnabled) {
			this(type, timeoutEnabled, DEFAULT_TIMEOUT_MS, 0);
		}
		
		/**
		 * timeoutEnabled false makes start finish the job as SUCCESS as soon as execute returns
		 * true; timeoutMs 0 with timeouts enabled posts no timeout, so the job stays current until
		 * its GATT result arrives.
		 */
		protected BleJob(JobType type, boolean timeoutEnabled, long timeoutMs, int maxAttempts) {
			this.type = type;
			this.timeoutEnabled = timeoutEnabled;
			this.timeoutMs = timeoutMs;
			this.maxAttempts = maxAttempts;
		}

        /**
         * Called on the job thread when jobHandler reaches the job. It first takes the semaphore,
         * then moves the real work to callbackHandler so execute and GATT results share one
         * thread.
         */
        @Override
		public final void run() {
            startJob(this);

			// A job reached after release is not executed; it still finishes, which hands the
			// permit back and reports ABORTED to its listener.
			if (!released) {
			    callbackHandler.post(startTask);
            } else {
                finish(GattJob.State.ABORTED, null, null);
            }
		}

		/**
		 * Runs on callbackHandler for the first attempt and on timeoutHandler for retries; both
		 * use the constructing thread's Looper.
		 */
		final void start() {
            stateAtStart = connectionState;

            boolean success;

			try {
				// Any throwable from execute, such as a ClassCastException from the cast of
				// operation.perform(), ends the job as EXCEPTION so the semaphore is not left
				// held.
				success = execute();
			} catch (Throwable e) {
				Log.e(TAG, "Error in job()", e);
                finish(GattJob.State.EXCEPTION, null, null);
				return;
			}

			// if the job execution couldn't be started finish it right away
			if (!success || !timeoutEnabled) {
				// Without a timeout the job counts as done once execute succeeds; a false return
				// means the request was refused, and no retry follows.
				finish(success ? GattJob.State.SUCCESS : GattJob.State.FAILED_TO_START, null, null);
			} else {
				// Only the timeout is armed; the matching on* handler calls finish, and releaseJob
				// cancels this timeout.
				if (timeoutMs > 0) {
					timeoutHandler.postDelayed(timeoutTask, timeoutMs);
				}
			}
		}

		public abstract boolean execute();

		/**
		 * Each timeout counts one attempt. Example for a default job (maxAttempts 0): the first
		 * timeout makes attempts 1 > 0 and the job ends TIMED_OUT; for a connect job (maxAttempts
		 * 3) timeouts one to three re-run start and the fourth ends it.
		 */
		protected void onTimeout() {
			++this.attempts;
			Log.d(TAG, this.type + " Attempt#" + this.attempts + " timed out");

			// Undoes state changes made by execute, e.g. CONNECTING set by a connect attempt,
			// without notifying listeners.
			connectionState = stateAtStart;

            if (this.attempts > this.maxAttempts) {
				finish(GattJob.State.TIMED_OUT, null, null);
			} else {
				start();
            }
		}

		/**
		 * Records the outcome in the fields inherited from BaseGattJob, releases the semaphore,
		 * and only then calls the completion listener, so the listener may post further jobs
		 * without waiting on this one.
		 */
		protected void finish(GattJob.State state, Integer gattStatus, Object result) {
			// RSSI jobs are left out of the log, so polling adds no line per read.
			if (getClass() != ReadRssiJob.class) {
                Log.d(TAG, this.type + " finished with state=" + state + ", status=" + (gattStatus == null ? "null" : GattNames.gattStatusToString(gattStatus)));
            }

			this.state = state;
			this.gattStatus = gattStatus;
			this.result = result;

            releaseJob();

			if (listener != null) {
				listener.onCompleted(this);
			}
		}
	}
	
	/**
	 * Per-characteristic notification state shared between the binder thread, which fills
	 * pendingValues, and callbackHandler, which drains it.
	 */
	static class NotificationRegistration {
		final GattCallback callback;
		/**
		 * Lock-free concurrent queue because packets are added on the binder thread while
		 * onCharacteristicChanged polls on callbackHandler's thread.
		 */
		final Queue<GattPayload.Packet> pendingValues = new ConcurrentLinkedQueue<GattPayload.Packet>();
		final int batchSize;
		final long batchIntervalMs;
		/**
		 * Read by the platform notification callback to decide whether its message jumps the
		 * handler queue; 0 at creation.
		 */
		int pendingBatches = 0;
		
		private NotificationRegistration(GattCallback callback, int batchSize, long batchIntervalMs) {
			this.callback = callback;
			this.batchSize = batchSize;
			this.batchIntervalMs = batchIntervalMs;
        }
	}
	
}
