package com.obrofen.android.ble;

import android.os.Handler;
import android.os.Message;

/**
 * Message callback for {@link BleManager}.
 */
class ManagerMessageHandler implements Handler.Callback {
    final BleManager manager;

    ManagerMessageHandler(BleManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            // initAdapter always runs first. The scanner restarts only when case 2 recorded it as
            // running; null means nothing was recorded.
            case 1:
                // Restart the scanner if it was running
                if (manager.initAdapter() && manager.scanner != null && manager.leSupported != null && manager.leSupported) {
                    manager.scanner.start();
                }
                break;
            // GATT state is reset even when there is no scanner. Any other message code is ignored
            // but still reported as handled.
            case 2:
                if (manager.scanner != null) {
                    // Remember whether the scanner was running
                    manager.leSupported = manager.scanner.isRunning();

                    // Stop the scanner
                    manager.scanner.stop();
                }

                manager.gattProvider.resetAll();
                break;
        }

        return true;
    }
}
