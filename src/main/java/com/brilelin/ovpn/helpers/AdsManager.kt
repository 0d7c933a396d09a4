/*
 * Keeps one process-wide holder for the banner, native and full-screen ads. init loads all three
 * when ads are allowed. show displays the held full-screen ad, or starts a load when none is held.
 * FullScreenAdCallback sets isShowingAd and clears fullScreenAd while an ad is on screen, then
 * loads the next one after it is dismissed. The start and resume hooks load a full-screen ad when
 * none is held.
 */
package com.brilelin.ovpn.helpers

import android.app.Activity
import android.content.Context

import androidx.lifecycle.lifecycleScope

import base.BaseActivity

import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd

import helpers.BillingHelper
import helpers.ConfigManager
import helpers.FullScreenAdCallback

/** Loads and shows the ads; never for premium users, nor when the configuration disables ads. */
class AdsManager private constructor() {
    var bannerAdView: AdView? = null
    var nativeAd: NativeAd? = null
    var fullScreenAd: InterstitialAd? = null
    var fullScreenAdEnabled = true
    var isShowingAd = false

    /**
     * This is checked again at every show and native-ad delivery, so a purchase made after init
     * stops later ads.
     */
    private fun adsAllowed() = !BillingHelper.isPremium() && !ConfigManager.getInstance().adsDisabled

    fun isFullScreenAdAvailable() = fullScreenAd != null

    /** Loads the banner, the native ad (shown on Home once the activity is resumed) and a full-screen ad. */
    fun init(activity: BaseActivity<*>) {
        if (!adsAllowed()) {
            return
        }
        bannerAdView = AdView(activity)
        NativeAd.load(activity) { ad ->
            nativeAd = ad
            // The native ad may arrive while the activity is paused. The block waits until the
            // activity is resumed and checks adsAllowed again, so a purchase made in the meantime
            // suppresses the ad.
            activity.lifecycleScope.launchWhenResumed {
                if (adsAllowed()) {
                    activity.showNativeAd(ad)
                }
            }
        }
        loadFullScreenAd(activity)
    }

    fun loadFullScreenAd(context: Context) = InterstitialAd.load(context) { fullScreenAd = it }

    /** Shows the loaded full-screen ad, or loads one for the next time. */
    fun show(activity: Activity) {
        if (!adsAllowed() || !fullScreenAdEnabled || isShowingAd) {
            return
        }
        // With no ad loaded, this call only starts a load and returns; a later show can use the
        // new ad.
        val ad = fullScreenAd ?: return loadFullScreenAd(activity)
        ad.setFullScreenContentCallback(FullScreenAdCallback(this, activity))
        ad.show(activity)
    }

    /** The activity started or came back with no full-screen ad to show: one is loaded for the next time. */
    fun onActivityStarted(activity: Activity) {
        if (!isFullScreenAdAvailable() && !isShowingAd) {
            loadFullScreenAd(activity)
        }
    }

    fun onActivityResumed(activity: Activity) = onActivityStarted(activity)

    companion object {
        private val instance = AdsManager()

        fun getInstance() = instance

        fun showAd(activity: Activity) = instance.show(activity)
    }
}
