/*
 * No-op ICallbackResult that ignores every result passed to it.
 */
package com.obrofen.ecg.sdk.upgrade;

final class EmptyCallback implements UIHelper.ICallbackResult {
    @Override
    public void onResult(Object obj) {
    }
}
