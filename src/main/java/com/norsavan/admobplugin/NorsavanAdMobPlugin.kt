/*
 * Connects Unity scripts to the Google Mobile Ads SDK on Android: Unity calls the static functions
 * on the companion object, and each result goes back as a UnitySendMessage call to a named
 * GameObject. setUnityGameObject must run first, because it captures the current activity and
 * every other call does nothing or reports failure while that is null. setAppId then starts the
 * SDK, and the ad unit setters must run before the matching show call. The banner is attached to
 * the top of the window's decor view, while interstitial and rewarded ads are loaded on each show
 * request and displayed as soon as they load. All state lives in companion fields, and all view
 * and ad work is posted to the activity's UI thread.
 */
package com.norsavan.admobplugin

import android.app.Activity
import android.util.Log
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.unity3d.player.UnityPlayer

class NorsavanAdMobPlugin private constructor() {

    companion object {
        // Global Variables
        private var activity: Activity? = null
        /**
         * Holds the most recently loaded interstitial until it is dismissed, fails to show, or
         * destroyAllAds clears it.
         */
        var interstitialAd: InterstitialAd? = null
        var rewardedAd: RewardedAd? = null
        
        /**
         * Holds the single banner currently attached to the window, or null when none is shown.
         */
        private var bannerAdView: AdView? = null
        /**
         * Stays false until the SDK's initialization callback fires, not merely until setAppId is
         * called.
         */
        private var isAdMobInitialized = false

        /**
         * Receives every callback and debug message until setUnityGameObject replaces it.
         */
        private var unityGameObjectName: String = "NorsavanAdMobListener"

        /**
         * These ids start empty and are passed to the SDK unchanged if their setters are never
         * called.
         */
        private var bannerAdUnitId: String = ""
        private var interstitialAdUnitId: String = ""
        private var rewardedAdUnitId: String = ""

        // Internal Communication
        internal fun unityCallback(func: String, msg: String) {
            // Messages are posted to the UI thread; if no activity has been captured, the message
            // is dropped without any log.
            activity?.runOnUiThread {
                try {
                    UnityPlayer.UnitySendMessage(unityGameObjectName, func, msg)
                    // Because debug also sends a ShowDebugMessage, each callback produces two
                    // Unity messages.
                    debug("Sent Unity Message: $func - $msg")
                } catch (e: Exception) {
                    Log.e("NorsavanAdMobPlugin", "UnitySendMessage failed for $func: ${e.message}")
                }
            }
        }

        internal fun debug(msg: String) {
            Log.d("NorsavanAdMobPlugin", msg)
            // Every debug line goes to logcat and is also sent to Unity as ShowDebugMessage, so
            // Unity must define that method to receive it.
            activity?.runOnUiThread {
                try {
                    UnityPlayer.UnitySendMessage(unityGameObjectName, "ShowDebugMessage", msg)
                } catch (e: Exception) {
                    Log.e("NorsavanAdMobPlugin", "Failed to send debug message to Unity: ${e.message}")
                }
            }
        }

        // API
        @JvmStatic
        fun setUnityGameObject(name: String) {
            unityGameObjectName = name
            // Every later call needs this activity, so this function must run before any other API
            // call.
            activity = UnityPlayer.currentActivity
            if (activity == null) {
                Log.e("NorsavanAdMobPlugin", "UnityPlayer.currentActivity is null after setUnityGameObject.")
            } else {
                debug("Unity GameObject name set to: $unityGameObjectName")
            }
        }

        @JvmStatic
        fun setAppId(appId: String) {
            // A repeat call after initialization has finished returns here, so the SDK is
            // initialized at most once per completed setup.
            if (isAdMobInitialized) {
                debug("AdMob is already initialized.")
                return
            }
            activity?.let { ctx ->
                ctx.runOnUiThread {
                    MobileAds.initialize(ctx) { initializationStatus ->
                        debug("AdMob Initialization complete. Status: ${initializationStatus.adapterStatusMap.values.joinToString { s -> s.description }}")
                        // Set inside the completion callback, so show calls made before it fires
                        // report "AdMob not initialized".
                        isAdMobInitialized = true
                    }
                }
            } ?: Log.e("NorsavanAdMobPlugin", "Activity is null, cannot initialize AdMob.")
        }

        @JvmStatic
        fun setBannerAdUnitId(adUnitId: String) { bannerAdUnitId = adUnitId }

        @JvmStatic
        fun setInterstitialAdUnitId(adUnitId: String) { interstitialAdUnitId = adUnitId }

        @JvmStatic
        fun setRewardedAdUnitId(adUnitId: String) { rewardedAdUnitId = adUnitId }

        @JvmStatic
        fun showBannerAd() {
            activity?.let { act ->
                act.runOnUiThread {
                    // The check runs inside the UI-thread task, so it sees the flag as it is when
                    // the task runs, not when the show call was made.
                    if (!isAdMobInitialized) {
                        unityCallback("OnBannerFailed", "AdMob not initialized. Call setAppId first.")
                        Log.e("NorsavanAdMobPlugin", "AdMob not initialized, cannot show banner.")
                        return@runOnUiThread
                    }
                    // We are already on the UI thread, so runOnUiThread inside hideBannerAd runs
                    // at once. The old banner is removed and the field is nulled before the new
                    // AdView is assigned; without this, repeated calls would stack banners.
                    hideBannerAd()

                    bannerAdView = AdView(act).apply {
                        adUnitId = bannerAdUnitId
                        setAdSize(AdSize.SMART_BANNER)
                        adListener = object : AdListener() {
                            override fun onAdLoaded() {
                                unityCallback("OnBannerLoaded", "Banner Ad Loaded")
                                debug("Banner Ad Loaded.")
                            }
                            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                                unityCallback("OnBannerFailed", loadAdError.message)
                                Log.e("NorsavanAdMobPlugin", "Banner Ad failed to load: ${loadAdError.message}")
                            }
                        }
                    }

                    // The banner spans the full width, takes its own height, and is pinned to the
                    // top of the screen.
                    val layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        gravity = Gravity.TOP
                    }

                    (act.window?.decorView as? ViewGroup)?.addView(bannerAdView, layoutParams)
                    // The request starts only after the view is attached; the listener then
                    // reports OnBannerLoaded or OnBannerFailed.
                    bannerAdView?.loadAd(AdRequest.Builder().build())
                    debug("Attempting to show banner ad.")
                }
            } ?: unityCallback("OnBannerFailed", "Activity is null")
        }

        @JvmStatic
        fun hideBannerAd() {
            activity?.runOnUiThread {
                bannerAdView?.let { adView ->
                    (adView.parent as? ViewGroup)?.removeView(adView)
                    adView.destroy()
                    debug("Banner Ad destroyed and removed.")
                }
                // The field is cleared even when no banner existed, so the call is harmless to
                // repeat.
                bannerAdView = null
            }
        }

        @JvmStatic
        fun showInterstitialAd() {
            activity?.let { act ->
                act.runOnUiThread {
                    if (!isAdMobInitialized) {
                        unityCallback("OnInterstitialFailed", "AdMob not initialized. Call setAppId first.")
                        Log.e("NorsavanAdMobPlugin", "AdMob not initialized, cannot show interstitial.")
                        return@runOnUiThread
                    }
                    // Each call makes a new load request, and the ad is shown from the load
                    // callback, so there is no preloading and a delay before display.
                    InterstitialAd.load(act, interstitialAdUnitId, AdRequest.Builder().build(), object :
                        InterstitialAdLoadCallback() {
                        override fun onAdLoaded(ad: InterstitialAd) {
                            // The field is set before show so the dismiss and failure callbacks
                            // below can clear it.
                            interstitialAd = ad
                            ad.fullScreenContentCallback = object : FullScreenContentCallback() {
                                override fun onAdShowedFullScreenContent() {
                                    unityCallback("OnInterstitialShown", "Interstitial Ad Shown")
                                    debug("Interstitial Ad Shown.")
                                }
                                override fun onAdDismissedFullScreenContent() {
                                    unityCallback("OnInterstitialClosed", "Interstitial Ad Dismissed")
                                    // Clearing the field after dismissal drops the used ad; the
                                    // next show call loads a fresh one.
                                    interstitialAd = null
                                    debug("Interstitial Ad Dismissed.")
                                }
                                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                    unityCallback("OnInterstitialFailed", adError.message)
                                    interstitialAd = null
                                    Log.e("NorsavanAdMobPlugin", "Interstitial Ad failed to show: ${adError.message}")
                                }
                            }
                            // Shows at once on the same activity; the fullScreenContentCallback
                            // reports whether it appeared.
                            ad.show(act)
                            debug("Interstitial Ad Loaded and attempting to show.")
                        }

                        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                            unityCallback("OnInterstitialFailed", loadAdError.message)
                            Log.e("NorsavanAdMobPlugin", "Interstitial Ad failed to load: ${loadAdError.message}")
                        }
                    })
                }
            } ?: unityCallback("OnInterstitialFailed", "Activity is null")
        }

        @JvmStatic
        fun showRewardedAd() {
            activity?.let { act ->
                act.runOnUiThread {
                    if (!isAdMobInitialized) {
                        unityCallback("OnRewardedFailed", "AdMob not initialized. Call setAppId first.")
                        Log.e("NorsavanAdMobPlugin", "AdMob not initialized, cannot show rewarded ad.")
                        return@runOnUiThread
                    }
                    // This follows the same load-then-show flow as the interstitial, but reports
                    // through the OnRewarded* callbacks.
                    RewardedAd.load(act, rewardedAdUnitId, AdRequest.Builder().build(), object :
                        RewardedAdLoadCallback() {
                        override fun onAdLoaded(ad: RewardedAd) {
                            rewardedAd = ad
                            ad.fullScreenContentCallback = object : FullScreenContentCallback() {
                                override fun onAdShowedFullScreenContent() {
                                    unityCallback("OnRewardedShown", "Rewarded Ad Shown")
                                    debug("Rewarded Ad Shown.")
                                }
                                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                    unityCallback("OnRewardedFailed", adError.message)
                                    rewardedAd = null
                                    Log.e("NorsavanAdMobPlugin", "Rewarded Ad failed to show: ${adError.message}")
                                }
                                override fun onAdDismissedFullScreenContent() {
                                    unityCallback("OnRewardedClosed", "Rewarded Ad Dismissed")
                                    rewardedAd = null
                                    debug("Rewarded Ad Dismissed.")
                                }
                            }
                            // The reward reaches Unity as "amount:type". For example, amount 10
                            // with type "coins" sends "10:coins", so Unity must split on the first
                            // colon.
                            ad.show(act) { rewardItem ->
                                unityCallback("OnUserEarnedReward", "${rewardItem.amount}:${rewardItem.type}")
                                debug("User earned reward: ${rewardItem.amount} ${rewardItem.type}")
                            }
                            debug("Rewarded Ad Loaded and attempting to show.")
                        }

                        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                            unityCallback("OnRewardedFailed", loadAdError.message)
                            Log.e("NorsavanAdMobPlugin", "Rewarded Ad failed to load: ${loadAdError.message}")
                        }
                    })
                }
            } ?: unityCallback("OnRewardedFailed", "Activity is null")
        }

        @JvmStatic
        fun destroyAllAds() {
            // Only the banner view is removed and destroyed; the interstitial and rewarded fields
            // are just set to null, which does not close an ad that is already on screen.
            activity?.runOnUiThread {
                (bannerAdView?.parent as? ViewGroup)?.removeView(bannerAdView)
                bannerAdView?.destroy()
                bannerAdView = null
                interstitialAd = null
                rewardedAd = null
                debug("All ads resources destroyed.")
            }
        }
    }
}
