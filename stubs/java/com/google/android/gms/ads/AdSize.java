// Stand-in for Google Mobile Ads, which no registry here serves: no ad network.
package com.google.android.gms.ads;

/** A banner size; BANNER is 320 x 50 dp. */
public class AdSize {
    /**
     * Holds no width or height, unlike the library's 320 x 50 size.
     */
    public static final AdSize BANNER = new AdSize();
}
