// Stand-in for the Google Mobile Ads SDK, which is not served here: the callbacks an ad sends.
// No ad network is reachable, so the stand-in never calls them.
package com.google.android.gms.ads;

public abstract class AdListener {

    /**
     * The SDK's AdListener also has onAdFailedToLoad and onAdClosed, which this one lacks.
     */
    public void onAdLoaded() {
    }
}
