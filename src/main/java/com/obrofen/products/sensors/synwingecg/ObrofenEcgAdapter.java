/*
 * Turns the ECG sensor's data stream into recording callbacks and keeps a per-session record so a
 * reconnect can resume. onSensorData dispatches each packet by type: status packets open or close
 * a session, and live raw samples are forwarded and assembled into 256-sample blocks in an LRU
 * cache. ECG event notices create an EcgEventBuilder, which waits, gathers a window of cached
 * blocks and asks for absent ones through requestMissingBlocks. handleEcgBlock stores the replies
 * and emits waiting builders once their gaps are filled or their retries run out. Session start,
 * record id and per-kind counters live in SharedPreferences, where the constructor and
 * SessionResumeTask read them back.
 */
package com.obrofen.products.sensors.synwingecg;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;

import com.obrofen.android.ble.DeviceInformation;
import com.obrofen.android.util.ByteUtils;
import com.obrofen.products.BaseDeviceController;
import com.obrofen.products.Device;
import com.obrofen.products.event.BleSensorDataEvent;
import com.obrofen.products.event.DeviceEvent;
import com.obrofen.products.event.DiscoverEvent;
import com.obrofen.products.sensors.ISenserData;
import com.obrofen.products.sensors.SenserType;
import com.obrofen.products.sensors.Sensor;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Queue;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;

public class ObrofenEcgAdapter extends BaseDeviceController {

    private static final float SCALE_FACTOR = 7.5018315F;
    /**
     * Marker written into byte 1 of block requests; the type 10 case accepts a block reply only
     * when its marker equals this value.
     */
    private static final byte UNSET_BYTE = (byte) 0xFF;
    private static final byte ZERO_BYTE = (byte) 0;
    /**
     * With a divisor of 1, block numbers in requests and builder windows are the same as
     * 256-sample block indexes.
     */
    private static final int BLOCK_DIVISOR = 1;
    /**
     * Samples per cache block; the time conversions also treat this many samples as one second.
     */
    private static final int BLOCK_SIZE = 256;
    /**
     * Entry limit of the LRU cache; LruCache counts each entry as size one by default, so it keeps
     * the 120 most recently used blocks.
     */
    private static final int CACHE_CAPACITY = 120;
    private static final int MAX_ANNOTATIONS = 240;
    private static final int MAX_ATTEMPTS = 3;
    private static final int DEFAULT_BLOCK_SPAN = 6;
    private static final long RETRY_DELAY_MS = 500;

    private static final String PREFS_NAME = "com.obrofen.prefs.ObrofenECGAdapter";
    private static final String KEY_RECORD_ID = "recordId";
    private static final String KEY_SESSION_START = "sessionStart";
    private static final String KEY_ECG_COUNT = "ecgCount";
    private static final String KEY_ANN_COUNT = "annCount";
    private static final String KEY_EVT_COUNT = "evtCount";
    private static final String KEY_ACT_COUNT = "actCount";
    private static final String KEY_RSP_COUNT = "rspCount";
    private static final String KEY_HRV_COUNT = "hrvCount";

    static final String LOG_TAG = ObrofenEcgAdapter.class.getSimpleName();

    /**
     * Last state code reported to onRecordCount: -1 before any report, 0 around connect and
     * disconnect, otherwise 1 to 3 from toStateCode.
     */
    private int lastState = -1;
    /**
     * Index of the previous beat, kept across packets so that the first beat of a packet still
     * gets an interval; -1 until the first beat arrives.
     */
    private int lastSampleIndex = -1;
    private boolean lastExternalPower = false;

    private final Context appContext;
    private final ObrofenECGCallback callback;
    final SharedPreferences prefs;

    private String recordId = null;
    long sessionStart = -1;

    /**
     * Builders still waiting for requested blocks; handleEcgBlock drains them in arrival order.
     */
    final Queue<EcgEventBuilder> pendingBuilders = new LinkedList<>();
    private final LruCache<Integer, short[]> ecgCache = new LruCache<>(CACHE_CAPACITY);
    /**
     * Sorted, so requestMissingBlocks can find the lowest consecutive run by walking the set in
     * ascending order.
     */
    final SortedSet<Integer> missingBlocks = new TreeSet<>();
    /**
     * True while a block request is outstanding, and further requests are refused meanwhile; the
     * final block reply or a disconnect clears it.
     */
    private boolean flushPending = false;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Recent annotation texts keyed by absolute sample index, attached to emitted ECG events that
     * cover them.
     */
    private final NavigableMap<Integer, String> annotations = new TreeMap<>();
    private int lastAnnIndex = -1;

    boolean sensorInitialized = false;
    int ecgCount;
    int annCount;
    int evtCount;
    int actCount;
    int rspCount;
    int hrvCount;

    /**
     * Block being assembled from live samples in blockBuffer, or -1 when none; currentBlockFill
     * counts the samples already in it.
     */
    private int currentBlock = -1;
    private int currentBlockFill = 0;
    private final short[] blockBuffer = new short[BLOCK_SIZE];

    EcgSensor sensor;

    public ObrofenEcgAdapter(Context appContext, Device device, ObrofenECGCallback callback) {
        super(device);
        this.appContext = appContext.getApplicationContext();
        prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A stored session start other than -1 means a session was open, so its record id and
        // counters are restored; otherwise every counter keeps its default of zero.
        sessionStart = prefs.getLong(KEY_SESSION_START, -1L);
        if (sessionStart != -1) {
            recordId = prefs.getString(KEY_RECORD_ID, null);
            ecgCount = prefs.getInt(KEY_ECG_COUNT, 0);
            annCount = prefs.getInt(KEY_ANN_COUNT, 0);
            evtCount = prefs.getInt(KEY_EVT_COUNT, 0);
            actCount = prefs.getInt(KEY_ACT_COUNT, 0);
            rspCount = prefs.getInt(KEY_RSP_COUNT, 0);
            hrvCount = prefs.getInt(KEY_HRV_COUNT, 0);
        }

        this.callback = callback;
    }

    /**
     * Treats 256 samples as one second and uses long arithmetic to avoid int overflow: 300 samples
     * give 300000 / 256 = 1171 ms, truncated.
     */
    private int samplesToMillis(int samples) {
        return (int) (samples * 1000L / BLOCK_SIZE);
    }

    private int toStateCode(EcgStatus status) {
        // Returns 1 when not measuring, 2 when measuring, and 3 when measuring with a lead off.
        return status.measuring ? (status.leadOff ? 3 : 2) : 1;
    }

    /**
     * Joins the hex of the target id's UUID bytes with the hex of the timestamp as 8 big-endian
     * bytes; a target id that does not parse as a UUID gets a fixed 32-character device part
     * instead.
     */
    private String buildRecordId(String deviceId, long timestamp) {
        String devStr;
        try {
            byte[] deviceIdBytes = ByteUtils.uuidToBytes(UUID.fromString(deviceId));
            devStr = ByteUtils.toHexString(deviceIdBytes);
        } catch (Exception e) {
            devStr = "00000000000000000000000000000000";
        }
        String tsStr = ByteUtils.toHexString(ByteUtils.longToBigEndianBytes(timestamp));
        return devStr + tsStr;
    }

    /**
     * Keeps at most 240 annotations and drops the lowest index when full; an index below the
     * previous one means the sample count restarted, so the old entries are discarded first.
     */
    private void putAnnotation(int index, String message) {
        if (index < lastAnnIndex) {
            annotations.clear();
        }
        annotations.put(index, message);
        if (annotations.size() > MAX_ANNOTATIONS) {
            annotations.remove(annotations.firstKey());
        }
        lastAnnIndex = index;
    }

    /**
     * Packs a live packet, whose first sample has absolute index index, into 256-sample blocks and
     * caches each block that becomes complete.
     */
    private void appendEcg(int index, short[] data) {
        int fromBlock = index / BLOCK_SIZE;
        int toBlock = (index + data.length - 1) / BLOCK_SIZE;
        int startInBlock = index % BLOCK_SIZE;
        int endInBlock = (index + data.length - 1) % BLOCK_SIZE;
        // With no block in progress, assembly starts only at a block boundary: a packet starting
        // at sample 0 of a block is taken whole, and one that crosses into the next block keeps
        // just its tail.
        if (currentBlock == -1) {
            if (startInBlock == 0) {
                currentBlock = fromBlock;
                System.arraycopy(data, 0, blockBuffer, 0, data.length);
                currentBlockFill = data.length;
            } else if (fromBlock != toBlock) {
                currentBlock = toBlock;
                // Example: index 250 with 10 samples spans blocks 0 and 1 with endInBlock 3, so
                // offset 6 and length 4 copy the last four samples into slots 0 to 3 of block 1.
                int offset = data.length - endInBlock - 1;
                int length = endInBlock + 1;
                System.arraycopy(data, offset, blockBuffer, 0, length);
                currentBlockFill = length;
            }
        } else if (fromBlock == currentBlock && startInBlock == currentBlockFill) {
            if (toBlock != fromBlock) {
                // Fills the rest of the current block and caches a copy, because the buffer is
                // reused; it then moves to the next block and starts it with the leftover samples.
                int len = BLOCK_SIZE - startInBlock;
                System.arraycopy(data, 0, blockBuffer, startInBlock, len);
                ecgCache.put(currentBlock, Arrays.copyOf(blockBuffer, BLOCK_SIZE));
                currentBlock++;
                currentBlockFill = data.length - len;
                System.arraycopy(data, len, blockBuffer, 0, currentBlockFill);
            } else {
                System.arraycopy(data, 0, blockBuffer, currentBlockFill, data.length);
                currentBlockFill += data.length;
                // A block filled exactly is cached, and assembly pauses until a packet starts a
                // new block.
                if (currentBlockFill == BLOCK_SIZE) {
                    ecgCache.put(currentBlock, Arrays.copyOf(blockBuffer, BLOCK_SIZE));
                    currentBlock = -1;
                }
            }
        } else {
            // A gap or overlap abandons the partial block; its samples never reach the cache, so
            // an event that covers it has to fetch it through a block request.
            Log.e(LOG_TAG, "addToEcgCache(): Non-continuous ecg data");
            currentBlock = -1;
        }
    }

    private void handleEcgBlock(EcgBlock ecgBlock) {
        // Caches each whole 256-sample block of a reply and removes it from the missing set. For
        // example, offset 512 with 768 samples stores blocks 2, 3 and 4; the integer division
        // drops any trailing partial block.
        int blockCount = (ecgBlock.data.length / BLOCK_SIZE) / BLOCK_DIVISOR;
        int block = (ecgBlock.offset / BLOCK_SIZE) / BLOCK_DIVISOR;
        for (int i = 0, from = 0, to = from + BLOCK_SIZE; i < blockCount; i++, from += BLOCK_SIZE, to += BLOCK_SIZE) {
            ecgCache.put(block, Arrays.copyOfRange(ecgBlock.data, from, to));
            missingBlocks.remove(block);
            block++;
        }

        // Only the last reply of a request ends it. Builders are then retried in queue order, and
        // the first one still lacking blocks stops the loop, so later builders wait behind it.
        if (ecgBlock.finalBlock) {
            flushPending = false;
            for (EcgEventBuilder b; (b = pendingBuilders.peek()) != null; ) {
                int attempts = b.loadCachedBlocks();
                // Zero means the builder is either complete or out of retries; in both cases it is
                // emitted, possibly with data missing.
                if (attempts == 0) {
                    pendingBuilders.remove(b);
                    b.emitEvent();
                } else {
                    // request the still missing blocks again after a delay that grows with their count
                    mainHandler.postDelayed(new FlushTask(this), RETRY_DELAY_MS * attempts);
                    break;
                }
            }
        }
    }

    /**
     * Divides each raw value by a fixed constant to give the float samples stored in the event.
     */
    private float[] scaleSamples(short[] values) {
        float[] result = new float[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = values[i] / 273f;
        }

        return result;
    }

    private AppECGEvent.Annotation[] eventsInRange(int start, int end) {
        // Both bounds are inclusive and keys are rebased to start, so an annotation at sample 800
        // in a window starting at 768 gets position 32.
        NavigableMap<Integer, String> eventsInRange = annotations.subMap(start, true, end, true);
        AppECGEvent.Annotation[] result = new AppECGEvent.Annotation[eventsInRange.size()];
        int count = 0;
        for (Map.Entry<Integer, String> entry : eventsInRange.entrySet()) {
            result[count] = new AppECGEvent.Annotation(entry.getKey() - start, entry.getValue());
            count++;
        }

        return result;
    }

    private static short[] scaleUp(short[] values) {
        short[] result = new short[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = (short) Math.round(values[i] * SCALE_FACTOR);
        }

        return result;
    }

    /**
     * Requests only the lowest run of consecutive missing blocks; for example, {4, 5, 6, 9} sends
     * first block 4 with count 3 and leaves 9 for a later request.
     */
    final void requestMissingBlocks() {
        if (!flushPending) {
            int lastBlock = -1;
            int firstBlock = -1;
            for (int block : missingBlocks) {
                if (firstBlock == -1) {
                    firstBlock = block;
                } else if (block != lastBlock + 1) {
                    break;
                }
                lastBlock = block;
            }

            if (firstBlock != -1) {
                // request for the first continuous range of missing blocks
                byte[] cmd = new byte[11];
                // Byte layout: command code, marker, zero, then the start block and the block
                // count, each as a 4-byte little-endian int.
                cmd[0] = 0x09;
                cmd[1] = UNSET_BYTE;
                cmd[2] = 0;
                System.arraycopy(ByteUtils.intToLittleEndianBytes(firstBlock * BLOCK_DIVISOR), 0, cmd, 3, 4);
                System.arraycopy(ByteUtils.intToLittleEndianBytes((lastBlock - firstBlock + 1) * BLOCK_DIVISOR), 0, cmd, 7, 4);
                // Set before sending, so a second call cannot issue an overlapping request; the
                // blocks stay in missingBlocks until their data arrives.
                flushPending = true;
                managedDevice.sendCommand(SenserType.OBROFEN_ECG, cmd);
            }
        }
    }

    private void saveState() {
        // Persists the whole session record with commit, which writes synchronously, unlike the
        // apply calls used for single counters.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(KEY_SESSION_START, sessionStart);
        editor.putString(KEY_RECORD_ID, recordId);
        editor.putInt(KEY_ECG_COUNT, ecgCount);
        editor.putInt(KEY_ANN_COUNT, annCount);
        editor.putInt(KEY_EVT_COUNT, evtCount);
        editor.putInt(KEY_ACT_COUNT, actCount);
        editor.putInt(KEY_RSP_COUNT, rspCount);
        editor.putInt(KEY_HRV_COUNT, hrvCount);
        editor.commit();
    }

    @Override
    public void onSensorData(BleSensorDataEvent event) {
        Device device = getDevice();
        // The adapter reacts only when the managed device carries an ECG sensor.
        Set<SenserType> compatible = new HashSet<>();
        for (Sensor sensor : device.getSensors()) {
            compatible.add(sensor.getType());
        }

        if (compatible.contains(SenserType.OBROFEN_ECG)) {
            switch (event.getType()) {
                case STARTED:
                    // Status packets are ignored until SessionResumeTask, on its own thread, has
                    // reconciled the session and enabled the views.
                    sensorInitialized = false;
                    sensor = (EcgSensor) managedDevice.getSensor(SenserType.OBROFEN_ECG);
                    new Thread(new SessionResumeTask(this)).start();
                    break;
                case DATA:
                    for (ISenserData senserData : event.getDatas()) {
                        EcgSenserData data = (EcgSenserData) senserData;
                        switch (data.getType()) {
                            case 0: // beat sample indexes
                                // Session-bound packet kinds are dropped while no session is open,
                                // that is while sessionStart is -1.
                                if (sessionStart != -1) {
                                    int[] indexes = (int[]) data.getPayload();
                                    for (int index : indexes) {
                                        // Each beat reports its gap from the previous beat:
                                        // indexes 512 and then 768 give a 1000 ms interval at
                                        // sessionStart + 3000 ms.
                                        if (lastSampleIndex != -1) {
                                            int interval = samplesToMillis(index - lastSampleIndex);
                                            long timestamp = sessionStart + index * 1000L / BLOCK_SIZE;
                                            try {
                                                callback.onRecordStart(device, recordId, timestamp, interval);
                                            } catch (Throwable err) {
                                                Log.e(LOG_TAG, err.getMessage(), err);
                                            }
                                        }
                                        lastSampleIndex = index;
                                    }
                                }
                                break;
                            case 1: // ECG event
                                if (sessionStart != -1) {
                                    EcgSamples ecgSamples = (EcgSamples) data.getPayload();
                                    // Builds a 6-block window starting 3 blocks before the event's
                                    // block, clamped at 0; sample 2000 lies in block 7, so blocks
                                    // 4 to 9 are collected.
                                    int offset = ecgSamples.sampleIndex / BLOCK_SIZE;
                                    int extra = 3;
                                    new EcgEventBuilder(ecgSamples, offset - extra >= 0
                                            ? offset - extra : 0, DEFAULT_BLOCK_SPAN).schedule();
                                }
                                break;
                            case 2: // annotations
                                if (sessionStart != -1) {
                                    AnnEntry[] entries = (AnnEntry[]) data.getPayload();
                                    for (AnnEntry entry : entries) {
                                        String message = String.valueOf(entry.text);
                                        putAnnotation(entry.index, message);
                                        int millis = samplesToMillis(entry.index);
                                        long timestamp = sessionStart + millis;
                                        try {
                                            callback.onTextMessage(device, recordId, timestamp, entry.type, millis, message);
                                        } catch (Throwable err) {
                                            Log.e(LOG_TAG, err.getMessage(), err);
                                        }
                                    }
                                    // The count persists so that a resume can tell the device how
                                    // many annotations were already received.
                                    annCount += entries.length;
                                    prefs.edit().putInt(KEY_ANN_COUNT, annCount).apply();
                                }
                                break;
                            case 3: // activity
                                if (sessionStart != -1) {
                                    ActData actData = (ActData) data.getPayload();
                                    long timestamp = sessionStart + actData.seconds * 1000L;
                                    try {
                                        callback.onMeasurement(device, recordId, timestamp,
                                                actData.seconds, actData.kind, actData.value, actData.extra);
                                    } catch (Throwable err) {
                                        Log.e(LOG_TAG, err.getMessage(), err);
                                    }
                                    actCount++;
                                    prefs.edit().putInt(KEY_ACT_COUNT, actCount).apply();
                                }
                                break;
                            case 4: // raw ECG samples
                                if (sessionStart != -1) {
                                    short[] samples = (short[]) data.getPayload();
                                    // ecgCount is the absolute index of this packet's first
                                    // sample. It places the samples in blocks, and once advanced
                                    // and saved it also serves as the resume offset.
                                    appendEcg(ecgCount, samples);
                                    try {
                                        callback.onRawSamples(device, recordId, ecgCount, samples);
                                    } catch (Throwable err) {
                                        Log.e(LOG_TAG, err.getMessage(), err);
                                    }
                                    ecgCount += samples.length;
                                    prefs.edit().putInt(KEY_ECG_COUNT, ecgCount).apply();
                                }
                                break;
                            case 6: // respiration
                                if (sessionStart != -1) {
                                    EdrData edr = (EdrData) data.getPayload();
                                    long timestamp = sessionStart + edr.time * 1000L;
                                    try {
                                        callback.onHeartRate(device, recordId, timestamp, edr.time, edr.value);
                                    } catch (Throwable err) {
                                        Log.e(LOG_TAG, err.getMessage(), err);
                                    }
                                    rspCount++;
                                    prefs.edit().putInt(KEY_RSP_COUNT, rspCount).apply();
                                }
                                break;
                            case 7: // HRV
                                if (sessionStart != -1) {
                                    HRVData hrvData = (HRVData) data.getPayload();
                                    long timestamp = sessionStart + hrvData.seconds * 1000L;
                                    try {
                                        callback.onHrvData(device, recordId, timestamp, hrvData.seconds, hrvData);
                                    } catch (Throwable err) {
                                        Log.e(LOG_TAG, err.getMessage(), err);
                                    }
                                    hrvCount++;
                                    prefs.edit().putInt(KEY_HRV_COUNT, hrvCount).apply();
                                }
                                break;
                            case 10: // requested ECG blocks
                                EcgBlock ecgBlock = (EcgBlock) data.getPayload();
                                // Block replies are handled even with no session open, but only
                                // those carrying the request marker are used.
                                if ((byte) ecgBlock.marker == UNSET_BYTE) {
                                    handleEcgBlock(ecgBlock);
                                }
                                break;
                            case 16: // device status
                                EcgStatus status = (EcgStatus) data.getPayload();
                                Log.d(LOG_TAG, "onSensorDataEvent(): status=" + status + ", sensorInitialized=" + sensorInitialized);
                                // Until initialization completes, status packets are only logged.
                                if (sensorInitialized) {
                                    if (status.measuring) {
                                        // Measuring with no open session starts a new one: a fresh
                                        // record id, counters reset to zero, cached blocks and
                                        // annotations dropped, and the record saved at once.
                                        if (sessionStart == -1) {
                                            sessionStart = status.sessionStartTime;
                                            recordId = buildRecordId(device.getTargetId(), sessionStart);
                                            ecgCount = annCount = evtCount = actCount = rspCount = hrvCount = 0;
                                            ecgCache.evictAll();
                                            annotations.clear();
                                            Log.d(LOG_TAG, "onSensorDataEvent(): Start of new session @ " +
                                                    new Date(status.sessionStartTime) + ", recordId=" + recordId);
                                            saveState();
                                        }
                                    } else {
                                        // When measuring stops, the session is forgotten and -1 is
                                        // committed; the counters and the cache stay until the
                                        // next session resets them.
                                        if (sessionStart != -1) {
                                            Log.d(LOG_TAG, "onSensorDataEvent(): Stop of current session @ " +
                                                    new Date(sessionStart) + ", recordId=" + recordId);
                                            sessionStart = -1;
                                            recordId = null;
                                            prefs.edit().putLong(KEY_SESSION_START, -1L).commit();
                                        }
                                    }
                                    int stateCode = toStateCode(status);
                                    // The callback fires only on change; after a connect lastState
                                    // is 0, so the first status is always reported.
                                    if (stateCode != lastState) {
                                        Log.d(LOG_TAG, "onSensorDataEvent(): state changed from " + lastState + " to " + stateCode);
                                        try {
                                            callback.onRecordCount(device, recordId, System.currentTimeMillis(), stateCode, lastState);
                                        } catch (Throwable err) {
                                            Log.e(LOG_TAG, err.getMessage(), err);
                                        }
                                        lastState = stateCode;
                                    }
                                    // lastExternalPower starts false, so a first status without
                                    // external power triggers no callback.
                                    if (lastExternalPower != status.externalPower) {
                                        try {
                                            callback.onRecordingToggled(device, System.currentTimeMillis(), status.externalPower);
                                        } catch (Throwable err) {
                                            Log.e(LOG_TAG, err.getMessage(), err);
                                        }
                                        lastExternalPower = status.externalPower;
                                    }
                                }
                                break;
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onConnectionEvent(DiscoverEvent event) {
    }

    @Override
    public void onDeviceEvent(DeviceEvent event) {
        Device device = getDevice();
        Set<SenserType> compatible = new HashSet<>();
        for (Sensor sensor : device.getSensors()) {
            compatible.add(sensor.getType());
        }
        if (compatible.contains(SenserType.OBROFEN_ECG)) {
            long timestamp = System.currentTimeMillis();
            switch (event.getType()) {
                case CONNECTED:
                    // 0 differs from every toStateCode result, so the next status is always
                    // reported.
                    lastState = 0;
                    break;
                case DISCONNECTED:
                    // Saves the record, then drops the waiting builders and the
                    // outstanding-request flag so that requests can start afresh after
                    // reconnecting; missingBlocks is kept.
                    saveState();
                    pendingBuilders.clear();
                    flushPending = false;
                    try {
                        callback.onRecordCount(device, recordId, timestamp, 0, lastState);
                    } catch (Throwable err) {
                        Log.e(LOG_TAG, err.getMessage(), err);
                    }
                    lastState = 0;
                    break;
                case BATTERY:
                    // A payload that is not an Integer throws ClassCastException inside the try
                    // and is only logged.
                    try {
                        callback.onSyncResult(device, timestamp, (Integer) event.getData());
                    } catch (Throwable err) {
                        Log.e(LOG_TAG, err.getMessage(), err);
                    }
                    break;
                case RSSI:
                    try {
                        callback.onTimeAdjust(device, timestamp, (Integer) event.getData());
                    } catch (Throwable err) {
                        Log.e(LOG_TAG, err.getMessage(), err);
                    }
                    break;
                case DEVICE_INFO:
                    try {
                        DeviceInformation deviceInfo = (DeviceInformation) event.getData();
                        callback.onDeviceInfo(device, deviceInfo);
                    } catch (Throwable err) {
                        Log.e(LOG_TAG, err.getMessage(), err);
                    }
                    break;
            }
        }
    }

    /**
     * Collects the window of blocks around one ECG event, then emits the event with the joined
     * samples, the rebased annotations and the event's position inside the window.
     */
    class EcgEventBuilder {
        private static final int MAX_ATTEMPTS = 3;

        private final AppECGEvent event;
        private final int offset;
        private final int length;
        /**
         * With BLOCK_DIVISOR 1 these equal offset and offset + length - 1.
         */
        private final int firstBlock;
        private final int lastBlock;
        private final short[][] blocks;
        /**
         * Window blocks not yet copied; it starts as the whole window and shrinks as
         * loadCachedBlocks finds them in the cache.
         */
        Set<Integer> missingBlocks;
        private int attempts = 0;

        public EcgEventBuilder(EcgSamples ecgSamples, int offset, int length) {
            this.event = new AppECGEvent(ecgSamples);
            this.offset = offset;
            this.length = length;
            firstBlock = offset / BLOCK_DIVISOR;
            lastBlock = (offset + length - 1) / BLOCK_DIVISOR;
            blocks = new short[lastBlock - firstBlock + 1][];
            missingBlocks = new HashSet<>();
            for (int index = firstBlock; index <= lastBlock; index++) {
                missingBlocks.add(index);
            }
        }

        ObrofenEcgAdapter getAdapter() {
            return ObrofenEcgAdapter.this;
        }

        /**
         * Copies every missing block now in the cache into its slot and returns how many remain;
         * after three non-zero returns it returns 0 even if blocks are still absent.
         */
        final int loadCachedBlocks() {
            for (Iterator<Integer> iter = missingBlocks.iterator(); iter.hasNext(); ) {
                int index = iter.next();
                short[] block = ecgCache.get(index);
                if (block != null) {
                    int from = 0;
                    // With BLOCK_DIVISOR 1 both trims are zero, so every block is copied whole,
                    // from 0 to 256.
                    if (index == firstBlock) {
                        from = (offset - firstBlock * BLOCK_DIVISOR) * BLOCK_SIZE;
                    }
                    int to = BLOCK_SIZE;
                    if (index == lastBlock) {
                        int blockEnd = (lastBlock + 1) * BLOCK_DIVISOR;
                        int eventEnd = offset + length;
                        to = BLOCK_SIZE - (blockEnd - eventEnd) * BLOCK_SIZE;
                    }
                    blocks[index - firstBlock] = Arrays.copyOfRange(block, from, to);
                    iter.remove();
                }
            }

            if (!missingBlocks.isEmpty() && attempts < MAX_ATTEMPTS) {
                attempts++;
                return missingBlocks.size();
            }

            return 0;
        }

        public void schedule() {
            // Waits until the window's end should have streamed: sample 2000 with offset 4 and
            // length 6 leaves 1536 - 976 = 560 samples, posted after 1000 * 560 / 256 = 2187 ms.
            long end = 1000L * (length * BLOCK_SIZE - (event.getSampleIndex() - offset * BLOCK_SIZE)) / BLOCK_SIZE;
            mainHandler.postDelayed(new EventBuilderTask(this), end);
        }

        public void emitEvent() {
            int length = 0;
            // Joins slots up to the first absent one, so any blocks after a gap are left out of
            // the event.
            for (short[] data : blocks) {
                if (data == null) {
                    break;
                }
                length += data.length;
            }
            short[] ecgData = new short[length];
            int startPoint = 0;
            for (short[] data : blocks) {
                if (data == null) {
                    break;
                }
                System.arraycopy(data, 0, ecgData, startPoint, data.length);
                startPoint += data.length;
            }

            int blocksStart = offset * BLOCK_SIZE;
            // The event's position within the window; a window holds at most 1536 samples, so it
            // fits a short.
            short eventPoint = (short) (event.getSampleIndex() - blocksStart);
            long timestamp = sessionStart + event.getSampleIndex() * 1000L / BLOCK_SIZE;
            AppECGEvent.Annotation[] annList = eventsInRange(blocksStart, blocksStart + length);
            event.setPayload(timestamp, scaleSamples(ecgData), eventPoint, annList);
            try {
                callback.onEcgEvent(getDevice(), recordId, timestamp, event.getSerial(), event);
            } catch (Throwable err) {
                Log.e(LOG_TAG, err.getMessage(), err);
            }
            // Counted and saved even when the callback threw.
            evtCount++;
            prefs.edit().putInt(KEY_EVT_COUNT, evtCount).apply();
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("AppECGEventBuilder{");
            sb.append("offset=").append(offset);
            sb.append(", length=").append(length);
            sb.append('}');
            return sb.toString();
        }
    }
}
