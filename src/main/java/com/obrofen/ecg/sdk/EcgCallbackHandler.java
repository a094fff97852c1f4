/*
 * Receives every ECG device callback. Most methods log it, post a matching event on the service's
 * mEventBus, pass it to the app's own callback when one is set, and then save or upload the data
 * through the service. Parameter names rather than method names tell what each payload is:
 * onStateChanged carries a DFU state, onHeartRate a respiration rate, and onError a DFU percent.
 * Shared state lives on ObrofenEcgSdkService, including the live signal buffer read by the chart,
 * the location manager, and ObjectCache keys such as record_id_start, which is written when
 * measuring starts and read when it stops.
 */
package com.obrofen.ecg.sdk;

import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import com.obrofen.android.ble.DeviceInformation;
import com.obrofen.ecg.sdk.enums.DeviceState;
import com.obrofen.ecg.sdk.enums.PoseType;
import com.obrofen.ecg.sdk.event.ActivityEvent;
import com.obrofen.ecg.sdk.event.BatteryLevelEvent;
import com.obrofen.ecg.sdk.event.CardiacEvent;
import com.obrofen.ecg.sdk.event.DeviceInfoEvent;
import com.obrofen.ecg.sdk.event.DeviceStateChangedEvent;
import com.obrofen.ecg.sdk.event.DfuProgressEvent;
import com.obrofen.ecg.sdk.event.DfuStateEvent;
import com.obrofen.ecg.sdk.event.ExtPowerStateEvent;
import com.obrofen.ecg.sdk.event.HeartRateEvent;
import com.obrofen.ecg.sdk.event.HrvEvent;
import com.obrofen.ecg.sdk.event.RespirationRateEvent;
import com.obrofen.ecg.sdk.event.RssiValueEvent;
import com.obrofen.ecg.sdk.util.ObjectCache;
import com.obrofen.products.Device;
import com.obrofen.products.sensors.synwingecg.AppECGEvent;
import com.obrofen.products.sensors.synwingecg.HRVData;
import com.obrofen.products.sensors.synwingecg.ObrofenECGCallback;
import com.obrofen.volley.async.util.LogUtil;

import java.util.Date;

class EcgCallbackHandler implements ObrofenECGCallback
{
    
    final ObrofenEcgSdkService mService;
    
    EcgCallbackHandler(ObrofenEcgSdkService service)
    {
        mService = service;
    }
    
    @Override
    public void onStateChanged(Device device, int dfuState)
    {
        mService.log("onFirmwareUpgradeState(): state=" + ObrofenEcgSdkService.dfuStateToString(dfuState));
        
        // Every event in this class is keyed by the device's MAC address, so device must be
        // non-null.
        mService.mEventBus.post(new DfuStateEvent(device.getMacAddress(), dfuState));
        
        if (mService.mAppCallback != null)
            mService.mAppCallback.onStateChanged(device, dfuState);
    }

    @Override
    public void onSyncResult(Device device, long timestamp, int batteryLevel)
    {
        mService.log("onBatteryLevel(): time=" + ObrofenEcgSdkService.DATEFMT.format(new Date(timestamp)) +
                      ", batteryLevel=" + batteryLevel);
        
        mService.mEventBus.post(new BatteryLevelEvent(device.getMacAddress(), timestamp, batteryLevel));
        
        if (mService.mAppCallback != null)
            mService.mAppCallback.onSyncResult(device, timestamp, batteryLevel);
        
        // The battery level is uploaded as a decimal string, so 87 becomes "87". The upload
        // happens after the event and the app callback.
        mService.doUploadBatteryRequest(device.getDeviceId(), batteryLevel + "");
    }

    @Override
    public void onRecordingToggled(Device device, long timestamp, boolean extPowerOn)
    {
        mService.log("onExtPowerState(): time=" + ObrofenEcgSdkService.DATEFMT.format(new Date(timestamp)) +
                      ", extPowerOn=" + extPowerOn);
        
        mService.mEventBus.post(new ExtPowerStateEvent(device.getMacAddress(), timestamp, extPowerOn));
        
        if (mService.mAppCallback != null)
            mService.mAppCallback.onRecordingToggled(device, timestamp, extPowerOn);
    }

    @Override
    public void onDeviceInfo(Device device, DeviceInformation devInfo)
    {
        mService.log("onDeviceInformation(): devInfo=" + devInfo);
        
        mService.mEventBus.post(new DeviceInfoEvent(device.getMacAddress(), devInfo.getManufacturer(),
                              devInfo.getModelNumber(), devInfo.getHardwareRevision(),
                              devInfo.getFirmwareRevision()));
        
        if (mService.mAppCallback != null)
            mService.mAppCallback.onDeviceInfo(device, devInfo);
        
        // The firmware check is uploaded with the full device information after subscribers and
        // the app have seen it.
        mService.doUploadCheckFirmwareRequest(device, devInfo);
    }
    
    @Override
    public void onRawSamples(Device device, String recordId, int sampleIndex, short[] dataSamples)
    {
        // The app receives the raw shorts before any scaling.
        if (mService.mAppCallback != null)
            mService.mAppCallback.onRawSamples(device, recordId, sampleIndex, dataSamples);
        
        // Each sample is divided by 2048, so 1024 becomes 0.5 and -2048 becomes -1.0.
        // ChartDataProvider.getData returns this buffer to the chart.
        for (short dataValue : dataSamples)
            mService.mEcgSingalBuffer.add(dataValue / 2048.f);
        
        // Notify listeners that new samples are in the signal buffer.
        mService.mEventBus.post(new LiveEcgSignalUpdatedEvent(dataSamples.length));
        
        // save raw ecg samples.
        mService.saveECGData(recordId, dataSamples, sampleIndex);
    }
    
    @Override
    public void onRecordStart(Device device, String recordId, long timestamp, int rrInterval)
    {
        mService.log("onRRIntervalData(): recordId=" + recordId +
                      ", time=" + ObrofenEcgSdkService.DATEFMT.format(new Date(timestamp)) +
                      ", rrInterval=" + rrInterval);
        
        // The RR interval is in milliseconds. Only values strictly between 200 and 3000, about 300
        // down to 20 beats per minute, produce a heart rate event and reach the app callback;
        // others are only logged.
        if(rrInterval > 200 && rrInterval < 3000)
        {
            // Adding half the divisor rounds to the nearest beat instead of truncating. With
            // rr=700, (60000+350)/700 gives 86, where 60000/700 alone would give 85.
            int heartRate= (60000+rrInterval/2)/rrInterval;
            mService.mEventBus.post(new HeartRateEvent(device.getMacAddress(), timestamp, heartRate));
            
            if (mService.mAppCallback != null)
                mService.mAppCallback.onRecordStart(device, recordId, timestamp, rrInterval);
        }
    }


    @Override
    public void onHeartRate(Device device, String recordId, long timestamp, int sampleIndex, float respirationRate)
    {
        mService.log("onRespirationData(): recordId = " + recordId +
                      ", time = " + ObrofenEcgSdkService.DATEFMT.format(new Date(timestamp)) +
                      ", index = " + sampleIndex +
                      ", rspRate=" + respirationRate);
        
        // The respiration rate stays a float in the event and is saved with its sample index
        // below.
        mService.mEventBus.post(new RespirationRateEvent(device.getMacAddress(), timestamp, respirationRate));
        
        if (mService.mAppCallback != null)
            mService.mAppCallback.onHeartRate(device, recordId, timestamp, sampleIndex, respirationRate);
        
        mService.saveRespirationData(recordId, timestamp, sampleIndex, respirationRate);
    }

    @Override
    public void onRecordCount(Device device, String recordId, long timestamp, int newState, int oldState)
    {
        mService.log("onStateChange(): recordId=" + recordId +
                      ", time=" + ObrofenEcgSdkService.DATEFMT.format(new Date(timestamp)) +
                      ", newState=" + ObrofenEcgSdkService.devStateToString(newState) +
                      ", oldState=" + ObrofenEcgSdkService.devStateToString(oldState));
        
        // The event and app callback fire for every transition, including codes the switch below
        // does not know.
        mService.mEventBus.post(new DeviceStateChangedEvent(device.getMacAddress(),
                              timestamp, newState, oldState));
        
        if (mService.mAppCallback != null)
            mService.mAppCallback.onRecordCount(device, recordId, timestamp, newState, oldState);
        
        LogUtil.debug("onStateChange--from " +oldState + "--to--"+newState);
        
        DeviceState deviceState = null;

        // The codes are 0 disconnected, 1 ready, 2 measuring and 3 electrode lost. Any other code
        // leaves deviceState null, and it is still uploaded that way.
        switch (newState)
        {
            case 0: // disconnected
                LogUtil.debug("ECG device Disconnected");
                // A disconnect resets the cached pose to UNKNOWN so a stale pose does not outlive
                // the connection.
                ObjectCache.getInstance(mService.getApplicationContext()).put("latest_pose_type", Integer.valueOf(PoseType.UNKNOWN.getCode()));
                deviceState = DeviceState.DISCONNECTED;
                break;
            case 1: // connected, ready
            	// Arriving from 0 or -1 counts as a fresh connection, and the device's MAC is
            	// cached under new_device_adress.
            	if (oldState == 0 || oldState == -1) {
            		LogUtil.debug("ECG device connected");
            		ObjectCache.getInstance(mService.getApplicationContext()).put("new_device_adress", device.getMacAddress());
            	} else if (oldState == 2) {
            		// A 2 to 1 transition means a measurement ended. The ECG data of the record
            		// cached at its start is then updated.
            		mService.upDataECGDataStateByRecordId(ObjectCache.getInstance(mService.getApplicationContext()).get("record_id_start"));
            	}
                deviceState = DeviceState.READY;
                break;
            case 2: // measuring
                // Cached so the stop transition and the upload below can find the record that was
                // started.
                ObjectCache.getInstance(mService.getApplicationContext()).put("record_id_start", recordId);
                deviceState = DeviceState.MEASURING;
                break;
            case 3:
                deviceState = DeviceState.ETLOST;
                break;
            default:
                break;
        }
        // The record id comes from the cache, not from the recordId parameter, so it is whatever
        // record last entered measuring.
        mService.doUploadDeviceStateRequest(device.getDeviceId(), ObjectCache.getInstance(mService.getApplicationContext()).get("record_id_start"), deviceState, timestamp);
    }
    
    @Override
    public void onMeasurement(Device device, String recordId, long timestamp, int activityIndex, int activityId,
                               float activityEnergy, float activityMetsNow)
    {
        mService.log("onActivityData(): recordId=" + recordId +
                      ", time=" + ObrofenEcgSdkService.DATEFMT.format(new Date(timestamp)) +
                      ", activity=" + activityId +
                      ", power=" + activityEnergy +
                      ", energy=" + activityMetsNow);
        
        mService.mEventBus.post(new ActivityEvent(device.getMacAddress(), timestamp, activityId,
                              activityEnergy, activityMetsNow));
        
        if (mService.mAppCallback != null)
            mService.mAppCallback.onMeasurement(device, recordId, timestamp, activityIndex,
                                                activityId, activityEnergy, activityMetsNow);
        
        // The same callback feeds two stores: activity data with its id, and energy data without
        // it.
        mService.saveActivityData(recordId, timestamp, activityIndex, activityId, activityEnergy, activityMetsNow);
        mService.saveEnergyData(recordId, timestamp, activityIndex, activityEnergy, activityMetsNow);
    }
    
    @Override
    public void onTextMessage(Device device, String recordId, long timestamp, int segmentSerial, int segmentPos,
                               String annotation)
    {
        mService.log("onAnnotationData(): recordId=" + recordId +
                      ", time=" + ObrofenEcgSdkService.DATEFMT.format(new Date(timestamp)) +
                      ", serial=" + segmentSerial +
                      ", pos=" + segmentPos +
                      ", ann=" + annotation);
        
        if (mService.mAppCallback != null)
            mService.mAppCallback.onTextMessage(device, recordId, timestamp, segmentSerial, segmentPos, annotation);
        
        // No event is posted for this callback; the annotation goes only to the app and to
        // saveRRDate with its serial and position.
        mService.saveRRDate(recordId, timestamp, segmentSerial, segmentPos, annotation);
    }
    
    @Override
    public void onEcgEvent(Device device, String recordId, long timestamp, int eventId, AppECGEvent ecgEvent)
    {
        mService.log("onEventData(): recordId=" + recordId + ", time=" + ObrofenEcgSdkService.DATEFMT.format(new Date(timestamp)) + ", serial=" + eventId + ", event=" + ecgEvent);
        
        // Groups the beat's RR, PR, QRS, QT and ST values for the CardiacEvent.
        BeatParams beatInfo = new BeatParams(
                ecgEvent.getRr(),       // RR interval
                ecgEvent.getPr(),       // PR interval
                ecgEvent.getQrs(),      // QRS width
                ecgEvent.getQt(),       // QT interval
                ecgEvent.getSt());      // ST interval
        
        AppECGEvent.Annotation[] eventAnns = ecgEvent.getAnnotations();
        EcgAnnotation[] segmentAnns;
        
        // A null annotation array becomes an empty array, so EcgSignalSegment always receives an
        // array.
        if (eventAnns != null)
        {
            segmentAnns = new EcgAnnotation[eventAnns.length];
            for (int i = 0; i < eventAnns.length; ++i)
                segmentAnns[i] = new EcgAnnotation(eventAnns[i].index, eventAnns[i].text);
        }
        else
        {
            segmentAnns = new EcgAnnotation[0];
        }
        
        EcgSignalSegment signalSegment = new EcgSignalSegment(
                ecgEvent.getSamples(),      // raw ECG samples
                ecgEvent.getPosition(),     // beat location in raw ECG samples
                segmentAnns);               // annotations in raw ECG samples
        
        // get last known location
        Location eventLocation = null;
        try
        {
            // The passive provider returns the last fix some other request produced, without
            // asking for a new one, and may return null. A SecurityException, such as when
            // location permission is missing, is logged, and the event is still posted with a null
            // location.
            eventLocation = mService.mLocationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
        }
        catch (SecurityException e)
        {
            Log.w(ObrofenEcgSdkService.LOGTAG, e.getMessage(), e);
        }
        
        // post CardiacEvent object to EventBus
        mService.mEventBus.post(new CardiacEvent(device.getMacAddress(),
                timestamp,                  // beat timestamp
                eventId,                    // beat serial number
                ecgEvent.getSampleIndex(),  // ECG sample serial for detected cardiac event
                ecgEvent.getType(),         // beat type
                ecgEvent.getActivity(),     // activity index when beat occurs
                ecgEvent.getDuration(),     // the duration of current beat
                ecgEvent.getBeats(),        // number of beats
                ecgEvent.getHeartRate(),    // heart rate
                beatInfo,                   // extract info for detected beat
                signalSegment,              // raw ECG signal segment
                eventLocation));            // latest known location
        
        
        // The app callback gets the original AppECGEvent, not the converted CardiacEvent.
        if (mService.mAppCallback != null)
            mService.mAppCallback.onEcgEvent(device, recordId, timestamp, eventId, ecgEvent);
        
        // save cardiac event
        mService.saveEventData(ecgEvent, recordId, eventId);
        // Each cardiac event is both saved locally and sent as a request, in that order.
        mService.saveEventRequest(ecgEvent, recordId, eventId);
    }

    @Override
    public void onHrvData(Device device, String recordId, long timestamp, int sampleIndex, HRVData hrvAnalysis) {
        mService.log("onHRVData(): recordId = " + recordId +
                ", time = " + ObrofenEcgSdkService.DATEFMT.format(new Date(timestamp)) +
                ", index = " + sampleIndex +
                ", hrvData=" + hrvAnalysis);

        // The device's HRV analysis is wrapped in the SDK's own HrvData type before posting.
        mService.mEventBus.post(new HrvEvent(device.getMacAddress(), timestamp, new com.obrofen.ecg.sdk.HrvData(hrvAnalysis))
        );

        if (mService.mAppCallback != null)
            mService.mAppCallback.onHrvData(device, recordId, timestamp, sampleIndex, hrvAnalysis);

        mService.saveHRVDataRequest(hrvAnalysis, recordId, sampleIndex, timestamp);
    }

    @Override
    public void onError(Device device, int dfuProgress)
    {
        // Despite the method name, the value is a firmware upgrade percent, fed by
        // DfuStateListener.onProgressChanged.
        mService.log("onFirmwareUpgradeProgress(): percent=" + dfuProgress);
        
        mService.mEventBus.post(new DfuProgressEvent(device.getMacAddress(), dfuProgress));
        
        if (mService.mAppCallback != null)
            mService.mAppCallback.onError(device, dfuProgress);
    }

    @Override
    public void onTimeAdjust(Device device, long timestamp, int rssiValue)
    {
        // The signal strength is only posted and forwarded; it is neither saved nor uploaded.
        mService.mEventBus.post(new RssiValueEvent(device.getMacAddress(), timestamp, rssiValue));
        
        if (mService.mAppCallback != null)
            mService.mAppCallback.onTimeAdjust(device, timestamp, rssiValue);
    }
}
