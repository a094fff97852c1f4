/*
 * Starts the upgrade DownloadService with the url, title, type and mac as intent extras, then
 * binds to it. Once bound, UpgradeServiceConnection gives the service a callback and starts its
 * download thread.
 */
package com.obrofen.ecg.sdk.upgrade;

import android.content.Context;
import android.content.Intent;

public class UIHelper {
    public static final String FIRMWARE_TYPE = "firmware";

    public static void startUpgrade(Context context, String url, String title) {
        // Uses empty strings, not null, for type and mac when the caller gives only url and title.
        startUpgrade(context, url, title, "", "");
    }


    public static void startUpgrade(Context context, String url, String title,
                                    String type, String mac) {
        ICallbackResult callbackResult = new EmptyCallback();
        UpgradeServiceConnection conn = new UpgradeServiceConnection(callbackResult);

        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("download_url", url);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        intent.putExtra("mac", mac);

        // The service is started before it is bound, so it can keep running after the connection
        // ends. Binding with BIND_AUTO_CREATE delivers its binder to conn.
        context.startService(intent);
        context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    public interface ICallbackResult {
        public abstract void onResult(Object obj);
    }

}
