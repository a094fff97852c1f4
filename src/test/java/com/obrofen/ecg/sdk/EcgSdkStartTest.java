/*
 * Checks what starting the SDK sets up: the service registered with ObrofenECGSDK and announced on
 * the bus, Volley pointed at the platform's base URL, the database open with its upload queue, and
 * an ECG event dated two days back removed during start. A second test writes and reads upload
 * queue rows through greenDAO to check their column mapping.
 */
package com.obrofen.ecg.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.obrofen.ecg.sdk.db.DatabaseManager;
import com.obrofen.ecg.sdk.db.DaoSession;
import com.obrofen.ecg.sdk.db.dao.EcgEventEntityDao;
import com.obrofen.ecg.sdk.db.dao.UploadRequestEntityDao;
import com.obrofen.ecg.sdk.db.entity.EcgEventEntity;
import com.obrofen.ecg.sdk.db.entity.UploadRequestEntity;
import com.obrofen.volley.sdk.ObrofenVolley;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EcgSdkStartTest {
    @Rule public EcgSdkRule sdk = new EcgSdkRule();

    @Test
    public void initStartsServiceDatabaseAndUploadQueueAndDropsEventsOfTwoDaysAgo() throws Exception {
        // An ECG event stored two days ago, before the SDK starts.
        DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).open();
        EcgEventEntityDao events = DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).getDaoSession().getEcgEventEntityDao();
        // 2 * 86400000 ms is 48 hours back. Only that day's date is kept and 10:00:00 appended, so
        // the row is two calendar days old whatever the current hour.
        String twoDaysAgo = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 2 * 86400000L)) + " 10:00:00";
        EcgEventEntity old = new EcgEventEntity(null);
        old.setOccur_datetime(twoDaysAgo);
        events.insert(old);

        ObrofenEcgSdkService service = sdk.startSdk();

        assertSame(service, ObrofenECGSDK.getEcgSdkService());
        assertTrue(ObrofenEcgSdkService.isRunning);
        // The service announces itself with a SdkServiceHolder event on the bus.
        assertNotNull(sdk.event(SdkServiceHolder.class));
        assertEquals(sdk.platform.baseUrl(), ObrofenVolley.getInstance().getBaseUrl());
        // Zero rows means start deleted the two-day-old event.
        assertEquals(0, events.count());
        assertNotNull(service.mUploadRequestEntityDao);
    }

    @Test
    public void uploadQueueRowsRoundTripThroughTheirTable() {
        sdk.startSdk();
        DaoSession session = DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).getDaoSession();
        UploadRequestEntityDao dao = session.getUploadRequestEntityDao();
        // Two rows with priorities 10 and 0. The raw query on the Priority column must return only
        // the first, with each field read back as written.
        dao.insert(new UploadRequestEntity(null, 10, "ecg/app/upload/event", "{\"a\":1}", "EVENTDATA", 0, 5L));
        dao.insert(new UploadRequestEntity(null, 0, "ecg/app/upload/breath", "{}", "BREATHDATA", 1, null));

        List<UploadRequestEntity> high = dao.queryRawCreate(
                "WHERE " + UploadRequestEntityDao.Properties.Priority.columnName + "=?", 10).list();

        assertEquals(1, high.size());
        UploadRequestEntity row = high.get(0);
        assertEquals("ecg/app/upload/event", row.getUrl());
        assertEquals("{\"a\":1}", row.getParams());
        // isExec and last_exec_time come back boxed, so the expected values are boxed too.
        assertEquals(Integer.valueOf(0), row.getIsExec());
        assertEquals(Long.valueOf(5L), row.getLast_exec_time());
    }
}
