/*
 * Handles the four c.b.a.a.a.d_2.b_2 callbacks for a PremiumActivity, reaching the activity's
 * billing processor and preferences through static accessors on PremiumActivity. The no-argument
 * a() logs every element of the processor's h() and i() collections, and b() looks up three SKUs
 * with d() and saves each result's o field to preferences. The two remaining overloads do nothing.
 */
package app.ui.listeners;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ksa.vpn.free.saudi.arabia.vpn.proxy.servers.activity.PremiumActivity;

public class BillingQueryListener implements c.b.a.a.a.d_2.b_2 {
    private final PremiumActivity activity;

    public BillingQueryListener(PremiumActivity premiumActivity) {
        this.activity = premiumActivity;
    }

    @Override
    public void a() {
        // Each element is cast to String for the log line, so a non-String element throws
        // ClassCastException.
        for (Object productId : PremiumActivity.getBillingProcessor(this.activity).h()) {
            Log.d("LOG_TAG", "Owned Managed Product: " + (String) productId);
        }
        for (Object subscriptionId : PremiumActivity.getBillingProcessor(this.activity).i()) {
            Log.d("LOG_TAG", "Owned Subscription: " + (String) subscriptionId);
        }
    }

    @Override
    public void b() {
        c.b.a.a.a.n monthlysub = PremiumActivity.getBillingProcessor(this.activity).d(this.activity.monthlySku);
        c.b.a.a.a.n sixmonthsub = PremiumActivity.getBillingProcessor(this.activity).d(this.activity.sixMonthSku);
        c.b.a.a.a.n yearlysub = PremiumActivity.getBillingProcessor(this.activity).d(this.activity.yearlySku);
        // A null monthly lookup shows a toast and returns before any of the three preference
        // writes happen.
        if (monthlysub == null) {
            PremiumActivity.showToast(this.activity, "Failed to load subscription details");
            return;
        }
        PremiumActivity.getPreferences(this.activity).putString("monthly_sub_cost", monthlysub.o);
        PremiumActivity.getPreferences(this.activity).putString("six_months_sub_cost", sixmonthsub.o);
        PremiumActivity.getPreferences(this.activity).putString("yearly_sub_cost", yearlysub.o);
    }

    @Override
    public void a(@NonNull String productId, @Nullable c.b.a.a.a.p details) {

    }

    @Override
    public void a(int errorCode, @Nullable Throwable error) {
    }
}
