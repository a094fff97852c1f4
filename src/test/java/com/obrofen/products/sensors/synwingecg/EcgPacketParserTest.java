/*
 * Checks what EcgPacketParser hands out through poll() after being fed hand-built little-endian
 * packets. An event arrives in two parts and is only emitted once part 2 has been parsed, while an
 * activity packet decodes in one call. Two tests cover a set whose last part never came: a new set
 * starting must discard the old one, even if parse throws EcgException while doing so. The last
 * test requires a packet that is too short to be rejected.
 */
package com.obrofen.products.sensors.synwingecg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EcgPacketParserTest {
    /** The sensor sends multi-byte fields lowest byte first (ByteUtils.readLittleEndianInt reads them so). */
    private static ByteBuffer le(int size) {
        // Each test sizes the buffer to the exact packet length so array() returns just the bytes
        // written; part 1 is 1+1+4×4 = 18 bytes, part 2 is 1+1+5×2+4+4 = 20, the activity packet
        // is 1+1+4+4+4 = 14.
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    @Test
    public void twoPartEventAndActivityPacketsDecode() {
        EcgPacketParser parser = new EcgPacketParser();
        // As in hrvPart, the first byte holds the part number in its high nibble and the type in
        // its low nibble, so 0x11 and 0x21 are parts 1 and 2 of one type.
        byte[] part1 = le(18).put((byte) 0x11).put((byte) 3)
                .putInt(7).putInt(12).putInt(2560).putInt(95).array();
        byte[] part2 = le(20).put((byte) 0x21).put((byte) 2)
                .putShort((short) 640).putShort((short) 160).putShort((short) 90).putShort((short) 380)
                .putShort((short) 100).putInt(51200).putInt(40).array();
        parser.parse(part1);
        // Part 1 alone yields nothing; the serial and heart rate are held until part 2 supplies rr
        // and sampleIndex.
        assertNull(parser.poll());
        parser.parse(part2);
        EcgSenserData evt = parser.poll();
        assertEquals(EcgPacketParser.PKT_TYPE_EVT, evt.getType());
        EcgSamples s = (EcgSamples) evt.getPayload();
        assertEquals(7, s.serial);
        assertEquals(95, s.heartRate);
        assertEquals(640, s.rr);
        assertEquals(51200, s.sampleIndex);

        byte[] act = le(14).put((byte) 0x03).put((byte) 4).putInt(600)
                .putFloat(0.5f).putFloat(1.25f).array();
        assertEquals(0, parser.parse(act));
        ActData a = (ActData) parser.poll().getPayload();
        assertEquals(600, a.seconds);
        // The decoded kind and value differ from the raw 4 and 0.5f that were sent, so the parser
        // transforms these fields; the test pins that mapping, while extra passes through as
        // 1.25f.
        assertEquals(5, a.kind);
        assertEquals(30f, a.value, 0.001f);
        assertEquals(1.25f, a.extra, 0.001f);
    }

    @Test
    public void eventWhosePart2WasLostDoesNotSpoilTheNextEvent() {
        EcgPacketParser parser = new EcgPacketParser();
        parser.parse(le(18).put((byte) 0x11).put((byte) 3).putInt(7).putInt(12).putInt(2560).putInt(95).array());
        // A new part 1, with serial 8, arrives while event 7 still waits for its part 2.
        byte[] next = le(18).put((byte) 0x11).put((byte) 3).putInt(8).putInt(12).putInt(2560).putInt(95).array();
        // Whether or not parse throws, the pending event 7 must be dropped so that the part 2
        // below completes event 8.
        try {
            parser.parse(next); // the part 2 of event 7 never came
        } catch (EcgException e) { // counted by the sensor, which goes on
        }
        parser.parse(le(20).put((byte) 0x21).put((byte) 2).putShort((short) 640).putShort((short) 160)
                .putShort((short) 90).putShort((short) 380).putShort((short) 100).putInt(51200).putInt(40).array());
        assertEquals(8, ((EcgSamples) parser.poll().getPayload()).serial);
    }

    @Test
    public void hrvSetWhoseLastPartWasLostDoesNotSpoilTheNextSet() {
        EcgPacketParser parser = new EcgPacketParser();
        // Set 5 stops after part 4, then set 6 arrives in full; exactly one HRVData, for index 6,
        // may come out.
        for (int part = 1; part <= 4; part++) // part 5 of HRV index 5 never came
            parser.parse(hrvPart(part, 5));
        for (int part = 1; part <= 5; part++) {
            try {
                parser.parse(hrvPart(part, 6));
            } catch (EcgException e) { // counted by the sensor, which goes on
            }
        }
        assertEquals(6, ((HRVData) parser.poll().getPayload()).seconds);
        assertNull(parser.poll());
    }

    private static byte[] hrvPart(int part, int index) {
        // Part 1 is 20 bytes and carries the index followed by two zero bytes, other parts are 17
        // zero-filled bytes; part 3, for example, starts with 0x30 | PKT_TYPE_HRV.
        ByteBuffer b = le(part == 1 ? 20 : 17).put((byte) (part << 4 | EcgPacketParser.PKT_TYPE_HRV));
        if (part == 1)
            b.put((byte) index).put((byte) 0).put((byte) 0);
        return b.array();
    }

    @Test(expected = EcgException.class)
    public void truncatedActivityPacketIsRejected() {
        // Six bytes of type 0x03, where a full activity packet is 14.
        new EcgPacketParser().parse(new byte[] {0x03, 1, 0, 0, 0, 9});
    }
}
