// Stand-in for the Google Mobile Ads SDK's initialization status, not the SDK.
package com.google.android.gms.ads.initialization

fun interface OnInitializationCompleteListener {
    fun onInitializationComplete(initializationStatus: InitializationStatus)
}

class InitializationStatus(val adapterStatusMap: Map<String, AdapterStatus>)

/**
 * Lacks the SDK's state and latency.
 */
class AdapterStatus(val description: String)
