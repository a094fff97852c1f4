/*
 * Forwards each device-scanner callback straight to a matching scan event without filtering or
 * keeping state. A found device is flattened into its address, name, vendor and type name, so
 * subscribers need no scanner types.
 */
package com.obrofen.ecg.sdk;

import com.obrofen.ecg.sdk.event.ScanResultEvent;
import com.obrofen.ecg.sdk.event.ScanStartedEvent;
import com.obrofen.ecg.sdk.event.ScanStoppedEvent;
import com.obrofen.products.DeviceScanListener;
import com.obrofen.products.ScannedDevice;

/**
 * Turns scanner callbacks into scan events. These go to org.greenrobot.eventbus.EventBus.getDefault() directly rather than
 * through the service's mEventBus.
 */
class DeviceScanEventBridge implements DeviceScanListener
{
    
    final ObrofenEcgSdkService mService;
    
    DeviceScanEventBridge(ObrofenEcgSdkService service)
    {
        mService = service;
    }
    
    
    @Override
    public void onScanStarted()
    {
        org.greenrobot.eventbus.EventBus.getDefault().post(new ScanStartedEvent());
    }

    @Override
    public void onDeviceFound(ScannedDevice foundDevice)
    {
        // The device type is passed as its name() string rather than as the object itself.
        org.greenrobot.eventbus.EventBus.getDefault().post(new ScanResultEvent(foundDevice.address,
                foundDevice.name, foundDevice.vendor, foundDevice.type.name()));
    }

    @Override
    public void onScanStopped()
    {
        org.greenrobot.eventbus.EventBus.getDefault().post(new ScanStoppedEvent());
    }
    
}
