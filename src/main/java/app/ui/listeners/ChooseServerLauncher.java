/*
 * Decides from a Boolean whether MainActivity opens the server chooser. True starts
 * ChooseServerActivity for a result, false shows a login prompt, and the c.a.n.c.n overload does
 * nothing.
 */
package app.ui.listeners;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.ksa.vpn.free.saudi.arabia.vpn.proxy.servers.activity.ChooseServerActivity;
import com.ksa.vpn.free.saudi.arabia.vpn.proxy.servers.activity.MainActivity;

public class ChooseServerLauncher implements c.a.n.a.c_2<Boolean> {
    private final MainActivity activity;

    public ChooseServerLauncher(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(@NonNull Boolean data) {
        if (data.booleanValue()) {
            FragmentActivity hostActivity = this.activity;
            // Android delivers the chooser's result back to MainActivity's onActivityResult tagged
            // with request code 3000.
            hostActivity.startActivityForResult(new Intent(hostActivity, ChooseServerActivity.class), 3000);
            return;
        }
        this.activity.showMessage("Login please");
    }

    @Override
    public void a(@NonNull c.a.n.c.n e) {
    }
}
