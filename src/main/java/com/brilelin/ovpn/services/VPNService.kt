/*
 * A VpnService that looks up a stored server off the main thread, opens a Tunnel with its config
 * and the allowed-app set, and records the server in Flags.server for the screens. The scope runs
 * on the main thread under a SupervisorJob. onDestroy cancels the scope, closes the tunnel and
 * clears Flags, so nothing stays marked as connected.
 */
package com.brilelin.ovpn.services

import android.content.Intent
import android.net.VpnService
import android.os.Binder
import android.os.IBinder

import com.brilelin.ovpn.data.db.AppDB
import com.brilelin.ovpn.data.db.Server

import fragments.AllowedAppsFragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import status.Flags

import tunnel.Tunnel

/**
 * The VPN. Bound with ACTION_START_SERVICE it hands out itself; started with ACTION_START_VPN and a stored server's
 * id it connects to that server. An unknown id connects nothing.
 */
class VPNService : VpnService() {
    inner class ServiceBinder : Binder() {
        val service get() = this@VPNService
    }

    var currentServer: Server? = null
        private set

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Any other action goes to VpnService.onBind, which answers the system's own VPN binding.
     */
    override fun onBind(intent: Intent?): IBinder? =
        if (intent?.action == ACTION_START_SERVICE) ServiceBinder() else super.onBind(intent)

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.action == ACTION_START_VPN) {
            // A missing extra gives -1. A null row from dao.get ends the launch without connecting
            // and leaves currentServer as it was.
            val id = intent.getIntExtra(EXTRA_SERVER_ID, -1)
            val dao = AppDB.getInstance(this).serverDao()
            scope.launch {
                currentServer = withContext(Dispatchers.IO) { dao.get(id) } ?: return@launch
                connect()
            }
        }
        // If the process is killed, the system does not restart the service with a null intent.
        return START_NOT_STICKY
    }

    /** Opens the tunnel to the current server for the allowed apps. */
    fun connect() {
        val server = currentServer ?: return
        Tunnel.open(server.config, AllowedAppsFragment.getAllowedApps(this))
        Flags.server = server
    }

    override fun onDestroy() {
        scope.cancel()
        Tunnel.close()
        Flags.server = null
        super.onDestroy()
    }

    companion object {
        const val ACTION_START_SERVICE = "start_service"
        const val ACTION_START_VPN = "start_vpn"
        const val EXTRA_SERVER_ID = "selected_server_id"
    }
}
