// Stand-in for the Google Mobile Ads SDK's MobileAds, not the SDK: no ad network is reached, and
// initialization completes later on the main thread.
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.initialization.AdapterStatus
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

object MobileAds {
    @JvmStatic
    fun initialize(context: Context, listener: OnInitializationCompleteListener) = later {
        // Reports a single entry, where the SDK lists each adapter it initialized.
        val status = AdapterStatus("Ready for ${context.packageName}")
        listener.onInitializationComplete(InitializationStatus(mapOf(MobileAds::class.java.name to status)))
    }
}
