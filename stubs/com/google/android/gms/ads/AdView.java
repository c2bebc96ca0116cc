// Stand-in for the Google Mobile Ads SDK, which is not served here: a banner ad view that
// inflates from layout XML, serves no ad and so stays as laid out.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The listener is dropped here, whereas the SDK keeps it for later ad events.
     */
    public void setAdListener(AdListener adListener) {
    }

    /** No ad network is reachable: nothing loads and no listener is ever called. */
    public void loadAd(AdRequest request) {
    }

    /** Nothing was loaded, so there is nothing to release. */
    public void destroy() {
    }
}
