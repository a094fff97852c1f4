/*
 * Follows a firmware update from offer to completion. The platform publishes a newer package, and
 * the bound device reports older firmware, so the SDK offers the update. The SDK then downloads
 * the package through DownloadService and starts ObrofenDfuService with the Nordic DFU library's
 * extras. Progress broadcasts from that library come back as SDK events. The device controller is
 * removed while flashing and restored when DFU completes.
 */
package com.obrofen.ecg.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obrofen.android.ble.DeviceInformation;
import com.obrofen.ecg.sdk.event.BindDeviceRequestEvent;
import com.obrofen.ecg.sdk.event.BindDeviceResponseEvent;
import com.obrofen.ecg.sdk.event.DfuAvailableEvent;
import com.obrofen.ecg.sdk.event.DfuProgressEvent;
import com.obrofen.ecg.sdk.event.DfuStateEvent;
import com.obrofen.ecg.sdk.event.FirmwareUpdateRequestEvent;
import com.obrofen.ecg.sdk.upgrade.DownloadService;
import com.obrofen.products.Device;

import java.io.File;
import java.nio.file.Files;

import no.nordicsemi.android.dfu.DfuBaseService;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EcgFirmwareTest {
    private static final String MAC = "C0:11:22:33:44:55";
    @Rule public EcgSdkRule sdk = new EcgSdkRule();

    @Test
    public void newerFirmwareIsOfferedDownloadedAndFlashedThroughNordicDfu() throws Exception {
        // The package only needs to be recognisable after download: it is compared byte for byte
        // with the file DFU is started on.
        byte[] zip = {'P', 'K', 3, 4, 1, 2, 3};
        sdk.platform.publishFirmware("OBROFEN_ECG", "2.0.0", "ecg-2.0.0.zip", zip);
        ObrofenEcgSdkService service = sdk.startSdk();
        sdk.login();
        EventBus.getDefault().post(new BindDeviceRequestEvent(MAC, "", "ECG-1", "Obrofen", "OBROFEN_ECG"));
        sdk.await("bind", () -> sdk.event(BindDeviceResponseEvent.class) != null);

        // The device reports its information: firmware 1.0.0.
        Device device = service.mEcgDeviceManager.getDeviceController(MAC).getDevice();
        DeviceInformation info = new DeviceInformation();
        // DeviceInformation's fields are set through reflection. The object then goes to the
        // service's callback as if the device had reported it.
        EcgSdkRule.set(DeviceInformation.class, info, "firmwareRevision", "1.0.0");
        EcgSdkRule.set(DeviceInformation.class, info, "hardwareRevision", "A1");
        service.mECGCallback.onDeviceInfo(device, info);
        // Firmware 1.0.0 is older than the published 2.0.0, so an offer naming 2.0.0 is expected.
        sdk.await("firmware offer", () -> sdk.event(DfuAvailableEvent.class) != null);
        assertEquals("2.0.0", sdk.event(DfuAvailableEvent.class).getVersion());

        // Android delivers start and bind to one DownloadService instance.
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric neither creates started services nor routes binds by itself. So one
        // DownloadService is created and its binder registered for bindService before the update
        // request is posted; the bind made while the request is handled then reaches this same
        // instance.
        DownloadService download = Robolectric.buildService(DownloadService.class).create().get();
        ComponentName name = new ComponentName(app, DownloadService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, DownloadService.class), name, download.onBind(null));
        EventBus.getDefault().post(new FirmwareUpdateRequestEvent(""));
        // The start intent the request recorded is delivered by hand, with start id 1.
        download.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);

        Intent[] dfu = new Intent[1];
        // Started services are drained one per poll and any that is not ObrofenDfuService is
        // skipped; the one-element array lets the lambda keep the match.
        sdk.await("DFU start", () -> {
            Intent next = shadowOf(app).getNextStartedService();
            if (next != null && next.getComponent().getClassName().equals(ObrofenDfuService.class.getName())) dfu[0] = next;
            return dfu[0] != null;
        });
        assertEquals(MAC, dfu[0].getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));
        assertArrayEquals(zip, Files.readAllBytes(new File(dfu[0].getStringExtra(DfuBaseService.EXTRA_FILE_PATH)).toPath()));
        // While flashing, the device manager must hold no controller for the MAC.
        assertNull("device left management during DFU", service.mEcgDeviceManager.getDeviceController(MAC));

        // The DFU service reports through its local broadcasts.
        dfuBroadcast(app, 40);
        // Progress 40 must become a DfuProgressEvent of 40. PROGRESS_COMPLETED must become a
        // DfuStateEvent with state 3, after which the controller for the MAC is back.
        dfuBroadcast(app, DfuBaseService.PROGRESS_COMPLETED);
        sdk.await("DFU completed", () -> sdk.event(DfuStateEvent.class) != null);
        assertEquals(40, sdk.event(DfuProgressEvent.class).getPercent());
        assertEquals(3, sdk.event(DfuStateEvent.class).getState());
        assertNotNull(service.mEcgDeviceManager.getDeviceController(MAC));
    }

    /**
     * Sends the same progress broadcast the DFU service uses, through LocalBroadcastManager so
     * only in-process receivers get it, carrying the device address.
     */
    private static void dfuBroadcast(Application app, int progress) {
        Intent i = new Intent(DfuBaseService.BROADCAST_PROGRESS);
        i.putExtra(DfuBaseService.EXTRA_DATA, progress);
        i.putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, MAC);
        LocalBroadcastManager.getInstance(app).sendBroadcast(i);
    }
}
