// Stand-in for the VPN tunnel: the device's tun interface and its OpenVPN engine can't run here. Opening it for a
// server's configuration and the allowed apps records the open tunnel (replacing any other); closing clears it.
package tunnel

object Tunnel {
    class Open(val config: String, val allowedApps: Set<String>)

    var current: Open? = null
        private set

    fun open(config: String, allowedApps: Set<String>) {
        current = Open(config, allowedApps)
    }

    fun close() {
        current = null
    }
}
