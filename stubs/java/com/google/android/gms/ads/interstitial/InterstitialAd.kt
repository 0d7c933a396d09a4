// Stand-in for the ads SDK's full-screen ad (the SDK is not served here): a load answers at once, on the main
// thread, with a blank ad; shown, it is dismissed again at once. Nothing reaches a network.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

import com.google.android.gms.ads.FullScreenContentCallback

class InterstitialAd private constructor() {
    private var callback: FullScreenContentCallback? = null

    fun setFullScreenContentCallback(callback: FullScreenContentCallback?) {
        this.callback = callback
    }

    fun show(activity: Activity) {
        callback?.onAdShowedFullScreenContent()
        Handler(Looper.getMainLooper()).post { callback?.onAdDismissedFullScreenContent() }
    }

    companion object {
        fun load(context: Context, onLoaded: (InterstitialAd) -> Unit) {
            // This load never fails, unlike the SDK's, which can report a load error instead of an
            // ad.
            Handler(Looper.getMainLooper()).post { onLoaded(InterstitialAd()) }
        }
    }
}
