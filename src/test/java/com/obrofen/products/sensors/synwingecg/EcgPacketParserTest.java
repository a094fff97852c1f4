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
    /** The sensor sends multi-byte fields lowest byte first (ByteUtils.readBigEndianInt reads them so). */
    private static ByteBuffer le(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    @Test
    public void twoPartEventAndActivityPacketsDecode() {
        EcgPacketParser parser = new EcgPacketParser();
        byte[] part1 = le(18).put((byte) 0x11).put((byte) 3)
                .putInt(7).putInt(12).putInt(2560).putInt(95).array();
        byte[] part2 = le(20).put((byte) 0x21).put((byte) 2)
                .putShort((short) 640).putShort((short) 160).putShort((short) 90).putShort((short) 380)
                .putShort((short) 100).putInt(51200).putInt(40).array();
        parser.parse(part1);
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
        assertEquals(5, a.kind);
        assertEquals(30f, a.value, 0.001f);
        assertEquals(1.25f, a.extra, 0.001f);
    }

    @Test(expected = EcgException.class)
    public void truncatedActivityPacketIsRejected() {
        new EcgPacketParser().parse(new byte[] {0x03, 1, 0, 0, 0, 9});
    }
}
