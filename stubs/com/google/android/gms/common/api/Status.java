package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.IntentSender;

/** Stand-in for Google Play services' status. The stand-in's sign-in has no resolutions. */
public class Status {
    public boolean hasResolution() {
        return false;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        throw new IntentSender.SendIntentException("No resolution");
    }
}
