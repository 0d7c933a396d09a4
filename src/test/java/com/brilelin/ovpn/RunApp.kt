/*
 * Starts the app in Robolectric against a local Python HTTP server that serves the
 * stubs/server-list folder on a free port, and points the app's address at it. It then launches
 * MainActivity with fetching on, waits until Room holds servers, and prints what the screen shows.
 * The server process is started before the try block, so the finally block stops it on every exit,
 * including the early return when no shortcut is asked for.
 */
package com.brilelin.ovpn

import android.content.Intent

import com.brilelin.ovpn.activities.ShortcutToServiceActivity
import com.brilelin.ovpn.data.db.AppDB
import com.brilelin.ovpn.services.VPNService

import fragments.HomeFragment

import java.net.ServerSocket
import java.net.Socket

import network.ApiClient

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

import status.Flags

/**
 * Not a test (it asserts nothing, and the default test run leaves it out): starts the app in Robolectric as a user
 * would, against the server-list replacement in stubs/server-list, and prints what the screen shows.
 * `mvn test -Dtest=RunApp`; with `-Dshortcut=ID` it then starts ShortcutToServiceActivity for that server.
 */
@RunWith(RobolectricTestRunner::class)
class RunApp {
    @Test
    fun run() {
        // Binding port 0 lets the system pick a free port; the socket is closed at once so the
        // Python server can bind that number itself.
        val port = ServerSocket(0).use { it.localPort }
        val server = ProcessBuilder("python3", "-m", "http.server", "$port", "--bind", "127.0.0.1",
            "--directory", "stubs/server-list").redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start()
        try {
            // The Python process starts asynchronously, so this polls until a TCP connect
            // succeeds, for up to ten seconds, before the app's first fetch is made.
            waitFor { runCatching { Socket("127.0.0.1", port).close() }.isSuccess }
            ApiClient.setAddress(app, "http://127.0.0.1:$port/")
            val activity = launch(skipFetch = false).get()
            val dao = AppDB.getInstance(app).serverDao()
            // This allows thirty seconds rather than the default ten, for a fetch over a real
            // socket plus the Room writes.
            waitFor(30) { io { dao.getAll() }.isNotEmpty() }
            val menu = activity.binding.navView.menu
            println("Toolbar title: " + activity.binding.toolbar.title)
            println("Screen: " + activity.screen()!!.javaClass.simpleName + ", " + (activity.screen() as HomeFragment).state)
            println("Drawer: " + (0 until menu.size()).joinToString { menu.getItem(it).title!! })
            println("Servers stored: " + io { dao.getAll() }.joinToString { "${it.id} ${it.name}" })

            // A value that isn't a number throws NumberFormatException here; the finally block
            // still stops the server.
            val id = System.getProperty("shortcut")?.toInt() ?: return
            // The binder must be registered before the shortcut activity binds, or its bind would
            // get no connection.
            val service = service()
            Robolectric.buildActivity(ShortcutToServiceActivity::class.java,
                Intent(app, ShortcutToServiceActivity::class.java).putExtra(VPNService.EXTRA_SERVER_ID, id)).setup()
            println("Shortcut: " + ShadowToast.getTextOfLatestToast())
            // Robolectric only records startService calls, so the recorded start is handed to the
            // service by hand. If the shortcut asked for no start, nothing is delivered.
            startedVpn()?.let { service.withIntent(it).startCommand(0, 1) }
            // The sleep gives background connecting work time to post its result, and the single
            // idle pass below runs it before Flags is read.
            Thread.sleep(500)
            waitFor { true }
            println("VPN: " + (Flags.server?.let { "on, " + it.name } ?: "off"))
        } finally {
            server.destroy()
        }
    }
}
