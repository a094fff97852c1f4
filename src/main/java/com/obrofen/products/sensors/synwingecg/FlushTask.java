/*
 * Delayed retry that makes the adapter request its lowest run of missing ECG blocks again.
 */
package com.obrofen.products.sensors.synwingecg;

class FlushTask implements Runnable {
    final ObrofenEcgAdapter adapter;

    FlushTask(ObrofenEcgAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.requestMissingBlocks();
    }
}
