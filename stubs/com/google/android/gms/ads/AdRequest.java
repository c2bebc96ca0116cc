// Stand-in for the Google Mobile Ads SDK, which is not served here: a request for an ad, which
// the stand-in's views and InterstitialAd accept and never fill.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    /**
     * This Builder only has build(), while the SDK's Builder also takes keywords and test devices.
     */
    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
