// Stand-in for Prolific's PL2303 USB-to-serial driver (tw.com.prolific.driver.pl2303, a vendor jar
// that is not served): a plain driver over android.hardware.usb with only the members
// PL2303Connection calls.
package tw.com.prolific.driver.pl2303;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

public class PL2303Driver {
    /**
     * This stub offers only three rates, while the vendor driver's BaudRate enum offers many more,
     * among them B1200, B4800, B38400 and B57600.
     */
    public enum BaudRate {
        B9600(9600), B19200(19200), B115200(115200);

        final int bps;

        BaudRate(int bps) {
            this.bps = bps;
        }
    }

    private static final int VENDOR_ID = 0x067B;
    private static final int PRODUCT_ID = 0x2303;
    private static final int READ_TIMEOUT_MS = 50;
    private static final int WRITE_TIMEOUT_MS = 500;

    private final UsbManager usbManager;
    private final Context context;
    private final String permissionAction;
    private UsbDeviceConnection connection;
    private UsbInterface usbInterface;
    private UsbEndpoint endpointIn;
    private UsbEndpoint endpointOut;

    public PL2303Driver(UsbManager usbManager, Context context, String permissionAction) {
        this.usbManager = usbManager;
        this.context = context;
        this.permissionAction = permissionAction;
    }

    /** Finds an attached PL2303 and opens it; asks for permission first when it is not granted. */
    public boolean enumerate() {
        if (usbManager == null) {
            return false;
        }
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            if (device.getVendorId() != VENDOR_ID || device.getProductId() != PRODUCT_ID) {
                continue;
            }
            if (!usbManager.hasPermission(device)) {
                // the system adds the device and the answer to this broadcast
                Intent answer = new Intent(permissionAction).setPackage(context.getPackageName());
                usbManager.requestPermission(device,
                        PendingIntent.getBroadcast(context, 0, answer, PendingIntent.FLAG_MUTABLE));
                return false;
            }
            return open(device);
        }
        return false;
    }

    private boolean open(UsbDevice device) {
        if (device.getInterfaceCount() == 0) {
            return false;
        }
        UsbInterface intf = device.getInterface(0);
        UsbEndpoint in = null;
        UsbEndpoint out = null;
        for (int i = 0; i < intf.getEndpointCount(); i++) {
            UsbEndpoint ep = intf.getEndpoint(i);
            if (ep.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) {
                continue;
            }
            if (ep.getDirection() == UsbConstants.USB_DIR_IN) {
                in = ep;
            } else {
                out = ep;
            }
        }
        UsbDeviceConnection conn = usbManager.openDevice(device);
        if (conn == null || in == null || out == null || !conn.claimInterface(intf, true)) {
            if (conn != null) {
                conn.close();
            }
            return false;
        }
        connection = conn;
        usbInterface = intf;
        endpointIn = in;
        endpointOut = out;
        return true;
    }

    public boolean isConnected() {
        return connection != null;
    }

    /** Sets 8 data bits, no parity, one stop bit at the rate (CDC SET_LINE_CODING). */
    public int InitByBaudRate(BaudRate baudRate) {
        if (connection == null) {
            return -1;
        }
        int bps = baudRate.bps;
        byte[] lineCoding = {(byte) bps, (byte) (bps >> 8), (byte) (bps >> 16), (byte) (bps >> 24), 0, 0, 8};
        return connection.controlTransfer(0x21, 0x20, 0, 0, lineCoding, lineCoding.length, WRITE_TIMEOUT_MS);
    }

    /** Reads what has arrived, waiting at most a short time; returns the count, 0 when nothing came. */
    public int read(byte[] buf) {
        if (connection == null) {
            return 0;
        }
        int n = connection.bulkTransfer(endpointIn, buf, buf.length, READ_TIMEOUT_MS);
        return Math.max(n, 0);
    }

    public int write(byte[] buf) {
        if (connection == null) {
            return -1;
        }
        return connection.bulkTransfer(endpointOut, buf, buf.length, WRITE_TIMEOUT_MS);
    }

    public void end() {
        if (connection != null) {
            connection.releaseInterface(usbInterface);
            connection.close();
            connection = null;
        }
    }
}
