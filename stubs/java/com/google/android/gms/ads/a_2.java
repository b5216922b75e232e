// Stand-in for Google Mobile Ads, which no registry here serves: no ad network.
package com.google.android.gms.ads;

/** Ad listener: a() clicked, a(int) failed, b() loaded, c() closed. */
public abstract class a_2 {
    public void a() {
    }

    public void a(int errorCode) {
    }

    public void b() {
    }

    public void c() {
    }
}
