/*
 * Applies an inventory query result to PremiumActivity state. When billingHelper is set and the
 * result is not a failure, it picks currentSku and autoRenewEnabled from the first auto-renewing
 * purchase in the order monthly, six-month, yearly. It then sets subscribed if any of the three
 * passes verifyPurchase, saves the chosen SKU and its purchase time, and calls onInventoryQueried.
 * A failing result shows an error but still calls onInventoryQueried, and a cleared billingHelper
 * makes the call do nothing.
 */
package app.ui.listeners;

import com.ksa.vpn.free.saudi.arabia.vpn.proxy.servers.activity.PremiumActivity;
import com.ksa.vpn.free.saudi.arabia.vpn.proxy.servers.billing.BillingHelper;
import com.ksa.vpn.free.saudi.arabia.vpn.proxy.servers.billing.BillingResult;
import com.ksa.vpn.free.saudi.arabia.vpn.proxy.servers.billing.Inventory;
import com.ksa.vpn.free.saudi.arabia.vpn.proxy.servers.billing.Purchase;

public class InventoryListener implements BillingHelper.QueryInventoryFinishedListener {
    private final PremiumActivity activity;


    public InventoryListener(PremiumActivity premiumActivity) {
        this.activity = premiumActivity;
    }

    @Override
    public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
        if (this.activity.billingHelper != null) if (!result.isFailure()) {
            Purchase monthlyPurchase = inventory.getPurchase(this.activity.monthlySku);
            Purchase sixMonthPurchase = inventory.getPurchase(this.activity.sixMonthSku);
            Purchase yearlyPurchase = inventory.getPurchase(this.activity.yearlySku);
            // Example: monthly not auto-renewing while six-month and yearly both are leads to the
            // final else, so currentSku becomes sixMonthSku. Yearly wins only when neither earlier
            // purchase auto-renews.
            if (monthlyPurchase != null && monthlyPurchase.isAutoRenewing()) {
                this.activity.currentSku = this.activity.monthlySku;
                this.activity.autoRenewEnabled = true;
            } else if (sixMonthPurchase == null || !sixMonthPurchase.isAutoRenewing()) {
                if (yearlyPurchase == null || !yearlyPurchase.isAutoRenewing()) {
                    this.activity.currentSku = "";
                    this.activity.autoRenewEnabled = false;
                } else {
                    this.activity.currentSku = this.activity.yearlySku;
                    this.activity.autoRenewEnabled = true;
                }
            } else {
                this.activity.currentSku = this.activity.sixMonthSku;
                this.activity.autoRenewEnabled = true;
            }

            // subscribed is computed apart from currentSku. A verified monthly purchase that no
            // longer auto-renews, with no other purchases, gives subscribed true while currentSku
            // stays empty.
            this.activity.subscribed = (monthlyPurchase != null && this.activity.verifyPurchase(monthlyPurchase)) || ((sixMonthPurchase != null && this.activity.verifyPurchase(sixMonthPurchase)) || (yearlyPurchase != null && this.activity.verifyPurchase(yearlyPurchase)));
            if (this.activity.currentSku != "") {
                PremiumActivity.getPreferences(this.activity).putString("inappskuunit", this.activity.currentSku);
                // currentSku was set here only from a purchase found above, so getPurchase returns
                // that same purchase.
                PremiumActivity.getPreferences(this.activity).putLong("purchasetime", Long.valueOf(inventory.getPurchase(this.activity.currentSku).getPurchaseTime()));
            }
            PremiumActivity.onInventoryQueried(this.activity);

        } else {
            this.activity.showError("Failed to query inventory: " + result);
            PremiumActivity.onInventoryQueried(this.activity);
        }
    }
}
