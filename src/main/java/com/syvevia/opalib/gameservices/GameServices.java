/*
 * Static facade over a single GameServicesImplementation, which receives this object as its
 * listener. Outside calls go through the static methods to the implementation. Each result
 * callback hops onto the main activity's UI thread and passes its data to a native method,
 * reducing GameServicesResult to its integer code. OpalibActivity.mainActivity must be set before
 * initialize and before any result arrives.
 */
package com.syvevia.opalib.gameservices;

import com.syvevia.opalib.activity.OpalibActivity;

public class GameServices implements GameServicesListener {

    private final GameServicesImplementation _implementation;
    /**
     * Created when the class loads, so the implementation exists before any static call.
     */
    private static final GameServices _instance = new GameServices();

    private GameServices() {
        _implementation = new GameServicesImplementation(this);
    }

    public static void initialize() {
        _instance._implementation.initialize(OpalibActivity.mainActivity);
    }
    public static void signIn() {
        _instance._implementation.signIn();
    }
    public static void loadSnapshotMetadata() {
        _instance._implementation.loadAllSnapshotMetadata();
    }

    public static void saveSnapshotContent(String snapshotId, byte[] data) {
        _instance._implementation.saveSnapshotContent(snapshotId, data);
    }

    public static void loadSnapshotContent(String snapshotId) {
        _instance._implementation.loadSnapshotContent(snapshotId);
    }


    @Override
    public void onSignInResult(GameServicesResult result, String playerId, String playerName) {
        // Every callback posts to the UI thread instead of calling native code directly, so the
        // native handlers run on that thread whatever thread the implementation reports from.
        OpalibActivity.mainActivity.runOnUiThread(() -> cppOnSignInResult(result.getCode(), playerId, playerName));
    }

    @Override
    public void onSnapshotMetadataLoaded(String snapshotId, long modifiedTimestamp) {
        OpalibActivity.mainActivity.runOnUiThread(() -> cppOnSnapshotMetadataLoaded(snapshotId, modifiedTimestamp));
    }

    @Override
    public void onSnapshotMetadataLoadedComplete(GameServicesResult result) {
        OpalibActivity.mainActivity.runOnUiThread(() -> cppOnSnapshotMetadataLoadedComplete(result.getCode()));
    }

    @Override
    public void onSnapshotContentSaved(GameServicesResult result) {
        OpalibActivity.mainActivity.runOnUiThread(() -> cppOnSnapshotContentSaved(result.getCode()));
    }

    @Override
    public void onSnapshotContentLoaded(GameServicesResult result, byte[] data) {
        OpalibActivity.mainActivity.runOnUiThread(() -> cppOnSnapshotContentLoaded(result.getCode(), data));
    }

    /**
     * Implemented in the native library, each receives the same values as its Java callback, with
     * results as int codes.
     */
    private native void cppOnSignInResult(int code, String playerId, String playerName);
    private native void cppOnSnapshotMetadataLoaded(String snapshotId, long modifiedTimestamp);
    private native void cppOnSnapshotMetadataLoadedComplete(int code);
    private native void cppOnSnapshotContentSaved(int code);
    private native void cppOnSnapshotContentLoaded(int code, byte[] data);
}
