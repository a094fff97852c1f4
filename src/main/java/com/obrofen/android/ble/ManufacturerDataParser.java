package com.obrofen.android.ble;

import com.obrofen.android.ble.mfd.AppleIBeacon;
import com.obrofen.android.ble.mfd.ObrofenTag;
import com.obrofen.android.util.ByteUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A configurable class for parsing manufacturer specific data fields.
 */
public class ManufacturerDataParser {
    /** Singleton instance. */
    private static final ManufacturerDataParser INSTANCE = new ManufacturerDataParser();
    /** Matched parsers. */
    private final Map<Integer, Class<? extends ManufacturerData>> parsers = new LinkedHashMap<Integer, Class<? extends ManufacturerData>>();

    /**
     * Private constructor to enforce singleton-ness.
     */
    private ManufacturerDataParser() {
        // Keys are company IDs matched in parse. LinkedHashMap keeps registration order.
        parsers.put(0x004C, AppleIBeacon.class);
        parsers.put(0x01CD, ObrofenTag.class);
    }

    /**
     * Return a singleton instance of this class.
     * @return a singleton instance of this class.
     */
    public static ManufacturerDataParser getInstance() {
        return INSTANCE;
    }

    public ManufacturerData parse(byte[] data) {
        // The company ID comes from the first two bytes; data shorter than that cannot be parsed.
        int companyId = ByteUtils.readLittleEndianInt(data, 0, 2);
        ManufacturerData parsed = null;

        for (int companyIdKey : parsers.keySet()) {
            if (companyId == companyIdKey) {
                try {
                    // Each registered class needs a public static parse(byte[]) returning
                    // ManufacturerData, since invoke is called with a null receiver. The cast to
                    // Object passes the array as a single argument instead of spreading it as
                    // varargs.
                    Method matchedMethod = parsers.get(companyIdKey).getMethod("parse", byte[].class);
                    parsed = (ManufacturerData)matchedMethod.invoke(null, (Object)data);
                } catch (NoSuchMethodException e) {
                    // Reflection failures are only printed; parsed stays null and the generic
                    // fallback is used. A ClassCastException from the result is not caught.
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }

        // Also covers a registered parse that returned null.
        if (parsed == null) {
            // No match found; fall back to default parser
            parsed = new ManufacturerData(data);
        }

        return parsed;
    }
}
