package com.brilelin.ovpn

import com.brilelin.ovpn.activities.MainActivity
import com.brilelin.ovpn.data.db.AppDB
import com.brilelin.ovpn.data.db.Server
import com.ksa.vpn.free.saudi.arabia.vpn.proxy.servers.R
import com.mikepenz.iconics.IconicsDrawable

import fragments.HomeFragment

import android.widget.TextView

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun startShowsHomeAndStoresTheLatestServers() {
        val api = serverListApi(SERVERS)
        val dao = AppDB.getInstance(app).serverDao()
        io { dao.insertAll(listOf(Server(9, "Old", "remote old.example.net 1194"))) }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        assertEquals("Home", activity.binding.toolbar.title)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragment_container) is HomeFragment)
        val version = activity.binding.navView.getHeaderView(0).findViewById<TextView>(R.id.version).text
        assertTrue(version.startsWith("Version "))
        assertTrue(activity.binding.navView.menu.findItem(R.id.nav_servers).icon is IconicsDrawable)
        waitFor { io { dao.getAll() }.map { it.name } == listOf("Riyadh", "Jeddah") }
        assertEquals("/servers.json", api.takeRequest().path)
        api.shutdown()
    }
}
