// Stand-in for Facebook Audience Network (an ad service, not served here and not rebuilt): it has no ad to give.
package com.facebook.ads;

public interface NativeAdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);
}
