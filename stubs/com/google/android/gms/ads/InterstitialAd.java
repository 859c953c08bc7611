// Stand-in for the mobile ads SDK (not served by any registry here): with no ad network, a
// requested interstitial never arrives.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;
    private AdRequest request;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * Only keeps the request: the SDK throws if no ad unit id was set first, and its isLoading
     * ends on load or failure, while here it stays true.
     */
    public void loadAd(AdRequest request) {
        this.request = request;
    }

    public boolean isLoading() {
        return request != null;
    }
}
