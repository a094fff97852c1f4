package com.obrofen.ecg.sdk;

class DfuLogListener implements no.nordicsemi.android.dfu.a_2
{
    
    final ObrofenEcgSdkService mService;
    
    DfuLogListener(ObrofenEcgSdkService service)
    {
        mService = service;
    }
    
    /**
     * Logs every DFU message through the service, tagged with level name and device address.
     */
    @Override
    public void a(String dfuAddress, int level, String logMessage)
    {
        mService.log("DFU[" + ObrofenEcgSdkService.logLevel(level) + "]<" + dfuAddress + ">: " + logMessage);
    }
    
}
