/*
 * Starts a monthly subscription purchase on click. If billingHelper reports subscriptions
 * unsupported, it shows an error and stops. Otherwise it sets selectedSku to monthlySku before
 * calling launchPurchase, so billingHelper must be non-null when the button is clicked.
 */
package app.ui.listeners;

import android.view.View;

import com.ksa.vpn.free.saudi.arabia.vpn.proxy.servers.activity.PremiumActivity;

public class MonthlySubscribeClickListener implements View.OnClickListener {
    private final PremiumActivity activity;

    public MonthlySubscribeClickListener(PremiumActivity premiumActivity) {
        this.activity = premiumActivity;
    }

    @Override
    public void onClick(View view) {
        if (!this.activity.billingHelper.subscriptionsSupported()) {
            this.activity.showError("Subscriptions not supported on your device yet. Sorry!");
            return;
        }
        this.activity.selectedSku = this.activity.monthlySku;
        PremiumActivity.launchPurchase(this.activity);
    }
}
