/*
 * Routes log lines from the Nordic DFU library into the service log. Each line is prefixed with
 * the level text from ObrofenEcgSdkService.logLevel and the device address in angle brackets.
 */
package com.obrofen.ecg.sdk;

class DfuLogListener implements no.nordicsemi.android.dfu.DfuLogListener
{
    
    final ObrofenEcgSdkService mService;
    
    DfuLogListener(ObrofenEcgSdkService service)
    {
        mService = service;
    }
    
    @Override
    public void onLogEvent(String dfuAddress, int level, String logMessage)
    {
        mService.log("DFU[" + ObrofenEcgSdkService.logLevel(level) + "]<" + dfuAddress + ">: " + logMessage);
    }
    
}
