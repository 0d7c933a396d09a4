/*
 * Ends a MainActivity operation reported through c.a.n.a.e_2, and both outcomes first hide the
 * connect progress. The c.a.n.c.n overload refreshes the UI and passes the value to handleError.
 * complete() calls onSessionFinished and then refreshConnectionState.
 */
package app.ui.listeners;

import androidx.annotation.NonNull;

import com.ksa.vpn.free.saudi.arabia.vpn.proxy.servers.activity.MainActivity;

public class ConnectionListener implements c.a.n.a.e_2 {

    private final MainActivity activity;

    public ConnectionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(@NonNull c.a.n.c.n e) {
        this.activity.hideConnectProgress();
        this.activity.updateUI();
        this.activity.handleError(e);
    }

    @Override
    public void complete() {
        this.activity.hideConnectProgress();
        this.activity.onSessionFinished();
        this.activity.refreshConnectionState();
    }
}
