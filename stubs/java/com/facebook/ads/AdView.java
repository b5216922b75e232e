// Stand-in for the Facebook Audience Network SDK, which no registry here serves: no ad network.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/** Banner view. With no network behind it, a load makes the listener hear "No fill" on the main thread. */
public class AdView extends View implements Ad {
    public AdListener listener;

    /**
     * The placement ID and size are ignored, so every banner is the same bare view.
     */
    public AdView(Context context, String placementId, AdSize size) {
        super(context);
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onError(this, new AdError("No fill"));
        });
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void destroy() {
    }
}
