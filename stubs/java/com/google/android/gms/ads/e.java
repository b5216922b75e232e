// Stand-in for Google Mobile Ads, which no registry here serves: no ad network.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/** Banner view. a(request) loads: with no network behind it, the listener hears no fill (3) on the main thread. */
public class e extends View {
    public a_2 listener;

    public e(Context context) {
        super(context);
    }

    public void setAdSize(d_2 size) {
    }

    public void setAdUnitId(String unitId) {
    }

    public void a(c_2 request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.a(3);
        });
    }

    public void setAdListener(a_2 listener) {
        this.listener = listener;
    }
}
