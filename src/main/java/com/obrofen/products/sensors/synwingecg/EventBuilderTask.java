/*
 * Runs when a builder's sample window should be complete. If loadCachedBlocks leaves nothing to
 * wait for, it emits the event; otherwise it queues the builder on the adapter, records its absent
 * blocks and requests them.
 */
package com.obrofen.products.sensors.synwingecg;

class EventBuilderTask implements Runnable {
    final ObrofenEcgAdapter.EcgEventBuilder builder;
    EventBuilderTask(ObrofenEcgAdapter.EcgEventBuilder builder) {
        this.builder = builder;
    }
    @Override
    public void run() {
        if (builder.loadCachedBlocks() == 0) {
            builder.emitEvent();
        } else {
            builder.getAdapter().pendingBuilders.add(builder);
            builder.getAdapter().missingBlocks.addAll(builder.missingBlocks);
            builder.getAdapter().requestMissingBlocks();
        }
    }
}
