package com.ironsource.mediationsdk.logger;

/** Stand-in for the IronSource ad SDK's error, with its code. */
public class IronSourceError {
    private final int errorCode;

    public IronSourceError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
