// Stand-in for the Google Mobile Ads SDK, which is not served here: a banner ad view that
// inflates from layout XML, serves no ad and so stays as laid out.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** No ad network is reachable: nothing loads and adListener is never called. */
    public void loadAd(AdRequest request) {
    }
}
