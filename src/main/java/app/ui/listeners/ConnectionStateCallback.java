/*
 * Turns an Sa state into a Boolean for a wrapped callback. The data overload passes true only for
 * Sa.CONNECTED, and the c.a.n.c.n overload passes false, so the wrapped callback receives a
 * Boolean on either path.
 */
package app.ui.listeners;

import androidx.annotation.NonNull;

import c.a.n.m.Sa;

import com.ksa.vpn.free.saudi.arabia.vpn.proxy.servers.activity.MainActivity;

public class ConnectionStateCallback implements c.a.n.a.c_2<Sa> {

    private final MainActivity activity;
    private final c.a.n.a.c_2 callback;

    public ConnectionStateCallback(MainActivity activity, c.a.n.a.c_2 callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void a(@NonNull Sa data) {
        callback.a(Boolean.valueOf(data == Sa.CONNECTED));
    }

    @Override
    public void a(@NonNull c.a.n.c.n e) {
        this.callback.a(Boolean.valueOf(false));
    }
}
