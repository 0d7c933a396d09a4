/*
 * Completes ConnectionStateHandler's CONNECTED branch. With an Lc it stores and displays a() of
 * the first element of status.e().n() as the server address, then sends c.a.n.b.a_2.b(status.e())
 * to the handler's callback. The other overload sends the selected country instead.
 */
package app.ui.listeners;

import androidx.annotation.NonNull;

import c.a.j.Lc;

import com.ksa.vpn.free.saudi.arabia.vpn.proxy.servers.activity.MainActivity;

public class SessionStatusCallback implements c.a.n.a.c_2<Lc> {

    private final ConnectionStateHandler parent;

    public SessionStatusCallback(ConnectionStateHandler connectionStateHandler) {
        this.parent = connectionStateHandler;
    }

    @Override
    public void a(@NonNull Lc status) {
        // An empty n() list makes get(0) throw before any callback runs.
        MainActivity.setServerAddress(this.parent.activity, ((c.a.f.a.f.g_2) status.e().n().get(0)).a());
        MainActivity mainActivity = this.parent.activity;
        mainActivity.updateServerAddress(MainActivity.getServerAddress(mainActivity));
        this.parent.callback.a(c.a.n.b.a_2.b(status.e()));
    }

    @Override
    public void a(@NonNull c.a.n.c.n e) {
        this.parent.callback.a(MainActivity.getSelectedCountry(this.parent.activity));
    }
}
