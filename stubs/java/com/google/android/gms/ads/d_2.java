// Stand-in for Google Mobile Ads, which no registry here serves: no ad network.
package com.google.android.gms.ads;

/** A banner size; g is the 320 x 50 dp banner. */
public class d_2 {
    public static final d_2 g = new d_2();
}
