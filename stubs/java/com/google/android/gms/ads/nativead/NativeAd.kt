// Stand-in for the ads SDK's native ad (the SDK is not served here): a load answers at once, on the main thread,
// with a blank ad; nothing reaches a network.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.os.Handler
import android.os.Looper

class NativeAd private constructor() {
    var destroyed = false
        private set

    fun destroy() {
        destroyed = true
    }

    companion object {
        fun load(context: Context, onLoaded: (NativeAd) -> Unit) {
            // This load never fails, unlike the SDK's, which can report no ad.
            Handler(Looper.getMainLooper()).post { onLoaded(NativeAd()) }
        }
    }
}
