// Stand-in for Google Mobile Ads, which no registry here serves: no ad network.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Interstitial. a(request) loads: with no network behind it, the listener hears no fill (3) on the main thread. */
public class h {
    public a_2 listener;

    public h(Context context) {
    }

    public void a(String unitId) {
    }

    public void a(c_2 request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.a(3);
        });
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    /** Shows the loaded ad; the stand-in never has one. */
    public void a() {
    }
}
