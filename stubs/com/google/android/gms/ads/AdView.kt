// Stand-in for the Google Mobile Ads SDK's banner view, not the SDK: a real Android view that loads
// no ad from a network; a load answers later on the main thread, and a destroyed view reports nothing.
package com.google.android.gms.ads

import android.content.Context
import android.widget.FrameLayout

class AdView(context: Context) : FrameLayout(context) {
    var adUnitId = ""
    var adListener: AdListener? = null
    var isDestroyed = false
        private set

    /** The stand-in draws no ad, so it keeps no size. */
    fun setAdSize(size: AdSize) {}

    /**
     * Answers from the ad unit id alone, where the SDK requests an ad over the network.
     */
    fun loadAd(request: AdRequest) = later {
        if (isDestroyed) return@later
        val error = loadError(adUnitId)
        if (error == null) adListener?.onAdLoaded() else adListener?.onAdFailedToLoad(error)
    }

    fun destroy() { isDestroyed = true }
}

class AdSize private constructor() {
    companion object {
        @JvmField val SMART_BANNER = AdSize()
    }
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

abstract class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(loadAdError: LoadAdError) {}
}
