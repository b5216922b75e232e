// Stand-in for the Facebook Audience Network SDK, which no registry here serves: no ad network.
package com.facebook.ads;

/** Ad settings. */
public class d {
    /** Adds a test device; the stand-in serves no ads to any device. */
    public static void a(String deviceHash) {
    }
}
