/*
 * Runs the plug-in's calls in the order the class comment gives and checks what they send through
 * UnityPlayer.messages. Each test gives UnityPlayer a new resumed Activity and clears the message
 * list, but the plug-in object itself is never reset. So each test depends on the ones before it:
 * b expects that the setAppId in a, made with no GameObject set, left AdMob uninitialized, and c
 * is the test that initializes it.
 */
package com.norsavan.admobplugin

import android.app.Activity
import com.unity3d.player.UnityPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The plug-in keeps its state for the life of the JVM, and surefire gives this class a JVM of its own:
 * its tests run in name order, from no GameObject set, to not yet initialized, to initialized.
 */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class NorsavanAdMobPluginFreshStateTest {
    private val plugin = NorsavanAdMobPlugin

    @Test
    fun a_callsBeforeSetUnityGameObjectSendNothing() {
        startActivity()
        plugin.setAppId("app")
        plugin.showBannerAd()
        plugin.showInterstitialAd()
        plugin.showRewardedAd()
        plugin.hideBannerAd()
        plugin.destroyAllAds()
        // idle() runs whatever these calls posted, so an answer that arrives later would also fail
        // the empty-list check.
        idle()
        assertEquals(emptyList<UnityPlayer.Message>(), UnityPlayer.messages)
    }

    @Test
    fun b_showCallsBeforeInitializationFail() {
        startActivity()
        plugin.setUnityGameObject("Listener")
        assertEquals(failuresOfEachShow("AdMob not initialized. Call setAppId first."), received())
    }

    @Test
    fun c_setAppIdInitializesOnce() {
        startActivity()
        plugin.setUnityGameObject("Listener")
        plugin.setInterstitialAdUnitId("interstitial-unit")
        // Cleared here so that single() at the next check counts only what setAppId produced.
        UnityPlayer.messages.clear()
        plugin.setAppId("app")
        idle()
        assertTrue(debugMessages().single().startsWith("AdMob Initialization complete."))
        plugin.showInterstitialAd()
        idle()
        // A membership check rather than equality, since only the shown message matters here and
        // the dismissal may follow it.
        assertTrue("OnInterstitialShown: Interstitial Ad Shown" in received())

        UnityPlayer.messages.clear()
        plugin.setAppId("app")
        idle()
        assertEquals(listOf("AdMob is already initialized."), debugMessages())
    }

    private fun startActivity() {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity::class.java).setup().get()
        UnityPlayer.messages.clear()
    }

    private fun debugMessages() = UnityPlayer.messages.filter { it.method == "ShowDebugMessage" }.map { it.message }
}
