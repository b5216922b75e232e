// Stand-in for Google Mobile Ads, which no registry here serves: no ad network.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** With no network behind it, a load makes the listener hear no fill (3) on the main thread. */
public class InterstitialAd {
    public AdListener listener;

    public InterstitialAd(Context context) {
    }

    /**
     * The unit ID is dropped, so loadAd never requires it as the library does.
     */
    public void setAdUnitId(String unitId) {
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdFailedToLoad(3);
        });
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** The stand-in never has a loaded ad to show. */
    public void show() {
    }
}
