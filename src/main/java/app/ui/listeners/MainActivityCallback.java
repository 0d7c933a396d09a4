/*
 * Refreshes MainActivity after a c.a.f.a.f.j request. The data overload only calls updateUI and
 * ignores the data, while the c.a.n.c.n overload calls updateUI before passing the value to
 * handleError.
 */
package app.ui.listeners;

import androidx.annotation.NonNull;

import com.ksa.vpn.free.saudi.arabia.vpn.proxy.servers.activity.MainActivity;

public class MainActivityCallback implements c.a.n.a.c_2<c.a.f.a.f.j> {

    private final MainActivity activity;

    public MainActivityCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(@NonNull c.a.f.a.f.j data) {
        this.activity.updateUI();
    }

    @Override
    public void a(@NonNull c.a.n.c.n e) {
        this.activity.updateUI();
        this.activity.handleError(e);
    }
}
