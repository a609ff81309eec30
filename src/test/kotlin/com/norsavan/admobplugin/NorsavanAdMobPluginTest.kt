/*
 * Drives NorsavanAdMobPlugin as a game would and checks two outputs: the messages collected in
 * UnityPlayer.messages and the AdViews found in the activity's window. Answers to a call are
 * posted to the main looper, so a test runs idle() or runOneTask before it checks them. startGame
 * builds a resumed Activity, sets the reward, names the GameObject, initializes AdMob and sets the
 * three ad unit ids. The top-level helpers at the end are shared with the fresh-state test in the
 * same package.
 */
package com.norsavan.admobplugin

import android.app.Activity
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.unity3d.player.UnityPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The plug-in's jobs as a Unity game calls them, once it has set the GameObject and initialized AdMob. */
@RunWith(RobolectricTestRunner::class)
class NorsavanAdMobPluginTest {
    private lateinit var activity: Activity
    private val plugin = NorsavanAdMobPlugin

    @Before
    fun startGame() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        UnityPlayer.currentActivity = activity
        // The rewarded test expects this reward as "10:coins": the amount, a colon, then the type.
        RewardedAd.reward = RewardItem(10, "coins")
        plugin.setUnityGameObject("Listener")
        plugin.setAppId("app")
        plugin.setBannerAdUnitId("banner-unit")
        plugin.setInterstitialAdUnitId("interstitial-unit")
        plugin.setRewardedAdUnitId("rewarded-unit")
        idle()
        UnityPlayer.messages.clear()
    }

    @Test
    fun setUnityGameObjectNamesTheReceiver() {
        plugin.setUnityGameObject("OtherListener")
        plugin.showInterstitialAd()
        idle()
        // all() is also true for an empty list, so the next line checks that a message did arrive.
        assertTrue(UnityPlayer.messages.all { it.gameObject == "OtherListener" })
        assertTrue("OnInterstitialShown: Interstitial Ad Shown" in received())
    }

    @Test
    fun showBannerAdAddsOneBannerAtTheTopOfTheWindow() {
        plugin.showBannerAd()
        idle()
        val first = banners().single()
        val layoutParams = first.layoutParams as FrameLayout.LayoutParams
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, layoutParams.width)
        assertEquals(Gravity.TOP, layoutParams.gravity)
        assertEquals(listOf("OnBannerLoaded: Banner Ad Loaded"), received())

        // A second show must destroy the first banner and leave exactly one banner, a new one, in
        // the window.
        plugin.showBannerAd()
        idle()
        assertTrue(first.isDestroyed)
        assertTrue(banners().single() !== first)
    }

    @Test
    fun hideBannerAdRemovesAndDestroysTheBanner() {
        plugin.showBannerAd()
        idle()
        val banner = banners().single()
        // Checked with no idle(), so removal and destroy must be done by the time hideBannerAd
        // returns.
        plugin.hideBannerAd()
        assertTrue(banners().isEmpty())
        assertTrue(banner.isDestroyed)
    }

    @Test
    fun showInterstitialAdIsShownThenClosed() {
        plugin.showInterstitialAd()
        idle()
        assertEquals(listOf("OnInterstitialShown: Interstitial Ad Shown", "OnInterstitialClosed: Interstitial Ad Dismissed"), received())
    }

    @Test
    fun showRewardedAdReportsTheRewardBetweenShownAndClosed() {
        plugin.showRewardedAd()
        idle()
        assertEquals(
            listOf("OnRewardedShown: Rewarded Ad Shown", "OnUserEarnedReward: 10:coins", "OnRewardedClosed: Rewarded Ad Dismissed"),
            received()
        )
    }

    @Test
    fun destroyAllAdsRemovesAndDestroysTheBannerAndDropsTheFullScreenAds() {
        plugin.showBannerAd()
        idle()
        val banner = banners().single()
        plugin.showInterstitialAd()
        plugin.showRewardedAd()
        // Both loads answer; their shows are still to come.
        shadowOf(Looper.getMainLooper()).runOneTask()
        shadowOf(Looper.getMainLooper()).runOneTask()
        // Both fields are readable from the test, and both are set once the loads have answered.
        assertTrue(plugin.interstitialAd != null && plugin.rewardedAd != null)

        // Checked with no idle(): the banner's removal and the clearing of both fields happen
        // within the call.
        plugin.destroyAllAds()
        assertTrue(banners().isEmpty())
        assertTrue(banner.isDestroyed)
        assertNull(plugin.interstitialAd)
        assertNull(plugin.rewardedAd)
    }

    @Test
    fun blankAdUnitIdsFailEachShowWithTheLoadError() {
        plugin.setBannerAdUnitId("")
        plugin.setInterstitialAdUnitId("")
        plugin.setRewardedAdUnitId("")
        // The expected text is the load error for a blank id, so each show must report its load
        // failure's message unchanged.
        assertEquals(failuresOfEachShow("Invalid request: the ad unit id is blank."), received())
    }

    @Test
    fun fullScreenAdsFailWhenTheActivityFinishesBeforeTheyShow() {
        plugin.showInterstitialAd()
        plugin.showRewardedAd()
        // finish() comes before idle(), so when the posted shows run the activity is already
        // finishing; both report the show failure, interstitial first because it was called first.
        activity.finish()
        idle()
        val error = "The activity is finishing or destroyed."
        assertEquals(listOf("OnInterstitialFailed: $error", "OnRewardedFailed: $error"), received())
    }

    /**
     * Counts only AdViews that are direct children of the decor view; one placed deeper would be
     * missed.
     */
    private fun banners() = (activity.window.decorView as ViewGroup).let { decor ->
        (0 until decor.childCount).map(decor::getChildAt).filterIsInstance<AdView>()
    }
}

/** Calls each show, lets the main looper run, and gives the failure that each would report with [error]. */
internal fun failuresOfEachShow(error: String): List<String> {
    // All three shows are called before a single idle(), so their answers arrive in call order.
    NorsavanAdMobPlugin.showBannerAd()
    NorsavanAdMobPlugin.showInterstitialAd()
    NorsavanAdMobPlugin.showRewardedAd()
    idle()
    // The expected list is in call order, and assertEquals on lists compares order too.
    return listOf("OnBannerFailed: $error", "OnInterstitialFailed: $error", "OnRewardedFailed: $error")
}

/** Lets the main looper run what is posted to it, as the stand-ins' answers are. */
internal fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** What reached the GameObject, but the debug messages. */
internal fun received() =
    UnityPlayer.messages.filter { it.method != "ShowDebugMessage" }.map { "${it.method}: ${it.message}" }
