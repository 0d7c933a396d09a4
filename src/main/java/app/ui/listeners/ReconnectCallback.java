/*
 * Acts only when the reported Sa state is CONNECTED. It shows a message naming the selected
 * country and calls Sc.b().d().a with "m_ui" and a ReconnectCompleteListener, which reaches
 * MainActivity through this class's package-private field. Other states and the c.a.n.c.n overload
 * do nothing.
 */
package app.ui.listeners;

import androidx.annotation.NonNull;

import c.a.j.Sc;
import c.a.n.m.Sa;

import com.ksa.vpn.free.saudi.arabia.vpn.proxy.servers.activity.MainActivity;

public class ReconnectCallback implements c.a.n.a.c_2<Sa> {

    final MainActivity activity;

    public ReconnectCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(@NonNull Sa data) {
        if (data == Sa.CONNECTED) {
            this.activity.showMessage("Reconnecting to VPN with " + MainActivity.getSelectedCountry(this.activity));
            Sc.b().d().a("m_ui", new ReconnectCompleteListener(this));
        }
    }

    @Override
    public void a(@NonNull c.a.n.c.n e) {
    }
}
