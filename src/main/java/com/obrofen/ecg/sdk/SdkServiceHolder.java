/*
 * Wraps one final reference to the SDK service so it can be passed around.
 */
package com.obrofen.ecg.sdk;

/**
 * 持有SDK服务的引用
 */
public class SdkServiceHolder {

    public final ObrofenEcgSdkService service;

    public SdkServiceHolder(ObrofenEcgSdkService service) {
        this.service = service;
    }

}
