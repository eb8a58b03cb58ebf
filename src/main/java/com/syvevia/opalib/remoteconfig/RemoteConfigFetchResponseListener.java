package com.syvevia.opalib.remoteconfig;

/**
 * Receives the outcome of a fetch requested through BaseRemoteConfigImplementation.
 */
public interface RemoteConfigFetchResponseListener {
    void onFetchCompleted(boolean success);
}
