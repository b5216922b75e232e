// Stand-in for the Facebook Audience Network SDK, which no registry here serves: no ad network.
package com.facebook.ads;

/** A banner size; c is the 50 dp high banner. */
public class e {
    public static final e c = new e();
}
