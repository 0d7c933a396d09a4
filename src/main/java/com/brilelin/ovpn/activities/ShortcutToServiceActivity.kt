/*
 * Turns a launch into a VPN connection request: onCreate binds to VPNService, and once the binding
 * arrives the connection callback reads the requested server id, either reports an existing
 * connection or asks the service to connect, then starts it and finishes. onDestroy releases the
 * binding made in onCreate.
 */
package com.brilelin.ovpn.activities

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.widget.Toast

import com.brilelin.ovpn.services.VPNService
import com.ksa.vpn.free.saudi.arabia.vpn.proxy.servers.R

import status.Flags

class ShortcutToServiceActivity : Activity() {
    private var vpnService: VPNService? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val intent = Intent(this, VPNService::class.java)
        intent.action = "start_service"
        bindService(intent, serviceConnection, BIND_AUTO_CREATE)
    }

    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, binder: IBinder) {
            vpnService = (binder as VPNService.ServiceBinder).service

            // A missing extra gives -1, and that value is still forwarded to the service below.
            val serverId = intent.getIntExtra("selected_server_id", -1)
            // When Flags.isEnabled() is false, the duplicate check and connect() are skipped, but
            // the start request below still runs.
            if (vpnService != null && Flags.isEnabled()) {
                // With no current server this is false, so connect() is called.
                val isAlreadyConnected = vpnService != null && vpnService!!.currentServer != null && serverId == vpnService!!.currentServer!!.id
                if (isAlreadyConnected) {
                    Toast.makeText(this@ShortcutToServiceActivity, R.string.already_connected, Toast.LENGTH_SHORT).show()

                    finish()
                    return
                } else vpnService?.connect()
            }

            Toast.makeText(this@ShortcutToServiceActivity, R.string.connecting, Toast.LENGTH_SHORT).show()

            // Starting the service lets it outlive the unbind in onDestroy after finish().
            val vpnIntent = Intent(this@ShortcutToServiceActivity, VPNService::class.java)
            vpnIntent.action = "start_vpn"
            vpnIntent.putExtra("selected_server_id", serverId)
            startService(vpnIntent)

            finish()
        }

        override fun onServiceDisconnected(name: ComponentName) {
            vpnService = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Pairs with the bindService call in onCreate; finish() in both paths leads here.
        unbindService(serviceConnection)
    }
}
