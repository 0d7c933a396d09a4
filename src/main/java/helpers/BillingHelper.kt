/*
 * Holds the premium flag for the process. Every answer from BillingClient, on query or on
 * purchase, goes through update, which stores it and switches the activity between the VIP and
 * purchase menus.
 */
package helpers

import base.BaseActivity

import billing.BillingClient

/** The premium state, as the billing client answers it when an activity is created and after a purchase. */
object BillingHelper {
    private var premium = false

    fun isPremium() = premium

    fun init(activity: BaseActivity<*>) = BillingClient.queryPurchases { update(activity, it) }

    /** Starts the purchase; onResult gets whether it was paid. */
    fun buy(activity: BaseActivity<*>, onResult: (Boolean) -> Unit) =
        BillingClient.launchBillingFlow(activity) {
            // update runs before onResult, so isPremium already holds the answer when the caller
            // reads it.
            update(activity, it)
            onResult(it)
        }

    private fun update(activity: BaseActivity<*>, paid: Boolean) {
        premium = paid
        if (paid) {
            activity.showVipMenu(true)
            activity.removeNativeAd()
        } else {
            activity.showPurchaseMenu()
        }
    }
}
