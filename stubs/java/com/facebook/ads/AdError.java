// Stand-in for the Facebook Audience Network SDK, which no registry here serves: no ad network.
package com.facebook.ads;

/** An ad error. */
public class AdError {
    private final String message;

    /**
     * This stub takes only a message, while the Audience Network AdError also carries an error
     * code.
     */
    public AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
