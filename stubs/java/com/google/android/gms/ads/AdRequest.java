// Stand-in for Google Mobile Ads, which no registry here serves: no ad network.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        /**
         * The device is dropped, unlike the library, which keeps it on the request.
         */
        public Builder addTestDevice(String testDevice) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
