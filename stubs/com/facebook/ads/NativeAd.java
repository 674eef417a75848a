// Stand-in for Facebook Audience Network (an ad service, not served here and not rebuilt): it has no ad to give.
package com.facebook.ads;

import android.content.Context;

public class NativeAd implements Ad {
    private NativeAdListener listener;

    /**
     * Context and placement ID are ignored.
     */
    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    // No ad to give: the listener hears so at once
    public void loadAd() {
        if (listener != null) {
            listener.onError(this, new AdError("No fill"));
        }
    }
}
