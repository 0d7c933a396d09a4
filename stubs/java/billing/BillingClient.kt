// Stand-in for the Play billing client (not served here). No store answers, so nothing is ever paid: only a test's
// own call to setPurchased makes the premium product bought. Answers come on the main thread, as the client's do.
package billing

import android.app.Activity
import android.os.Handler
import android.os.Looper

object BillingClient {
    private var purchased = false

    /** For tests only. */
    fun setPurchased(purchased: Boolean) {
        this.purchased = purchased
    }

    /** Answers whether the premium product is bought. */
    fun queryPurchases(onResult: (Boolean) -> Unit) {
        Handler(Looper.getMainLooper()).post { onResult(purchased) }
    }

    /** Answers whether the purchase went through: unpaid, as no store is there to take it. */
    fun launchBillingFlow(activity: Activity, onResult: (Boolean) -> Unit) = queryPurchases(onResult)
}
