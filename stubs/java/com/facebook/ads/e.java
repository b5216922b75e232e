// Stand-in for the Facebook Audience Network SDK, which no registry here serves: no ad network.
package com.facebook.ads;

/** A banner size; c is 50 dp high. */
public class e {
    public static final e c = new e(50);
    public final int height;

    private e(int height) {
        this.height = height;
    }
}
