/*
 * Decodes sensor notification packets into EcgSenserData items, which queue first in, first out
 * for poll to take. The low nibble of the first byte picks the packet type, and the high nibble
 * carries a part number or a lost-packet count. Event records arrive in two packets and HRV
 * records in five, so the parser keeps partial state across parse calls. Nothing here is
 * synchronized. Malformed or out-of-order packets raise EcgException.
 */
package com.obrofen.products.sensors.synwingecg;

import android.util.Log;

import com.obrofen.android.util.ByteUtils;
import com.obrofen.products.sensors.AccelSample;

import java.util.Arrays;
import java.util.Deque;
import java.util.LinkedList;

class EcgPacketParser {

    public static final String TAG = EcgPacketParser.class.getSimpleName();

    public static final int PKT_TYPE_RPK = 0;

    public static final int PKT_TYPE_EVT = 1;

    public static final int PKT_TYPE_ANN = 2;

    /**
     * This has the same value as PKT_TYPE_ANN, and the switch uses this name for the annotation
     * case.
     */
    public static final int PKT_TYPE_ANN_ALT = 2;

    public static final int PKT_TYPE_ACT = 3;

    public static final int PKT_TYPE_4 = 4;

    public static final int PKT_TYPE_ACC = 5;

    public static final int PKT_TYPE_RSP = 6;

    public static final int PKT_TYPE_HRV = 7;

    /**
     * HRV data arrives as five parts of 16 payload bytes each, 80 bytes in all, before it is
     * decoded.
     */
    private static final int HRV_PART_COUNT = 5;

    private static final int HRV_BUFFER_SIZE = HRV_PART_COUNT * 16;


    /**
     * Decoded items waiting for poll, oldest first.
     */
    private final Deque<EcgSenserData> packets = new LinkedList<EcgSenserData>();

    /**
     * Copy of the first event packet, held until its second part arrives; it is null when no event
     * is in progress.
     */
    private byte[] pendingEvent = null;

    private final byte[] hrvBuffer = new byte[HRV_BUFFER_SIZE];

    /**
     * HRV index read from part 1 of the set being assembled.
     */
    private int hrvIndex;

    /**
     * Number of HRV parts accepted in the current set; the next expected part number is this value
     * plus one.
     */
    private int hrvPartIndex = 0;

    /**
     * Offset in hrvBuffer where the next part's 16 bytes go.
     */
    private int hrvWritePos = 0;

    /**
     * Decodes one packet and queues any finished item. It returns the lost count from the header
     * for RPK and ACT packets, or 0 for every other type. The array must hold at least one byte.
     */
    public int parse(byte[] data) {
        // Example: a first byte of 0x21 gives type 1 (event) and n = 2, the event's second part.
        int header = data[0] & 0xF;
        int n = ((data[0] >> 4) & 0xF);
        int lost = 0;

        switch (header) {
            case PKT_TYPE_RPK: { // ARRAY[INT32]
                int count = data.length - 1;
                lost = ((data[0] >> 4) & 0xFF);
                if (lost > 0)
                    Log.d(TAG, "missing from DATA_PKT_TYPE_RPK: " + lost);

				/* RPK samples */
                int[] rpk = new int[count / 4];
                // Bytes after the header are read as 4-byte little-endian ints. A 13-byte packet
                // gives 3 values at offsets 1, 5 and 9, and any leftover bytes short of 4 are
                // dropped.
                for (int i = 0; i < rpk.length; i++)
                    rpk[i] = ByteUtils.readLittleEndianInt(data, i * 4 + 1, 4);

                packets.add(new EcgSenserData(PKT_TYPE_RPK, rpk));
                break;
            }

            case PKT_TYPE_EVT: // event in two parts
                if (n == 1) { // PART_1
                    byte[] previous = pendingEvent;
                    pendingEvent = Arrays.copyOf(data, data.length);
                    // The new part 1 replaces the pending one before the exception is thrown, so
                    // the earlier event is discarded.
                    if (previous != null)
                        throw new EcgException("Start of new event while building one");
                } else if (n == 2) { // PART_2
                    if (pendingEvent == null)
                        throw new EcgException("Missing EVT_PART1 packet");
                    // Part 1 must be 18 bytes and part 2 must be 20. On a bad length the pending
                    // part is dropped, so a fresh part 1 can start over.
                    if (pendingEvent.length != 18) {
                        int part1Length = pendingEvent.length;
                        pendingEvent = null;
                        throw new EcgException("Invalid EVT_PART1 packet length: " + part1Length);
                    }
                    if (data.length != 20) {
                        pendingEvent = null;
                        throw new EcgException("Invalid EVT_PART2 packet length: " + data.length);
                    }
				/* Header */
                    byte type = pendingEvent[1];
                    // Part 1 layout: type at byte 1, then serial, beats, duration and heart rate
                    // as 4-byte little-endian ints at 2, 6, 10 and 14.
                    int serial = ByteUtils.readLittleEndianInt(pendingEvent, 2, 4);
                    int beats = ByteUtils.readLittleEndianInt(pendingEvent, 6, 4);
                    int duration = ByteUtils.readLittleEndianInt(pendingEvent, 10, 4);
                    int heartRate = ByteUtils.readLittleEndianInt(pendingEvent, 14, 4);
				/* Data */
                    byte activity = data[1];
                    short rr = (short) ByteUtils.readLittleEndianInt(data, 2, 2);
                    short pr = (short) ByteUtils.readLittleEndianInt(data, 4, 2);
                    short qrs = (short) ByteUtils.readLittleEndianInt(data, 6, 2);
                    short qt = (short) ByteUtils.readLittleEndianInt(data, 8, 2);
                    short st = (short) ByteUtils.readLittleEndianInt(data, 10, 2);
                    int sampleIndex = ByteUtils.readLittleEndianInt(data, 12, 4);
                    int annIndex = ByteUtils.readLittleEndianInt(data, 16, 4);
				/* Event */
                    EcgSamples ecgSamples = new EcgSamples(serial, sampleIndex, type, activity,
                                    duration, beats, heartRate, rr, pr, qrs, qt, st, annIndex);

                    packets.add(new EcgSenserData(PKT_TYPE_EVT, ecgSamples));
                    // Cleared after part 2, so the next part 1 is accepted.
                    pendingEvent = null;
                } else
                    throw new EcgException("Invalid Event Packet Header: " + n);
                break;

            case PKT_TYPE_ANN_ALT: // first entry: index, time, code; then per entry: time delta, code
                if (data.length < 10)
                    throw new EcgException("Invalid ANN packet length: " + data.length);
                // The first entry fills bytes 1 to 9 and each further entry takes 3 bytes. A
                // 16-byte packet gives (16 - 10) / 3 + 1 = 3 entries, and a tail shorter than 3
                // bytes is ignored.
                int n_ann = (data.length - 10) / 3 + 1;
                AnnEntry[] anns = new AnnEntry[n_ann];
                int index = ByteUtils.readLittleEndianInt(data, 1, 4);
                int time = ByteUtils.readLittleEndianInt(data, 5, 4);
                // The code byte is read unsigned, so values above 127 become chars 128 to 255.
                char code = (char) (data[9] & 0xff);
                anns[0] = new AnnEntry(index, time, code);
                for (int i = 1; i < anns.length; i++) {
                    // Times accumulate and indices rise by one per entry. In the 16-byte example,
                    // the second entry reads its delta from bytes 10 and 11 and its code from byte
                    // 12.
                    time += ByteUtils.readLittleEndianInt(data, i * 3 + 7, 2);
                    code = (char) (data[i * 3 + 9] & 0xff);
                    anns[i] = new AnnEntry(++index, time, code);
                }
                packets.add(new EcgSenserData(PKT_TYPE_ANN, anns));
                break;

            case PKT_TYPE_ACT: // ACT_DATA { recordId, timestamp, act, vector }
                // Two layouts are chosen by length. A 14-byte packet has a float activity at 6
                // that is scaled by 60. A 13-byte packet has a 3-byte integer activity divided by
                // 1000. Any other length is rejected.
                if (data.length == 14) {
                    lost = ((data[0] >> 4) & 0xFF);
                    if (lost > 0)
                        Log.d(TAG, "missing from DATA_PKT_TYPE_ACT: " + lost);
                    // The record id is the unsigned byte plus one, so 0 to 255 becomes 1 to 256.
                    int recordId = 1 + (data[1] & 0xFF);
                    int timestamp = ByteUtils.readLittleEndianInt(data, 2, 4);
                    float actValue = 60 * Float.intBitsToFloat(ByteUtils.readLittleEndianInt(data, 6, 4));
                    float vector = Float.intBitsToFloat(ByteUtils.readLittleEndianInt(data, 10, 4));
                    ActData act = new ActData(timestamp, recordId, actValue, vector);
                    packets.add(new EcgSenserData(PKT_TYPE_ACT, act));
                } else if (data.length == 13) {
                    lost = ((data[0] >> 4) & 0xFF);
                    if (lost > 0)
                        Log.d(TAG, "missing from DATA_PKT_TYPE_ACT: " + lost);
                    int recordId = 1 + (data[1] & 0xFF);
                    int timestamp = ByteUtils.readLittleEndianInt(data, 2, 4);
                    // Example: a raw value of 2500 gives 2.5.
                    float actValue = ByteUtils.readLittleEndianInt(data, 6, 3) / 1000F;
                    float vector = Float.intBitsToFloat(ByteUtils.readLittleEndianInt(data, 9, 4));
                    ActData act = new ActData(timestamp, recordId, actValue, vector);
                    packets.add(new EcgSenserData(PKT_TYPE_ACT, act));
                } else
                    throw new EcgException("Invalid ACT packet length: " + data.length);
                break;

            case PKT_TYPE_4: {
                // Byte 1 is skipped. The payload from byte 2 must be a multiple of 3 bytes, so a
                // 20-byte packet carries 18.
                int count = data.length - 2;
                if (count % 3 != 0)
                    throw new EcgException("Invalid payload length: " + count);
                short[] ecg = EcgBlockDecoder.unpackScaledEcg(data, 2, count);
                packets.add(new EcgSenserData(PKT_TYPE_4, ecg));
                break;
            }

            case PKT_TYPE_ACC:
                if (data.length != 20) // 2 header bytes plus the samples
                    throw new EcgException("Invalid ACC packet length: " + data.length);

                /* ARRAY[ACCELEROMETER] */
                AccelSample[] acc = EcgBlockDecoder.parseAxisSamples(data, 2);
                packets.add(new EcgSenserData(PKT_TYPE_ACC, acc));
                break;

            case PKT_TYPE_RSP:
                if (data.length != 9)
                    throw new EcgException("Invalid RSP packet length: " + data.length);

                /* RSP_DATA: int time, float value */
                time = ByteUtils.readLittleEndianInt(data, 1, 4);
                float value = Float.intBitsToFloat(ByteUtils.readLittleEndianInt(data, 5, 4));
                packets.add(new EcgSenserData(PKT_TYPE_RSP, new EdrData(time, value)));
                break;

            case PKT_TYPE_HRV:
                // Parts must arrive numbered 1 to 5 in order. After an out-of-order part, the
                // current set is dropped and part 1 is expected next; a part 1 starts the new set.
                if (n != (hrvPartIndex + 1)) {
                    // Example: after parts 1 and 2, a part 4 resets the set and throws with
                    // expected=3. A part 1 at that point instead resets the set and starts a new
                    // one in the same call.
                    int expected = hrvPartIndex + 1;
                    hrvPartIndex = 0;
                    hrvWritePos = 0;
                    if (n != 1)
                        throw new EcgException(
                                "Wrong order of HRV part: " + "expected=" + expected + ", actual=" + n);
                }

                if (hrvPartIndex == 0) {
                    // A length error throws before hrvPartIndex advances, so the same part number
                    // is still expected next.
                    if (data.length != 20)
                        throw new EcgException("Invalid HRV_PART1 packet length: " + data.length);
    				/* 0 : DATA_PKT_TYPE_HRV and part index, 1..3 : HRV index */
                    index = ByteUtils.readLittleEndianInt(data, 1, 3);
                    // Part 1 carries a 3-byte index at byte 1 and its 16 data bytes from offset 4.
                    // Later parts carry 16 bytes from offset 1, which are appended at hrvWritePos.
                    System.arraycopy(data, 4, hrvBuffer, 0, 16);
                    hrvIndex = index;
                    hrvWritePos = 16;
                } else {
                    if (data.length != 17)
                        throw new EcgException("Invalid HRV_PART" + hrvPartIndex + " packet length: " + data.length);
    				/* 0 : DATA_PKT_TYPE_HRV and part index */
                    System.arraycopy(data, 1, hrvBuffer, hrvWritePos, 16);
                    hrvWritePos += 16;
                }
                hrvPartIndex++;
                // Only the fifth part goes on to decoding; earlier parts return with nothing
                // queued.
                if (hrvPartIndex < HRV_PART_COUNT)
                    break;

                HRVData hrv = EcgBlockDecoder.parseHrvData(hrvIndex, hrvBuffer, 0);
                packets.add(new EcgSenserData(PKT_TYPE_HRV, hrv));
                // Resetting the count makes part 1 the next expected part; hrvWritePos is set
                // again when that part arrives.
                hrvPartIndex = 0;
                break;

            default:
                // Header values 8 to 15 have no case and land here.
                throw new EcgException("Invalid data type: " + header);
        }
        return lost;
    }

    /**
     * Removes and returns the oldest queued item, or null when the queue is empty.
     */
    public EcgSenserData poll() {
        return packets.pollFirst();
    }
}
