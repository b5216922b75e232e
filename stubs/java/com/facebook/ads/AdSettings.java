// Stand-in for the Facebook Audience Network SDK, which no registry here serves: no ad network.
package com.facebook.ads;

public class AdSettings {
    /** The stand-in serves no ads to any device. */
    public static void addTestDevice(String deviceHash) {
    }
}
