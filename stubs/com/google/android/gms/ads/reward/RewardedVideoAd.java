// Stand-in for the mobile ads SDK (not served by any registry here): with no ad network, a video is
// loaded as soon as it is asked for, and show() plays it through on the main thread's next turn.
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Calls onRewardedVideoAdLoaded before returning, where the SDK reports later, and never calls
     * onRewardedVideoAdFailedToLoad; with no listener set, this throws a NullPointerException.
     */
    public void loadAd(String adUnitId, AdRequest request) {
        loaded = true;
        listener.onRewardedVideoAdLoaded();
    }

    /**
     * Every shown video grants onRewarded with type reward and amount 1, whereas in the SDK a
     * video closed early gives no reward.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onRewardedVideoAdOpened();
                listener.onRewardedVideoStarted();
                listener.onRewardedVideoCompleted();
                listener.onRewarded(new RewardItem("reward", 1));
                listener.onRewardedVideoAdClosed();
            }
        });
    }
}
