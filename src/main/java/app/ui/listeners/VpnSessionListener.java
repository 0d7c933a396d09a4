/*
 * Ends a session start made by StartSessionCallback, and both outcomes hide the connect progress.
 * The c.a.n.c.n overload refreshes the UI and calls handleError, while complete() calls
 * onSessionStarted and then refreshConnectionState.
 */
package app.ui.listeners;

import androidx.annotation.NonNull;

public class VpnSessionListener implements c.a.n.a.e_2 {

    private final StartSessionCallback owner;

    public VpnSessionListener(StartSessionCallback owner) {
        this.owner = owner;
    }

    @Override
    public void a(@NonNull c.a.n.c.n e) {
        this.owner.activity.hideConnectProgress();
        this.owner.activity.updateUI();
        this.owner.activity.handleError(e);
    }

    @Override
    public void complete() {
        this.owner.activity.hideConnectProgress();
        this.owner.activity.onSessionStarted();
        this.owner.activity.refreshConnectionState();
    }
}
