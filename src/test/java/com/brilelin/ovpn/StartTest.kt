/*
 * Covers what MainActivity does on start. It shows Home with its title, the header version and
 * icon-font drawer icons, and fetches servers.json from the stored address, which replaces the
 * stored rows. It also checks the retry after a failed fetch and that the skip flag fetches
 * nothing.
 */
package com.brilelin.ovpn

import android.widget.TextView

import com.brilelin.ovpn.activities.MainActivity
import com.brilelin.ovpn.data.db.AppDB
import com.brilelin.ovpn.data.db.Server
import com.ksa.vpn.free.saudi.arabia.vpn.proxy.servers.R
import com.mikepenz.iconics.IconicsDrawable

import fragments.HomeFragment

import okhttp3.mockwebserver.MockResponse

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

import strings.StringDecoder

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val dao get() = AppDB.getInstance(app).serverDao()

    @Test
    fun startShowsHomeAndStoresTheLatestServers() {
        val api = serverListApi(SERVERS)
        // Row 9 is stored first, so the fetched result must replace the rows instead of merging
        // with them; the expected list holds only Riyadh and Jeddah.
        io { dao.insertAll(listOf(Server(9, "Old", "remote old.example.net 1194"))) }
        val activity = launch(skipFetch = false).get()

        assertEquals("Home", activity.binding.toolbar.title)
        assertTrue(activity.screen() is HomeFragment)
        val version = activity.binding.navView.getHeaderView(0).findViewById<TextView>(R.id.version).text
        // The version text is a string from StringDecoder, shown after "Version ".
        assertEquals("Version " + StringDecoder.decode(-159543483886953L), version)
        assertTrue(activity.binding.navView.menu.findItem(R.id.nav_servers).icon is IconicsDrawable)
        waitFor { io { dao.getAll() }.map { it.name } == listOf("Riyadh", "Jeddah") }
        assertEquals("/servers.json", api.takeRequest().path)
        api.shutdown()
    }

    @Test
    fun aFailedFetchIsRetriedAfterTwentySeconds() {
        val api = serverListApi()
        // The first request gets a 500 and the second gets the list, so the servers are stored
        // only if the app retries.
        api.enqueue(MockResponse().setResponseCode(500))
        api.enqueue(MockResponse().setBody(SERVERS))
        launch(skipFetch = false)

        waitFor(10) { api.requestCount == 1 }
        // By now at least 15 seconds have passed since the first request, and a count of still 1
        // shows the app made no early retry.
        Thread.sleep(15_000)
        assertEquals(1, api.requestCount)
        // Up to 15 more seconds, about 30 in all, covers a retry at twenty seconds.
        waitFor(15) { io { dao.getAll() }.size == 2 }
        api.shutdown()
    }

    @Test
    fun theSkipFlagFetchesNothing() {
        val api = serverListApi(SERVERS)
        launch(skipFetch = true)

        // One second gives any fetch time to reach the server; a count of 0 shows none was made.
        Thread.sleep(1000)
        assertEquals(0, api.requestCount)
        api.shutdown()
    }
}
