/*
 * As a TimerTask, run() executes on the scheduling Timer's thread rather than the UI thread. It
 * starts StepActivity from the application context and then finishes SplashActivity, so back
 * navigation does not return to it.
 */
package app.ui.listeners;

import android.content.Intent;

import com.ksa.vpn.free.saudi.arabia.vpn.proxy.servers.activity.SplashActivity;
import com.ksa.vpn.free.saudi.arabia.vpn.proxy.servers.activity.StepActivity;

import java.util.TimerTask;

public class SplashTimerTask extends TimerTask {
    private final SplashActivity activity;

    public SplashTimerTask(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void run() {
        this.activity.startActivity(new Intent(this.activity.getApplicationContext(), StepActivity.class));
        this.activity.finish();
    }
}
