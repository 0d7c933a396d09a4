/*
 * Exercises VPNService and ShortcutToServiceActivity against the Tunnel stub. The shortcut binds
 * the service, toasts, and asks it to start the VPN for its server id; a second shortcut only says
 * it is already connected. Leaving early unbinds once, a missing or unknown id opens nothing, and
 * a started VPN carries the allowed-apps choice. Starts are delivered by hand with startCommand
 * because Robolectric only records them.
 */
package com.brilelin.ovpn

import android.content.Intent
import android.os.Looper
import android.widget.ListView

import com.brilelin.ovpn.activities.ShortcutToServiceActivity
import com.brilelin.ovpn.services.VPNService
import com.ksa.vpn.free.saudi.arabia.vpn.proxy.servers.R

import fragments.AllowedAppsFragment
import fragments.HomeFragment

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

import status.Flags

import tunnel.Tunnel

@RunWith(RobolectricTestRunner::class)
class VpnTest {
    @After
    fun disconnect() {
        // Flags.server and Tunnel are global objects, so without this reset the next test would
        // start already connected.
        Flags.server = null
        Tunnel.close()
    }

    private fun startVpn(id: Int) = Intent(app, VPNService::class.java).setAction(VPNService.ACTION_START_VPN)
        .putExtra(VPNService.EXTRA_SERVER_ID, id)

    /**
     * Passing null adds no server id extra at all.
     */
    private fun shortcut(id: Int?) = Robolectric.buildActivity(ShortcutToServiceActivity::class.java,
        Intent(app, ShortcutToServiceActivity::class.java).also { if (id != null) it.putExtra(VPNService.EXTRA_SERVER_ID, id) }).setup()

    @Test
    fun theShortcutConnectsToItsServerOnce() {
        storeServers()
        val service = service()
        shortcut(2)
        assertEquals(app.getString(R.string.connecting), ShadowToast.getTextOfLatestToast())
        // The recorded start is delivered by hand, and connecting completes in the background,
        // hence the wait on Flags.
        service.withIntent(startedVpn()).startCommand(0, 1)
        waitFor { Flags.isEnabled() }
        // Id 2 is Jeddah, so the tunnel must have opened with its config.
        assertEquals("remote jeddah.example.net 1194", Tunnel.current!!.config)
        assertEquals(2, service.get().currentServer!!.id)

        shortcut(2)
        assertEquals(app.getString(R.string.already_connected), ShadowToast.getTextOfLatestToast())
        // The queue holds no start request, so the second shortcut asked for nothing.
        assertNull(startedVpn())
    }

    @Test
    fun leavingTheShortcutBeforeTheServiceAnswersUnbindsItOnce() {
        service()
        val controller = Robolectric.buildActivity(ShortcutToServiceActivity::class.java,
            Intent(app, ShortcutToServiceActivity::class.java).putExtra(VPNService.EXTRA_SERVER_ID, 2))
        // The activity is started twice before the main looper runs, so the service's connection
        // answer can't arrive in between.
        controller.create().start().stop().restart().stop()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, startedVpn()!!.getIntExtra(VPNService.EXTRA_SERVER_ID, -1))
        controller.destroy()
        // Even after two starts, destroy leaves exactly one unbound connection.
        assertEquals(1, shadowOf(app).unboundServiceConnections.size)
    }

    @Test
    fun aMissingOrUnknownIdConnectsNothing() {
        storeServers()
        val service = service()
        shortcut(null)
        // First comes whatever start the shortcut recorded without an id, then id 99, which no
        // stored row has.
        service.withIntent(startedVpn()).startCommand(0, 1)
        service.withIntent(startVpn(99)).startCommand(0, 2)
        // The sleep gives any background connect time to run, and one idle pass runs its result;
        // the VPN must still be off.
        Thread.sleep(500)
        waitFor { true }
        assertFalse(Flags.isEnabled())
        assertNull(Tunnel.current)
    }

    @Test
    fun homeShowsTheStateAndTheVpnAppliesTheAllowedApps() {
        storeServers()
        val activity = launch().get()
        val home = activity.screen() as HomeFragment
        assertEquals(app.getString(R.string.state_off), home.binding.state.text)
        activity.choose(R.id.nav_allowed_apps)
        (activity.screen()!!.view as ListView).performItemClick(null, 0, 0)

        // Here the service is built with the start intent directly, without a bind.
        Robolectric.buildService(VPNService::class.java, startVpn(1)).create().startCommand(0, 1)
        waitFor { Flags.isEnabled() }
        // The tunnel opens with the stored choice, the one app picked above.
        assertEquals(AllowedAppsFragment.getAllowedApps(app), Tunnel.current!!.allowedApps)
        assertEquals(1, Tunnel.current!!.allowedApps.size)
        // Home is refreshed by hand so that it reads the new state; server 1 is Riyadh.
        home.refresh()
        assertEquals("Connected to Riyadh", home.state)
    }
}
