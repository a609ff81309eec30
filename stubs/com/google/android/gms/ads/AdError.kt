// Stand-in for the Google Mobile Ads SDK's errors and callbacks, not the SDK, with what its loads and
// shows share: each answers later on the main thread.
@file:JvmName("StandIn")
package com.google.android.gms.ads

import android.app.Activity
import android.os.Handler
import android.os.Looper

/**
 * Only a message; the SDK's AdError also carries a code and a domain.
 */
open class AdError(val message: String)

class LoadAdError(message: String) : AdError(message)

abstract class AdLoadCallback<AdT> {
    open fun onAdLoaded(ad: AdT) {}
    open fun onAdFailedToLoad(loadAdError: LoadAdError) {}
}

/**
 * The SDK's callback also has onAdClicked and onAdImpression.
 */
abstract class FullScreenContentCallback {
    open fun onAdShowedFullScreenContent() {}
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
}

fun interface OnUserEarnedRewardListener {
    fun onUserEarnedReward(rewardItem: com.google.android.gms.ads.rewarded.RewardItem)
}

internal fun later(answer: () -> Unit) {
    Handler(Looper.getMainLooper()).post(answer)
}

internal fun loadError(adUnitId: String) =
    if (adUnitId.isBlank()) LoadAdError("Invalid request: the ad unit id is blank.") else null

fun <AdT> loadAd(adUnitId: String, callback: AdLoadCallback<AdT>, ad: AdT) = later {
    val error = loadError(adUnitId)
    if (error == null) callback.onAdLoaded(ad) else callback.onAdFailedToLoad(error)
}

/** Shows a full-screen ad that the player watches ([whileShown] runs) and then closes. */
fun showFullScreen(activity: Activity, callback: FullScreenContentCallback?, whileShown: Runnable) = later {
    if (activity.isFinishing || activity.isDestroyed) {
        callback?.onAdFailedToShowFullScreenContent(AdError("The activity is finishing or destroyed."))
    } else {
        callback?.onAdShowedFullScreenContent()
        whileShown.run()
        callback?.onAdDismissedFullScreenContent()
    }
}
