// Stand-in for the Facebook Audience Network SDK, which no registry here serves: no ad network.
package com.facebook.ads;

/** An ad. */
public interface Ad {
}
