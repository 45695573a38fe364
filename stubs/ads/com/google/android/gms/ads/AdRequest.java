// Stand-in for the ad service's request (the real ad SDK is not on the reachable registries):
// the stand-in ad needs nothing from it, so the builder only chains.
package com.google.android.gms.ads;

public class AdRequest {
    public static final String DEVICE_ID_EMULATOR = "emulator";

    public static class Builder {
        /**
         * This stub ignores the id, unlike the ad SDK, whose builder records it as a test device.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
