/*
 * Records the outcome of a purchase flow on PremiumActivity. A cleared billingHelper means nothing
 * happens, and a failing result or a purchase that fails verifyPurchase shows an error. A verified
 * purchase of one of the three subscription SKUs saves its SKU and purchase time to preferences,
 * refreshes the UI, shows a thank-you alert and updates the activity's subscription fields.
 */
package app.ui.listeners;

import com.ksa.vpn.free.saudi.arabia.vpn.proxy.servers.activity.PremiumActivity;
import com.ksa.vpn.free.saudi.arabia.vpn.proxy.servers.billing.BillingHelper;
import com.ksa.vpn.free.saudi.arabia.vpn.proxy.servers.billing.BillingResult;
import com.ksa.vpn.free.saudi.arabia.vpn.proxy.servers.billing.Purchase;

public class PurchaseFinishedListener implements BillingHelper.OnPurchaseFinishedListener {
    private final PremiumActivity activity;

    public PurchaseFinishedListener(PremiumActivity premiumActivity) {
        this.activity = premiumActivity;
    }

    @Override
    public void onPurchaseFinished(BillingResult result, Purchase purchase) {
        if (this.activity.billingHelper == null) {
            return;
        }
        if (result.isFailure()) {
            this.activity.showError("Error purchasing: " + result);
        } else if (!this.activity.verifyPurchase(purchase)) {
            this.activity.showError("Error purchasing. Authenticity verification failed.");
        } else if (purchase.getSku().equals(this.activity.monthlySku) || purchase.getSku().equals(this.activity.sixMonthSku) || purchase.getSku().equals(this.activity.yearlySku)) {
            PremiumActivity.getPreferences(this.activity).putString("inappskuunit", purchase.getSku());
            PremiumActivity.getPreferences(this.activity).putLong("purchasetime", Long.valueOf(purchase.getPurchaseTime()));
            // updateUi runs before subscribed, autoRenewEnabled and currentSku are assigned below,
            // so it still sees their earlier values.
            this.activity.updateUi();
            this.activity.showAlert("Thank you for subscribing to Example!");
            this.activity.subscribed = true;
            this.activity.autoRenewEnabled = purchase.isAutoRenewing();
            this.activity.currentSku = purchase.getSku();
        }
    }
}
