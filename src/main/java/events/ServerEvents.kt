/*
 * Posts to the main looper, so servers is replaced and the list redrawn on the UI thread, whatever
 * thread the load finished on.
 */
package events

import android.content.Context
import android.os.Handler
import android.os.Looper

import base.BaseActivity

import com.brilelin.ovpn.data.db.Server

/** Hands the servers loaded from the server-list API to the UI. */
object ServerEvents {
    /** The latest servers, loaded from the API or read from AppDB; the servers lists show these. */
    var servers: List<Server> = emptyList()

    fun onServersLoaded(context: Context, servers: List<Server>) {
        // A context that is not a BaseActivity only updates servers; nothing is redrawn.
        Handler(Looper.getMainLooper()).post {
            this.servers = servers
            (context as? BaseActivity<*>)?.refreshServers()
        }
    }
}
