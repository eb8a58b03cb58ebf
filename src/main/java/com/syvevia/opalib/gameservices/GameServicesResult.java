/*
 * Outcome codes passed to the listener callbacks; getCode returns each value's integer, which
 * follows declaration order from 0 for SUCCESS to 6.
 */
package com.syvevia.opalib.gameservices;

public enum GameServicesResult {
    SUCCESS(0),
    FAILED_UNKNOWN(1),
    FAILED_NOT_INITIALIZED(2),
    FAILED_ALREADY_SIGNING_IN(3),
    FAILED_NOT_SIGNED_IN(4),
    FAILED_ALREADY_SIGNED_IN(5),
    FAILED_SNAPSHOT_NAME_NOT_FOUND(6),
    ;

    private final int _code;

    GameServicesResult(int code) {
        _code = code;
    }

    public int getCode() {
        return _code;
    }
}
