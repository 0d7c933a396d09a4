/*
 * Starts a session for MainActivity when given true. It shows the connect progress and builds a
 * SessionConfig from three transport strings, the selected country and two wildcard domain
 * patterns. It then starts the session with a VpnSessionListener that reads this class's
 * package-private activity field. False and the c.a.n.c.n overload do nothing.
 */
package app.ui.listeners;

import androidx.annotation.NonNull;

import c.a.j.Sc;

import com.anchorfree.sdk.SessionConfig;
import com.ksa.vpn.free.saudi.arabia.vpn.proxy.servers.activity.MainActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class StartSessionCallback implements c.a.n.a.c_2<Boolean> {

    final MainActivity activity;

    public StartSessionCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(@NonNull Boolean allow) {
        if (allow) {
            List<String> transports = new ArrayList<>();
            transports.add("hydra");
            transports.add("openvpn_tcp");
            transports.add("openvpn_udp");
            this.activity.showConnectProgress();
            List<String> domains = new LinkedList<>();
            domains.add("*facebook.com");
            domains.add("*wtfismyip.com");
            // The builder gets "m_ui" through b(), the transport list through c(), the selected
            // country through e(), the first transport string again through d(), and the domain
            // list, wrapped by c.a.j.i.b_2.b_3.b().a(...), through a().
            Sc.b().d().a(new SessionConfig.a_2().b("m_ui").c(transports).e(MainActivity.getSelectedCountry(this.activity)).d("hydra").a(c.a.j.i.b_2.b_3.b().a(domains)).a(), new VpnSessionListener(this));
        }
    }

    @Override
    public void a(@NonNull c.a.n.c.n e) {
    }
}
