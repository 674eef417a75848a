// Stand-in for Facebook Audience Network (an ad service, not served here and not rebuilt): it has no ad to give.
package com.facebook.ads;

public class AdError {
    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
