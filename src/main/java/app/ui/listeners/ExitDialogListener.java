/*
 * Handles a dialog button on SplashActivity by cancelling the dialog first and then calling the
 * activity's onBackPressed, so the dialog is gone before back navigation runs.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.ksa.vpn.free.saudi.arabia.vpn.proxy.servers.activity.SplashActivity;

public class ExitDialogListener implements DialogInterface.OnClickListener {
    private final SplashActivity activity;

    public ExitDialogListener(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
        this.activity.onBackPressed();
    }
}
