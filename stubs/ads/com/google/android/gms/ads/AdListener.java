// Stand-in for the ad service's listener (the real ad SDK is not on the reachable registries):
// only the callbacks that reklam overrides.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
