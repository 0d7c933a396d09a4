/*
 * Finishes ReconnectCallback's step by calling connectToVpn on either outcome. The c.a.n.c.n
 * overload first sets the selected country to an empty string and stores it under
 * "selected_country" in preferences.
 */
package app.ui.listeners;

import androidx.annotation.NonNull;

import com.ksa.vpn.free.saudi.arabia.vpn.proxy.servers.activity.MainActivity;

public class ReconnectCompleteListener implements c.a.n.a.e_2 {
    private final ReconnectCallback owner;

    public ReconnectCompleteListener(ReconnectCallback owner) {
        this.owner = owner;
    }

    @Override
    public void a(@NonNull c.a.n.c.n e) {
        MainActivity.setSelectedCountry(this.owner.activity, "");
        MainActivity mainActivity = this.owner.activity;
        mainActivity.preferences.putString("selected_country", MainActivity.getSelectedCountry(mainActivity));
        this.owner.activity.connectToVpn();
    }

    @Override
    public void complete() {
        this.owner.activity.connectToVpn();
    }
}
