// Stand-in for the Google Mobile Ads SDK, which is not served here: a native ad view that
// inflates from layout XML, serves no ad and so stays as laid out.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Here this class extends AdView, whereas in the SDK both classes extend BaseAdView.
 */
public class NativeExpressAdView extends AdView {

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
