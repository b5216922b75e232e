// Stand-in for the Facebook Audience Network SDK, which no registry here serves: no ad network.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Interstitial. a() loads: with no network behind it, the listener hears "No fill" on the main thread. */
public class j implements a_2 {
    public l listener;

    public j(Context context, String placementId) {
    }

    public void a(l listener) {
        this.listener = listener;
    }

    public void a() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.a(this, new b("No fill"));
        });
    }

    /** Shows the loaded ad; the stand-in never has one. */
    public void c() {
    }

    public void destroy() {
    }
}
