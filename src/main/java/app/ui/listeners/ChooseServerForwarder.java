/*
 * Bridges ServerAdapter item clicks to ChooseServerActivity. Each clicked Country goes unchanged
 * to the activity's OnCountrySelectedListener, which is fetched through a static accessor at click
 * time rather than stored here.
 */
package app.ui.listeners;

import com.ksa.vpn.free.saudi.arabia.vpn.proxy.servers.activity.ChooseServerActivity;
import com.ksa.vpn.free.saudi.arabia.vpn.proxy.servers.adapter.ServerAdapter;
import com.ksa.vpn.free.saudi.arabia.vpn.proxy.servers.model.Country;

public class ChooseServerForwarder implements ServerAdapter.OnServerClickListener {

    private final ChooseServerActivity activity;

    public ChooseServerForwarder(ChooseServerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServerClick(Country data) {
        ChooseServerActivity.getCountrySelectedListener(this.activity).onCountrySelected(data);
    }
}
