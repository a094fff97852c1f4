// Stand-in for the Hyphenate IM SDK (com.hyphenate.EMCallBack): the served SDK needs Android native
// libraries that never load on the JVM.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
