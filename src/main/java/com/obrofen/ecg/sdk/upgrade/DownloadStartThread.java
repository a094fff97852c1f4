package com.obrofen.ecg.sdk.upgrade;

/**
 * Thread wrapper that calls startDownload on the binder's service, off the caller's thread.
 */
class DownloadStartThread extends Thread {
    final DownloadService.DownloadBinder binder;

    DownloadStartThread(DownloadService.DownloadBinder binder) {
        this.binder = binder;
    }

    @Override
    public void run() {
        // starts the download on the service that owns the binder
        this.binder.service.startDownload();
    }

}
