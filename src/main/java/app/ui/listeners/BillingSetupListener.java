/*
 * Handles the end of BillingHelper setup for a PremiumActivity. A failed BillingResult is shown as
 * an error. On success, while the activity still holds a billingHelper, it registers a
 * BillingBroadcastReceiver for purchase-update broadcasts and then starts an asynchronous
 * inventory query that reports to the activity's inventoryListener.
 */
package app.ui.listeners;

import android.content.IntentFilter;

import com.ksa.vpn.free.saudi.arabia.vpn.proxy.servers.activity.PremiumActivity;
import com.ksa.vpn.free.saudi.arabia.vpn.proxy.servers.billing.BillingBroadcastReceiver;
import com.ksa.vpn.free.saudi.arabia.vpn.proxy.servers.billing.BillingHelper;
import com.ksa.vpn.free.saudi.arabia.vpn.proxy.servers.billing.BillingResult;

public class BillingSetupListener implements BillingHelper.OnSetupFinishedListener {

    private final PremiumActivity activity;

    public BillingSetupListener(PremiumActivity premiumActivity) {
        this.activity = premiumActivity;
    }

    @Override
    public void onSetupFinished(BillingResult result) {
        if (!result.isSuccess()) {
            this.activity.showError("Problem setting up in-app billing: " + result);
            return;
        }
        PremiumActivity premiumActivity = this.activity;
        // If billingHelper has been cleared, a successful setup does nothing: no receiver is
        // registered and no query starts.
        if (premiumActivity.billingHelper != null) {
            premiumActivity.broadcastReceiver = new BillingBroadcastReceiver(premiumActivity);
            IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");

            this.activity.registerReceiver(this.activity.broadcastReceiver, filter);
            try {
                this.activity.billingHelper.queryInventoryAsync(this.activity.inventoryListener);
            } catch (BillingHelper.AsyncInProgressException unused) {
                this.activity.showError("Error querying inventory. Another async operation in progress.");
            }
        }
    }
}
