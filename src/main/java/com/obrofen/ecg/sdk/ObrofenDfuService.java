package com.obrofen.ecg.sdk;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * Concrete service class for the Nordic DFU library; it adds nothing to DfuBaseService.
 */
public class ObrofenDfuService extends DfuBaseService {
}
