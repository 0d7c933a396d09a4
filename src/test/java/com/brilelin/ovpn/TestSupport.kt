/*
 * Holds the helpers the Robolectric tests share: launching MainActivity, running the main looper,
 * reaching Room off the main thread, pointing the app at a MockWebServer, seeding servers, and
 * standing in for Android's start and bind of VPNService. Background work hands its results to the
 * main looper, and they run only when a helper idles it. That is why tests follow an action with
 * waitFor or settle before reading views. serverListApi and storeServers both clear every table
 * first, so they must be called before launch.
 */
package com.brilelin.ovpn

import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper

import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment

import com.brilelin.ovpn.activities.MainActivity
import com.brilelin.ovpn.data.db.AppDB
import com.brilelin.ovpn.data.db.Server
import com.brilelin.ovpn.services.VPNService
import com.ksa.vpn.free.saudi.arabia.vpn.proxy.servers.R

import java.time.Duration

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

import network.ApiClient

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer

import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController

import strings.StringDecoder

/**
 * As a getter, this gives the running test's application on every read rather than keeping one
 * from an earlier test.
 */
val app get() = RuntimeEnvironment.getApplication()

/** Runs a database call off the main thread, where Room allows it. */
fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

/** Runs the main looper until the condition holds, for work that background threads hand back to it. */
fun waitFor(seconds: Long = 10, condition: () -> Boolean) {
    // The deadline is fixed once, so the time the condition takes counts against it.
    val end = System.currentTimeMillis() + seconds * 1000
    while (true) {
        // Idling first runs everything already posted, so the condition sees results that
        // background threads handed back.
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        // The condition is tested before the deadline, so waitFor { true } returns after a single
        // idle pass. Once the deadline passes, check throws IllegalStateException and the test
        // fails.
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}

/** A server-list API on this machine, with the app's address setting pointed at it, and empty tables. */
fun serverListApi(vararg bodies: String): MockWebServer {
    // Clearing the tables first means rows from an earlier test can't satisfy a wait on the
    // database.
    io { AppDB.getInstance(app).clearAllTables() }
    return MockWebServer().also { server ->
        bodies.forEach { server.enqueue(MockResponse().setBody(it)) }
        server.start()
        // The stored address is the server's root URL with a trailing slash, and the app requests
        // paths under it, such as /servers.json.
        ApiClient.setAddress(app, server.url("/").toString())
    }
}

/** MainActivity as the launcher starts it; skipFetch sets the flag that skips loading the servers. */
fun launch(skipFetch: Boolean = true, intent: Intent = Intent(app, MainActivity::class.java)): ActivityController<MainActivity> =
    Robolectric.buildActivity(MainActivity::class.java,
        intent.putExtra(StringDecoder.decode(-160445427019113L), skipFetch)).setup()

/**
 * Gives the main pane's fragment, or null before any fragment is committed there.
 */
fun MainActivity.screen(): Fragment? = supportFragmentManager.findFragmentById(R.id.fragment_container)

fun MainActivity.choose(item: Int) {
    // Opening without animation makes the item act as a tap from an open drawer; settle then lets
    // the drawer close.
    binding.drawerLayout.openDrawer(GravityCompat.START, false)
    // performIdentifierAction calls the menu's item listener just as a tap would.
    binding.navView.menu.performIdentifierAction(item, 0)
    settle()
}

/** Lets the drawer's animation run: it moves on as the views are drawn. */
fun MainActivity.settle() = repeat(20) {
    // Twenty passes of 50 ms give one second of looper time, the span the drawer's animation needs
    // here.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    // Drawing the decor view onto a 1×1 bitmap runs a draw pass, which is what moves the animation
    // on.
    window.decorView.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))
}

/** VPNService as Android creates it, handed to whoever binds it. */
fun service(): ServiceController<VPNService> {
    // The service is created but not started; tests deliver starts themselves with startCommand.
    val controller = Robolectric.buildService(VPNService::class.java).create()
    // The binder from onBind is registered for VPNService's component, so a bindService from the
    // activities receives this binder.
    val binder = controller.get().onBind(Intent(VPNService.ACTION_START_SERVICE))
    shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, VPNService::class.java), binder)
    return controller
}

/** What the activities asked to start the VPN with; the shortcut's bind is recorded there too. */
fun startedVpn() =
    generateSequence { shadowOf(app).nextStartedService }.firstOrNull { it.action == VPNService.ACTION_START_VPN }

/** The servers of SERVERS, stored as the last fetch left them. */
fun storeServers() = io {
    // Clearing first leaves exactly ids 1 and 2, Riyadh and Jeddah, whatever an earlier test
    // stored.
    AppDB.getInstance(app).run {
        clearAllTables()
        serverDao().insertAll(listOf(Server(1, "Riyadh", "remote riyadh.example.net 1194"),
            Server(2, "Jeddah", "remote jeddah.example.net 1194")))
    }
}

/**
 * This is the JSON form of the rows that storeServers inserts, so a fetch of it and a seeded
 * database hold the same servers.
 */
const val SERVERS = """[{"id":1,"name":"Riyadh","config":"remote riyadh.example.net 1194"},
    {"id":2,"name":"Jeddah","config":"remote jeddah.example.net 1194"}]"""
