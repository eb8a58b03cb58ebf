/*
 * Callbacks through which GameServicesImplementation delivers asynchronous results; failed content
 * loads pass null data, and failed sign-ins pass a null id and name.
 */
package com.syvevia.opalib.gameservices;

public interface GameServicesListener {
    void onSignInResult(GameServicesResult result, String id, String name);
    void onSnapshotMetadataLoaded(String snapshotName, long modifiedTimeStamp);
    void onSnapshotMetadataLoadedComplete(GameServicesResult result);
    void onSnapshotContentLoaded(GameServicesResult result, byte[] data);
    void onSnapshotContentSaved(GameServicesResult result);
}
