// An example, not a test: it plays the Unity game's part for the plug-in under Robolectric and asserts
// nothing. The UnityPlayer stand-in prints each message that reaches the GameObject, in order.
// Start it with: mvn -q test -Dtest=UnityGameExample
package com.norsavan.admobplugin

import android.app.Activity
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.unity3d.player.UnityPlayer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Passes unless a call throws; its use is the printed order of the messages, one line per message.
 */
@RunWith(RobolectricTestRunner::class)
class UnityGameExample {
    @Test
    fun playUnitysPart() {
        // The Activity is created and resumed before the first plug-in call.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // With this reward, the earned-reward message prints as 10:coins.
        RewardedAd.reward = RewardItem(10, "coins")
        // The calls that the game's C# script makes, in its order.
        listOf(
            { NorsavanAdMobPlugin.setUnityGameObject("NorsavanAdMobListener") },
            { NorsavanAdMobPlugin.setAppId("example-app-id") },
            { NorsavanAdMobPlugin.setBannerAdUnitId("example-banner-unit") },
            { NorsavanAdMobPlugin.setInterstitialAdUnitId("example-interstitial-unit") },
            { NorsavanAdMobPlugin.setRewardedAdUnitId("example-rewarded-unit") },
            NorsavanAdMobPlugin::showBannerAd,
            NorsavanAdMobPlugin::showInterstitialAd,
            NorsavanAdMobPlugin::showRewardedAd,
            NorsavanAdMobPlugin::hideBannerAd,
            NorsavanAdMobPlugin::destroyAllAds,
        ).forEach { call ->
            call()
            // Runs what each call posted before the next call, so the messages print in the order
            // of the calls.
            idle()
        }
    }
}
