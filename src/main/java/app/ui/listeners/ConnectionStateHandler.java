/*
 * Chooses what to send the wrapped callback, based on an Sa state, for MainActivity. For CONNECTED
 * it calls Sc.b with a SessionStatusCallback, which reads this handler's package-private fields
 * and later answers the callback itself. Any other state sends the selected country directly, and
 * the c.a.n.c.n overload forwards its value unchanged.
 */
package app.ui.listeners;

import androidx.annotation.NonNull;

import c.a.j.Sc;
import c.a.n.m.Sa;

import com.ksa.vpn.free.saudi.arabia.vpn.proxy.servers.activity.MainActivity;

public class ConnectionStateHandler implements c.a.n.a.c_2<Sa> {

    final MainActivity activity;
    final c.a.n.a.c_2 callback;

    public ConnectionStateHandler(MainActivity activity, c.a.n.a.c_2 callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void a(@NonNull Sa data) {
        if (data == Sa.CONNECTED) {
            Sc.b(new SessionStatusCallback(this));
        } else {
            this.callback.a(MainActivity.getSelectedCountry(this.activity));
        }
    }

    @Override
    public void a(@NonNull c.a.n.c.n e) {
        this.callback.a(e);
    }
}
