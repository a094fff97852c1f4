/*
 * Background job that makes sure the default save folder exists, then has its DownloadService
 * download the service's downloadUrl into the file named by saveFileName. Any exception is printed
 * and not rethrown.
 */
package com.obrofen.ecg.sdk.upgrade;

import com.obrofen.volley.async.config.Constants;

import java.io.File;

class DownloadRunnable implements Runnable {
    final DownloadService service;

    DownloadRunnable(DownloadService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // The folder is created before downloading; the result of mkdirs is not checked.
        File file = new File(Constants.DEFAULT_SAVE_FILE_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        String saveFileName = this.service.saveFileName;
        File apkFile = new File(saveFileName);
        try {
            this.service.downloadUpdateFile(this.service.downloadUrl, apkFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
