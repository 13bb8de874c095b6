/*
 * Plain stand-in for Audience Network (no ad is ever served; not the real SDK).
 */
package com.facebook.ads;

/**
 * Why a load failed: a code and a message.
 */
public class AdError {

    public static final AdError NO_FILL = new AdError(1001, "No Fill");

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
