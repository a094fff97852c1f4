/*
 * Follows measured data from storage to upload. A respiration reading lands in the breath table,
 * PackagingTask turns it into an upload queue row, and the service's dispatcher sends queued rows
 * to the EcgPlatformServer. Rows are deleted once accepted and reset for retry when storage is
 * refused. The helpers packaged and measure build up this state step by step for the three tests.
 */
package com.obrofen.ecg.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obrofen.ecg.sdk.db.entity.UploadRequestEntity;
import com.obrofen.products.Device;

import ecgplatform.EcgPlatformServer;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EcgStorageUploadTest {
    @Rule public EcgSdkRule sdk = new EcgSdkRule();

    private static com.obrofen.ecg.sdk.db.dao.BreathEntityDao breath() {
        // Called only after startSdk, which created and opened the database the breath rows live
        // in.
        return com.obrofen.ecg.sdk.db.DatabaseManager.getInstance(null).getDaoSession().getBreathEntityDao();
    }

    /** A respiration reading is stored and packaged into a row queued at normal priority. */
    private ObrofenEcgSdkService packaged(Device device) throws Exception {
        ObrofenEcgSdkService service = sdk.startSdk();
        sdk.login();
        // MAC and device id are set to the same address before the callback, so the stored reading
        // belongs to that device.
        device.setMacAddress("C0:11:22:33:44:55");
        device.setDeviceId("C0:11:22:33:44:55");
        // The 16.5 passed here must become one breath row, and later appear in the upload as
        // array_values [16.5] with record_id rec1.
        service.mECGCallback.onHeartRate(device, "rec1", System.currentTimeMillis() - 1000, 256, 16.5f);
        assertEquals(1, breath().count());
        // Running PackagingTask directly on the test thread moves the breath row into the upload
        // queue, so the breath table goes from 1 row to 0.
        service.new PackagingTask().run();
        assertEquals(0, breath().count());
        return service;
    }

    /** The packaged reading is sent with the state change that follows. */
    private ObrofenEcgSdkService measure() throws Exception {
        Device device = new Device();
        ObrofenEcgSdkService service = packaged(device);
        // A record count for rec1 makes the service send an uploadStatus naming MEASURING. The
        // wait also needs the breath upload, whichever run sends it.
        service.mECGCallback.onRecordCount(device, "rec1", System.currentTimeMillis() - 1000, 2, 1);
        // the service's own 60 s dispatcher (first run 1 s after start) may send the breath row too
        sdk.await("uploads", () -> sdk.platform.received("platform/app/device/uploadStatus").size() == 1
                && !sdk.platform.received("ecg/app/upload/breath").isEmpty());
        return service;
    }

    @Test
    public void packagedRowsAreUploadedAndDeletedOnceAccepted() throws Exception {
        ObrofenEcgSdkService service = measure();
        // Rows leave the queue only after the platform accepts them, so this wait proves both
        // upload and deletion.
        sdk.await("rows deleted", () -> service.mUploadRequestEntityDao.count() == 0);

        EcgPlatformServer.Received breath = sdk.platform.received("ecg/app/upload/breath").get(0);
        assertTrue(breath.text(), breath.text().contains("\"array_values\":[16.5]"));
        assertTrue(breath.text().contains("\"record_id\":\"rec1\""));
        String state = sdk.platform.received("platform/app/device/uploadStatus").get(0).text();
        assertTrue(state, state.contains("\"deviceStatus\":\"MEASURING\"") && state.contains("\"recordId\":\"rec1\""));
    }

    /** A row queued at normal priority alone goes out on the dispatcher's next 60 s run, and is deleted once accepted. */
    @Test
    public void normalPriorityRowIsUploadedOnTheDispatchersCycle() throws Exception {
        ObrofenEcgSdkService service = packaged(new Device());
        assertEquals(1, service.mUploadRequestEntityDao.count());
        // One run of the dispatcher that backgroundService schedules every 60 s, in place of the wait.
        java.lang.reflect.Constructor<?> dispatcher = Class.forName(ObrofenEcgSdkService.class.getName() + "$RequestDispatcher")
                .getDeclaredConstructors()[0];
        dispatcher.setAccessible(true);
        ((Runnable) dispatcher.newInstance(service)).run();
        sdk.await("uploaded and deleted", () -> !sdk.platform.received("ecg/app/upload/breath").isEmpty()
                && service.mUploadRequestEntityDao.count() == 0);
        assertTrue(sdk.platform.received("ecg/app/upload/breath").get(0).text().contains("\"record_id\":\"rec1\""));
    }

    @Test
    public void rejectedUploadsStayQueuedForRetry() throws Exception {
        // With storage refused, both queued rows must stay and end with isExec back at 0, so a
        // later dispatcher run sends them again.
        sdk.platform.setStorageAvailable(false);
        ObrofenEcgSdkService service = measure();
        sdk.await("rows reset", () -> {
            List<UploadRequestEntity> rows = service.mUploadRequestEntityDao.loadAll();
            return rows.size() == 2 && rows.get(0).getIsExec() == 0 && rows.get(1).getIsExec() == 0;
        });
    }
}
