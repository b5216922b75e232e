// Stand-in for the Facebook Audience Network SDK, which no registry here serves: no ad network.
package com.facebook.ads;

import android.content.Context;

/** SDK start-up; the stand-in has nothing to start. */
public class g {
    public static void a(Context context) {
    }

    public static void b(Context context) {
    }
}
