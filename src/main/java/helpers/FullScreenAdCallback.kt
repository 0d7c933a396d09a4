/*
 * AdsManager.show installs this on each ad just before displaying it.
 */
package helpers

import android.app.Activity

import com.brilelin.ovpn.helpers.AdsManager
import com.google.android.gms.ads.FullScreenContentCallback

/** Keeps AdsManager.isShowingAd right while a full-screen ad shows, and loads the next one once it is gone. */
class FullScreenAdCallback(private val manager: AdsManager, private val activity: Activity) : FullScreenContentCallback() {
    override fun onAdShowedFullScreenContent() {
        // A shown ad can't be shown again.
        manager.isShowingAd = true
        manager.fullScreenAd = null
    }

    override fun onAdDismissedFullScreenContent() {
        manager.isShowingAd = false
        // The ad just dismissed was cleared when it was shown, so a new one is loaded for the next
        // show.
        manager.loadFullScreenAd(activity)
    }
}
