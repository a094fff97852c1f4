/*
 * Handles a firmware check response for one device. When the server reports success and the
 * firmware can update, it records the update details on the service and posts a DfuAvailableEvent
 * on the service's event bus. Any other outcome is only logged.
 */
package com.obrofen.ecg.sdk;

import com.obrofen.ecg.sdk.event.DfuAvailableEvent;
import com.obrofen.ecg.sdk.model.request.FirmwareResponseVo;
import com.obrofen.products.Device;
import com.obrofen.volley.async.OnLoadFinishListener;
import com.obrofen.volley.async.util.LogUtil;

class FirmwareCheckListener extends OnLoadFinishListener {

    final ObrofenEcgSdkService service;

    final Device device;

    FirmwareCheckListener(ObrofenEcgSdkService service, Device device) {
        this.service = service;
        this.device = device;
    }

    @Override
    public void onLoadFinish(Object object) {
        handleFirmwareResult((FirmwareResponseVo) object);
    }

    public void handleFirmwareResult(FirmwareResponseVo firmwareResponseVo) {
        if(firmwareResponseVo.result != null && firmwareResponseVo.result.status == 1) {
            // Only the exact string "1" counts; a successful response with any other value does
            // nothing, not even a log line.
            if(("1").equals(firmwareResponseVo.firmwareVerVo.firmwareCanUpdate )) {
                LogUtil.debug("check firmware success");

                // Keyed by the device MAC address, which is the same address carried in the event
                // posted next.
                service.updateFirmwareCanUpdate(device.getMacAddress(), firmwareResponseVo.firmwareVerVo.firmwareCanUpdate, firmwareResponseVo.firmwareVerVo.url, firmwareResponseVo.firmwareVerVo.version);

                service.mEventBus.post(new DfuAvailableEvent(device.getMacAddress(), device.getVendor(), firmwareResponseVo.firmwareVerVo.version));
            }
        } else {
            if(firmwareResponseVo.result != null) {
                LogUtil.debug("check firmware failure" + firmwareResponseVo.result.message);
            } else {
                LogUtil.debug("check firmware failure");
            }
        }
    }
}
