// Stand-in for the Google Mobile Ads SDK's rewarded ad, not the SDK: it loads unless the ad unit id
// is blank, and a shown ad is watched to the end, earns the reward that whoever plays the AdMob side
// set up the ad unit with (RewardedAd.reward), and is closed. Java, so that load is static.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.StandIn;

public class RewardedAd {
    public static RewardItem reward;
    private FullScreenContentCallback fullScreenContentCallback;

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        StandIn.loadAd(adUnitId, callback, new RewardedAd());
    }

    public FullScreenContentCallback getFullScreenContentCallback() { return fullScreenContentCallback; }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) { fullScreenContentCallback = callback; }

    /**
     * Always grants the reward, where in the SDK a player who closes early earns nothing.
     */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        StandIn.showFullScreen(activity, fullScreenContentCallback, () -> listener.onUserEarnedReward(reward));
    }
}
