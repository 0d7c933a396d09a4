/*
 * Receives the result of a server-list request for ChooseServerActivity. Both overloads hide the
 * progress indicator, and only the data overload passes data.a() to the server adapter's
 * setCountries.
 */
package app.ui.listeners;

import androidx.annotation.NonNull;

import com.ksa.vpn.free.saudi.arabia.vpn.proxy.servers.activity.ChooseServerActivity;

public class ChooseServerCallback implements c.a.n.a.c_2<c.a.f.a.f.a_2> {
    private final ChooseServerActivity activity;

    public ChooseServerCallback(ChooseServerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(@NonNull c.a.f.a.f.a_2 data) {
        ChooseServerActivity.hideProgress(this.activity);
        ChooseServerActivity.getServerAdapter(this.activity).setCountries(data.a());
    }

    @Override
    public void a(@NonNull c.a.n.c.n e) {
        ChooseServerActivity.hideProgress(this.activity);
    }
}
