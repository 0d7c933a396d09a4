/*
 * Passes each View received by the a(View) override of b.a.c_2 straight to onServerChooserClick on
 * the UIActivity given as target.
 */
package app.ui.listeners;

import android.view.View;

import com.ksa.vpn.free.saudi.arabia.vpn.proxy.servers.activity.UIActivity;
import com.ksa.vpn.free.saudi.arabia.vpn.proxy.servers.activity.UIActivity_ViewBinding;

public class ServerChooserListener extends b.a.c_2 {
    private final UIActivity activity;

    public ServerChooserListener(UIActivity_ViewBinding binding, UIActivity target) {
        this.activity = target;
    }

    @Override
    public void a(View view) {
        this.activity.onServerChooserClick(view);
    }
}
