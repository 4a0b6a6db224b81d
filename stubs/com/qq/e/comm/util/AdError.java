/*
 * Stand-in for the splash-ad SDK, which is not served here: the error that a request without an
 * ad reports.
 */
package com.qq.e.comm.util;

public class AdError {

    private final int errorCode;
    private final String errorMsg;

    /**
     * Nothing here exposes the code or message, while the SDK's error has getErrorCode and
     * getErrorMsg.
     */
    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
