/*
 * VPNService writes it on connect and destroy; HomeFragment reads it on each refresh.
 */
package status

import com.brilelin.ovpn.data.db.Server

/** The VPN's state, kept by VPNService: the server it is connected to, if any. */
object Flags {
    var server: Server? = null

    /** Whether the VPN is on. */
    fun isEnabled() = server != null
}
