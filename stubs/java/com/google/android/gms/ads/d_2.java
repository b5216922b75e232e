// Stand-in for Google Mobile Ads, which no registry here serves: no ad network.
package com.google.android.gms.ads;

/** A banner size; g is 320 x 50 dp. */
public class d_2 {
    public static final d_2 g = new d_2(320, 50);
    public final int width;
    public final int height;

    private d_2(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
