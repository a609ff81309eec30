// Stand-in for the Google Mobile Ads SDK's rewarded ad's load callback and reward, not the SDK.
package com.google.android.gms.ads.rewarded

import com.google.android.gms.ads.AdLoadCallback

abstract class RewardedAdLoadCallback : AdLoadCallback<RewardedAd>()

/**
 * The SDK's RewardItem is an interface, not a constructible class.
 */
class RewardItem(val amount: Int, val type: String)
