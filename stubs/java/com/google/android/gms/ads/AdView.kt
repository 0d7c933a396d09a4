// Stand-in for the ads SDK's banner view (the SDK is not served here): a blank view that reaches no network.
package com.google.android.gms.ads

import android.content.Context
import android.view.View

class AdView(context: Context) : View(context) {
    var destroyed = false
        private set

    /**
     * Only sets a flag, unlike the SDK, which frees the ad.
     */
    fun destroy() {
        destroyed = true
    }
}
