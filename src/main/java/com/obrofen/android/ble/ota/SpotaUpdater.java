/*
 * Sends a firmware image file to the device as GATT writes, paced by status notifications from the
 * device. The constructor reads the file, adds an XOR checksum byte and cuts the result into
 * 240-byte blocks of 20-byte chunks. StartTask begins steps 1 and 2. A GPIO map request then runs
 * setGpioMap, its length listener starts sendBlock2, and each block request moves currentBlock on
 * until sendEndSignal. The fields running, sendingBlocks and currentBlock are shared with the
 * helper classes, and subclasses supply the OTAManager callbacks.
 */
package com.obrofen.android.ble.ota;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import com.obrofen.android.ble.BleConnection;
import com.obrofen.android.ble.GattNames;
import com.obrofen.android.ble.callback.GattCallback;
import com.obrofen.android.ble.job.AndCondition;
import com.obrofen.android.ble.job.CharacteristicWrite;
import com.obrofen.android.ble.job.ConstantOperation;
import com.obrofen.android.ble.job.GattJob;
import com.obrofen.android.ble.job.JobSucceededCondition;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public abstract class SpotaUpdater implements OTAManager {

	final static String TAG = SpotaUpdater.class.getSimpleName();
	
	/**
	 * Text for error codes, filled by the static block; codes that are missing fall back to
	 * "Unknown Status".
	 */
	final static Map<Integer, String> STATUS_MESSAGES = new HashMap<Integer, String>();

	/**
	 * NotificationHandler matches STATUS_BLOCK_REQUEST, STATUS_GPIO_MAP_REQUEST and STATUS_STARTED
	 * by value; it treats any other status byte as an error.
	 */
	final static int STATUS_IDLE = 0x00;
	final static int STATUS_BLOCK_REQUEST = 0x02;
	final static int STATUS_GPIO_MAP_REQUEST = 0x10;
	final static int STATUS_SEND_BLOCK = 0x02;
	final static int STATUS_STARTED = 0x01;
	final static int STATUS_NONE = 0x00;

	/**
	 * A block is 20 x 12 = 240 bytes, sent as up to 12 writes of at most 20 bytes each.
	 */
	final static int MTU_PAYLOAD = 20;
	final static int CHUNKS_PER_BLOCK = 12;
	final static int BLOCK_SIZE = MTU_PAYLOAD * CHUNKS_PER_BLOCK;
	
	/**
	 * sendEndSignal writes END_SIGNAL and then REBOOT_SIGNAL as UINT32 values to the memory type
	 * characteristic.
	 */
	final static int END_SIGNAL = 0xFE000000;
	final static int REBOOT_SIGNAL = 0xFD000000;
	final static int ABORT_SIGNAL = 0xFF000000;

	final static int ERROR_UNEXPECTED_STARTED = 0x01;
	final static int ERROR_SPOTA_EXIT = 0x03;
	final static int ERROR_PATCH_CRC = 0x04;
	final static int ERROR_PATCH_LENGTH = 0x05;
	final static int ERROR_MEMORY_WRITE = 0x06;
	final static int ERROR_INTERNAL_MEMORY = 0x07;
	final static int ERROR_INVALID_MEMORY_DEVICE = 0x08;
	final static int ERROR_APPLICATION = 0x09;
	final static int ERROR_INVALID_IMAGE_BANK = 0x11;
	final static int ERROR_INVALID_IMAGE_HEADER = 0x12;
	final static int ERROR_INVALID_IMAGE_SIZE = 0x13;
	final static int ERROR_INVALID_PRODUCT_HEADER = 0x14;
	final static int ERROR_SAME_IMAGE = 0x15;
	final static int ERROR_EXTERNAL_MEMORY_READ = 0x16;
	
	private final BleConnection connection;

	final int blockCount;
	private final int paddedFileSize;

	/**
	 * Index of the block being sent; StartTask sets it to 0 and NotificationHandler increases it
	 * on each block request.
	 */
	int currentBlock;

	/**
	 * True from StartTask until fail, cancelUpdate or finishUpdate; RunningCondition and
	 * NotificationHandler read it.
	 */
	boolean running = false;
	/**
	 * Block requests are ignored unless this is true, between SetPatchLengthListener's success and
	 * sendEndSignal.
	 */
	boolean sendingBlocks = false;

	private final GattJob.Condition runningCondition = new RunningCondition(this);
	private final GattJob.CompletionListener sendBlockListener = new SendBlockFailListener(this);
	private final GattCallback characteristicCallback = new NotificationHandler(this);
	private final Runnable startTask = new StartTask(this);
	
	/**
	 * blocks[b][c] is chunk c of block b; only the last block can have fewer chunks, and only its
	 * last chunk can be shorter than 20 bytes.
	 */
	private final byte[][][] blocks;
	private final BluetoothGattService spotaService;
	private final BluetoothGattCharacteristic notificationCharacteristic;
	private final BluetoothGattCharacteristic memTypeCharacteristic;
	private final BluetoothGattCharacteristic gpioMapCharacteristic;
	private final BluetoothGattCharacteristic patchLengthCharacteristic;
	private final BluetoothGattCharacteristic blockCharacteristic;

	private final HandlerThread workerThread;
	private final Handler workerHandler;
	private final Handler mainHandler;

	static {
		STATUS_MESSAGES.put(ERROR_SPOTA_EXIT, "Forced exit of SPOTA service. See Table 1");
		STATUS_MESSAGES.put(ERROR_PATCH_CRC, "Patch Data CRC mismatch.");
		STATUS_MESSAGES.put(ERROR_PATCH_LENGTH, "Received patch Length not equal to PATCH_LEN characteristic value.");
		STATUS_MESSAGES.put(ERROR_MEMORY_WRITE, "External Memory Error. Writing to external device failed.");
		STATUS_MESSAGES.put(ERROR_INTERNAL_MEMORY, "Internal Memory Error. Not enough internal memory space for patch.");
		STATUS_MESSAGES.put(ERROR_INVALID_MEMORY_DEVICE, "Invalid memory device.");
		STATUS_MESSAGES.put(ERROR_APPLICATION, "Application error.");
		STATUS_MESSAGES.put(ERROR_INVALID_IMAGE_BANK, "Invalid image bank");
		STATUS_MESSAGES.put(ERROR_INVALID_IMAGE_HEADER, "Invalid image header");
		STATUS_MESSAGES.put(ERROR_INVALID_IMAGE_SIZE, "Invalid image size");
		STATUS_MESSAGES.put(ERROR_INVALID_PRODUCT_HEADER, "Invalid product header");
		STATUS_MESSAGES.put(ERROR_SAME_IMAGE, "Same Image Error");
		STATUS_MESSAGES.put(ERROR_EXTERNAL_MEMORY_READ, " Failed to read from external memory device");
	}

	/**
	 * Throws IOException if the file is missing, is not a regular file or is read short. Throws
	 * IllegalArgumentException if the service or any of the five characteristics is absent.
	 */
	public SpotaUpdater(BleConnection connection, File file) throws IOException {
		this.connection = connection;

		if (!file.exists() || !file.isFile()) {
			throw new IOException("File does not exists or is not a file");
		}

		spotaService = this.connection.getService(GattNames.ServiceUuids.VENDOR_SERVICE_FEF5);
		if (spotaService == null) {
			throw new IllegalArgumentException("SPOTA Service not found");
		}

		notificationCharacteristic = spotaService.getCharacteristic(GattNames.CharacteristicUuids.VENDOR_CHAR_5F78DF94);
		memTypeCharacteristic = spotaService.getCharacteristic(GattNames.CharacteristicUuids.VENDOR_CHAR_8082CAA8);
		gpioMapCharacteristic = spotaService.getCharacteristic(GattNames.CharacteristicUuids.VENDOR_CHAR_724249F0);
		patchLengthCharacteristic = spotaService.getCharacteristic(GattNames.CharacteristicUuids.VENDOR_CHAR_9D84B9A3);
		blockCharacteristic = spotaService.getCharacteristic(GattNames.CharacteristicUuids.VENDOR_CHAR_457871E8);

		if (notificationCharacteristic == null || memTypeCharacteristic == null || gpioMapCharacteristic == null
				|| patchLengthCharacteristic == null || blockCharacteristic == null) {
			throw new IllegalArgumentException("Characteristic not found");
		}

		int fileSize = (int) file.length();
		// One extra byte holds the XOR checksum of the image
		paddedFileSize = fileSize + 1;
		byte[] data = new byte[paddedFileSize];
		int read;
		FileInputStream in = new FileInputStream(file);
		try {
			// There is a single read call, and a short read is rejected below rather than retried.
			read = in.read(data);
		}
		finally {
			in.close();
		}
		if (read != fileSize) {
			throw new IOException("Unexpected file length! expected: " + fileSize + ", actual: " + read);
		}
		// The checksum covers only the file bytes and goes into the extra last slot.
		data[fileSize] = checksum(data, fileSize);

		// This is ceiling division: a 1000-byte file gives 1001 bytes and (1001 + 239) / 240 = 5
		// blocks, four of 240 bytes and a last block of 41.
		blockCount = (paddedFileSize + BLOCK_SIZE - 1) / BLOCK_SIZE;
		blocks = new byte[blockCount][][];
		splitIntoBlocks(data);

		// The thread is started only after every check has passed, so a constructor that throws
		// leaves no thread running.
		mainHandler = new Handler(Looper.getMainLooper());
		workerThread = new HandlerThread("Bluetooth Stack Simulation", Process.THREAD_PRIORITY_BACKGROUND);
		workerThread.start();
		workerHandler = new Handler(workerThread.getLooper());
	}

	/**
	 * Returns the XOR of the first length bytes; for example 0x01, 0x02 and 0x04 give 0x07.
	 */
	private static byte checksum(byte[] data, int length) {
		byte checksum = 0;
		for (int i = 0; i < length; i++) {
			checksum ^= data[i];
		}
		return checksum;
	}

	/**
	 * Always releases the worker, but reports FAILED only while running, so later failures from
	 * queued listeners do not report a second time.
	 */
	void fail(String message) {
		releaseWorker();

		if (running) {
			running = false;

			onFinished(Status.FAILED, message);
		}
	}

	/**
	 * Walks the data 20 bytes at a time and creates a block's array at its first chunk. With 1001
	 * bytes the last block starts with 41 remaining, which gives (41 + 19) / 20 = 3 chunks of 20,
	 * 20 and 1 bytes.
	 */
	private void splitIntoBlocks(byte[] data) {
		int remaining = paddedFileSize;
		int offset = 0;
		int chunkIndex = 0;

		while (remaining > 0) {
			int block = chunkIndex / CHUNKS_PER_BLOCK;
			int chunk = chunkIndex % CHUNKS_PER_BLOCK;

			if (chunk == 0) {
				int chunks = remaining >= BLOCK_SIZE ? CHUNKS_PER_BLOCK : (remaining + MTU_PAYLOAD - 1) / MTU_PAYLOAD;
				blocks[block] = new byte[chunks][];
			}

			int chunkSize = remaining >= MTU_PAYLOAD ? MTU_PAYLOAD : remaining;
			blocks[block][chunk] = Arrays.copyOfRange(data, offset, offset + chunkSize);

			chunkIndex++;
			offset += chunkSize;
			remaining -= chunkSize;
		}
	}

	/**
	 * Steps 1 and 2 are posted together. The memory-type write is gated on the notification job
	 * reaching SUCCESS and on the update still running.
	 */
	final void beginSetup() {
		GattJob notificationJob = connection.createEnableNotificationJob(characteristicCallback,
				new ConstantOperation(notificationCharacteristic));
		notificationJob.setListener(new EnableNotificationListener(this));
		notificationJob.setCondition(runningCondition);

		Log.d(TAG, "Step 1 - Enable notification");
		connection.postJob(notificationJob);

		// The value is set before the job is built because ConstantOperation hands over the
		// characteristic itself, not a copy of its value.
		memTypeCharacteristic.setValue(0x13000000, BluetoothGattCharacteristic.FORMAT_UINT32, 0);
		GattJob memTypeJob = connection.createWriteCharacteristicJob((GattCallback) null, new ConstantOperation(
				memTypeCharacteristic));
		memTypeJob.setCondition(new AndCondition(runningCondition, new JobSucceededCondition(notificationJob)));
		memTypeJob.setListener(new InitMemTypeListener(this));

		Log.d(TAG, "Step 2 - Init mem type");
		connection.postJob(memTypeJob);
	}

	/**
	 * Runs steps 3 and 4 on a GPIO map request. The patch length write is gated on the GPIO write
	 * succeeding. With currentBlock 0 the length is 240, unless the whole image fits in one block.
	 */
	final void setGpioMap() {
		int gpioMap = memType();
		gpioMapCharacteristic.setValue(gpioMap, BluetoothGattCharacteristic.FORMAT_UINT32, 0);
		GattJob gpioMapJob = connection.createWriteCharacteristicJob((GattCallback) null, new ConstantOperation(
				gpioMapCharacteristic));
		gpioMapJob.setListener(new SetGpioMapListener(this));
		gpioMapJob.setCondition(runningCondition);

		Log.d(TAG, "Step 3 - Set GPIO Map");
		connection.postJob(gpioMapJob);

		GattJob lengthJob = patchLengthJob();
		lengthJob.setCondition(new AndCondition(runningCondition, new JobSucceededCondition(gpioMapJob)));
		lengthJob.setListener(new SetPatchLengthListener(this));

		Log.d(TAG, "Step 4 - Set Patch Length");
		connection.postJob(lengthJob);
	}

	/**
	 * Queues each chunk of the current block, each one gated on running and on the previous
	 * chunk's success. For blocks other than the last, the first chunk has only the running check,
	 * because a null previous counts as met.
	 */
	final void sendBlock2() {
		// Every block but the last is 240 bytes; the last is the remainder, for example 1001 % 240
		// = 41, or a full 240 when the remainder is 0, as with 480.
		int size = (currentBlock < blockCount - 1 || paddedFileSize % BLOCK_SIZE == 0) ? BLOCK_SIZE
				: paddedFileSize % BLOCK_SIZE;
		int chunkCount = (size + MTU_PAYLOAD - 1) / MTU_PAYLOAD;

		Log.d(TAG, "sendBlock(): Block=" + currentBlock);

		JobSucceededCondition previous;
		if (currentBlock == blockCount - 1) {
			// The last block may be shorter, so its length is sent again first
			GattJob lengthJob = patchLengthJob();
			connection.postJob(lengthJob);
			previous = new JobSucceededCondition(lengthJob);
		}
		else {
			previous = null;
		}

		for (int i = 0; i < chunkCount; i++) {
			GattJob job = connection.createWriteCharacteristicJob((GattCallback) null, new CharacteristicWrite(
					blockCharacteristic, blocks[currentBlock][i]));
			job.setCondition(new AndCondition(runningCondition, previous));
			job.setListener(sendBlockListener);
			connection.postJob(job);
			previous = new JobSucceededCondition(job);
		}
	}

	final void sendEndSignal() {
		sendingBlocks = false;

		memTypeCharacteristic.setValue(END_SIGNAL, BluetoothGattCharacteristic.FORMAT_UINT32, 0);
		// Because CharacteristicWrite copies the value, this job keeps END_SIGNAL even though the
		// characteristic is set to REBOOT_SIGNAL below.
		GattJob memTypeJob = connection.createWriteCharacteristicJob((GattCallback) null, new CharacteristicWrite(
				memTypeCharacteristic));
		memTypeCharacteristic.setValue(REBOOT_SIGNAL, BluetoothGattCharacteristic.FORMAT_UINT32, 0);
		GattJob rebootJob = connection.createWriteCharacteristicJob((GattCallback) null, new CharacteristicWrite(
				memTypeCharacteristic));

		Log.d(TAG, "Step 6 - Send End Signal");
		connection.postJob(memTypeJob);
		Log.d(TAG, "Step 7 - Reboot");
		connection.postJob(rebootJob);

		// Success is reported once both jobs are posted; neither job has a listener.
		finishUpdate();
	}

	// Value written to the GPIO map characteristic
	private int memType() {
		return 0x05060300;
	}

	private GattJob patchLengthJob() {
		int size = (currentBlock < blockCount - 1 || paddedFileSize % BLOCK_SIZE == 0) ? BLOCK_SIZE
				: paddedFileSize % BLOCK_SIZE;
		// Written as a 16-bit unsigned value at offset 0, using the same size rule as sendBlock2.
		patchLengthCharacteristic.setValue(size, BluetoothGattCharacteristic.FORMAT_UINT16, 0);

		return connection.createWriteCharacteristicJob((GattCallback) null, new ConstantOperation(
				patchLengthCharacteristic));
	}
	
	/**
	 * Drops every pending mainHandler callback, including a StartTask or CancelTask that has not
	 * run yet, and quits the worker looper.
	 */
	private void releaseWorker() {
		mainHandler.removeCallbacksAndMessages(null);
		workerHandler.removeCallbacks(null);
		workerThread.quit();
	}
	
	/**
	 * Reports CANCELLED only while running, so a cancel after the end only releases the worker.
	 */
	final void cancelUpdate() {
		releaseWorker();

		if (running) {
			running = false;

			onFinished(Status.CANCELLED, "Cancelled");
		}
	}

	private void finishUpdate() {
		releaseWorker();

		running = false;

		onFinished(Status.SUCCESS, "Success");
	}

	@Override
	public final void start() {
		mainHandler.post(startTask);
	}

	@Override
	public final void cancel() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			cancelUpdate();
		}
		else {
			mainHandler.post(new CancelTask(this));
		}
	}
}
