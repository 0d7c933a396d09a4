/*
 * Passes c.a.f.a.f.h_2 data to MainActivity.onServerSelected. The c.a.n.c.n overload instead
 * refreshes the UI and hands the value to handleError, with no call to onServerSelected.
 */
package app.ui.listeners;

import androidx.annotation.NonNull;

import com.ksa.vpn.free.saudi.arabia.vpn.proxy.servers.activity.MainActivity;

public class ServerSelectedCallback implements c.a.n.a.c_2<c.a.f.a.f.h_2> {

    private final MainActivity activity;

    public ServerSelectedCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(@NonNull c.a.f.a.f.h_2 data) {
        this.activity.onServerSelected(data);
    }

    @Override
    public void a(@NonNull c.a.n.c.n e) {
        this.activity.updateUI();
        this.activity.handleError(e);
    }
}
