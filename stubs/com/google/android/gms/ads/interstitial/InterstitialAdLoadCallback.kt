// Stand-in for the Google Mobile Ads SDK's interstitial load callback, not the SDK.
package com.google.android.gms.ads.interstitial

import com.google.android.gms.ads.AdLoadCallback

abstract class InterstitialAdLoadCallback : AdLoadCallback<InterstitialAd>()
