/*
 * Drives MainActivity's screens in Robolectric and checks them against the Room database. Tapping
 * a server starts VPNService for that id, the allowed-apps list toggles a stored choice and tracks
 * whether it differs from the one on opening, and the notification badge and list follow stored
 * rows and a refresh broadcast. A notification intent opens that list and cancels the
 * notification, and Settings saves the address the next fetch uses. Data is seeded through io,
 * storeServers or serverListApi before launch, and every asynchronous result is awaited with
 * waitFor or settle.
 */
package com.brilelin.ovpn

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView

import com.brilelin.ovpn.activities.MainActivity
import com.brilelin.ovpn.data.db.AppDB
import com.brilelin.ovpn.services.VPNService
import com.ksa.vpn.free.saudi.arabia.vpn.proxy.servers.R

import fragments.AllowedAppsFragment
import fragments.HomeFragment
import fragments.NotificationsFragment

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

import strings.StringDecoder

import com.brilelin.ovpn.data.db.Notification as Stored

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    private val notifications get() = AppDB.getInstance(app).notificationDao()

    @Test
    fun serversScreenListsTheStoredServersAndConnectsTheChosenOne() {
        // The servers are seeded before launch so that the screen's first read of the database
        // finds them.
        storeServers()
        val activity = launch().get()
        activity.choose(R.id.nav_servers)
        val list = activity.screen()!!.view as RecyclerView
        // Room results reach the adapter asynchronously; a count of 2 means both seeded rows are
        // bound.
        waitFor { list.adapter!!.itemCount == 2 }
        // Without a layout pass the RecyclerView has no child views, and getChildAt would return
        // null.
        activity.settle()
        // Child 1 is the second seeded row, Jeddah with id 2, so the click below must send id 2.
        assertEquals("Jeddah", (list.getChildAt(1) as TextView).text)

        list.getChildAt(1).performClick()
        // Robolectric records startService instead of running it; nextStartedService returns the
        // oldest recorded start.
        val start = shadowOf(app).nextStartedService
        assertEquals(VPNService.ACTION_START_VPN, start.action)
        assertEquals(2, start.getIntExtra(VPNService.EXTRA_SERVER_ID, -1))
    }

    @Test
    fun allowedAppsStoresTheChoiceAndTellsHomeWhetherItChanged() {
        val activity = launch().get()
        activity.choose(R.id.nav_allowed_apps)
        val screen = activity.screen() as AllowedAppsFragment
        val list = screen.view as ListView
        // Row 0 is taken to be the first launcher activity from this same query, so the expected
        // package matches what the click selects.
        val app0 = app.packageManager.queryIntentActivities(
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0)[0].activityInfo.packageName
        list.performItemClick(null, 0, 0)
        assertEquals(setOf(app0), AllowedAppsFragment.getAllowedApps(app))
        // After one click the set is {app0} against an empty set at opening, so changed is true.
        // The second click restores the empty set, so changed turns false again.
        assertTrue(screen.selection.changed)
        list.performItemClick(null, 0, 0)
        assertEquals(emptySet<String>(), AllowedAppsFragment.getAllowedApps(app))
        assertFalse(screen.selection.changed)
        // A third click selects the app again, so after Back, Home must show its notice because
        // the choice changed.
        list.performItemClick(null, 0, 0)

        activity.onBackPressed()
        activity.settle()
        assertEquals(View.VISIBLE, (activity.screen() as HomeFragment).binding.notice.visibility)
    }

    @Test
    fun notificationsShowTheStoredOnesAndTheBroadcastRefreshesThem() {
        // These are inserted before launch, so the first load finds two rows and the badge should
        // read "2".
        io {
            notifications.insert(Stored(1, "Welcome", "Hello", 1000))
            notifications.insert(Stored(2, "News", "New servers", 2000))
        }
        val activity = launch().get()
        val item = activity.binding.toolbar.menu.findItem(R.id.menu_notifications)
        val badge = item.actionView!!.findViewById<TextView>(R.id.notifications_count)
        waitFor { badge.text == "2" }
        item.actionView!!.performClick()
        activity.settle()
        val list = (activity.screen() as NotificationsFragment).view as ListView
        waitFor { list.adapter?.count == 2 }
        // Item 0 is the second insert, so the list is shown newest first rather than in insertion
        // order.
        assertEquals("New servers", (list.adapter.getItem(0) as Map<*, *>)["text"])

        // A row added after launch shows up only once the broadcast below tells the activity to
        // reload both the badge and the list.
        io { notifications.insert(Stored(3, "Offer", "Premium", 3000)) }
        LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent(StringDecoder.decode(-159208476437865L)))
        waitFor { badge.text == "3" && list.adapter?.count == 3 }
    }

    @Test
    fun aNotificationIntentOpensTheListAndCancelsTheNotification() {
        val manager = app.getSystemService(NotificationManager::class.java)
        // Notification id 7 is posted first, so the launch below has one to cancel.
        manager.notify(7, Notification.Builder(app, "news").setSmallIcon(R.drawable.ic_baseline_menu_24).build())
        // The action and the extra's name come from StringDecoder. The extra carries 7 as a Long,
        // the same id as the posted notification, which the activity must cancel.
        val intent = Intent(app, MainActivity::class.java).setAction(StringDecoder.decode(-159440404671849L))
            .putExtra(StringDecoder.decode(-159607908396393L), 7L)
        val activity = launch(intent = intent).get()
        assertTrue(activity.screen() is NotificationsFragment)
        assertEquals(0, shadowOf(manager).size())
    }

    @Test
    fun settingsSavesTheAddressThatTheNextFetchUses() {
        // The old server's address becomes the stored one. Because the first launch skips
        // fetching, its requestCount stays 0 unless the app keeps using it.
        val old = serverListApi()
        val activity = launch().get()
        activity.choose(R.id.nav_settings)
        val form = activity.screen()!!.view as LinearLayout
        // The form's fields are found by position: child 1 is the address field and child 2 is the
        // save button.
        val address = form.getChildAt(1) as EditText
        assertEquals(old.url("/").toString(), address.text.toString())

        val api = MockWebServer().also { it.enqueue(MockResponse().setBody(SERVERS)) }
        api.start()
        address.setText(api.url("/").toString())
        form.getChildAt(2).performClick()
        // A second launch with fetching on reads the saved address. One request on the new server
        // and none on the old one shows that the save took effect.
        launch(skipFetch = false)
        waitFor { api.requestCount == 1 }
        assertEquals(0, old.requestCount)
        api.shutdown()
        old.shutdown()
    }
}
