// Stand-in for the mobile ads SDK (not served by any registry here): a request that carries nothing.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        /**
         * The agent string is dropped here, while the SDK's builder records it on the request it
         * builds.
         */
        public Builder setRequestAgent(String requestAgent) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
