// Stand-in for the Facebook Audience Network SDK, which no registry here serves: no ad network.
package com.facebook.ads;

/** Interstitial listener: a displayed, b dismissed. */
public interface l extends c {
    void a(a_2 ad);

    void b(a_2 ad);
}
