/*
 * Every report targets mService.mDfuDevice rather than the address the library passes in. State
 * codes run 0 connecting, 1 started, 2 validating, 3 completed, 4 error and 5 aborted. Each of the
 * three terminal states is followed by mService.onDfuEnd.
 */
package com.obrofen.ecg.sdk;

// Forwards DFU progress of the firmware upgrade to the ECG callback as numeric DFU states.
class DfuStateListener extends no.nordicsemi.android.dfu.DfuProgressListenerAdapter
{
    
    final ObrofenEcgSdkService mService;
    
    DfuStateListener(ObrofenEcgSdkService service)
    {
        super();
        mService = service;
    }
    
    
    /**
     * Set only once and never cleared, so state 0 is reported for the first connection attempt
     * seen by this listener instance and not for any later one.
     */
    private boolean mFirstLcfStateReported = false;

    @Override
    public void onDeviceConnecting(String deviceAddress)
    {
        if (!mFirstLcfStateReported)
        {
            mService.mECGCallback.onStateChanged(mService.mDfuDevice, 0);
            mFirstLcfStateReported = true;
        }
    }
    
    
    @Override
    public void onProgressChanged(String deviceAddress, int percent, float speed, float avSpeed, int currentPart, int partsTotal)
    {
        // The percent travels through the callback's onError slot, which EcgCallbackHandler logs
        // and posts as a DfuProgressEvent.
        mService.mECGCallback.onError(mService.mDfuDevice, percent);
    }
    
    @Override
    public void onDfuProcessStarted(String deviceAddress)
    {
        mService.mECGCallback.onStateChanged(mService.mDfuDevice, 1);
    }
    
    @Override
    public void onFirmwareValidating(String deviceAddress)
    {
        mService.mECGCallback.onStateChanged(mService.mDfuDevice, 2);
    }
    
    @Override
    public void onDfuCompleted(String deviceAddress)
    {
        // The state is reported before onDfuEnd, so callback receivers see the terminal state
        // first.
        mService.mECGCallback.onStateChanged(mService.mDfuDevice, 3);
        
        mService.onDfuEnd();
    }
    
    @Override
    public void onDfuAborted(String deviceAddress)
    {
        mService.mECGCallback.onStateChanged(mService.mDfuDevice, 5);
        
        mService.onDfuEnd();
    }
    
    @Override
    public void onError(String deviceAddress, int error, int errorType, String message)
    {
        mService.mECGCallback.onStateChanged(mService.mDfuDevice, 4);
        
        mService.onDfuEnd();
    }
    
}
