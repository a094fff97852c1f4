/*
 * Runs as a sticky Android service that drives ECG sensors through EcgDeviceManager, stores what
 * they report and queues it for upload. Measurement callbacks land in save methods that either
 * buffer rows in greenDAO tables and 16-bit sample files on external storage, or write an
 * UploadRequestEntity straight into the queue table. A 30-second packaging task turns buffered
 * rows and closed sample files into queued requests, and a 60-second dispatcher sends queued
 * requests over HTTP, one thread per request. EventBus subscribers handle SDK calls for login,
 * binding, scanning, measuring and firmware updates. The static userVo and the DAOs set up in
 * onCreate must exist before any save method runs.
 */
package com.obrofen.ecg.sdk;

import android.app.Service;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.obrofen.android.ble.BleManager;
import com.obrofen.android.ble.DeviceInformation;
import com.obrofen.android.ecgchart.ECGChart;
import com.obrofen.android.util.ByteUtils;
import com.obrofen.ecg.sdk.db.DaoSession;
import com.obrofen.ecg.sdk.db.DatabaseManager;
import com.obrofen.ecg.sdk.db.dao.ActivityDataEntityDao;
import com.obrofen.ecg.sdk.db.dao.BreathEntityDao;
import com.obrofen.ecg.sdk.db.dao.EcgEventEntityDao;
import com.obrofen.ecg.sdk.db.dao.EnergyEntityDao;
import com.obrofen.ecg.sdk.db.dao.RREntityDao;
import com.obrofen.ecg.sdk.db.dao.UploadRequestEntityDao;
import com.obrofen.ecg.sdk.db.entity.ActivityDataEntity;
import com.obrofen.ecg.sdk.db.entity.BreathEntity;
import com.obrofen.ecg.sdk.db.entity.EcgEventEntity;
import com.obrofen.ecg.sdk.db.entity.EnergyEntity;
import com.obrofen.ecg.sdk.db.entity.RREntity;
import com.obrofen.ecg.sdk.db.entity.UploadRequestEntity;
import com.obrofen.ecg.sdk.enums.AlarmLevel;
import com.obrofen.ecg.sdk.enums.DeviceState;
import com.obrofen.ecg.sdk.enums.EcgEventCategory;
import com.obrofen.ecg.sdk.enums.Gender;
import com.obrofen.ecg.sdk.enums.HREventType;
import com.obrofen.ecg.sdk.enums.RequestPriority;
import com.obrofen.ecg.sdk.enums.UploadRequestType;
import com.obrofen.ecg.sdk.event.BindDeviceRequestEvent;
import com.obrofen.ecg.sdk.event.FirmwareUpdateRequestEvent;
import com.obrofen.ecg.sdk.event.FirmwareUpdateResponseEvent;
import com.obrofen.ecg.sdk.event.LoginRequestEvent;
import com.obrofen.ecg.sdk.event.ResetDeviceListEvent;
import com.obrofen.ecg.sdk.event.StartMeasureRequestEvent;
import com.obrofen.ecg.sdk.event.StartMeasureResponseEvent;
import com.obrofen.ecg.sdk.event.StartScanRequestEvent;
import com.obrofen.ecg.sdk.event.StartScanResponseEvent;
import com.obrofen.ecg.sdk.event.StopMeasureRequestEvent;
import com.obrofen.ecg.sdk.event.StopMeasureResponseEvent;
import com.obrofen.ecg.sdk.event.StopScanRequestEvent;
import com.obrofen.ecg.sdk.event.StopScanResponseEvent;
import com.obrofen.ecg.sdk.event.UnbindDeviceRequestEvent;
import com.obrofen.ecg.sdk.event.UpdateUserInfoRequestEvent;
import com.obrofen.ecg.sdk.model.AnnotationEntity;
import com.obrofen.ecg.sdk.model.DeviceEntity;
import com.obrofen.ecg.sdk.model.DeviceInfo;
import com.obrofen.ecg.sdk.model.FirmwareUpdateEntity;
import com.obrofen.ecg.sdk.model.IndicatorEntity;
import com.obrofen.ecg.sdk.model.RRValueAnn;
import com.obrofen.ecg.sdk.model.request.ActivityDataUploadRequestVo;
import com.obrofen.ecg.sdk.model.request.BindIndicateResponseVo;
import com.obrofen.ecg.sdk.model.request.BreathDataUploadRequestVo;
import com.obrofen.ecg.sdk.model.request.ECGDataUploadRequestVo;
import com.obrofen.ecg.sdk.model.request.EnergyDataUploadRequestVo;
import com.obrofen.ecg.sdk.model.request.EventDataUploadRequestVo;
import com.obrofen.ecg.sdk.model.request.FirmwareResponseVo;
import com.obrofen.ecg.sdk.model.request.HRVDataUploadRequestVo;
import com.obrofen.ecg.sdk.model.request.RRDataVo;
import com.obrofen.ecg.sdk.model.request.StateChangeRequestVo;
import com.obrofen.ecg.sdk.model.response.UserInfoResponseVo;
import com.obrofen.ecg.sdk.upgrade.UIHelper;
import com.obrofen.ecg.sdk.util.DateTimeUtils;
import com.obrofen.ecg.sdk.util.DeviceListFactory;
import com.obrofen.ecg.sdk.util.ObjectCache;
import com.obrofen.ecg.sdk.util.SignalCodec;
import com.obrofen.ecg.sdk.util.ZipUtils;
import com.obrofen.products.Device;
import com.obrofen.products.DeviceController;
import com.obrofen.products.DeviceScanListener;
import com.obrofen.products.DeviceScanner;
import com.obrofen.products.DeviceType;
import com.obrofen.products.sensors.SenserType;
import com.obrofen.products.sensors.synwingecg.AppECGEvent;
import com.obrofen.products.sensors.synwingecg.EcgConstants;
import com.obrofen.products.sensors.synwingecg.HRVData;
import com.obrofen.products.sensors.synwingecg.ObrofenECGCallback;
import com.obrofen.volley.async.JsonRequestClient;
import com.obrofen.volley.async.RequestClient;
import com.obrofen.volley.async.config.UrlsManager;
import com.obrofen.volley.async.util.GsonUtil;
import com.obrofen.volley.async.util.LogUtil;
import com.obrofen.volley.async.util.NetworkStatusManager;
import com.obrofen.volley.async.vo.BaseResponseVo;
import com.obrofen.volley.config.IConfig;
import com.obrofen.volley.sdk.ObrofenVolley;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ObrofenEcgSdkService extends Service {

    static final String LOGTAG = ObrofenEcgSdkService.class.getSimpleName();

    static final SimpleDateFormat DATEFMT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    private static final SimpleDateFormat LOGDATEFMT = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.ENGLISH);

    /**
     * Fixed command payloads for the device's OBROFEN_ECG sensor: setRealtimeECGViewEnabled picks
     * between the first two, and stopECGMeasurement sends the third unchanged.
     */
    private static final byte[] OBROFEN_ECG_CMD_ENABLE_ECG_VIEW = {
            (byte) 0x05, (byte) 0x10,
            (byte) 0x00
    };
    private static final byte[] OBROFEN_ECG_CMD_DISABLE_ECG_VIEW = {
            (byte) 0x06, (byte) 0x10,
            (byte) 0x00
    };
    private static final byte[] OBROFEN_ECG_CMD_STOP_SESSION = {
            (byte) 0x04
    };

    /**
     * Process-wide flag raised in onCreate and lowered in onDestroy, so other code can read it
     * without binding to the service.
     */
    public static boolean isRunning = false;

    /**
     * Indexed by device state plus one, so state -1 reads UNDEFINED, 0 reads DISCONNECTED and 3
     * reads LEAD_OFF.
     */
    private static final String[] DEVICE_STATE_NAMES = {
            "UNDEFINED", "DISCONNECTED", "READY", "MEASURING", "LEAD_OFF"
    };
    /**
     * dfuStateToString indexes this directly, so only DFU states 0 to 5 map to a name; for example
     * 4 reads FAILED.
     */
    private static final String[] DFU_STATE_NAMES = {
            "INIT", "UPLOADING", "VALIDATING", "COMPLETED", "FAILED", "ABORTED"
    };
    /**
     * Sample buffer handed out through getEcgSingalBuffer. It can use DEFAULT_BUFFER_CAPACITY even
     * though that constant is declared below, because a static final int constant is inlined at
     * compile time; the capacity is 768.
     */
    EcgSingalBuffer mEcgSingalBuffer = new EcgSingalBuffer(DEFAULT_BUFFER_CAPACITY);

    private static final int DEFAULT_BUFFER_CAPACITY = 768;

    /**
     * Shifts by one because the lowest state is -1; any value outside -1 to 3 throws
     * ArrayIndexOutOfBoundsException.
     */
    static String devStateToString(int state) {
        return DEVICE_STATE_NAMES[state + 1];
    }

    static String dfuStateToString(int state) {
        return DFU_STATE_NAMES[state];
    }

    /**
     * Two single-thread schedulers. packagingService only ever runs PackagingTask, and
     * backgroundService only ever runs RequestDispatcher, so each kind of work runs in submission
     * order and never overlaps itself.
     */
    private ScheduledExecutorService backgroundService;
    private ScheduledExecutorService packagingService;

    /**
     * DAOs fetched once in onCreate from the shared DaoSession; every save, packaging and dispatch
     * method assumes they are already set.
     */
    private BreathEntityDao mBreathEntityDao;
    private ActivityDataEntityDao mActivityDataEntityDao;
    private DaoSession mDaoSession;
    private EcgEventEntityDao mEcgEventEntityDao;
    private RREntityDao mRREntityDao;

    /**
     * Holds the managed devices and their controllers. Every command method looks a controller up
     * here by MAC address and does nothing when none is returned.
     */
    EcgDeviceManager mEcgDeviceManager;

    /**
     * Callback supplied by the host app through setECGDeviceCallback. It is kept separate from
     * mECGCallback, which is the callback handed to EcgDeviceManager.
     */
    ObrofenECGCallback mAppCallback;

    /**
     * Non-null only while a firmware update runs. It is set in upgradeECGDeviceFirmware, cleared
     * in onDfuEnd, and checked so that a second update is refused while one is in progress.
     */
    Device mDfuDevice;

    LocationManager mLocationManager;

    private EnergyEntityDao mEnergyEntityDao;

    /**
     * Profile sent to the device when a measurement starts. It is null until setUserInfo runs, and
     * both start paths refuse to start while it is null.
     */
    private UserInfo mUserInfo;
    Handler mMainThreadHandler;
    private BleManager mBleManager;
    /**
     * The default EventBus, the same bus this instance registers with at the top of onCreate.
     */
    org.greenrobot.eventbus.EventBus mEventBus;

    /**
     * Volley configuration; onLoginEvent stores the auth token in it.
     */
    IConfig config;
    private Gson gson;
    /**
     * Counts packaging runs to space out work. It rises once per 30-second run and is reset at
     * 120, and only PackagingTask touches it, always on the packaging thread.
     */
    private int updataTiem = 0;
    /**
     * Immutable profile in the form the start command packs it: a gender code, age in whole years,
     * and height and weight truncated to whole numbers.
     */
    private static class UserInfo {

        final int gender;
        final int age;
        final int height;
        final int weight;

        public UserInfo(final int gender, final int age, final int height, final int weight) {
            this.gender = gender;
            this.age = age;
            this.height = height;
            this.weight = weight;
        }

    }

    /**
     * Device objects built from the cached user's indicator list; onResetDeviceListEvent rebuilds
     * them.
     */
    private List<Device> list;
    /**
     * Queue table for all outgoing uploads. Each row carries a JSON body, a relative URL, a type
     * name, a priority, and an executing flag with the time it was last started.
     */
    UploadRequestEntityDao mUploadRequestEntityDao;
    /**
     * maximum firmware update checks per device per day
     */
    private final int FIRMWARE_GET_TIMES = 100;
    /**
     * ECG SD card data path
     */
    private final String ECG_DATE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/obrofen/EcgData/";

    /**
     * Posted on the main thread one SCAN_MONITOR_INTERVAL after onCreate, and removed in
     * onDestroy.
     */
    private final Runnable mScanMonitor = new ScanPollTask(this);

    /**
     * Passed to EcgDeviceManager in onCreate, so device events reach this service through
     * EcgCallbackHandler.
     */
    final ObrofenECGCallback mECGCallback = new EcgCallbackHandler(this);

    /**
     * The DFU log and progress listeners are registered by the first firmware update and
     * unregistered in onDestroy; mDfuListenersRegistered tracks whether they are currently
     * registered.
     */
    private final no.nordicsemi.android.dfu.DfuLogListener mDfuLogListener = new DfuLogListener(this);

    private final no.nordicsemi.android.dfu.DfuProgressListener mDfuProgressListener = new DfuStateListener(this);

    /**
     * Handed to DeviceScanner by onStartScanRequest.
     */
    private final DeviceScanListener mDeviceScanListener = new DeviceScanEventBridge(this);

    /**
     * Returned by getEcgChartDataProvider so an ECGChart can pull its data from this service.
     */
    private final ECGChart.DataProvider mEcgChartDataProvider = new ChartDataProvider(this);

    /**
     * Batch of the latest dispatcher pass. It is written only by RequestDispatcher, which always
     * runs on backgroundService's single thread.
     */
    private List<UploadRequestEntity> requests;

    /**
     * 保存ecg.dat文件限制文件大小
     */
    private final int FILE_LENGTH = 1024 * 150;

    /**
     * Setup runs in a fixed order. The handler and BLE come before the device manager, the cached
     * user and devices after it, then the database, then the two schedulers. Both schedulers
     * already read the DAOs on their first run, one second later.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Registers the @Subscribe handlers below. onDestroy unregisters through mEventBus, which
        // is the same default bus.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);

        mMainThreadHandler = new Handler();

        mBleManager = BleManager.getInstance();
        // BleManager is a process-wide singleton, so it is initialised only once even when the
        // service is created again.
        if (!mBleManager.isInitialized()) {
            mBleManager.init(this);
        }
        mEcgDeviceManager = new EcgDeviceManager(this, mECGCallback);

        mLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

        mEventBus = org.greenrobot.eventbus.EventBus.getDefault();
        // Posts this instance, wrapped in a SdkServiceHolder, to the bus's subscribers.
        mEventBus.post(new SdkServiceHolder(this));
        if(!isRunning) {
            isRunning = true;
        }

        gson = new Gson();
        config = ObrofenVolley.getInstance().getCurrentConfig();
        //获取缓存的用户信息
        userVo = (com.obrofen.ecg.sdk.model.UserInfo) ObjectCache.getInstance(this).get("cache_login_user") ;
        // With no cached login, list stays null and neither user info nor devices are set.
        // Measurement then cannot start until onResetDeviceListEvent loads them.
        if(userVo!=null){
            //绑定的设备列表
            list = DeviceListFactory.buildDevices(userVo.targetId, userVo.indicateList);
        }
        //设备列表
        if (list != null) {
            //计算年龄
            int age = 0;
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat sf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Age is the difference of calendar years only: a birthday late in one year, checked
            // early in any later year, still counts the full difference. A birthday that fails to
            // parse leaves age at 0.
            try {
                Date date = sf.parse(userVo.birthday);
                age = new Date().getYear() - date.getYear();
            } catch (ParseException e) {
            }

            // Height and weight arrive as decimal strings and are truncated, so "172.6" becomes
            // 172. The sex string is mapped to a code through Gender.getCode.
            setUserInfo(Gender.getCode(userVo.sex), age,  (int)Double.parseDouble(userVo.height),  (int)Double.parseDouble(userVo.weight));
            setManagedDevices(list);
            LogUtil.debug(LOGTAG + ":device list count " + list.size());
        }

        // Opens the database before the DAOs are read, because the save methods and both
        // schedulers use them.
        DatabaseManager.getInstance(ObrofenECGSDK.getContext()).open();
        if (mDaoSession == null) {
            mDaoSession = DatabaseManager.getInstance(ObrofenECGSDK.getContext()).getDaoSession();
        }
        mRREntityDao = mDaoSession.getRREntityDao();
        mEnergyEntityDao = mDaoSession.getEnergyEntityDao();
        mBreathEntityDao = mDaoSession.getBreathEntityDao();
        mActivityDataEntityDao = mDaoSession.getActivityDataEntityDao();
        mUploadRequestEntityDao = mDaoSession.getUploadRequestEntityDao();
        mEcgEventEntityDao = mDaoSession.getEcgEventEntityDao();

        packagingService = Executors.newSingleThreadScheduledExecutor();
        /*
         * first time run after 1 second，and later for every 30 seconds
         */
        packagingService.scheduleAtFixedRate(new PackagingTask(), 1, 30, TimeUnit.SECONDS);

        backgroundService = Executors.newSingleThreadScheduledExecutor();
        // Dispatch starts one second after creation and repeats every 60 seconds. HIGH-priority
        // inserts also queue an extra pass at once through execute, and that pass runs on this
        // same thread after any pass already in progress.
        backgroundService.scheduleAtFixedRate(new RequestDispatcher(), 1, 60, TimeUnit.SECONDS);
        // Registers this instance so that ObrofenECGSDK.getEcgSdkService returns it;
        // onResetDeviceListEvent reaches the service through that registration.
        ObrofenECGSDK.registerEcgSdkService(this);
        //定时扫描设备1秒
        mMainThreadHandler.postDelayed(mScanMonitor, SCAN_MONITOR_INTERVAL);
    }

    /**
     * START_STICKY asks Android to recreate the service after its process is killed. The intent
     * itself is ignored.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    /**
     * Sends queued uploads: every HIGH row, topped up with NORMAL rows to 100 in total, each
     * started on its own UploadRequestThread. It does nothing when no user is logged in or when
     * detectNetwork reports 0.
     */
    private class RequestDispatcher implements Runnable {
        @Override
        public void run() {
            boolean isLogged = ObrofenECGSDK.getInstance().isUserLogged();
            LogUtil.debug("---upload rr data---isLogged:" + isLogged);
            if (isLogged) {
                final int netWorkType = NetworkStatusManager.detectNetwork();
                // A network type of 0 means no connection. The queue is then left untouched, so
                // the rows wait for the next pass.
                if (netWorkType == 0) {
                    LogUtil.debug("ExecuteRequestRunnable Request size: 没有网络，不操作数据库");
                } else {
                    //一次性取出多少个请求
                    final int MAX_REQUEST_SIZE = 100;

                    String priorityQuery = "WHERE " + UploadRequestEntityDao.Properties.Priority.columnName + "=? ";
                    // A copy: with no HIGH row greenDAO answers Collections.EMPTY_LIST, which NORMAL rows can't join.
                    requests = new ArrayList<>(mUploadRequestEntityDao.queryRawCreate(priorityQuery, RequestPriority.HIGH.getPriority()).list());
                    LogUtil.debug("ExecuteRequestRunnable Request Priority High:" + requests.size());
                    //当前批次请求队列不够规定的大小时
                    if (requests.size() < MAX_REQUEST_SIZE) {
                        priorityQuery = "WHERE " + UploadRequestEntityDao.Properties.Priority.columnName + "=? LIMIT ?";
                        List<UploadRequestEntity> tmp = mUploadRequestEntityDao.queryRawCreate(
                                priorityQuery, RequestPriority.NORMAL.getPriority(), MAX_REQUEST_SIZE - requests.size()
                        ).list();
                        LogUtil.debug("ExecuteRequestRunnable Request Priority Normal:" + tmp.size());

                        requests.addAll(tmp);
                    }
                    LogUtil.debug("ExecuteRequestRunnable Request size:" + requests.size());
                    if (!requests.isEmpty()) {
                        for (UploadRequestEntity request : requests) {
                            // A row flagged 0 has never been started. A flagged row is started
                            // again only once its last start is more than 300000 ms old, so a row
                            // started 4 minutes ago is skipped and at 6 minutes it is sent again.
                            if(request.getIsExec() == 0) {
                                //如果没有被开启则执行
                                new UploadRequestThread(request).start();
                            }else if(System.currentTimeMillis() - request.getLast_exec_time() > 5*60*1000){
                                //大于5分钟后，重新执行
                                new UploadRequestThread(request).start();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs every 30 seconds. Respiration rows are packaged on every run, energy rows on every 2nd
     * run (60 s), and RR rows and closed ECG files on every 10th run (300 s). Resetting at 120
     * keeps this cadence, because 120 is a multiple of both 2 and 10.
     */
    public class PackagingTask implements Runnable {
        @Override
        public void run() {
            LogUtil.debug("packaging at time:" +DateTimeUtils.nowDateTime());
            updataTiem++;
            saveRespirationDataRequest();//压入呼吸率上传请求
            if(updataTiem % 2 == 0){
                saveEnergyDataRequest();//压入能量消耗request
                // Re-runs URL setup every 60 seconds until ObrofenVolley reports a base URL, which
                // every upload URL is prefixed with.
                if(!ObrofenVolley.getInstance().isGetBaseUrl()){
                    UrlsManager.getInstance().init();
                }
            }
            if(updataTiem % 10 == 0){
                saveRRDataRequest();//压入RR文件上传请求
                saveEcgDataRequest();//压入ECG文件上传请求
            }
            if(updataTiem == 120){
                updataTiem = 0;
            }
        }
    }

    ECGChart.DataProvider getEcgChartDataProvider() {
        return mEcgChartDataProvider;
    }

    EcgSingalBuffer getEcgSingalBuffer() { return mEcgSingalBuffer; }

    /**
     * shutdownNow interrupts a task in progress and drops pending ones. Rows already flagged as
     * executing stay in the table with their start time.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters only if upgradeECGDeviceFirmware registered the listeners.
        if (mDfuListenersRegistered) {
            no.nordicsemi.android.dfu.DfuServiceListenerHelper.unregisterLogListener(this, mDfuLogListener);
            no.nordicsemi.android.dfu.DfuServiceListenerHelper.unregisterProgressListener(this, mDfuProgressListener);
            mDfuListenersRegistered = false;
        }
        packagingService.shutdownNow();
        backgroundService.shutdownNow();
        // Stops any pending main-thread run of the scan monitor for this instance.
        mMainThreadHandler.removeCallbacks(mScanMonitor);
        mEventBus.unregister(this);
        isRunning = false;
    }

    final void log(String message) {
        Log.d(LOGTAG, message);
    }

    /**
     * Maps numeric log levels to fixed labels padded to five characters; any other value gives the
     * UNDEF label.
     */
    static String logLevel(int level) {
        switch (level) {
            case 0:
                return "DEBUG";
            case 1:
                return "VERB ";
            case 5:
                return "INFO ";
            case 10:
                return "APP  ";
            case 15:
                return "WARN ";
            case 20:
                return "ERROR";
            default:
                return "UNDEF ";
        }
    }

    /**
     * Ends a firmware update. It gives the device removed in upgradeECGDeviceFirmware back to the
     * manager and clears mDfuDevice so another update may start.
     */
    final void onDfuEnd() {
        mEcgDeviceManager.addDevice(mDfuDevice);
        mDfuDevice = null;
    }

    /**
     * Queues a device status change as a HIGH-priority request and starts a dispatch pass at once,
     * instead of waiting up to 60 seconds.
     */
    final void doUploadDeviceStateRequest(String deviceId, String recordId, DeviceState deviceStatus, long occur) {
        // occur is in epoch milliseconds. The UTC DateTime is moved to the default zone before
        // formatting, so the text shows local wall-clock time for the same instant; in a UTC+8
        // zone it reads eight hours ahead of UTC.
        String startTime = new org.joda.time.DateTime(occur, org.joda.time.DateTimeZone.UTC).withZone(org.joda.time.DateTimeZone.getDefault()).toString("yyyy-MM-dd HH:mm:ss");

        StateChangeRequestVo vo = new StateChangeRequestVo();
        vo.deviceId = deviceId;
        vo.deviceStatus = deviceStatus;
        vo.recordId = recordId;
        vo.startTime = startTime;
        UploadRequestEntity request = new UploadRequestEntity();
        request.setParams(gson.toJson(vo));
        request.setUrl("platform/app/device/uploadStatus");
        request.setType(UploadRequestType.STATECHANGE.name());
        request.setIsExec(0);
        request.setPriority(RequestPriority.HIGH.getPriority());
        LogUtil.debug("insert request:event");
        mUploadRequestEntityDao.insert(request);
        backgroundService.execute(new RequestDispatcher());
    }

    /**
     * 活动数据,每次活动状态变化时，切换一个记录保存，活动类型或record_id一改变马上加入上传请求
     */
    final void saveActivityData(String deviceId, long occur, int index, int activityType, float power, float kcal) {
        String timestamp = new org.joda.time.DateTime(occur, org.joda.time.DateTimeZone.UTC).withZone(org.joda.time.DateTimeZone.getDefault()).toString("yyyy-MM-dd HH:mm:ss");

        // The table holds one running row, and only the first loaded row is used. On an empty
        // table a row is inserted and no upload is queued. After that, every call updates the time
        // and kcal, and an upload is queued only when the record id or the activity type differs
        // from the stored value.
        List<ActivityDataEntity> adelist = mActivityDataEntityDao.loadAll();
        if (adelist == null || adelist.size() <= 0) {
            ActivityDataEntity ade = new ActivityDataEntity();
            ade.setUser_id(userVo.id);
            ade.setTarget_id(userVo.targetId);
            ade.setRecord_id(deviceId);
            ade.setOccur_time(timestamp);
            ade.setKcal(String.valueOf(kcal));
            ade.setActivity_type(String.valueOf(activityType));
            mActivityDataEntityDao.insert(ade);
        } else {
            ActivityDataEntity ade = adelist.get(0);
            ade.setOccur_time(timestamp);
            ade.setKcal(String.valueOf(kcal));

            // Example: with stored type "2", a call with type 3 for the same record queues an
            // upload, while a call that repeats type 2 only updates the row.
            if (String.valueOf(deviceId).equals(ade.getRecord_id())) {//同一个记录
                if (!String.valueOf(activityType).equals(ade.getActivity_type())) {
                    ade.setActivity_type(String.valueOf(activityType));
                    mActivityDataEntityDao.update(ade);
                    saveActivityDataRequest(ade);
                } else {
                    mActivityDataEntityDao.update(ade);
                }
            } else {
                //入上传请求
                ade.setRecord_id(deviceId);
                mActivityDataEntityDao.update(ade);
                saveActivityDataRequest(ade);
            }
        }
    }

    /**
     * Queues a snapshot of the stored activity row at NORMAL priority. It is sent by the next
     * scheduled dispatch pass, not immediately.
     */
    private void saveActivityDataRequest(ActivityDataEntity ade) {

        ActivityDataUploadRequestVo vo = new ActivityDataUploadRequestVo();
        vo.setTarget_id(ade.getTarget_id());
        vo.setUser_id(ade.getUser_id());
        vo.setOccur_time(ade.getOccur_time());
        vo.setActivity_type(ade.getActivity_type());
        vo.setRecord_id(ade.getRecord_id());
        vo.setKcal(ade.getKcal());
        UploadRequestEntity request = new UploadRequestEntity();
        request.setParams(gson.toJson(vo));
        request.setUrl("ecg/app/upload/posture");
        request.setType(UploadRequestType.ACTIVITYDATA.name());
        request.setIsExec(0);
        request.setPriority(RequestPriority.NORMAL.getPriority());
        LogUtil.debug("insert request:activity");
        mUploadRequestEntityDao.insert(request);
    }

    /**
     * Must be called before startECGMeasurement, which returns early while no profile is set.
     */
    public void setUserInfo(final int gender, final int age, final int height, final int weight) {
        mUserInfo = new UserInfo(gender, age, height, weight);
    }

    public void setECGDeviceCallback(ObrofenECGCallback listener) {
        log("setECGDeviceCallback(): callback=" + listener);
        mAppCallback = listener;
    }

    public void setManagedDevices(Collection<Device> devices) {
        log("setManagedDevices(): devices=" + TextUtils.join(", ", devices));

        mEcgDeviceManager.setDevices(devices);
    }

    public void clearManagedDevices() {
        log("clearManagedDevices()");
        mEcgDeviceManager.clearDevices();
    }

    /**
     * Sends one of the two fixed commands to the device at that address. If the manager has no
     * controller for the address, the call does nothing.
     */
    public void setRealtimeECGViewEnabled(String mac, boolean enabled) {
        log("setRealtimeECGViewEnabled(): deviceAddress=" + mac + ", enabled=" + enabled);

        final DeviceController controller = mEcgDeviceManager.getDeviceController(mac);
        if (controller != null) {
            final byte[] command = enabled ? OBROFEN_ECG_CMD_ENABLE_ECG_VIEW : OBROFEN_ECG_CMD_DISABLE_ECG_VIEW;
            controller.sendCommand(SenserType.OBROFEN_ECG, command);
        }
    }


    /**
     * 保存心率数据
     */
    final void saveRRDate(String record_id, long occur, int index, int rrpeak_value, String ann) {
        // Buffers one R-peak value per call. The rows wait in the table until saveRRDatabyRecordId
        // packages them, which PackagingTask triggers every 5 minutes.
        String timestamp = new org.joda.time.DateTime(occur, org.joda.time.DateTimeZone.UTC).withZone(org.joda.time.DateTimeZone.getDefault()).toString("yyyy-MM-dd HH:mm:ss");

        RREntity rre = new RREntity();
        rre.setUser_id(userVo.id);
        rre.setTarget_id(userVo.targetId);
        rre.setRrpeak_value(String.valueOf(rrpeak_value));
        rre.setAnn(ann);
        rre.setRecord_id(record_id);
        rre.setOccur_datetime(timestamp);
        rre.set_index(String.valueOf(index));
        LogUtil.debug("insert rr data");
        mRREntityDao.insert(rre);
    }

    /**
     * Runs only for a logged-in user. The GROUP BY query yields one row per distinct record id,
     * and only that id is used, so each record is packaged into a request of its own.
     */
    private void saveRRDataRequest() {

        boolean isLogged = ObrofenECGSDK.getInstance().isUserLogged();
        LogUtil.debug("---save rr request---isLogged:" + isLogged);
        if (isLogged) {
            String gb2 = "GROUP BY " + RREntityDao.Properties.Record_id.columnName;
            List<RREntity> recordIds = mRREntityDao.queryRawCreate(gb2).list();
            LogUtil.debug("recordId count:" + recordIds.size());
            if (recordIds != null && recordIds.size() > 0) {
                for (int i = 0; i < recordIds.size(); i++) {
                    String record_id = recordIds.get(i).getRecord_id();
                    LogUtil.debug("recordId count:(" + i + ")value:" + record_id);
                    saveRRDatabyRecordId(record_id);
                }
            }
        }
    }

    /**
     * Collects this user's rows for one record up to now, sends them as one request, and deletes
     * exactly those rows in one transaction. Rows inserted after the query therefore wait for the
     * next pass.
     */
    private void saveRRDatabyRecordId(String record_id) {
        // Occur_datetime is stored as text, so <= compares strings. That follows time order only
        // while nowDateTime uses the same zero-padded yyyy-MM-dd HH:mm:ss pattern as the stored
        // values.
        String selectQuery2 = "WHERE " + RREntityDao.Properties.User_id.columnName + "=? AND "
                + RREntityDao.Properties.Target_id.columnName + "=? AND "
                + RREntityDao.Properties.Occur_datetime.columnName + "<=?AND "
                + RREntityDao.Properties.Record_id.columnName + "=?";
        List<RREntity> list2 = mRREntityDao.queryRawCreate(selectQuery2, userVo.id,
                userVo.targetId, DateTimeUtils.nowDateTime(), record_id).list();
        if (list2 != null && !list2.isEmpty()) {

            LogUtil.debug("upload RRData size:" + list2.size());

            RRDataVo vo = new RRDataVo();
            vo.setTarget_id(userVo.targetId);
            vo.setUser_id(userVo.id);
            // Time and index come from the first row returned. The query has no ORDER BY, so this
            // is whichever row SQLite yields first.
            vo.setOccur_datetime(list2.get(0).getOccur_datetime());
            List<RRValueAnn> rrlist = new ArrayList<RRValueAnn>();
            // Example: three rows with values 812, 790 and 805 give a three-entry rrpeak_values
            // list, each value paired with its annotation.
            for (int i = 0; i < list2.size(); i++) {
                RRValueAnn value_ann = new RRValueAnn();
                value_ann.ann = list2.get(i).getAnn();
                value_ann.data = list2.get(i).getRrpeak_value();
                rrlist.add(value_ann);
            }
            vo.setRrpeak_values(rrlist);
            vo.setRecord_id(record_id);
            vo.setIndex(Integer.parseInt(list2.get(0).get_index()));
            UploadRequestEntity request = new UploadRequestEntity();
            request.setParams(gson.toJson(vo));
            request.setUrl("ecg/app/upload/rrData");
            request.setType(UploadRequestType.RRDATA.name());
            request.setIsExec(0);
            request.setPriority(RequestPriority.NORMAL.getPriority());
            LogUtil.debug("insert request:rr_data");
            mUploadRequestEntityDao.insert(request);

            // The delete runs after the insert. If it does not happen, the rows remain and are
            // packaged again on the next pass.
            mRREntityDao.deleteInTx(list2);
        }
    }

    /**
     * 呼吸率数据
     */

    final void saveRespirationData(String deviceId, long occur, int index, float value) {
        // Buffers one breathing-rate value; PackagingTask packages these rows on every 30-second
        // run.
        String timestamp = new org.joda.time.DateTime(occur, org.joda.time.DateTimeZone.UTC).withZone(org.joda.time.DateTimeZone.getDefault()).toString("yyyy-MM-dd HH:mm:ss");
        BreathEntity breathe = new BreathEntity();
        breathe.setUser_id(userVo.id);
        breathe.setTarget_id(userVo.targetId);
        breathe.setRecord_id(deviceId);
        breathe.setOccur_time(timestamp);
        breathe.set_index(String.valueOf(index));
        breathe.setBreath_rate(String.valueOf(value));
        LogUtil.debug("insert respiration data");
        mBreathEntityDao.insert(breathe);
    }

    /**
     * Same flow as the RR packaging: it selects this user's rows for the record up to now, sends
     * all the rates in one request, and deletes those rows.
     */
    private void saveRespirationDataByRecordId(String record_id) {
        String selectQuery2 = "WHERE " + BreathEntityDao.Properties.User_id.columnName + "=? AND "
                + BreathEntityDao.Properties.Target_id.columnName + "=? AND "
                + BreathEntityDao.Properties.Occur_time.columnName + "<=?AND "
                + BreathEntityDao.Properties.Record_id.columnName + "=?";
        List<BreathEntity> list2 = mBreathEntityDao.queryRawCreate(selectQuery2, userVo.id,
                userVo.targetId, DateTimeUtils.nowDateTime(), record_id).list();
        if (list2 != null && !list2.isEmpty()) {
            ArrayList<Float> list = new ArrayList<Float>();

            for (int i = 0; i < list2.size(); i++) {
                // Rates were stored with String.valueOf(float), so parsing the text gives back the
                // same float.
                list.add(Float.parseFloat(list2.get(i).getBreath_rate()));
            }

            BreathDataUploadRequestVo vo = new BreathDataUploadRequestVo();
            vo.setTarget_id(userVo.targetId);
            vo.setUser_id(userVo.id);
            vo.setArray_values(list);
            vo.setOccur_datetime(list2.get(0).getOccur_time());
            vo.setRecord_id(record_id);
            // The index stays a string here, unlike the RR request, which parses it to an int.
            vo.setIndex(list2.get(0).get_index());
            UploadRequestEntity request = new UploadRequestEntity();
            request.setParams(gson.toJson(vo));
            request.setUrl("ecg/app/upload/breath");
            request.setType(UploadRequestType.RESPIRATIONDATA.name());
            request.setIsExec(0);
            request.setPriority(RequestPriority.NORMAL.getPriority());
            LogUtil.debug("insert request: breathe_rate");
            mUploadRequestEntityDao.insert(request);

            mBreathEntityDao.deleteInTx(list2);
        }
    }

    /**
     * Runs on every packaging pass and queues one request per distinct record id.
     */
    private void saveRespirationDataRequest() {
        boolean isLogged = ObrofenECGSDK.getInstance().isUserLogged();
        LogUtil.debug("---upload rr data---isLogged:" + isLogged);
        if (isLogged) {
            String gb2 = "GROUP BY " + BreathEntityDao.Properties.Record_id.columnName;
            List<BreathEntity> recordIds = mBreathEntityDao.queryRawCreate(gb2).list();
            LogUtil.debug("recordId count:" + recordIds.size());
            if (recordIds != null && recordIds.size() > 0) {
                for (int i = 0; i < recordIds.size(); i++) {
                    String record_id = recordIds.get(i).getRecord_id();
                    LogUtil.debug("recordId count:(" + i + ")value:" + record_id);
                    saveRespirationDataByRecordId(record_id);
                }
            }
        }
    }

    /**
     * Sends the user profile command and then a clock sync command to the device at that address.
     * It returns without sending anything when no profile is set, and does nothing when there is
     * no controller.
     */
    public void startECGMeasurement(String mac) {
        log("startECGMeasurement(): deviceAddress=" + mac);
        if (mUserInfo == null) {
            log("startECGMeasurement(): can not start measurement without user information");
            return;
        }

        final DeviceController controller = mEcgDeviceManager.getDeviceController(mac);
        if (controller != null) {
            // Layout: byte 0 is the command code, bytes 1 to 16 hold the target UUID, and bytes 17
            // to 19 hold the packed profile.
            final byte[] payload = new byte[20];
            payload[0] = 1;

            // If the target id is missing or not a UUID string, the exception is swallowed and
            // bytes 1 to 16 stay zero. The command is still sent.
            try {
                final UUID tid = UUID.fromString(controller.getDevice().getTargetId());
                System.arraycopy(ByteUtils.uuidToBigEndianBytes(tid), 0, payload, 1, 16);
            } catch (Exception ignored) {}

            // Gender takes bit 0 and age takes bits 1 to 7, so the packing only holds gender 0 or
            // 1 and age 0 to 127. Example: gender 1 and age 35 give 1 | 70 = 71.
            payload[17] = (byte) ((mUserInfo.gender | (mUserInfo.age << 1)) & 0xFF);
            // Height and weight keep only their low 8 bits, so values above 255 wrap around.
            payload[18] = (byte) mUserInfo.height;
            payload[19] = (byte) mUserInfo.weight;

            controller.sendCommand(SenserType.OBROFEN_ECG, payload);

            // Sync command: byte 0 is the code, and bytes 1 to 4 hold the seconds since
            // EcgConstants.BASE_TIME, least significant byte first.
            final byte[] syncPayload = new byte[5];
            syncPayload[0] = 3;

            // Example: 1,000,000 ms after BASE_TIME gives 1000 seconds, sent as E8 03 00 00. An
            // int holds about 68 years of seconds.
            final int seconds = (int) ((org.joda.time.DateTime.now().getMillis() - EcgConstants.BASE_TIME) / 1000L);
            System.arraycopy(ByteUtils.intToLittleEndianBytes(seconds), 0, syncPayload, 1, 4);

            controller.sendCommand(SenserType.OBROFEN_ECG, syncPayload);
        }
    }

    /**
     * Sends the fixed stop command. If there is no controller for the address, nothing is sent.
     */
    public void stopECGMeasurement(String mac) {
        log("stopECGMeasurement(): deviceAddress=" + mac);

        final DeviceController controller = mEcgDeviceManager.getDeviceController(mac);
        if (controller != null) {
            controller.sendCommand(SenserType.OBROFEN_ECG, OBROFEN_ECG_CMD_STOP_SESSION);
        }
    }

    /**
     * Only one firmware update runs at a time. The device leaves the manager for the whole update,
     * and onDfuEnd puts it back. Without a controller nothing starts, and mDfuDevice stays null.
     */
    public void upgradeECGDeviceFirmware(String mac, File firmware) {
        log("upgradeECGDeviceFirmware(): deviceAddress=" + mac + ", firmwareFile=" + firmware);
        if (mDfuDevice != null) {
            log("Could not start DFU while the previous one is still in progress");
            return;
        }
        final DeviceController controller = mEcgDeviceManager.getDeviceController(mac);
        if (controller != null) {
            mDfuDevice = controller.getDevice();
            mEcgDeviceManager.removeDevice(mDfuDevice);

            // The listeners are registered once for the service's lifetime and removed in
            // onDestroy.
            if (!mDfuListenersRegistered) {
                no.nordicsemi.android.dfu.DfuServiceListenerHelper.registerLogListener(this, mDfuLogListener);
                no.nordicsemi.android.dfu.DfuServiceListenerHelper.registerProgressListener(this, mDfuProgressListener);
                mDfuListenersRegistered = true;
            }

            // The Nordic DFU library performs the transfer inside ObrofenDfuService. The bond is
            // not kept, and the library's notification is disabled.
            final no.nordicsemi.android.dfu.DfuServiceInitiator starter =
                    new no.nordicsemi.android.dfu.DfuServiceInitiator(mac)
                            .setDeviceName(mDfuDevice.getName())
                            .setKeepBond(false)
                            .setDisableNotification(true);

            starter.setZip(firmware.getAbsolutePath());
            starter.start(this, ObrofenDfuService.class);
        }
    }


    /**
     * Appends 16-bit samples to the open file, named <startIndex>_<deviceId>.dat, in the device's
     * own directory. A file whose name carries a third part, _1, is closed and left for
     * saveEcgDataRequest to zip. Indices missing before index are padded with zeros, and incoming
     * samples whose indices are already written are skipped.
     */
    final void saveECGData(String deviceId, short[] data, int index) {
        //先判断SD卡是否存在
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String url = ECG_DATE_PATH + deviceId + "/";
            File path = new File(url);
            if (!path.exists()) { //若不存在，创建目录
                path.mkdirs();
            }

            List<String> fileList = new ArrayList<String>();
            getFiles(fileList, url, ".dat", false);

            String ecgPath = "";
            // Uses the first file whose name splits into exactly two underscore parts, which is
            // the open one; closed files split into three.
            if (fileList.size() != 0) {
                //获取index名称包含，index次数,现存在的文件名,如果是1说明文件名存在index则使用这个名称文件，如果大于1则新建文件
                for (int i = 0; i < fileList.size(); i++) {
                    String names[] = getFileName(fileList.get(i)).split("_");
                    if (names.length == 2) {
                        ecgPath = fileList.get(i);
                        break;
                    }
                }
                // With no open file, ecgPath is empty, the rename finds nothing to move, and a new
                // file named after index is started. An open file of 153600 bytes or more (76800
                // samples) is closed by appending _1, and a new file starts at index.
                File da = new File(ecgPath);
                //文件不存在或已达到大小上限时，重新命名之前的文件，并新建个文件
                if (!da.exists() || da.length() >= FILE_LENGTH) {
                    ecgPath = url + getFileName(ecgPath) + "_1.dat";
                    da.renameTo(new File(ecgPath));
                    ecgPath = url + index + "_" + deviceId + ".dat";
                }
            } else {
                // A directory without any .dat file starts its file at index 0, whatever index
                // this call carries.
                ecgPath = url + "0_" + deviceId + ".dat";
            }
            File f = new File(ecgPath);
            if (!f.exists()) {
                try {
                    f.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {

                // The file is opened in append mode, so existing samples are kept and new ones
                // follow them.
                FileOutputStream fileOutputStream = new FileOutputStream(ecgPath, true); //append data to file
                DataOutputStream out = new DataOutputStream(fileOutputStream);
                //清除之前没保存的数据以及判断保存数据是否重复
                int tmp_index = Integer.parseInt(f.getName().split("_")[0]);
                int defIndex = index - (tmp_index + (int) f.length() / 2 + 1);
                if (defIndex > 0) {
                    for (int i = 0; i < defIndex; i++) {
                        out.writeShort((short) 0);
                    }
                }
                for (int i = 0; i < data.length; i++) {
                    if (defIndex < 0) {
                        defIndex++;
                        continue;
                    }
                    out.writeShort(data[i]);
                }
                out.close();
                fileOutputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {   //若无法访问SD卡，可能需要创建浏览SD卡等处理
            LogUtil.debug("sd:无法保存ECG数据，请检查SD卡是否挂载");
        }
    }

    /**
     * 保存 ecg data
     */
    private void saveEcgDataRequest() {
        //先判断SD卡是否存在
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Zips each closed sample file found anywhere under the ECG root, queues a NORMAL
            // upload for it, and deletes the raw file. On a run where the root first has to be
            // created, nothing else happens.
            String url = ECG_DATE_PATH;
            File path = new File(url);
            if (!path.exists()) { //若不存在，创建目录
                path.mkdirs();
            } else {
                List<String> fileList = new ArrayList<String>();
                getFiles(fileList, url, ".dat", true);

                if (fileList.size() > 0) {
                    for (int j = 0; j < fileList.size(); j++) {
                        File da = new File(fileList.get(j));
                        if (da.exists()) {
                            // The name parts are the start index, the record id and, for closed
                            // files, the closing suffix. Open files are parsed too, but the length
                            // check skips them.
                            String[] staNames = da.getName().replace(".dat", "").split("_");
                            int index = Integer.parseInt(staNames[0]);
                            String recordId = staNames[1];
                            //只有存在数字的才可能是保存完的文件
                            if (staNames.length == 3) {
                                String zipUrl = Environment.getExternalStorageDirectory().getAbsolutePath() + "/obrofen/EcgDataZip/";
                                File zloder = new File(zipUrl);
                                if (!zloder.exists()) {//目录不存在则创建目录
                                    zloder.mkdirs();
                                }
                                // The zip name mirrors the sample file without its suffix: a file
                                // closed as 5000_abc_1.dat becomes 5000_abc.zip in EcgDataZip.
                                zipUrl += index + "_" + recordId + ".zip";
                                File zip = new File(zipUrl);
                                if (!zip.exists()) {
                                    try {
                                        zip.createNewFile();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }

                                ZipUtils.zipFile(da, zip);
                                ECGDataUploadRequestVo vo = new ECGDataUploadRequestVo();
                                vo.record_id = recordId;
                                vo.start_index = index;
                                // end_index is the start plus the sample count. A full 153600-byte
                                // file starting at 5000 holds 76800 samples, giving 81800.
                                vo.end_index = (int) da.length() / 2 + vo.start_index;
                                vo.target_id = userVo.targetId;
                                vo.user_id = userVo.id;
                                // The request stores the zip's path, not the data itself.
                                // UploadRequestThread deletes the request if that file is gone
                                // when it runs.
                                vo.ecg_file = zipUrl;
                                UploadRequestEntity request = new UploadRequestEntity();

                                request.setParams(gson.toJson(vo));
                                request.setUrl("ecg/app/upload/ecgData");
                                request.setType(UploadRequestType.ECGDATA.name());
                                request.setIsExec(0);
                                request.setPriority(RequestPriority.NORMAL.getPriority());
                                LogUtil.debug("insert request:ecg_data");
                                mUploadRequestEntityDao.insert(request);
                                //删除原始文件
                                da.delete();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取文件名(不含目录和扩展名)
     */
    public String getFileName(String path) {
        // Returns the text between the last '/' and the last '.', for example "12_dev" from
        // "/x/12_dev.dat", or null when either character is absent.
        String filename = null;
        int dot = path.lastIndexOf("/");
        int dot2 = path.lastIndexOf(".");
        if ((dot != -1) && (dot2 != -1)) {
            filename = path.substring(dot + 1, dot2);
        }
        return filename;
    }

    /**
     * 读取文件
     */
    public void getFiles(List<String> fileList, String path, String suffix, boolean isdir) {
        // Walks path recursively, adding every file whose path ends in suffix and skipping any
        // directory whose path contains "/.". path must be an existing directory, since listFiles
        // returns null otherwise and the loop reads its length.
        File file = new File(path);
        File[] files = file.listFiles();
        for (int i = 0; i < files.length; i++) {
            File file2 = files[i];
            if (file2.isFile()) {
                String name = file2.getPath();
                // Comparing the last suffix.length() characters matches the extension exactly, so
                // "x.dat" matches ".dat" and "x.data" does not.
                name = name.substring(name.length() - suffix.length());
                if (name.equals(suffix)) {
                    fileList.add(file2.getPath());
                }
            } else if (file2.isDirectory() && file2.getPath().indexOf("/.") == -1) {
                getFiles(fileList, file2.getPath(), suffix, isdir);
            }
        }
    }


    /**
     * 修改文件名，保存文件的名字
     */
    final void upDataECGDataStateByRecordId(String recordId) {

        // Closes every open sample file of one record by adding the _1 suffix, so the next ECG
        // packaging pass zips and queues it. The directory is the one saveECGData names after its
        // deviceId argument, and a missing directory means there is nothing to do.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String url = ECG_DATE_PATH + recordId + "/";
            File path = new File(url);
            if (!path.exists()) { //目录不存在则不处理
                return;
            }

            List<String> fileList = new ArrayList<String>();
            getFiles(fileList, url, ".dat", false);
            String fileUrl = "";
            for (int i = 0; i < fileList.size(); i++) {
                String names[] = getFileName(fileList.get(i)).split("_");
                if (names.length == 2) {
                    fileUrl = fileList.get(i);
                    File f1 = new File(fileUrl);
                    fileUrl = url + getFileName(fileList.get(i)) + "_1.dat";
                    f1.renameTo(new File(fileUrl));
                }
            }
        }
    }

    /**
     * 保存事件请求
     */
    final void saveEventRequest(AppECGEvent eacte, String record_id, int index) {
        // Sends an ECG event at HIGH priority and starts a dispatch pass at once; a null event
        // does nothing.
        if (eacte != null) {

            EventDataUploadRequestVo vo = new EventDataUploadRequestVo();
            vo.setTarget_id(userVo.targetId);
            vo.setUser_id(userVo.id);
            vo.record_id = record_id;
            vo.index = index;
            vo.setBeatCount(eacte.getBeats());
            vo.setDuration(eacte.getDuration());
            String timestamp = new org.joda.time.DateTime(eacte.getTimestamp(), org.joda.time.DateTimeZone.UTC)
                    .withZone(org.joda.time.DateTimeZone.getDefault()).toString("yyyy-MM-dd HH:mm:ss");
            vo.setOccur_datetime(timestamp);
            vo.setEvent_rr(eacte.getRr());
            vo.setEvent_pr(eacte.getPr());
            vo.setEvent_qrs(eacte.getQrs());
            vo.setEvent_qt(eacte.getQt());
            vo.setEvent_st(eacte.getSt());
            vo.setOccur_idx(eacte.getPosition());
            // SignalCodec encodes the raw samples into the text the request carries.
            vo.setEncoded_ecg(SignalCodec.encode(eacte.getSamples()));

            AppECGEvent.Annotation[] anns = eacte.getAnnotations();
            AnnotationEntity[] annsList = new AnnotationEntity[anns.length];
            for (int g = 0; g < anns.length; g++) {
                annsList[g] = new AnnotationEntity(anns[g].index, anns[g].text);
            }

            vo.setAnnotations(annsList);
            vo.setActivity_type((int) eacte.getActivity());
            // HREventType.valueOf maps the numeric type to the enum, and the enum's name is sent
            // as the event type.
            String typeName = HREventType.valueOf(Integer.valueOf(eacte.getType())).name();
            LogUtil.debug("eventTypeName:" + typeName);
            vo.setEvent_type(typeName);
            // start_index carries the event's heart rate, and geo_info is sent empty.
            vo.start_index = "" + eacte.getHeartRate();
            vo.geo_info = "";

            UploadRequestEntity request = new UploadRequestEntity();
            request.setParams(gson.toJson(vo));
            request.setUrl("ecg/app/upload/event");
            request.setType(UploadRequestType.ECGEVENTDATA.name());
            request.setIsExec(0);
            request.setPriority(RequestPriority.HIGH.getPriority());
            LogUtil.debug("insert request:event");
            mUploadRequestEntityDao.insert(request);
            backgroundService.execute(new RequestDispatcher());
        }
    }

    /**
     * Stores the event locally in the event table; unlike saveEventRequest, it queues no upload.
     * Measurements are cut to whole numbers, so an rr of 412.7 is kept as "412".
     */
    final void saveEventData(AppECGEvent eacte, String record_id, int index) {

        EcgEventEntity evte = new EcgEventEntity();
        evte.setTarget_id(userVo.targetId);
        evte.setUser_id(userVo.id);
        evte.setRecord_id(record_id);
        evte.set_index("" + index);
        evte.setBeat_count("" + eacte.getBeats());
        evte.setDuration("" + eacte.getDuration());
        String timestamp = new org.joda.time.DateTime(eacte.getTimestamp(), org.joda.time.DateTimeZone.UTC)
                .withZone(org.joda.time.DateTimeZone.getDefault()).toString("yyyy-MM-dd HH:mm:ss");
        evte.setOccur_datetime(timestamp);
        evte.setEvent_rr("" + (int) eacte.getRr());
        evte.setEvent_pr("" + (int) eacte.getPr());
        evte.setEvent_qrs("" + (int) eacte.getQrs());
        evte.setEvent_qt("" + (int) eacte.getQt());
        evte.setEvent_st("" + (int) eacte.getSt());
        evte.setOccur_idx("" + eacte.getPosition());
        evte.setEncoded_ecg(SignalCodec.encode(eacte.getSamples()));

        AppECGEvent.Annotation[] anns = eacte.getAnnotations();
        AnnotationEntity[] annsList = new AnnotationEntity[anns.length];
        for (int g = 0; g < anns.length; g++) {
            annsList[g] = new AnnotationEntity(anns[g].index, anns[g].text);
        }

        // The annotations are kept in the row as a single JSON string.
        String anns_text = GsonUtil.objectToJson(annsList);
        evte.setAnns(anns_text);
        evte.setActivity_type("" + (int) eacte.getActivity());
        HREventType heType = HREventType.valueOf(Integer.valueOf(eacte.getType()));
        String typeName = heType.name();
        String typeCnName = heType.getEventName();
        LogUtil.debug("eventTypeName:" + typeName + "(" + typeCnName + ")");
        evte.setEvent_type(typeName);
        evte.setEvent_name(typeCnName);
        // Category and alert follow from the event type. When isAlert returns 1, the row gets the
        // type's display name and URGENCY_ALARM; otherwise both fields are empty strings.
        String eventCategoryName = EcgEventCategory.getCategoryByType(heType).name();
        LogUtil.debug("eventCategoryName:" + eventCategoryName);
        evte.setEvent_category(eventCategoryName);
        int alert = HREventType.isAlert(heType);
        evte.setIs_alert(alert);
        if (1 == alert) {
            evte.setAlert_name(typeCnName);
            evte.setAlert_level(AlarmLevel.URGENCY_ALARM.name());
        } else {
            evte.setAlert_name("");
            evte.setAlert_level("");
        }
        // start_idx holds the heart rate, just as the upload request's start_index does.
        evte.setStart_idx("" + eacte.getHeartRate());

        mEcgEventEntityDao.insert(evte);

    }

    /**
     * HRV results are not buffered. Each call queues a NORMAL request that the next scheduled pass
     * sends.
     */
    final void saveHRVDataRequest(HRVData data, String record_id, int index, long occurTime) {
        HRVDataUploadRequestVo vo = new HRVDataUploadRequestVo();
        vo.setTarget_id(userVo.targetId);
        vo.setUser_id(userVo.id);
        String timestamp = new org.joda.time.DateTime(occurTime, org.joda.time.DateTimeZone.UTC)
                .withZone(org.joda.time.DateTimeZone.getDefault()).toString("yyyy-MM-dd HH:mm:ss");
        vo.setOccur_datetime(timestamp);
        vo.setRecord_id(record_id);
        vo.setIndex("" + index);
        vo.setHrvData(data);
        UploadRequestEntity request = new UploadRequestEntity();
        request.setParams(gson.toJson(vo));
        request.setUrl("ecg/app/upload/hrvData");
        request.setType(UploadRequestType.HRVDATA.name());
        request.setIsExec(0);
        request.setPriority(RequestPriority.NORMAL.getPriority());
        LogUtil.debug("insert request: hrv");
        mUploadRequestEntityDao.insert(request);
    }

    /**
     * Buffers one energy reading; PackagingTask packages these on every second run, 60 seconds
     * apart.
     */
    final void saveEnergyData(String record_id, long occurTime, int index, float pow, float energy) {
        String timestamp = new org.joda.time.DateTime(occurTime, org.joda.time.DateTimeZone.UTC).withZone(org.joda.time.DateTimeZone.getDefault()).toString("yyyy-MM-dd HH:mm:ss");
        EnergyEntity ere = new EnergyEntity();
        ere.setUser_id(userVo.id);
        ere.setTarget_id(userVo.targetId);
        ere.setRecord_id(record_id);
        ere.setOccur_time(timestamp);
        ere.setEnergy(String.valueOf(energy));
        ere.setPower(String.valueOf(pow));
        ere.setIndex(String.valueOf(index));
        LogUtil.debug("insert energy data");
        mEnergyEntityDao.insert(ere);
    }

    /**
     * Queues one request per distinct record id, as the RR and respiration packaging does.
     */
    private void saveEnergyDataRequest() {
        boolean isLogged = ObrofenECGSDK.getInstance().isUserLogged();
        LogUtil.debug("---save energy request---isLogged:" + isLogged);
        if (isLogged) {
            String gb = "GROUP BY " + EnergyEntityDao.Properties.Record_id.columnName;
            List<EnergyEntity> recordIds = mEnergyEntityDao.queryRawCreate(gb).list();
            LogUtil.debug("recordId count:" + recordIds.size());
            if (recordIds != null && recordIds.size() > 0) {
                for (int i = 0; i < recordIds.size(); i++) {
                    String record_id = recordIds.get(i).getRecord_id();
                    LogUtil.debug("recordId count:(" + i + ")value:" + record_id);
                    saveEnergyDataRequestByRecordId(record_id);
                }
            }
        }
    }

    /**
     * Of all rows up to now for the record, only the last row returned is sent, and all of them
     * are deleted. Example: rows with energy 10, 12.5 and 15 send kcal "15" with that row's time
     * and index. The query has no ORDER BY, so "last" means the last row SQLite returns.
     */
    private void saveEnergyDataRequestByRecordId(String record_id) {
        String selectQuery2 = "WHERE " + EnergyEntityDao.Properties.User_id.columnName + "=? AND "
                + EnergyEntityDao.Properties.Target_id.columnName + "=? AND "
                + EnergyEntityDao.Properties.Occur_time.columnName + "<=?AND "
                + EnergyEntityDao.Properties.Record_id.columnName + "=?";
        List<EnergyEntity> list2 = mEnergyEntityDao.queryRawCreate(selectQuery2, userVo.id,
                userVo.targetId, DateTimeUtils.nowDateTime(), record_id).list();
        if (list2 != null && !list2.isEmpty()) {
            EnergyEntity zero = list2.get(list2.size() - 1);
            EnergyDataUploadRequestVo vo = new EnergyDataUploadRequestVo();
            vo.setTarget_id(userVo.targetId);
            vo.setUser_id(userVo.id);
            vo.setKcal(zero.getEnergy());
            vo.setOccur_datetime(zero.getOccur_time());
            vo.setRecord_id(record_id);
            vo.setIndex(zero.getIndex());
            UploadRequestEntity request = new UploadRequestEntity();
            request.setParams(gson.toJson(vo));
            request.setUrl("ecg/app/upload/energyConsumption");
            request.setType(UploadRequestType.ENERGYDATA.name());
            request.setIsExec(0);
            request.setPriority(RequestPriority.NORMAL.getPriority());
            LogUtil.debug("insert request:energy");
            mUploadRequestEntityDao.insert(request);
            mEnergyEntityDao.deleteInTx(list2);
        }
    }

    /**
     * Runs one queued request. The constructor already marks the row as executing and stamps the
     * time on the dispatcher's thread, before start. A dispatch pass queued right after therefore
     * sees the flag and leaves the row alone.
     */
    class UploadRequestThread extends Thread {
        UploadRequestEntity mu;
        final UploadRequestEntity request;
        final ObrofenEcgSdkService service = ObrofenEcgSdkService.this;

        public UploadRequestThread(UploadRequestEntity u) {
            mu = u;
            request = u;
            mu.setIsExec(1);
            mu.setLast_exec_time(System.currentTimeMillis());
            mUploadRequestEntityDao.update(mu);
        }

        @Override
        public void run() {
            super.run();
            //执行request
            mu.setIsExec(1);
            // Stamping again when the thread starts makes the 5-minute retry window count from
            // when the upload actually begins.
            mu.setLast_exec_time(System.currentTimeMillis());
            mUploadRequestEntityDao.update(mu);
            // ECG files go out as a multipart upload of the zip, with the record fields as form
            // parameters. Every other type is posted as JSON built from the stored parameters.
            if (Enum.valueOf(UploadRequestType.class, mu.getType()) == UploadRequestType.ECGDATA) {
                Object o = getParamObject(Enum.valueOf(UploadRequestType.class, mu.getType()), mu.getParams());
                ECGDataUploadRequestVo vo = (ECGDataUploadRequestVo) o;
                File f = new File(vo.ecg_file);
                if (!f.exists()) {//文件不存在，删除请求
                    mUploadRequestEntityDao.delete(mu);
                } else {
                    RequestClient<BaseResponseVo> request = new RequestClient<>(ObrofenECGSDK.getContext());
                    // FileUploadListener receives this thread and the zip file so it can act on
                    // the result.
                    request.setOnLoadCompleteListener(new FileUploadListener(this, f));
                    Map<String, String> fileParams = new HashMap<String, String>();
                    fileParams.put("target_id", vo.target_id);
                    fileParams.put("user_id", vo.user_id);
                    fileParams.put("record_id", vo.record_id);
                    fileParams.put("start_index", vo.start_index + "");
                    fileParams.put("end_index", vo.end_index + "");

                    Map<String, String> filePaths = new HashMap<String, String>();
                    filePaths.put("ecg_file", vo.ecg_file);
                    request.setUseProgress(false);
                    request.executeFileUpload(ObrofenVolley.getInstance().getBaseUrl() + mu.getUrl(), "", BaseResponseVo.class,
                            filePaths, fileParams);
                }
            } else {
                JsonRequestClient<Object, BaseResponseVo> request = new JsonRequestClient<>();
                // The response is handled by RequestEntityUploadListener, which receives this
                // thread and through it the queued row.
                request.setOnLoadCompleteListener(new RequestEntityUploadListener(this));

                Object o = getParamObject(Enum.valueOf(UploadRequestType.class, mu.getType()), mu.getParams());

                request.execute(ObrofenEcgSdkService.this.getApplicationContext(), "", ObrofenVolley.getInstance().getBaseUrl() + mu.getUrl(), BaseResponseVo.class, o);
            }
        }
    }

    /**
     * Turns a stored JSON body back into the VO class for its type; a type without a case gives
     * null.
     */
    public Object getParamObject(UploadRequestType urt, String json) {
        switch (urt) {
            case RRDATA:
                return gson.fromJson(json, RRDataVo.class);
            case ACTIVITYDATA:
                return gson.fromJson(json, ActivityDataUploadRequestVo.class);
            case ENERGYDATA:
                return gson.fromJson(json, EnergyDataUploadRequestVo.class);
            case ECGEVENTDATA:
                return gson.fromJson(json, EventDataUploadRequestVo.class);
            case RESPIRATIONDATA:
                return gson.fromJson(json, BreathDataUploadRequestVo.class);
            case HRVDATA:
                return gson.fromJson(json, HRVDataUploadRequestVo.class);
            case STATECHANGE:
                return gson.fromJson(json, StateChangeRequestVo.class);
            case ECGDATA:
                return gson.fromJson(json, ECGDataUploadRequestVo.class);
            default:
                return null;
        }
    }

    /**
     * 获取设备型号，软固件版本,请求升级
     */
    final void doUploadCheckFirmwareRequest(Device mdevice, DeviceInformation deviceInformation) {
        // isGetUpDateMessage counts this attempt and refuses once the device has reached its daily
        // limit, so the check is sent at most 100 times per device per day.
        boolean isGetUpDate = isGetUpDateMessage(mdevice, deviceInformation);

        if (isGetUpDate) {
            // The check sends the device id, the type name and both revisions, with an empty
            // serial; FirmwareCheckListener handles the answer for this device.
            Map<String, String> param2 = new HashMap<String, String>();
            param2.put("deviceId", mdevice.getDeviceId());
            param2.put("deviceTypeId", mdevice.getType().name());
            param2.put("firmwareVer", deviceInformation.getFirmwareRevision());
            param2.put("hardwareVer", deviceInformation.getHardwareRevision());
            param2.put("deviceSN", "");
            JsonRequestClient<Object, FirmwareResponseVo> request2 = new JsonRequestClient<>();
            request2.setOnLoadCompleteListener(new FirmwareCheckListener(this, mdevice));
            request2.setUseProgress(false);
            request2.execute(ObrofenEcgSdkService.this.getApplicationContext(),
                    "", ObrofenVolley.getInstance().getBaseUrl() + "platform/app/device/checkFirmwareVer", FirmwareResponseVo.class, param2);
        }
    }

    /**
     * 获取已绑定的心电设备的mac地址
     */
    private String getDeviceAdress() {
        // Returns the MAC of the last OBROFEN_ECG device found across all indicators. It returns
        // "" when no user is cached or nothing matches, and callers treat "" as not logged in.
        String deviceAdress = "";
        if (userVo != null) {
            for (IndicatorEntity ie : userVo.indicateList) {
                if ("I000003".equals(ie.getIndicateId())) {
                    //心电设备
                }

                for (DeviceEntity de : ie.getDeviceList()) {
                    if ("OBROFEN_ECG".equals(de.deviceTypeId)) {
                        deviceAdress = de.mac;
                    }
                }
            }
        }
        return deviceAdress;
    }

    /**
     * 根据mac地址判断是否请求升级
     */
    private boolean isGetUpDateMessage(Device deviceEntity, DeviceInformation deviceInformation) {
        // Keeps a cached list with one entry per MAC, holding the day and the number of checks
        // made on it. A new MAC or a new day starts at 1, and the same day adds one. A count
        // already at 100 returns false without saving. Example: the 100th check of a day passes
        // and stores 100, and the 101st is refused.
        ArrayList<FirmwareUpdateEntity> upDateList = null;
        Date nowDate = new Date();
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        // The day is the date part formatted in the default time zone, so the count starts again
        // at local midnight.
        String dateString = sf.format(nowDate);

        upDateList = (ArrayList<FirmwareUpdateEntity>) ObjectCache.getInstance(this).get("firmware_update_key");

        if (upDateList != null) {
            int i = -1;
            for (int j = 0; j < upDateList.size(); j++) {
                String mac = upDateList.get(j).mac;
                if (mac.equals(deviceEntity.getMacAddress())) {
                    i = j;
                    break;
                }
            }
            if (i == -1) {
                FirmwareUpdateEntity fuentity = new FirmwareUpdateEntity();
                fuentity.mac = deviceEntity.getMacAddress();
                fuentity.time = 1;
                fuentity.date = dateString;
                fuentity.hardwareVer = deviceInformation.getHardwareRevision();
                upDateList.add(fuentity);
            } else {
                if (dateString.equals(upDateList.get(i).date)) {
                    //当天请求次数已达上限
                    if (upDateList.get(i).time >= FIRMWARE_GET_TIMES) {
                        return false;
                    }
                    upDateList.get(i).time++;
                } else {
                    upDateList.get(i).date = dateString;
                    upDateList.get(i).time = 1;
                    upDateList.get(i).hardwareVer = deviceInformation.getHardwareRevision();
                }
            }
        } else {
            upDateList = new ArrayList<>();
            FirmwareUpdateEntity fuentity = new FirmwareUpdateEntity();
            fuentity.mac = deviceEntity.getMacAddress();
            fuentity.time = 1;
            fuentity.date = dateString;
            fuentity.hardwareVer = deviceInformation.getHardwareRevision();
            upDateList.add(fuentity);
        }
        ObjectCache.getInstance(this).put("firmware_update_key", upDateList);

        return true;
    }

    /**
     * 获取设备电量，记录在服务器
     */
    final void doUploadBatteryRequest(String deviceId, String batteryValue) {
        // Sent straight away rather than through the upload queue, so nothing here retries a
        // failed send.
        Map<String, String> param7 = new HashMap<String, String>();
        param7.put("deviceId", deviceId);
        param7.put("battery", batteryValue);
        JsonRequestClient<Object, BaseResponseVo> request7 = new JsonRequestClient<>();
        request7.setOnLoadCompleteListener(new BatteryUploadListener(this));
        request7.setUseProgress(false);
        request7.execute(ObrofenEcgSdkService.this.getApplicationContext(),
                "", ObrofenVolley.getInstance().getBaseUrl() + "platform/app/device/uploadBattery",
                BaseResponseVo.class, param7);
    }
    /**
     * 更新设备升级的标记
     */
    final void updateFirmwareCanUpdate(String mac,  String firmwareCanUpdate, String url, String version) {
        // Records the server's answer on the cached entry for this MAC. An entry exists only after
        // isGetUpDateMessage has run for the device; otherwise nothing is stored.
        // onFirmwareUpdateRequestEvent reads firmwareCanUpdate and starts an upgrade only when it
        // equals "1".
        ArrayList<FirmwareUpdateEntity> upDateList = null;
        upDateList = (ArrayList<FirmwareUpdateEntity>) ObjectCache.getInstance(this).get("firmware_update_key");
        if(upDateList !=null){
            for (FirmwareUpdateEntity fuentity : upDateList) {
                if (mac.equals(fuentity.mac) ) {
                    fuentity.firmwareCanUpdate = firmwareCanUpdate;
                    fuentity.url = url;
                    fuentity.version = version;
                    ObjectCache.getInstance(ObrofenEcgSdkService.this).put("firmware_update_key", upDateList);
                    break;
                }
            }
        }

    }
    /**
     * Returns a LocalBinder, so a client in the same process gets this instance directly through
     * getService.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public class LocalBinder extends Binder {
        public ObrofenEcgSdkService getService() {
            return ObrofenEcgSdkService.this;
        }
    }
    private final IBinder mBinder = new LocalBinder();

    /**
     * Static, so it outlives any one service instance; it is set in onCreate and in
     * onResetDeviceListEvent. Every save and request builder reads id and targetId from it, so it
     * must be loaded before any data arrives.
     */
    static com.obrofen.ecg.sdk.model.UserInfo userVo;

    /**
     * Delay before the first run of mScanMonitor after onCreate.
     */
    private static final long SCAN_MONITOR_INTERVAL = 1000L;

    private boolean mDfuListenersRegistered = false;


    /************************************************************************************
     * SDK事件总线
     ***********************************************************************************/
    @org.greenrobot.eventbus.Subscribe
    public void onBindDeviceRequestEvent(BindDeviceRequestEvent event){
        // Binds one device under indicator I000003 for the cached target; BindIndicateListener
        // handles the answer.
        if(event!=null){
            List<DeviceInfo> deviceList = new ArrayList<DeviceInfo>();
            DeviceInfo device = new DeviceInfo();
            device.deviceTypeId = event.getDeviceTypeId();
            device.deviceSN = event.getName();
            device.device_vendor = event.getVendor();
            device.mac_address = event.getAddress();
            deviceList.add(device);

            Map<String, Object> removeIndicateParam = new HashMap<String, Object>();
            removeIndicateParam.put("targetId", userVo.targetId);
            removeIndicateParam.put("indicateId", "I000003");
            removeIndicateParam.put("deviceList", deviceList);
            JsonRequestClient<Object, BindIndicateResponseVo> jrequest = new JsonRequestClient<>();
            jrequest.setOnLoadCompleteListener(new BindIndicateListener(this));
            jrequest.execute(ObrofenECGSDK.getContext(), "",
                    ObrofenVolley.getInstance().getBaseUrl() + "platform/app/target/bindIndicate", BindIndicateResponseVo.class, removeIndicateParam);
        }
    }

    @org.greenrobot.eventbus.Subscribe
    public void onUnbindDeviceRequestEvent(UnbindDeviceRequestEvent event){
        // Removes indicator I000003 from the cached target; LoginResponseListener handles the
        // answer.
        if(event!=null){
            Map<String, Object> param = new HashMap<String, Object>();
            param.put("targetId", userVo.targetId);
            param.put("indicateId", "I000003");
            JsonRequestClient<Object, BaseResponseVo> request = new JsonRequestClient<>();
            request.setOnLoadCompleteListener(new LoginResponseListener(this));

            request.execute(ObrofenECGSDK.getContext(), "删除中...",
                    ObrofenVolley.getInstance().getBaseUrl() + "platform/app/target/removeIndicate", BaseResponseVo.class, param);
        }
    }

    @org.greenrobot.eventbus.Subscribe
    public void onFirmwareUpdateRequestEvent(FirmwareUpdateRequestEvent event){
        // A missing device address is answered with code 0. Otherwise, the first cached entry for
        // that address with firmwareCanUpdate "1" starts the upgrade UI. If no entry qualifies,
        // nothing is posted.
        if(event!=null){
            String deviceAdress = getDeviceAdress();
            if("".equals(deviceAdress)){
                mEventBus.post(new FirmwareUpdateResponseEvent(0, "设备地址为空，请检查是否登陆", 0, ""));
            }else {
                ArrayList<FirmwareUpdateEntity> upDateList  = (ArrayList<FirmwareUpdateEntity>) ObjectCache.getInstance(this).get("firmware_update_key");
                if(upDateList !=null) {
                    for (FirmwareUpdateEntity fuentity : upDateList) {
                        if (deviceAdress.equals(fuentity.mac) && "1".equals(fuentity.firmwareCanUpdate)) {
                            UIHelper.startUpgrade(ObrofenECGSDK.getContext(), fuentity.url, fuentity.version, "firmware", deviceAdress);
                            break;
                        }
                    }
                }
            }
        }
    }

    @org.greenrobot.eventbus.Subscribe
    public void onLoginEvent(LoginRequestEvent event){
        // The token gets the SYNAUTH0 prefix. It is saved in the config under key_auth_token and
        // also sent as the Authorization header of this request.
        String token = "SYNAUTH0 "+event.getToken();
        config.setString("key_auth_token", token);

        Map<String, String> header = new HashMap<String, String>();
        header.put("Authorization", token);
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("userId", event.getAppId() + event.getUserId());

        JsonRequestClient<Object, UserInfoResponseVo> request = new JsonRequestClient<>();
        // LoginResponseListener2 handles the user info returned by the targetInfo call.
        request.setOnLoadCompleteListener(new LoginResponseListener2(this));

        request.execute(ObrofenECGSDK.getContext(), header, "", ObrofenVolley.getInstance().getBaseUrl() + "platform/app/user/targetInfo", UserInfoResponseVo.class, param);
    }

    /**
     * 重新加载缓存的登录用户及其绑定的设备列表
     * */
    @org.greenrobot.eventbus.Subscribe
    public void onResetDeviceListEvent(ResetDeviceListEvent event){
        // Reloads the cached user and its devices and repeats onCreate's handling of age, height
        // and weight. The results are applied through the registered service instance.
        if(event != null){
            userVo = (com.obrofen.ecg.sdk.model.UserInfo) ObjectCache.getInstance(this).get("cache_login_user") ;
            LogUtil.debug("ResetDeviceListEvent: current user:" + userVo.phone);
            list = DeviceListFactory.buildDevices(userVo.targetId, userVo.indicateList);
            for (Device device : list) {
                LogUtil.debug("binded device:" + device.getName() + ";" + device.getMacAddress());
            }
            if (list != null) {
                int age = 0;
                SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat sf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date date = sf.parse(userVo.birthday);
                    age = new Date().getYear() - date.getYear();
                } catch (ParseException e) {
                }

                // This goes through the instance registered with ObrofenECGSDK in onCreate, not
                // through this.
                ObrofenECGSDK.getEcgSdkService().setUserInfo(Gender.getCode(userVo.sex), age, (int) Double.parseDouble(userVo.height), (int) Double.parseDouble(userVo.weight));
                ObrofenECGSDK.getEcgSdkService().setManagedDevices(list);
                LogUtil.debug(LOGTAG + ":device list count " + list.size());
            }


        }
    }

    @org.greenrobot.eventbus.Subscribe
    public void onStartMeasureRequestEvent(StartMeasureRequestEvent event){
        // Answers code 0 when there is no address, code 0 when there is no profile or no
        // controller, and code 1 after sending the start commands.
        if(event !=null){
            String deviceAdress = getDeviceAdress();
            if("".equals(deviceAdress)){
                mEventBus.post(new StartMeasureResponseEvent(0, "设备地址为空，请检查是否登陆", 0, ""));
            }else if (mUserInfo == null || mEcgDeviceManager.getDeviceController(deviceAdress) == null) {
                mEventBus.post(new StartMeasureResponseEvent(0, "无法开始测量", 0, ""));
            }else {
                startECGMeasurement(deviceAdress);
                mEventBus.post(new StartMeasureResponseEvent(1, "开始测量", 0, ""));
            }
        }
    }

    @org.greenrobot.eventbus.Subscribe
    public void onStartScanRequest(StartScanRequestEvent event){

        // Scans only for OBROFEN_ECG devices, for the period the event gives. The response reports
        // whether DeviceScanner accepted the start.
        DeviceType dType = DeviceType.OBROFEN_ECG;
        boolean result = DeviceScanner.getInstance().startScan(dType, mDeviceScanListener, event.getScanPeriod());
        if (result) {
            mEventBus.post(new StartScanResponseEvent(1, "开始扫描！", 0, ""));
        } else {
            mEventBus.post(new StartScanResponseEvent(0, "扫描失败！", 0, ""));
        }

    }

    @org.greenrobot.eventbus.Subscribe
    public void onStopMeasureRequestEvent(StopMeasureRequestEvent event){
        // Answers code 1 whenever an address is known, whether or not a controller exists to
        // receive the stop command.
        if(event !=null){
            String deviceAdress = getDeviceAdress();
            if("".equals(deviceAdress)){
                mEventBus.post(new StopMeasureResponseEvent(0, "设备地址为空，请检查是否登陆", 0, ""));
            }else {
                stopECGMeasurement(deviceAdress);
                mEventBus.post(new StopMeasureResponseEvent(1, "停止测量", 0, ""));
            }
        }
    }

    @org.greenrobot.eventbus.Subscribe
    public void onStopScanRequest(StopScanRequestEvent event){
        // Always answers code 1 after asking DeviceScanner to stop.
        DeviceScanner.getInstance().stopScan();
        mEventBus.post(new StopScanResponseEvent(1, "停止扫描！", 0, ""));
    }

    @org.greenrobot.eventbus.Subscribe
    public void onUpdateUserInfoRequestEvent(UpdateUserInfoRequestEvent event){

        if(event !=null){

            // The new profile keeps the cached targetId and sets targetType to HUMAN. The birthday
            // is formatted with a time part, and the numbers are sent as strings.
            // UpdateUserInfoListener gets both the old and the new info to act on the answer.
            com.obrofen.ecg.sdk.model.UserInfo oldInfo = (com.obrofen.ecg.sdk.model.UserInfo) ObjectCache.getInstance(ObrofenECGSDK.getContext()) .get("cache_login_user");

            com.obrofen.ecg.sdk.model.UserInfo newInfo = new com.obrofen.ecg.sdk.model.UserInfo();
            newInfo.targetId = oldInfo.targetId;
            newInfo.targetType = "HUMAN";
            newInfo.name = event.getName();
            newInfo.sex = event.getSex()+"";
            SimpleDateFormat sf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String birthday = sf2.format(event.getBirthday());
            newInfo.birthday = birthday;
            newInfo.height = event.getHeight()+"";
            newInfo.weight = event.getWeight()+"";
            newInfo.bloodType = event.getBloodType()+"";

            JsonRequestClient<Object, BaseResponseVo> request = new JsonRequestClient<>();
            request.setOnLoadCompleteListener( new UpdateUserInfoListener(this, oldInfo, newInfo));
            request.execute(ObrofenECGSDK.getContext(), "上传中...", ObrofenVolley.getInstance().getBaseUrl() + "platform/app/target/update/info", BaseResponseVo.class, newInfo);
        }
    }
}
