/*
 * ServiceConnection that, once DownloadService is bound, casts the binder to DownloadBinder,
 * installs the stored callback and starts the download thread. It does nothing on disconnection.
 */
package com.obrofen.ecg.sdk.upgrade;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class UpgradeServiceConnection implements ServiceConnection {
    final UIHelper.ICallbackResult callback;

    UpgradeServiceConnection(UIHelper.ICallbackResult callback) {
        this.callback = callback;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        DownloadService.DownloadBinder binder = (DownloadService.DownloadBinder) service;
        // The callback is set before the thread starts, so it is already in place when the
        // download begins.
        binder.setCallback(this.callback);
        binder.startDownloadThread();
    }

}
