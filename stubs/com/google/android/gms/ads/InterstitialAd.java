// Stand-in for the Google Mobile Ads SDK, which is not served here: a full-screen ad that never
// loads, so isLoaded() is false and nothing is shown.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    /**
     * The ID is ignored here, whereas the SDK stores it and requires it before loadAd.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    /** No ad network is reachable: nothing loads and no listener is ever called. */
    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
