/*
 * Checks how ScanRecord parses raw BLE advertisement bytes: which service UUID, complete local
 * name and flags it reports, and that it rejects a malformed UUID list. Both tests pass null as
 * the first constructor argument, so only the byte array is exercised.
 */
package com.obrofen.android.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ScanRecordTest {

    @Test
    public void parsesAdvertisementStructuresUpToZeroPadding() {
        // The trailing zero bytes are padding. The test expects parsing to stop there and report
        // exactly the asserted UUID, name and two flags.
        byte[] adv = {2, 0x01, 0x06, 3, 0x03, 0x0D, 0x18, 4, 0x09, 'E', 'C', 'G', 0, 0, 0};
        ScanRecord record = new ScanRecord(null, adv);
        assertTrue(record.hasServiceUuid(UUID.fromString("0000180D-0000-1000-8000-00805F9B34FB")));
        assertEquals("ECG", record.getCompleteLocalName());
        assertEquals(2, record.getFlags().size());
    }

    @Test(expected = IllegalArgumentException.class)
    public void oddLengthUuidListIsRejected() {
        // The exception has to come from the constructor itself; no call after construction is
        // made.
        new ScanRecord(null, new byte[] {4, 0x03, 0x0D, 0x18, 0x01});
    }
}
