/*
 * Process-wide singleton that stores known BLE devices by address, notifies listeners when an
 * address is first registered, and maps scan records to vendor names. Devices arrive through
 * registerDevice, and only the first insert for an address triggers onDeviceAdded. That call
 * happens directly on the main thread, or through a DeviceAddedNotifier posted to the main-looper
 * Handler from other threads. The constructor schedules a DeviceSweeper on the same Handler, which
 * drops idle devices and reschedules itself. The device map is shared with the sweeper and the
 * notifier, as is the listener set.
 */
package com.obrofen.android.ble;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.obrofen.android.ble.callback.DeviceListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.regex.Pattern;

public class DeviceRegistry implements Iterable<BleDevice> {

    private static final DeviceRegistry INSTANCE = new DeviceRegistry();

    public static DeviceRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * Read by DeviceSweeper: a disconnected device is dropped only when both its last
     * advertisement and its last activity are older than this.
     */
    static final long IDLE_TIMEOUT_MS = 1000 * 60 * 30; // 30 minutes
    static final long SWEEP_INTERVAL_MS = 1000 * 60 * 5; // 5 minutes

    /**
     * ConcurrentSkipListMap keeps entries sorted by address and allows the sweeper to remove
     * entries while other threads read or register.
     */
    final Map<String, BleDevice> devices = new ConcurrentSkipListMap<String, BleDevice>();
    /**
     * A plain HashSet, iterated by registerDevice, DeviceAddedNotifier and DeviceSweeper.
     */
    final Set<DeviceListener> listeners = new HashSet<DeviceListener>();

    /**
     * Bound to the main looper, so posted notifications and sweeps run on the main thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> vendorNames;
    private final Map<Pattern, String> patternVendors;

    private DeviceRegistry() {
        // The first sweep runs one SWEEP_INTERVAL_MS after the singleton is built, and
        // DeviceSweeper reposts itself after that.
        this.handler.postDelayed(new DeviceSweeper(this), SWEEP_INTERVAL_MS);
        vendorNames = new HashMap<String, String>();
        vendorNames.put("YouXing", "PBA");
        vendorNames.put("JiFuGuanJia", "PBA");
        vendorNames.put("CyAfterU", "PBA");

        patternVendors = new HashMap<Pattern, String>();
        patternVendors.put(Pattern.compile("^Cardiosport.*$"), "Cardiosport");
        patternVendors.put(Pattern.compile("^AprilBeacon_.*$"), "AprilBros");
        patternVendors.put(Pattern.compile("^itic-ecgpatch.*$"), "IMEC");
        patternVendors.put(Pattern.compile("^Obrofen.*$"), "Obrofen");
        patternVendors.put(Pattern.compile("^OBROFEN.*$"), "Obrofen");

    }

    public BleDevice getDevice(String address) {
        return this.devices.get(address);
    }

    /**
     * Order of precedence is exact local-name lookup, then regex patterns, then manufacturer id.
     * For example, "AprilBeacon_01" has no exact entry but matches ^AprilBeacon_.*$ and yields
     * "AprilBros". An empty or null name skips straight to the id, and no match at all gives
     * "Unknown".
     */
    public String resolveVendor(final ScanRecord record) {
        String localName = record.getCompleteLocalName();
        if (!TextUtils.isEmpty(localName)) {
            final String vendorName = vendorNames.get(localName);
            if (vendorName != null) {
                return vendorName;
            }

            String ret = null;
            // The loop keeps the last match, but with these distinct, case-sensitive prefixes no
            // local name can match more than one pattern.
            for (Map.Entry<Pattern, String> entry : patternVendors.entrySet()) {
                if (entry.getKey().matcher(localName).matches()) {
                    ret = entry.getValue();
                }
            }

            if (ret != null) {
                return ret;
            }
        }
        String name = "Unknown";
        // The null check guards the unboxing in the switch; only ids 461 and 76 change the name.
        Integer mfg = record.getManufacturerId();
        if (mfg != null) {
            switch (mfg) {
                case 461:
                    name = "Obrofen";
                    break;
                case 76:
                    name = "Apple";
                    break;
            }
        }
        return name;
    }

    /**
     * The comparison is strict, so a device whose last advertisement timestamp equals minTimestamp
     * is excluded; the result is a new list.
     */
    public Collection<BleDevice> getDevicesActiveSince(long minTimestamp) {
        final List<BleDevice> ret = new ArrayList<BleDevice>();
        for (BleDevice dev : devices.values()) {
            if (dev.getLastAdvertisement().getTimestamp() > minTimestamp) {
                ret.add(dev);
            }
        }
        return ret;
    }

    public void addListener(DeviceListener listener) {
        this.listeners.add(listener);
    }

    void registerDevice(final BleDevice dev) {
        // put returns null only for a new address, so listeners hear once per address;
        // re-registering an address replaces the stored object without notifying.
        if (devices.put(dev.getAddress(), dev) == null) {
            // On the main thread listeners run synchronously; from any other thread the
            // notification is deferred to the main looper.
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                for (DeviceListener listener : listeners) {
                    listener.onDeviceAdded(dev);
                }
            } else {
                handler.post(new DeviceAddedNotifier(this, dev));
            }
        }
    }

    public Collection<BleDevice> getDevices() {
        // A read-only live view that reflects later registrations and sweeps.
        return Collections.unmodifiableCollection(devices.values());
    }

    public void removeListener(DeviceListener listener) {
        listeners.remove(listener);
    }

    public BleDevice[] getDevicesActiveSinceArray(long minTimestamp) {
        final Collection<BleDevice> ret = getDevicesActiveSince(minTimestamp);
        return ret.toArray(new BleDevice[ret.size()]);
    }

    public BleDevice[] getDevicesArray() {
        final Collection<BleDevice> ret = devices.values();
        return ret.toArray(new BleDevice[ret.size()]);
    }

    public Collection<BleDevice> getConnectedDevices() {
        final List<BleDevice> ret = new ArrayList<BleDevice>();
        for (BleDevice dev : devices.values()) {
            if (dev.isConnected()) {
                ret.add(dev);
            }
        }
        return ret;
    }

    public BleDevice[] getConnectedDevicesArray() {
        final Collection<BleDevice> ret = getConnectedDevices();
        return ret.toArray(new BleDevice[ret.size()]);
    }

    /**
     * Disconnects each device but leaves every one registered.
     */
    public void resetAll() {
        for (BleDevice dev : devices.values()) {
            dev.forceDisconnect();
        }
    }

    @Override
    public Iterator<BleDevice> iterator() {
        // Removing through this iterator deletes from the registry without any listener callbacks.
        return devices.values().iterator();
    }
}
