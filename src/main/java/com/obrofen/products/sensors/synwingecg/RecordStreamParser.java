/*
 * Reassembles record transfers from a packet stream and decodes each complete block into an
 * EcgSenserData, which it queues for pollBlock. onPacket is a two-state machine. While idle it
 * accepts only a 19-byte START packet, whose header sets the block type, offset, length and two
 * arguments. While recording it buffers every packet until a 19-byte END packet arrives, then
 * joins the buffered bytes and passes them to the builder for that type. Builders check the byte
 * count against the header and throw EcgException on a mismatch. All state sits in unsynchronized
 * fields and changes in call order.
 */
package com.obrofen.products.sensors.synwingecg;

import android.util.Log;

import com.obrofen.android.util.ByteUtils;

import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;

/**
 * 解析二进制数据流.
 */

class RecordStreamParser {
    private static final byte unsetByte = (byte) 0xff;
    /**
     * An END packet starts with 0xff and a START packet with 0x00 (zeroByte). Only packets of
     * exactly PACKET_SIZE are tested for these markers.
     */
    private static final byte endMarker = (byte) 0xff;
    private static final byte zeroByte = (byte) 0x00;

    /**
     * Compared with byte 1 of the END packet; any other value marks the block as not final.
     */
    private static final byte finalBlockFlag = (byte) 0x01;

    private static final byte blockTypeNone = (byte) 0xff;
    /**
     * Codes read from byte 1 of the START packet. An unlisted code is rejected only when END
     * arrives, by the switch default, after all its data has been buffered.
     */
    private static final byte blockTypeRecordList = (byte) 0x00;
    private static final byte blockTypeMeta = (byte) 0x01;
    private static final byte blockTypeEcg = (byte) 0x02;
    private static final byte blockTypeAnn = (byte) 0x03;
    private static final byte blockTypeEvt = (byte) 0x04;
    private static final byte blockTypeAct = (byte) 0x05;
    private static final byte blockTypeRsp = (byte) 0x06;
    private static final byte blockTypeHrv = (byte) 0x07;

    private static final int PACKET_SIZE = 19;
    /**
     * Bytes per decoded entry for HRV, ANN, RSP and EVT blocks; ACT entries use a literal 8.
     */
    private static final int HRV_ENTRY_SIZE = 80;
    private static final int ANN_ENTRY_SIZE = 8;
    private static final int EDR_ENTRY_SIZE = 4;
    private static final int EVT_ENTRY_SIZE = 32;
    /**
     * Filler that must fill bytes 14–18 of a START packet and bytes 2–18 of an END packet. Any
     * other byte there stops the packet from counting as a marker.
     */
    private static final byte PAD_BYTE = (byte) 0x55;

    public static final String TAG = RecordStreamParser.class.getSimpleName();

    /**
     * True from an accepted START until its END; it decides which branch of onPacket runs.
     */
    private boolean recording = false;
    /**
     * These header fields are copied from the last accepted START packet and read when its END
     * arrives.
     */
    private byte blockType = blockTypeNone;
    private byte blockSubType = unsetByte;
    private int blockOffset;
    private int blockLength;
    private int blockArg0;
    private int blockArg1;
    private int lastSeqNum = Integer.MAX_VALUE;
    /**
     * Running total of the pendingChunks lengths, used to size the joined buffer.
     */
    private int accumulatedLength;
    /**
     * Decoded blocks in the order they were completed, drained by pollBlock.
     */
    private final Deque<EcgSenserData> pendingBlocks = new LinkedList<>();
    /**
     * Raw packets of the block being received, in arrival order. The list is cleared only by the
     * next START, so after END or a failed decode the packets stay until then.
     */
    private final List<byte[]> pendingChunks = new ArrayList<>();

    /**
     * 解码ECG数据块
     */
    private static EcgBlock buildEcgBlock(int drmIndex, int offset, int length, byte[] block, boolean finalBlock) {
        // offset is multiplied by 256 to give the address of the first sample; for example, offset
        // 3 becomes 768.
        int adr = offset * 256;

        // Only non-final blocks are length-checked, at 256 samples per length unit and 1.5 bytes
        // per sample. For example, length 2 needs 2*256*3/2 = 768 bytes, which yield 512 samples.
        // A final block's length is not checked.
        if (!finalBlock) {
            int expected = length * 256 * 3 / 2;
            if (block.length != expected) {
                throw new EcgException("Block length mis-match." +
                        " Expected: " + expected + ", actual: " + block.length);
            }
        }

        Log.d(TAG, "decodeECGDataBlock(): block.length=" + block.length);
        // The whole assembled buffer is unpacked from index 0, sign-extended and scaled.
        short[] data = EcgBlockDecoder.unpackScaledEcg(block, 0, block.length);
        return new EcgBlock(drmIndex, adr, data, finalBlock);
    }

    private static HrvDataBlock buildHrvBlock(int drmIndex, int step, int offset, int length, byte[] block, boolean finalBlock) {
        // step comes from ARG1 of the START packet and divides length below, so zero or negative
        // values are rejected first.
        if (step <= 0) {
            throw new EcgException("Invalid HRV step: " + step);
        }
        // There is one 80-byte entry for every step samples, rounded down. For example, offset
        // 100, length 10 and step 4 give n = 2, 160 expected bytes, and entry indices 100 and 104.
        // The long product keeps the multiplication from overflowing int.
        int n = length / step;
        long expectedLen = (long) HRV_ENTRY_SIZE * n;
        if (block.length != expectedLen) {
            throw new EcgException("HRV Block length mis-match." +
                    " Expected: " + expectedLen + ", actual: " + block.length);
        }

        HRVData[] hrvParams = new HRVData[n];
        int packOffset = offset;
        int dataOffset = 0;
        for (int i = 0; i < n; i ++) {
            // Each entry receives the running sample index packOffset as its first argument, while
            // the block keeps ARG0 as its recordId.
            hrvParams[i] = EcgBlockDecoder.parseHrvData(packOffset, block, dataOffset);
            packOffset += step;
            dataOffset += HRV_ENTRY_SIZE;
        }
        return new HrvDataBlock(drmIndex, offset, hrvParams, finalBlock);
    }

    private int countLostPackets(byte[] pkts) {
        int lossCount = 0;

        int sn = pkts[0] & 0xff;
        if (lastSeqNum != Integer.MAX_VALUE && sn != ((lastSeqNum + 1) & 0xff)) {
            lossCount += (sn - lastSeqNum) & 0xff;
        }
        lastSeqNum = sn;

        for (int i = 1; i < pkts.length; i ++) {
            sn = pkts[i] & 0xff;
            if (sn != ((lastSeqNum + 1) & 0xff)) {
                lossCount += (sn - lastSeqNum) & 0xff;
            }
            lastSeqNum = sn;
        }

        return lossCount;
    }

    /**
     * 解码注释数据块
     */
    private static AnnDataBlock buildAnnBlock(int drmIndex, int offset, int length, byte[] block, boolean finalBlock) {
        // Each annotation is 8 bytes: a 4-byte little-endian time, a type byte at +4, and three
        // bytes that are not read.
        long expectedLen = (long) ANN_ENTRY_SIZE * length;
        if (block.length != expectedLen) {
            throw new EcgException("Block length mis-match." +
                    " Expected: " + expectedLen + ", actual: " + block.length);
        }

        AnnEntry[] anns = new AnnEntry[length];
        for (int i = 0; i < length; i++) {
            int time = ByteUtils.readLittleEndianInt(block, i * ANN_ENTRY_SIZE, 4);
            int type = block[i * ANN_ENTRY_SIZE + 4] & 0xff;
            // Annotations are numbered consecutively from the block offset, and the type byte
            // becomes a char in 0..255.
            anns[i] = new AnnEntry(offset + i, time, (char) type);
        }

        return new AnnDataBlock(drmIndex, offset, anns, finalBlock);
    }

    /**
     * 解码EDR数据块，每step个采样一个值
     */
    private static EdrDataBlock buildRspBlock(int drmIndex, int step, int offset, int length, byte[] block, boolean finalBlock) {
        // step is ARG1 of the START packet and must be positive because it divides length.
        if (step <= 0) {
            throw new EcgException("Invalid EDR step: " + step);
        }
        // For example, offset 0, length 100 and step 25 give n = 4, 16 expected bytes, and values
        // at times 0, 25, 50 and 75.
        int n = length / step;
        long expectedLen = (long) EDR_ENTRY_SIZE * n;
        if (block.length != expectedLen) {
            throw new EcgException("Block length mis-match." +
                    " Expected: " + expectedLen + ", actual: " + block.length);
        }

        EdrData[] edrs = new EdrData[n];
        int adr = offset;
        int dataoff = 0;
        for (int i = 0; i < n; i ++) {
            // Each 4-byte little-endian word holds the raw bits of an IEEE-754 float.
            float rspv = Float.intBitsToFloat(ByteUtils.readLittleEndianInt(block, dataoff, 4));
            edrs[i] = new EdrData(adr, rspv);
            adr += step;
            dataoff += EDR_ENTRY_SIZE;
        }

        return new EdrDataBlock(drmIndex, offset, edrs, finalBlock);
    }

    /** BLOCK_TYPE_EVT 事件对象格式
     * u8 EVENT_TYPE (evt_code)
     * u8 EVENT_SUBTYPE (evt_subcode)
     * u16 DRM_SESSION
     * u16 VUF_ONSET
     * u16 VUF_OFFSET
     * u16 FPT
     * u16 P_PEAK
     * u32 SDNN
     * u32 T_AMP
     * u32 T_LVL
     * u32 T_UVL
     * u32 OFFSET
     * 事件对象总长度 = size * 32
     */
    private static EvtDataBlock buildEvtBlock(int drmIndex, int offset, int size, byte[] block, boolean finalBlock) {
        // size is the LENGTH field of the START packet, used here as an event count.
        long expectedLen = (long) EVT_ENTRY_SIZE * size;
        if (block.length != expectedLen) {
            throw new EcgException("EVT Block length mis-match." +
                    " Expected: " + expectedLen + ", actual: " + block.length);
        }

        EcgSamples[] evts = new EcgSamples[size];
        for (int i = 0; i < size; i++) {
            int startPos = i * EVT_ENTRY_SIZE;
            byte evt_code = block[startPos];
            byte evt_subcode = block[startPos + 1];
            // The 2-byte fields are narrowed to short, so raw values of 0x8000 and above become
            // negative.
            short DRM_SESSION = (short) ByteUtils.readLittleEndianInt(block, startPos + 2, 2);
            short VUF_ONSET = (short) ByteUtils.readLittleEndianInt(block, startPos + 4, 2);
            short VUF_OFFSET = (short) ByteUtils.readLittleEndianInt(block, startPos + 6, 2);
            short FPT = (short) ByteUtils.readLittleEndianInt(block, startPos + 8, 2);
            short P_PEAK = (short) ByteUtils.readLittleEndianInt(block, startPos + 10, 2);
            int SDNN = ByteUtils.readLittleEndianInt(block, startPos + 12, 4);
            int T_AMP = ByteUtils.readLittleEndianInt(block, startPos + 16, 4);
            int T_LVL = ByteUtils.readLittleEndianInt(block, startPos + 20, 4);
            int T_UVL = ByteUtils.readLittleEndianInt(block, startPos + 24, 4);
            int OFFSET = ByteUtils.readLittleEndianInt(block, startPos + 28, 4);
            // Events are numbered offset + i. Fields are passed in the order the EcgSamples
            // constructor takes, which differs from their order on the wire.
            evts[i] = new EcgSamples(offset + i, T_UVL, evt_subcode, evt_code, T_AMP, SDNN, T_LVL,
                    DRM_SESSION, VUF_ONSET, VUF_OFFSET, FPT, P_PEAK, OFFSET);
        }

        return new EvtDataBlock(drmIndex, offset, evts, finalBlock);
    }

    /**
     * 解码活动数据块，每个对象8字节
     */
    private static ActDataBlock buildActBlock(int drmIndex, int offset, int length, byte[] block, boolean finalBlock) {
        // Each activity entry is 8 bytes: an activity byte at +0, a 3-byte little-endian time at
        // +1, and float bits at +4.
        long expectedLen = 8L * length;
        if (block.length != expectedLen) {
            throw new EcgException("Block length mis-match." +
                    " Expected: " + expectedLen + ", actual: " + block.length);
        }

        ActData[] actData = new ActData[length];
        int adr = offset;
        int dataoff = 0;
        for (int i = 0; i < length; i ++) {
            int activity = block[dataoff] & 0xff;
            // The 3-byte time is divided by 1000, so raw 2500 becomes 2.5.
            float time = (float) ByteUtils.readLittleEndianInt(block, dataoff + 1, 3);
            time /= 1000;
            float normVal = Float.intBitsToFloat(ByteUtils.readLittleEndianInt(block, dataoff + 4, 4));

            // Entries are numbered from the block offset in steps of 1.
            actData[i] = new ActData(adr, (byte) activity, time, normVal);

            adr += 1;
            dataoff += 8;
        }

        return new ActDataBlock(drmIndex, offset, actData, finalBlock);
    }

    /**
     * 处理收到的数据包，数据块接收完整后解码并放入队列
     */
    public int onPacket(byte[] pkt) {
        int packetLoss = 0;

        if (recording) {
            // A packet counts as END only if it is exactly 19 bytes, starts with 0xff and holds
            // 0x55 in bytes 2–18. A data packet that matches this pattern ends the block. A packet
            // that fails the padding test is buffered as data, as is a START-shaped packet.
            if (pkt.length == PACKET_SIZE && pkt[0] == endMarker) {
                boolean finalBlock = pkt[1] == finalBlockFlag;
                boolean padFound = true;
                for (int i = 2; i < pkt.length; i++) {
                    if (pkt[i] != PAD_BYTE) {
                        padFound = false;
                        break;
                    }
                }

                //END包：拼接已收到的数据并按块类型解码
                if (padFound) {
                    // The parser leaves the recording state before decoding, so even if a builder
                    // throws it is left idle and waiting for the next START.
                    recording = false;

                    // Joins the buffered packets in arrival order into one contiguous block body;
                    // the END packet itself is not included.
                    byte[] data = new byte[accumulatedLength];
                    int pos = 0;
                    for (byte[] chunk : pendingChunks) {
                        System.arraycopy(chunk, 0, data, pos, chunk.length);
                        pos += chunk.length;
                    }
                    EcgSenserData blockBody;
                    switch (blockType) {
                        case blockTypeRecordList:
                            // A record list must be a whole number of 37-byte entries. For
                            // example, 74 bytes give two records and 0 bytes give an empty array.
                            if (data.length % RecordMeta.RECORD_META_SIZE != 0) {
                                throw new EcgException("Invalid Record List block length:" + data.length);
                            }

                            int numRecords = data.length / RecordMeta.RECORD_META_SIZE;
                            Log.d(TAG, "BLOCK_TYPE_RECORD_LIST: blockOffset=" + blockOffset +
                                    ", blockLength=" + blockLength +
                                    ", n=" + numRecords);
                            RecordMeta[] recordList = new RecordMeta[numRecords];
                            for (int i = 0; i < recordList.length; i ++) {
                                int offset = i * RecordMeta.RECORD_META_SIZE;
                                recordList[i] = new RecordMeta(data, offset);
                            }
                            // Each block type is queued under its own integer kind code.
                            blockBody = new EcgSenserData(8, recordList);
                            break;

                        case blockTypeMeta:
                            RecordMeta recordMeta;
                            // An empty meta block is queued as a null RecordMeta rather than
                            // raising an error; any other length must be exactly 37.
                            if (data.length == 0) {
                                recordMeta = null;
                            } else if (data.length != RecordMeta.RECORD_META_SIZE) {
                                throw new EcgException("Invalid Record Meta block length:" + data.length);
                            } else {
                                recordMeta = new RecordMeta(data, 0);
                            }
                            Log.d(TAG, "BLOCK_TYPE_META: blockOffset=" + blockOffset +
                                    ", blockLength=" + blockLength);

                            blockBody = new EcgSenserData(9, recordMeta);
                            break;

                        case blockTypeEcg:
                            Log.d(TAG, "BLOCK_TYPE_ECG: blockArg0=" + blockArg0 +
                                    ", blockOffset=" + blockOffset +
                                    ", blockLength=" + blockLength +
                                    ", len=" + data.length +
                                    ", finalBlock=" + finalBlock);
                            // ARG0 is passed as the block's record index; the ECG, ANN, EVT and
                            // ACT builders take no ARG1.
                            EcgBlock senserData = buildEcgBlock(blockArg0, blockOffset, blockLength, data, finalBlock);
                            blockBody = new EcgSenserData(10, senserData);
                            break;

                        case blockTypeAnn:
                            Log.d(TAG, "BLOCK_TYPE_ANN: blockArg0=" + blockArg0 +
                                    ", blockOffset=" + blockOffset +
                                    ", blockLength=" + blockLength +
                                    ", len=" + data.length +
                                    ", finalBlock=" + finalBlock);
                            AnnDataBlock senserDataBlock = buildAnnBlock(blockArg0, blockOffset, blockLength, data, finalBlock);
                            blockBody = new EcgSenserData(11, senserDataBlock);
                            break;

                        case blockTypeEvt:
                            Log.d(TAG, "BLOCK_TYPE_EVT: blockArg0=" + blockArg0 +
                                    ", blockOffset=" + blockOffset +
                                    ", blockLength=" + blockLength +
                                    ", len=" + data.length +
                                    ", finalBlock=" + finalBlock);
                            EvtDataBlock senserDatas = buildEvtBlock(blockArg0, blockOffset, blockLength, data, finalBlock);
                            blockBody = new EcgSenserData(12, senserDatas);
                            break;

                        case blockTypeAct:
                            Log.d(TAG, "BLOCK_TYPE_ACT: blockArg0=" + blockArg0 +
                                    ", blockArg1=" + blockArg1 +
                                    ", blockOffset=" + blockOffset +
                                    ", blockLength=" + blockLength +
                                    ", len=" + data.length +
                                    ", finalBlock=" + finalBlock);
                            ActDataBlock actDataBlock = buildActBlock(blockArg0, blockOffset, blockLength, data, finalBlock);
                            blockBody = new EcgSenserData(13, actDataBlock);
                            break;

                        case blockTypeRsp:
                            Log.d(TAG, "BLOCK_TYPE_RSP: blockArg0=" + blockArg0 +
                                    ", blockArg1=" + blockArg1 +
                                    ", blockOffset=" + blockOffset +
                                    ", blockLength=" + blockLength +
                                    ", len=" + data.length +
                                    ", finalBlock=" + finalBlock);
                            // RSP and HRV use ARG1 as the step between decoded values.
                            EdrDataBlock edrDataBlock = buildRspBlock(blockArg0, blockArg1, blockOffset, blockLength, data, finalBlock);
                            blockBody = new EcgSenserData(14, edrDataBlock);
                            break;

                        case blockTypeHrv:
                            Log.d(TAG, "BLOCK_TYPE_HRV: blockArg0=" + blockArg0 +
                                    ", blockArg1=" + blockArg1 +
                                    ", blockOffset=" + blockOffset +
                                    ", blockLength=" + blockLength +
                                    ", len=" + data.length +
                                    ", finalBlock=" + finalBlock);
                            HrvDataBlock hrvDataBlock = buildHrvBlock(blockArg0, blockArg1, blockOffset, blockLength, data, finalBlock);
                            blockBody = new EcgSenserData(15, hrvDataBlock);
                            break;

                        // Unknown types throw here, after their whole body has been buffered.
                        default:
                            throw new EcgException("Unsupported Record Type: " + blockType);
                    }

                    if (blockBody != null) {
                        pendingBlocks.add(blockBody);
                    }
                }
            }

            // If the parser is still recording, the packet was not a valid END, so it joins the
            // block body. After a successful END, recording is false and the marker is not stored.
            if (recording) {
                pendingChunks.add(pkt);
                accumulatedLength += pkt.length;
            }
        } else {
            // Start packet: TYPE (1 byte), SUBTYPE (1 byte), OFFSET (4 bytes), LENGTH (4 bytes),
            // ARG0 (1 byte), ARG1 (2 bytes)
            //START包：记录块类型、偏移量、长度和参数
            if (pkt.length == PACKET_SIZE && pkt[0] == zeroByte) {
                byte type = pkt[1];
                byte subtype = pkt[2];
                int off = ByteUtils.readLittleEndianInt(pkt, 3, 4);
                int duration = ByteUtils.readLittleEndianInt(pkt, 7, 4);
                // ARG0 is masked to an unsigned value in 0..255.
                int arg0 = pkt[11] & 0xff;
                int arg1 = ByteUtils.readLittleEndianInt(pkt, 12, 2);
                boolean padFound = true;
                for (int i = 14; i < pkt.length; i++) {
                    if (pkt[i] != PAD_BYTE) {
                        padFound = false;
                        break;
                    }
                }

                if (padFound) {
                    recording = true;
                    blockType = type;
                    blockSubType = subtype;
                    blockOffset = off;
                    blockLength = duration;
                    blockArg0 = arg0;
                    blockArg1 = arg1;

                    // Packets from an earlier block are discarded only here, so each new block
                    // body starts empty.
                    pendingChunks.clear();
                    accumulatedLength = 0;
                }
            }

            // While idle, any packet that is not a well-formed START throws, with the packet
            // hex-dumped in the message.
            if (!recording) {
                throw new EcgException("Invalid record packet, START packet expected. pkt=["
                        + ByteUtils.toHexString(pkt) + "]");
            }
        }

        return packetLoss;
    }

    /**
     * 队列弹出最前面的记录
     */
    public EcgSenserData pollBlock() {
        // Returns the oldest decoded block, or null when none is waiting.
        return pendingBlocks.pollFirst();
    }

}
