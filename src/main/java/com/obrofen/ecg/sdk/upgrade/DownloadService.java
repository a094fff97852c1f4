/*
 * Runs an update download as an Android service. readExtras fills the URL, title, type, device
 * address and target file name from the start or bind intent. A caller binds, gets the
 * DownloadBinder, sets a callback through it and starts a thread. downloadUpdateFile streams the
 * HTTP body into the file, passes firmware to the ECG service, reports the file to the callback
 * and stops the service. The callback and the extras are fields shared between the binder, the
 * intent handlers and the download path, so extras have to arrive before the download starts.
 */
package com.obrofen.ecg.sdk.upgrade;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.obrofen.ecg.sdk.ObrofenECGSDK;
import com.obrofen.ecg.sdk.ObrofenEcgSdkService;
import com.obrofen.volley.async.config.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an update file (extras download_url, title, type, mac) into
 * Constants.DEFAULT_SAVE_FILE_PATH. A "firmware" download is then handed to the ECG service,
 * which flashes it to the device at mac.
 */
public class DownloadService extends Service {
    private static final String TAG = "DownloadService";

    String downloadUrl;
    String saveFileName;
    private String title;
    private String type;
    private String mac;
    private UIHelper.ICallbackResult callback;
    private final DownloadBinder binder = new DownloadBinder();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        readExtras(intent);
        // START_NOT_STICKY tells Android not to recreate the service with a null intent after it
        // is killed.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding also reads the extras, so a caller that only binds still sets the URL and file
        // name.
        readExtras(intent);
        return binder;
    }

    private void readExtras(Intent intent) {
        // An intent without download_url is ignored, which keeps the values from any earlier
        // intent.
        if (intent == null || intent.getStringExtra("download_url") == null) {
            return;
        }
        downloadUrl = intent.getStringExtra("download_url");
        title = intent.getStringExtra("title");
        type = intent.getStringExtra("type");
        mac = intent.getStringExtra("mac");
        // Takes everything after the last slash: ".../fw/v2.zip" gives "v2.zip", while a URL
        // ending in "/" gives an empty name, which becomes title plus ".zip" or "update.zip" when
        // there is no title.
        String name = downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1);
        if (name.length() == 0) {
            name = (title == null ? "update" : title) + ".zip";
        }
        // The directory constant is joined with no separator, so it has to end with one.
        saveFileName = Constants.DEFAULT_SAVE_FILE_PATH + name;
    }

    void startDownload() {
        // Each call starts a new thread, so the network work never runs on the caller's thread.
        new Thread(new DownloadRunnable(this)).start();
    }

    /**
     * GETs url into file, then starts the firmware update when this is a firmware download.
     */
    void downloadUpdateFile(String url, File file) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(30000);
        try {
            // Any status other than 200 throws before the output file is opened.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("download failed: HTTP " + conn.getResponseCode() + " " + url);
            }
            // try-with-resources closes both streams even when a read or write throws, and the
            // finally block then disconnects.
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                // read returns -1 at end of stream, which ends the loop.
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
        } finally {
            conn.disconnect();
        }
        Log.d(TAG, "downloaded " + url + " to " + file);
        // The firmware handoff happens only when the type matches UIHelper.FIRMWARE_TYPE and the
        // SDK service exists; otherwise it is skipped without an error.
        if (UIHelper.FIRMWARE_TYPE.equals(type)) {
            ObrofenEcgSdkService sdkService = ObrofenECGSDK.getEcgSdkService();
            if (sdkService != null) {
                sdkService.upgradeECGDeviceFirmware(mac, file);
            }
        }
        if (callback != null) {
            // The callback runs on whichever thread called this method.
            callback.onResult(file);
        }
        // Reached only after a download that did not throw; an exception propagates before the
        // service is stopped.
        stopSelf();
    }

    public class DownloadBinder extends Binder {
        /**
         * Gives the binder's holder access to the running service instance.
         */
        final DownloadService service = DownloadService.this;

        void setCallback(UIHelper.ICallbackResult cb) {
            // Writes the outer callback field that downloadUpdateFile reads, so it has to be set
            // before the download finishes to receive the file.
            callback = cb;
        }

        void startDownloadThread() {
            new DownloadStartThread(this).start();
        }
    }
}
