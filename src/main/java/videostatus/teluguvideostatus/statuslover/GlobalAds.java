/*
 * Keeps one lazily created GlobalAds instance that requests Audience Network native ads.
 * loadFbNativeAd hides the given view, starts a load with a fixed placement id, and makes the view
 * visible only once an ad has loaded.
 */
package videostatus.teluguvideostatus.statuslover;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

public class GlobalAds {
    private static final String FB_NATIVE_ID = "YOUR_PLACEMENT_ID";
    private static GlobalAds object;

    public static GlobalAds getObject() {
        // The instance is made on the first call and the same one is returned afterwards.
        if (object == null) {
            object = new GlobalAds();
        }
        return object;
    }

    // Asks Audience Network for a native ad for the row; the native view stays hidden until one comes.
    public void loadFbNativeAd(Activity activity, final NativeAdLayout nativeAdLayout, final LinearLayout nativeView) {
        nativeView.setVisibility(View.GONE);
        NativeAd nativeAd = new NativeAd(activity, FB_NATIVE_ID);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // On error the view stays GONE, as set before the load, and the message is only
                // logged.
                Log.e("GlobalAds", "Native ad failed: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                nativeView.setVisibility(View.VISIBLE);
            }
        });
        nativeAd.loadAd();
    }
}
