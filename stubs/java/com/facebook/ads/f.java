// Stand-in for the Facebook Audience Network SDK, which no registry here serves: no ad network.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/** Banner view. a() loads: with no network behind it, the listener hears "No fill" on the main thread. */
public class f extends View implements a_2 {
    public c listener;

    public f(Context context, String placementId, e size) {
        super(context);
    }

    public void a() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.a(this, new b("No fill"));
        });
    }

    public void setAdListener(c listener) {
        this.listener = listener;
    }

    public void destroy() {
    }
}
