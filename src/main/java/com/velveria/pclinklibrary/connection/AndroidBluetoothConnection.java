/*
 * Connects to a meter over classic Bluetooth or Bluetooth LE, with one receive buffer shared by
 * both. On the classic path, connect or listen opens an RFCOMM socket in a thread.
 * startClassicLink then stores the output stream and starts a reader thread that feeds received.
 * On the LE path, LeListen scans for an address on the paired list. LeConnect opens GATT, and the
 * callback picks the write and notify characteristics and writes the CCC descriptor. The listener
 * or LeConnected then sets state 3. send writes a frame over whichever link is set, LE first, and
 * receive blocks on mRxArrived until enough values are buffered. Socket and GATT fields are
 * guarded by the monitor of this, and the buffer by mRxLock.
 */
package com.velveria.pclinklibrary.connection;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.velveria.pclinklibrary.exceptions.ExceedRetryTimesException;
import com.velveria.pclinklibrary.meter.service.MeterCmdService;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Bluetooth link to a meter, either classic (RFCOMM serial port) or Bluetooth LE (one characteristic
 * written with the command frames, one notifying the replies). State changes go to the Handler as
 * message what 1, arg1 the new state, like PL2303Connection. Listener callbacks run on the main
 * looper.
 */
public class AndroidBluetoothConnection extends AbstractConnection {
	private static final String TAG = "AndroidBluetoothConnection";

	/**
	 * Sent as arg1 of message 1. Every failure, close or remote drop ends in STATE_NONE, so that
	 * is the value that means no link.
	 */
	public static final int STATE_NONE = 0;
	public static final int STATE_LISTEN = 1;
	public static final int STATE_CONNECTING = 2;
	public static final int STATE_CONNECTED = 3;
	public static final int STATE_CONNECTED_BY_LISTEN_MODE = 4;
	/** An LE meter of the paired list was found by LeListen; the app goes on with LeConnect. */
	public static final int STATE_LE_DEVICE_FOUND = 6;

	/** Serial port profile. */
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	/** Client characteristic configuration descriptor, which switches notifications on. */
	private static final UUID CCC_UUID = UUID.fromString("00002902-0000-1000-8000-00805F9B34FB");
	/**
	 * Prefix of the map keys read by updatePairedList; entry i is looked up as this prefix plus
	 * the decimal index.
	 */
	private static final String PAIRED_ADDR_KEY = "BLE_PAIRED_METER_ADDR_";

	/**
	 * Events of an LE link, delivered on the main looper.
	 */
	public interface LeConnectedListener {
		/** Notifications are on; the app marks the link connected with LeConnected. */
		void onDescriptorWrite_Complete(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status);

		/** The meter dropped the link. */
		void onConnectionStateChange_Disconnect(BluetoothGatt gatt, int status, int newState);

		/** Bytes arrived from the meter. */
		void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);

		/** Bytes arrived that no command was waiting for: the meter pushed them on its own. */
		void onCharacteristicChanged_Notify(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);
	}

	/**
	 * Used to cancel discovery, to open the RFCOMM server socket and to start and stop LE scans.
	 */
	private final BluetoothAdapter mAdapter;
	private final Handler mHandler;
	/**
	 * Listener callbacks are posted here so they run on the main looper, not on the thread the
	 * Bluetooth stack calls back on.
	 */
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Read and written only through the synchronized getState and setState.
	 */
	private int mState = STATE_NONE;

	/**
	 * Upper-cased addresses, guarded by the list's own monitor because the scan callback reads it
	 * on another thread while updatePairedList may rewrite it.
	 */
	private final List<String> mPairedAddresses = new ArrayList<String>();
	/**
	 * Set when a classic link starts, on a scan hit, in LeConnect and in LeConnected; no method of
	 * this class clears it.
	 */
	private String mDeviceName;
	private String mDeviceAddress;
	/**
	 * Volatile because GATT callbacks read it on the stack's thread while the app sets it on its
	 * own thread.
	 */
	private volatile LeConnectedListener mLeConnectedListener;

	// classic link
	private BluetoothSocket mSocket;
	/**
	 * Non-null only while listen waits in accept; closeClassic closes it from another thread, so
	 * accept throws and the listen thread ends with state 0.
	 */
	private BluetoothServerSocket mServerSocket;
	/**
	 * Non-null while a classic link is open; send falls back to it when no LE characteristic is
	 * set.
	 */
	private OutputStream mOutStream;

	// LE link
	private BluetoothGatt mGatt;
	/**
	 * Both characteristics are set together in onServicesDiscovered and cleared together with
	 * mGatt; send needs mGatt and mTxCharacteristic both non-null.
	 */
	private BluetoothGattCharacteristic mTxCharacteristic;
	private BluetoothGattCharacteristic mRxCharacteristic;

	// received values 0..255, filled by the reader thread or by notifications
	private final ReentrantLock mRxLock = new ReentrantLock();
	/**
	 * Signalled by received each time values are appended and awaited by receive until enough
	 * values are buffered.
	 */
	private final Condition mRxArrived = mRxLock.newCondition();
	/**
	 * FIFO of unsigned values; received appends at the tail and receive polls from the head, so
	 * frame order is kept across notifications and reads.
	 */
	private final ArrayDeque<Integer> mRxBuffer = new ArrayDeque<Integer>();
	/** True from a send until the reply has been read, so replies are not taken for pushed data. */
	private volatile boolean mExpectingReply;

	/**
	 * @param handler
	 *            receives the state changes; may be null
	 */
	public AndroidBluetoothConnection(BluetoothAdapter adapter, Handler handler) {
		// The same defaults as PL2303Connection; MeterManager and the meter classes set their own.
		setTxOneByteDelayInMillis(50);
		setTxCommandDelayInMillis(100);
		setRxTimeoutInMillis(5000);
		setRetryTimes(3);
		mAdapter = adapter;
		mHandler = handler;
	}

	/**
	 * Synchronized, so state changes from the connect, reader and GATT threads are applied and
	 * posted one at a time in the same order; arg2 is always -1.
	 */
	private synchronized void setState(int state) {
		Log.d(TAG, "setState() " + mState + " -> " + state);
		mState = state;
		if (mHandler != null) {
			mHandler.obtainMessage(1, state, -1).sendToTarget();
		}
	}

	public synchronized int getState() {
		return mState;
	}

	public String getConnectedDeviceName() {
		return mDeviceName;
	}

	public String getConnectedDeviceAddress() {
		return mDeviceAddress;
	}

	public void setLeConnectedListener(LeConnectedListener listener) {
		mLeConnectedListener = listener;
	}

	/**
	 * Replaces the addresses LeListen looks for with list entries "BLE_PAIRED_METER_ADDR_0" ..
	 * count - 1.
	 */
	public void updatePairedList(Map<String, String> list, int count) {
		// Locks the list itself, the same monitor the scan callback uses, so a scan never sees a
		// half-rebuilt list.
		synchronized (mPairedAddresses) {
			mPairedAddresses.clear();
			// Missing keys are skipped: count 3 with only entries 0 and 2 gives two addresses.
			// Count 0 empties the list, so no scan hit matches.
			for (int i = 0; i < count; i++) {
				String address = list.get(PAIRED_ADDR_KEY + i);
				if (address != null) {
					// Upper-cased because onLeScan upper-cases the scanned address before
					// contains, which makes the match case-insensitive.
					mPairedAddresses.add(address.toUpperCase());
				}
			}
		}
	}

	public void canScanV3KNV(boolean canScan) {
		mCanScanV3KNV = canScan;
	}

	/*****************************************************
	 * classic Bluetooth
	 *****************************************************/

	/**
	 * Opens a serial port link to the device in a thread; state 3 once it is up, 0 if it fails.
	 */
	public void connect(final BluetoothDevice device) {
		// Closing the old socket first clears mSocket, so its reader thread sees a different
		// socket on exit and does not reset the state of this new attempt.
		closeClassic();
		setState(STATE_CONNECTING);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The blocking socket calls run in their own thread; the caller gets only
					// state messages: 2 now, then 3 or 0.
					BluetoothSocket socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
					// An ongoing discovery slows down an RFCOMM connect, so it is cancelled right
					// before connect.
					mAdapter.cancelDiscovery();
					socket.connect();
					startClassicLink(socket, STATE_CONNECTED);
				} catch (IOException | SecurityException e) {
					Log.e(TAG, "connect failed", e);
					setState(STATE_NONE);
				}
			}
		}, "BtConnect").start();
	}

	/**
	 * Waits in a thread for the meter to open the serial port; state 4 once it has.
	 */
	public void listen() {
		closeClassic();
		setState(STATE_LISTEN);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Stored in the field so closeClassic, called from another thread, can close
					// it and unblock accept.
					mServerSocket = mAdapter.listenUsingRfcommWithServiceRecord("PCLink", SPP_UUID);
					BluetoothSocket socket = mServerSocket.accept();
					// Only one incoming link is accepted; the server socket is closed as soon as
					// accept returns.
					closeQuietly(mServerSocket);
					mServerSocket = null;
					startClassicLink(socket, STATE_CONNECTED_BY_LISTEN_MODE);
				} catch (IOException | SecurityException e) {
					Log.e(TAG, "listen failed", e);
					setState(STATE_NONE);
				}
			}
		}, "BtListen").start();
	}

	/**
	 * Streams are published under the monitor and the reader is started before the new state is
	 * sent, so code that reacts to state 3 or 4 finds mOutStream set.
	 */
	private void startClassicLink(BluetoothSocket socket, int state) throws IOException {
		final InputStream in = socket.getInputStream();
		final BluetoothSocket link = socket;
		synchronized (this) {
			mOutStream = socket.getOutputStream();
			mSocket = socket;
		}
		BluetoothDevice device = socket.getRemoteDevice();
		if (device != null) {
			mDeviceAddress = device.getAddress();
			mDeviceName = deviceName(device);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Each read hands at most 512 bytes to received; a longer reply simply arrives
				// over several reads.
				byte[] buffer = new byte[512];
				try {
					int n;
					// read returns -1 at end of stream; closing the socket makes it throw
					// IOException instead. Either case leaves the loop.
					while ((n = in.read(buffer)) >= 0) {
						received(buffer, n);
					}
				} catch (IOException e) {
					Log.d(TAG, "serial link closed", e);
				}
				// Only the reader of the current socket resets the link. If disconnect or a new
				// connect already cleared or replaced mSocket, this old thread exits without
				// changing the state.
				synchronized (AndroidBluetoothConnection.this) {
					if (mSocket == link) {
						closeClassic();
						setState(STATE_NONE);
					}
				}
			}
		}, "BtRead").start();
		setState(state);
	}

	/**
	 * Closes only the classic link; an LE link is dropped with LeDisconnect.
	 */
	public void disconnect() {
		closeClassic();
		setState(STATE_NONE);
	}

	/**
	 * Can be called repeatedly: fields already null are skipped by closeQuietly and just set to
	 * null again.
	 */
	private synchronized void closeClassic() {
		closeQuietly(mServerSocket);
		closeQuietly(mSocket);
		mServerSocket = null;
		mSocket = null;
		mOutStream = null;
	}

	/**
	 * Close failures are only logged, so callers always reach the code after the close.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				Log.d(TAG, "close", e);
			}
		}
	}

	/*****************************************************
	 * Bluetooth LE
	 *****************************************************/

	private final BluetoothAdapter.LeScanCallback mScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
			// The scanned address is upper-cased to match the stored list.
			boolean paired;
			synchronized (mPairedAddresses) {
				paired = mPairedAddresses.contains(device.getAddress().toUpperCase());
			}
			// Hits after the state has left LISTEN are ignored, such as a second result of the
			// same scan or one after LeConnect. Only the first match moves the state to 6.
			if (!paired || getState() != STATE_LISTEN) {
				return;
			}
			// The scan is stopped from inside its own callback; the address stays readable through
			// getConnectedDeviceAddress.
			mAdapter.stopLeScan(this);
			mDeviceAddress = device.getAddress();
			mDeviceName = deviceName(device);
			setState(STATE_LE_DEVICE_FOUND);
		}
	};

	/**
	 * Scans for a meter of the paired list. When one is found the scan stops and the state
	 * becomes 6; getConnectedDeviceAddress then names it.
	 */
	public void LeListen() {
		// The state is set before the scan starts because onLeScan drops every hit unless the
		// state is LISTEN; setting it afterwards could lose an early hit.
		setState(STATE_LISTEN);
		// startLeScan returns false when the scan cannot start; the state then falls back to 0 at
		// once.
		if (!mAdapter.startLeScan(mScanCallback)) {
			Log.e(TAG, "LE scan did not start");
			setState(STATE_NONE);
		}
	}

	/**
	 * Connects to the LE meter. When its services are found, notifications of the reply
	 * characteristic are switched on, and the listener hears onDescriptorWrite_Complete.
	 */
	public void LeConnect(Context context, BluetoothDevice device) {
		// Stops a scan that may still be running from LeListen before the GATT connect.
		mAdapter.stopLeScan(mScanCallback);
		mDeviceAddress = device.getAddress();
		mDeviceName = deviceName(device);
		setState(STATE_CONNECTING);
		// autoConnect false makes a direct connection attempt, and TRANSPORT_LE keeps a dual-mode
		// device from being reached over classic Bluetooth.
		BluetoothGatt gatt = device.connectGatt(context, false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
		// Stored so send and LeDisconnect find it even before the connected callback runs, which
		// stores the same object again.
		synchronized (this) {
			mGatt = gatt;
		}
	}

	/**
	 * Marks the LE link to the device as ready for commands.
	 */
	public void LeConnected(BluetoothDevice device) {
		// The app calls this after onDescriptorWrite_Complete; onDescriptorWrite calls it directly
		// when no listener is set.
		mDeviceAddress = device.getAddress();
		mDeviceName = deviceName(device);
		setState(STATE_CONNECTED);
	}

	/**
	 * Drops the LE link. The listener is not told about a disconnect asked for here.
	 */
	public void LeDisconnect() {
		BluetoothGatt gatt;
		// Fields are cleared under the monitor before disconnect, so the later STATE_DISCONNECTED
		// callback finds gatt != mGatt and returns without telling the listener.
		synchronized (this) {
			gatt = mGatt;
			mGatt = null;
			mTxCharacteristic = null;
			mRxCharacteristic = null;
		}
		mAdapter.stopLeScan(mScanCallback);
		if (gatt != null) {
			gatt.disconnect();
			// close releases the GATT client; after it, no callbacks of this link arrive.
			gatt.close();
		}
		setState(STATE_NONE);
	}

	/**
	 * Runs the LE setup chain: connected leads to discoverServices, then onServicesDiscovered
	 * writes the CCC descriptor, then onDescriptorWrite hands over to the listener or LeConnected.
	 * Notifications then feed received.
	 */
	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
			// On connect, only service discovery starts; the state stays 2 until LeConnected sets
			// 3. New states other than connected and disconnected are ignored.
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				synchronized (AndroidBluetoothConnection.this) {
					mGatt = gatt;
				}
				gatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				synchronized (AndroidBluetoothConnection.this) {
					if (gatt != mGatt) {
						// closed by LeDisconnect
						return;
					}
					mGatt = null;
					mTxCharacteristic = null;
					mRxCharacteristic = null;
				}
				// A link the meter dropped is closed here and the state set to 0 before the
				// listener hears about it.
				gatt.close();
				setState(STATE_NONE);
				// The volatile field is read once, so the posted Runnable uses the listener that
				// was set at this moment.
				final LeConnectedListener listener = mLeConnectedListener;
				if (listener != null) {
					mMainHandler.post(new Runnable() {
						@Override
						public void run() {
							listener.onConnectionStateChange_Disconnect(gatt, status, newState);
						}
					});
				}
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			// The first characteristic in service order that can notify or indicate becomes rx,
			// and the first that can be written becomes tx. One characteristic with NOTIFY and
			// WRITE would be both.
			BluetoothGattCharacteristic tx = null;
			BluetoothGattCharacteristic rx = null;
			// The meter's characteristics are told apart by what they allow: replies come by
			// notification, commands go by write.
			for (BluetoothGattService service : gatt.getServices()) {
				for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
					int p = c.getProperties();
					if (rx == null && (p & (BluetoothGattCharacteristic.PROPERTY_NOTIFY
							| BluetoothGattCharacteristic.PROPERTY_INDICATE)) != 0) {
						rx = c;
					}
					if (tx == null && (p & (BluetoothGattCharacteristic.PROPERTY_WRITE
							| BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
						tx = c;
					}
				}
			}
			// rx counts only if it has the CCC descriptor, since notifications are switched on by
			// writing that descriptor.
			BluetoothGattDescriptor ccc = rx == null ? null : rx.getDescriptor(CCC_UUID);
			// On failure the link is dropped; the resulting STATE_DISCONNECTED callback clears the
			// fields, sets state 0 and tells the listener.
			if (status != BluetoothGatt.GATT_SUCCESS || tx == null || ccc == null) {
				Log.e(TAG, "no meter service on " + gatt.getDevice().getAddress());
				gatt.disconnect();
				return;
			}
			// The characteristics are stored before notifications are enabled, so send can write
			// as soon as the app marks the link connected.
			synchronized (AndroidBluetoothConnection.this) {
				mTxCharacteristic = tx;
				mRxCharacteristic = rx;
			}
			// Both steps are needed: setCharacteristicNotification routes the values to this
			// callback locally, and the descriptor write tells the meter to send them.
			gatt.setCharacteristicNotification(rx, true);
			// Notification is chosen when the characteristic offers both; indication is used only
			// when notify is missing.
			ccc.setValue((rx.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0
					? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
					: BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
			gatt.writeDescriptor(ccc);
		}

		@Override
		public void onDescriptorWrite(final BluetoothGatt gatt, final BluetoothGattDescriptor descriptor,
				final int status) {
			// The status is passed on to the listener as is; without a listener the link is marked
			// connected directly.
			final LeConnectedListener listener = mLeConnectedListener;
			if (listener == null) {
				LeConnected(gatt.getDevice());
				return;
			}
			mMainHandler.post(new Runnable() {
				@Override
				public void run() {
					listener.onDescriptorWrite_Complete(gatt, descriptor, status);
				}
			});
		}

		@Override
		public void onCharacteristicChanged(final BluetoothGatt gatt,
				final BluetoothGattCharacteristic characteristic) {
			// A notification with no value is dropped before it reaches the buffer or the
			// listener.
			byte[] value = characteristic.getValue();
			if (value == null) {
				return;
			}
			// Read before received, so the flag reflects whether a command was waiting when the
			// bytes came. After send the reply gives pushed false. A notification with no send
			// pending gives true, and the listener hears both onCharacteristicChanged and
			// onCharacteristicChanged_Notify.
			final boolean pushed = !mExpectingReply;
			received(value, value.length);
			final LeConnectedListener listener = mLeConnectedListener;
			if (listener == null) {
				return;
			}
			mMainHandler.post(new Runnable() {
				@Override
				public void run() {
					listener.onCharacteristicChanged(gatt, characteristic);
					if (pushed) {
						listener.onCharacteristicChanged_Notify(gatt, characteristic);
					}
				}
			});
		}
	};

	/**
	 * Without the Bluetooth permission getName throws SecurityException; the name is then null and
	 * callers keep going.
	 */
	private static String deviceName(BluetoothDevice device) {
		try {
			return device.getName();
		} catch (SecurityException e) {
			return null;
		}
	}

	/*****************************************************
	 * implement AbstractConnection
	 *****************************************************/

	private void received(byte[] data, int length) {
		// Appends under mRxLock and signals, so a receive waiting in awaitNanos wakes and checks
		// the size again.
		mRxLock.lock();
		try {
			for (int i = 0; i < length; i++) {
				// Masking turns the signed byte into 0..255, e.g. byte -1 becomes 255, matching
				// the int frames MeterCmdService works with.
				mRxBuffer.add(data[i] & 0xFF);
			}
			mRxArrived.signalAll();
		} finally {
			mRxLock.unlock();
		}
	}

	/**
	 * Drops what is left in the receive buffer, writes the whole frame and waits the command
	 * delay.
	 */
	@Override
	public void send(int[] txCmd) {
		// Whole frame converted once; the LE path writes it as one characteristic value, the
		// classic path as one stream write.
		byte[] bytes = MeterCmdService.intArrayToByteArray(txCmd);
		mRxLock.lock();
		try {
			// Stale values, such as pushed data or the tail of an earlier reply, are dropped, so
			// the reply starts at the head of the buffer.
			mRxBuffer.clear();
		} finally {
			mRxLock.unlock();
		}
		// Set before the write, so a reply that arrives quickly is not reported as pushed data.
		mExpectingReply = true;
		Log.i(TAG, "Send txCmd: " + MeterCmdService.convertToHexString(bytes));
		BluetoothGatt gatt;
		BluetoothGattCharacteristic tx;
		OutputStream out;
		// References are copied under the monitor, then used outside it, so a concurrent close
		// does not block the write and is seen as null at the latest at the next send.
		synchronized (this) {
			gatt = mGatt;
			tx = mTxCharacteristic;
			out = mOutStream;
		}
		try {
			// LE wins when both an LE characteristic and a classic stream are set.
			if (gatt != null && tx != null) {
				tx.setValue(bytes);
				// writeCharacteristic returns false when the write cannot be queued, for example
				// while another GATT operation is pending; it is only logged.
				if (!gatt.writeCharacteristic(tx)) {
					Log.e(TAG, "LE write failed");
				}
			} else if (out != null) {
				out.write(bytes);
				out.flush();
			} else {
				Log.e(TAG, "send without a connection");
			}
			// The command delay is waited even after a failed write. send throws nothing, so a
			// lost frame shows up as a timed-out receive.
			Thread.sleep(getTxCommandDelayInMillis());
		} catch (IOException e) {
			Log.e(TAG, "send failed", e);
		} catch (InterruptedException e) {
			// Restores the interrupt flag so the caller can still see the interrupt.
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Waits up to the receive timeout until rxCmdLength values have arrived.
	 * 
	 * @return the first rxCmdLength values, or null after the timeout
	 */
	@Override
	public int[] receive(int rxCmdLength) {
		mExpectingReply = true;
		mRxLock.lock();
		try {
			// The wait is one budget in nanoseconds: awaitNanos returns what is left, so wakeups
			// and partial arrivals don't extend it. With 5000 ms, 4 of 6 values at 1 s and no
			// more, null comes after 5 s in total.
			long nanos = TimeUnit.MILLISECONDS.toNanos(getRxTimeoutInMillis());
			// A length of 0 returns an empty array at once without waiting.
			while (mRxBuffer.size() < rxCmdLength) {
				if (nanos <= 0) {
					Log.e(TAG, "receive time out, " + mRxBuffer.size() + " of " + rxCmdLength + " values");
					return null;
				}
				nanos = mRxArrived.awaitNanos(nanos);
			}
			int[] rx = new int[rxCmdLength];
			for (int i = 0; i < rxCmdLength; i++) {
				// Only rxCmdLength values are taken; any extra stay buffered until the next send
				// clears them.
				rx[i] = mRxBuffer.poll();
			}
			Log.i(TAG, "Receive rxCmd: " + MeterCmdService.convertToHexString(rx));
			return rx;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return null;
		} finally {
			mRxLock.unlock();
			// Cleared on every exit, timeout included, so later notifications count as pushed
			// again.
			mExpectingReply = false;
		}
	}

	@Override
	public int[] receive2(int rxCmdLength) {
		// Both receive variants behave the same on this connection.
		return receive(rxCmdLength);
	}

	/**
	 * Waits, without sending anything, until the meter has sent rxCmdLength values.
	 * 
	 * @throws ExceedRetryTimesException
	 *             when they have not come within the retries
	 */
	public int[] receiveUtilLength(int rxCmdLength) {
		// A null from ReceiveRxCmd is turned into ExceedRetryTimesException, so callers get either
		// a full array or an exception.
		int[] rx = ReceiveRxCmd(rxCmdLength);
		if (rx == null) {
			throw new ExceedRetryTimesException();
		}
		return rx;
	}
}
