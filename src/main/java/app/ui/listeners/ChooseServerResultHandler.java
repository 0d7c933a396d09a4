/*
 * Handles a country pick inside ChooseServerActivity. A non-premium Country is turned into the
 * string from new c.c.d.q().a(data) and returned to the caller as the result. A premium one opens
 * PremiumActivity and leaves the chooser open.
 */
package app.ui.listeners;

import android.content.Intent;
import android.os.Bundle;

import com.ksa.vpn.free.saudi.arabia.vpn.proxy.servers.activity.ChooseServerActivity;
import com.ksa.vpn.free.saudi.arabia.vpn.proxy.servers.activity.PremiumActivity;
import com.ksa.vpn.free.saudi.arabia.vpn.proxy.servers.model.Country;

public class ChooseServerResultHandler implements ChooseServerActivity.OnCountrySelectedListener {
    private final ChooseServerActivity activity;

    public ChooseServerResultHandler(ChooseServerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCountrySelected(Country data) {
        if (!data.isPremium()) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("Country_data", new c.c.d.q().a(data));
            intent.putExtra("Bundle", bundle);
            // -1 is Activity.RESULT_OK. The string sits under key "Country_data" inside an extra
            // named "Bundle", so the receiver must unwrap both levels.
            activity.setResult(-1, intent);
            activity.finish();
            return;
        }
        activity.startActivity(new Intent(activity, PremiumActivity.class));
    }
}
