// Stand-in for the Facebook Audience Network SDK, which no registry here serves: no ad network.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** With no network behind it, a load makes the listener hear "No fill" on the main thread. */
public class InterstitialAd implements Ad {
    public InterstitialAdListener listener;

    /**
     * The context and placement ID are ignored, and nothing is stored.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onError(this, new AdError("No fill"));
        });
    }

    /** The stand-in never has a loaded ad to show. */
    public void show() {
    }

    public void destroy() {
    }
}
