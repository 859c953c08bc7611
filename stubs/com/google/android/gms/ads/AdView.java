// Stand-in for the mobile ads SDK (not served by any registry here): a banner that shows only the
// placeholder bar its layout gives it; with no ad network, a requested ad never arrives.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdRequest request;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        this.request = request;
    }

    /**
     * Stays true for good once loadAd has run, since nothing ends the request here; the SDK's
     * isLoading turns false when the ad loads or fails.
     */
    public boolean isLoading() {
        return request != null;
    }
}
