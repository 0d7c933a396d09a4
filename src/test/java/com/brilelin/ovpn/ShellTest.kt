/*
 * Checks the shell around MainActivity's screens. Every drawer item swaps the fragment in
 * fragment_container, sets the toolbar title and closes the drawer. Rate and Share hand intents to
 * other apps and fall back when nothing can take them. Back first closes the drawer, then returns
 * Home, then finishes. A recreated activity keeps its screen, and a wide landscape layout shows
 * the servers in a side pane beside Home only.
 */
package com.brilelin.ovpn

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.view.View
import android.webkit.WebView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.GravityCompat

import com.brilelin.ovpn.activities.MainActivity
import com.ksa.vpn.free.saudi.arabia.vpn.proxy.servers.R

import fragments.AllowedAppsFragment
import fragments.HomeFragment
import fragments.NotificationsFragment
import fragments.ServersFragment
import fragments.SettingsFragment
import fragments.WebViewFragment

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

import strings.StringDecoder

@RunWith(RobolectricTestRunner::class)
class ShellTest {
    @Test
    fun drawerItemsOpenTheirScreensAndCloseTheDrawer() {
        val activity = launch().get()
        // mapOf keeps insertion order, so nav_terms is chosen last and the WebView read after the
        // loop shows the terms page.
        val screens = mapOf(R.id.nav_servers to ServersFragment::class.java, R.id.nav_home to HomeFragment::class.java,
            R.id.nav_allowed_apps to AllowedAppsFragment::class.java,
            R.id.nav_notifications to NotificationsFragment::class.java, R.id.nav_settings to SettingsFragment::class.java,
            R.id.nav_privacy to WebViewFragment::class.java, R.id.nav_terms to WebViewFragment::class.java)
        for ((item, screen) in screens) {
            activity.choose(item)
            assertEquals(screen, activity.screen()!!.javaClass)
            // Both WebView screens share one fixed title instead of their menu item's title.
            assertEquals(activity.binding.navView.menu.findItem(item).title.takeIf { screen != WebViewFragment::class.java }
                ?: "Privacy and Terms", activity.binding.toolbar.title)
            assertFalse(activity.binding.drawerLayout.isDrawerOpen(GravityCompat.START))
        }
        val page = shadowOf(activity.screen()!!.view as WebView).lastLoadedUrl
        // The expected page is a string from StringDecoder, compared with the URL that the terms
        // screen loaded last.
        assertEquals(StringDecoder.decode(-163069652036969L), page)
    }

    @Test
    fun rateAndShareFallBack() {
        val activity = launch().get()
        activity.choose(R.id.nav_rate)
        // Robolectric resolves every intent until checkActivities is turned on, so Rate's first
        // choice, a market link, is started.
        assertEquals("market", shadowOf(activity).nextStartedActivity.data!!.scheme)
        activity.choose(R.id.nav_share)
        val share = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains(app.packageName))

        // From here on, startActivity throws ActivityNotFoundException when no activity matches,
        // as on a device without a matching app.
        shadowOf(app).checkActivities(true)
        activity.choose(R.id.nav_share)
        assertEquals(app.getString(R.string.no_app_event), ShadowToast.getTextOfLatestToast())
        // Only a handler for https VIEW is registered, so the market link still fails and Rate
        // must fall back to the store's https page.
        val browser = ComponentName("com.example.browser", "com.example.browser.Main")
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        shadowOf(app.packageManager).addIntentFilterForActivity(browser,
            IntentFilter(Intent.ACTION_VIEW).also {
                it.addCategory(Intent.CATEGORY_DEFAULT)
                it.addDataScheme("https")
            })
        activity.choose(R.id.nav_rate)
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=" + app.packageName),
            shadowOf(activity).nextStartedActivity.data)
    }

    @Test
    fun backClosesTheDrawerReturnsHomeAndLeaves() {
        val activity = launch().get()
        // The drawer opens without animation, so it is fully open before Back is pressed.
        activity.binding.drawerLayout.openDrawer(GravityCompat.START, false)
        // The first Back only closes the drawer; settle lets the close finish before it is
        // checked.
        activity.onBackPressed()
        activity.settle()
        assertFalse(activity.binding.drawerLayout.isDrawerOpen(GravityCompat.START))

        activity.choose(R.id.nav_settings)
        activity.onBackPressed()
        activity.settle()
        assertTrue(activity.screen() is HomeFragment)
        assertEquals("Home", activity.binding.toolbar.title)
        assertFalse(activity.isFinishing)

        // On Home with the drawer closed, Back finishes the activity.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun recreationRestoresTheScreen() {
        val controller = launch()
        controller.get().choose(R.id.nav_notifications)
        // recreate destroys the activity and builds a new one from the saved state, so both the
        // screen and the title must come back from that state.
        val activity = controller.recreate().get()
        assertTrue(activity.screen() is NotificationsFragment)
        assertEquals("Notifications", activity.binding.toolbar.title)
    }

    /**
     * The w1024dp-land qualifier selects the two-pane layout. Only that layout has guidelineMiddle
     * and fragmentSide, which is why the binding holds them as nullable.
     */
    @Test
    @Config(qualifiers = "w1024dp-land")
    fun twoPanesShowTheServersBesideHome() {
        val api = serverListApi(SERVERS)
        val activity = launch(skipFetch = false).get()
        // This reads the guide afresh on each call, because the layout params change when the
        // screen changes.
        val guide = { (activity.binding.guidelineMiddle!!.layoutParams as ConstraintLayout.LayoutParams).guidePercent }
        assertEquals(View.VISIBLE, activity.binding.fragmentSide!!.visibility)
        assertEquals(0.4f, guide())
        val side = activity.supportFragmentManager.findFragmentById(R.id.fragment_side) as ServersFragment
        // The side pane loads the fetched servers on its own; two items means both entries of
        // SERVERS arrived.
        waitFor { side.serversAdapter!!.itemCount == 2 }

        activity.choose(R.id.nav_settings)
        assertEquals(View.GONE, activity.binding.fragmentSide!!.visibility)
        assertEquals(0.0f, guide())
        api.shutdown()
    }
}
