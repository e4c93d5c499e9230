// Stand-in for Facebook Audience Network's com.facebook.ads.AdError (the SDK is not served here).
package com.facebook.ads;

/**
 * This stub has no getters, unlike the SDK's getErrorCode and getErrorMessage.
 */
public class AdError {
    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
