/*
 * JUnit rule shared by the SDK tests. Before each test it clears the SDK's statics, starts an
 * EcgPlatformServer, declares Bluetooth LE available and registers itself on the default EventBus.
 * After the test it unregisters, destroys the service and stops the server. Tests call startSdk,
 * usually login, then post requests and read the answers with await, event and all, which see
 * events in posting order.
 */
package com.obrofen.ecg.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.obrofen.volley.sdk.ObrofenVolley;

import ecgplatform.EcgPlatformServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/**
 * Starts the ECG SDK the way the app does (ObrofenECGSDK.init, then the service it starts) against
 * the stand-in ECG platform, served where the SDK's default base URL points, collects every event posted on the bus, and clears the SDK's
 * process-wide singletons afterwards so each test starts fresh.
 */
public class EcgSdkRule extends ExternalResource {
    /**
     * Public so tests can publish data to the platform and read what it received.
     */
    public EcgPlatformServer platform;
    public ObrofenEcgSdkService service;
    /**
     * Every object posted on the default bus while the rule is registered, in posting order.
     * Access is guarded by the list's own monitor because posts can arrive from the SDK's own
     * threads.
     */
    public final List<Object> events = new ArrayList<>();
    private ServiceController<ObrofenEcgSdkService> controller;

    @Override
    protected void before() throws Throwable {
        // Statics are cleared at the start of every test, so state left by an earlier test in the
        // same process is gone, whether that test passed or failed.
        resetStatics();
        platform = new EcgPlatformServer("api.ecg-platform.example");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        EventBus.getDefault().register(this);
    }

    /** ObrofenECGSDK.init, then creates the service it asked for (Robolectric only records it). */
    public ObrofenEcgSdkService startSdk() {
        Application app = RuntimeEnvironment.getApplication();
        ObrofenECGSDK.init(app);
        // getNextStartedService takes the intent that init recorded. The service is created but
        // not started or bound, and startSdk should run once per test, after before.
        controller = Robolectric.buildService(ObrofenEcgSdkService.class,
                shadowOf(app).getNextStartedService()).create();
        service = controller.get();
        return service;
    }

    /**
     * Subscribing to Object receives every posted event, because EventBus by default also delivers
     * an event to subscribers of its supertypes.
     */
    @Subscribe
    public void onEvent(Object event) {
        synchronized (events) {
            events.add(event);
        }
    }

    /**
     * Returns the earliest collected event of the type, or null if none has arrived yet; later
     * ones are reachable only through all.
     */
    public <T> T event(Class<T> type) {
        synchronized (events) {
            for (Object e : events) {
                if (type.isInstance(e)) return type.cast(e);
            }
        }
        return null;
    }

    public <T> List<T> all(Class<T> type) {
        List<T> out = new ArrayList<>();
        synchronized (events) {
            for (Object e : events) {
                if (type.isInstance(e)) out.add(type.cast(e));
            }
        }
        return out;
    }

    /** Runs the main looper (Volley delivers there) until done, or fails after 10 s. */
    public void await(String what, BooleanSupplier done) throws InterruptedException {
        // The deadline is wall-clock. Each round advances the main looper by 50 ms of virtual time
        // and then sleeps 10 ms, so the SDK's other threads can progress between checks.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** Logs in through the event bus and waits for the answer. */
    public void login() throws InterruptedException {
        EventBus.getDefault().post(new com.obrofen.ecg.sdk.event.LoginRequestEvent("002", "1122", "SECRET"));
        await("login", () -> event(com.obrofen.ecg.sdk.event.LoginResponseEvent.class) != null);
        // The login response alone is not enough: the service's userVo must also be reloaded
        // before binding or uploads can use the user.
        await("user reloaded", () -> ObrofenEcgSdkService.userVo != null);
    }

    @Override
    protected void after() {
        // Unregistering first stops collection before the service is destroyed.
        EventBus.getDefault().unregister(this);
        if (controller != null) controller.destroy();
        platform.stop();
    }

    /**
     * Each field here holds process-wide state that would otherwise carry from one test into the
     * next. BleManager keeps its instance and only loses its context.
     */
    private static void resetStatics() throws Exception {
        set(ObrofenVolley.class, null, "sInstance", null);
        set(com.obrofen.volley.config.PreferenceConfig.class, null, "sInstance", null);
        set(com.obrofen.ecg.sdk.util.ObjectCache.class, null, "sInstance", null);
        set(com.obrofen.ecg.sdk.db.DatabaseManager.class, null, "instance", null);
        set(ObrofenECGSDK.class, null, "sObrofenECGSDK", null);
        set(ObrofenECGSDK.class, null, "isUserLogged", false);
        set(ObrofenEcgSdkService.class, null, "userVo", null);
        set(ObrofenEcgSdkService.class, null, "isRunning", false);
        set(com.obrofen.android.ble.BleManager.class, com.obrofen.android.ble.BleManager.getInstance(), "context", null);
    }

    /**
     * target is null for static fields; setAccessible lets private fields be written.
     */
    static void set(Class<?> c, Object target, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }
}
