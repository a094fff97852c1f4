package com.obrofen.ecg.sdk;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * Concrete service class for the Nordic DFU library; notifications are disabled, so it has no target.
 */
public class ObrofenDfuService extends DfuBaseService {
    @Override
    protected Class<? extends android.app.Activity> getNotificationTarget() {
        return null;
    }
}
