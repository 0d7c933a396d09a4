/*
 * Robolectric tests of how the premium state, the configuration, ads and in-app updates drive the
 * main activity. BillingClient.setPurchased decides what the billing client answers. AdsManager,
 * BillingHelper and ConfigManager are process-wide, so their state carries from one activity to
 * the next. Checks go through the toolbar menu, Home's binding and the ads singleton.
 */
package com.brilelin.ovpn

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import billing.BillingClient

import com.brilelin.ovpn.activities.MainActivity
import com.brilelin.ovpn.data.db.AppDB
import com.brilelin.ovpn.data.db.Notification
import com.brilelin.ovpn.helpers.AdsManager
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.ksa.vpn.free.saudi.arabia.vpn.proxy.servers.R

import fragments.HomeFragment
import fragments.PurchaseFragment

import helpers.BillingHelper
import helpers.ConfigManager

import listeners.UpdateStateListener

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

import update.AppUpdateListener

@RunWith(RobolectricTestRunner::class)
class PremiumTest {
    /**
     * The same singleton the app uses, so its held ads carry across activities within a test.
     */
    private val ads = AdsManager.getInstance()

    /**
     * Runs after each test and sets the billing client back to unpaid with ads enabled before
     * calling launch.
     */
    @After
    fun unpaid() {
        BillingClient.setPurchased(false)
        ConfigManager.getInstance().adsDisabled = false
        launch()
    }

    private fun MainActivity.visible(item: Int) = binding.toolbar.menu.findItem(item).isVisible

    /**
     * The cast throws if the screen shown is not Home.
     */
    private fun MainActivity.home() = screen() as HomeFragment

    @Test
    fun theToolbarShowsPurchaseOrVipByThePremiumState() {
        // A new unpaid activity shows Purchase and hides VIP.
        val activity = launch().get()
        assertTrue(activity.visible(R.id.menu_purchase))
        assertFalse(activity.visible(R.id.menu_vip))

        // The purchase is set before the next activity is made, so the query in BillingHelper.init
        // answers paid.
        BillingClient.setPurchased(true)
        val controller = launch()
        val vip = controller.get()
        assertTrue(BillingHelper.isPremium())
        assertTrue(vip.visible(R.id.menu_vip))
        assertFalse(vip.visible(R.id.menu_purchase))
        io { AppDB.getInstance(app).notificationDao().insert(Notification(1, "Welcome", "Hello", 1000)) }
        // After the insert and a pause and resume, the notifications badge must read 1.
        controller.pause().resume()
        val badge = vip.binding.toolbar.menu.findItem(R.id.menu_notifications).actionView!!
        waitFor { badge.findViewById<TextView>(R.id.notifications_count).text == "1" }
        // A tap on the VIP action view goes through its menu handler, which must show the
        // thank_you toast.
        vip.binding.toolbar.menu.findItem(R.id.menu_vip).actionView!!.performClick()
        assertEquals(vip.getString(R.string.thank_you), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun buyingAnswersUnpaidUntilATestSetsAPurchase() {
        val activity = launch().get()
        activity.binding.toolbar.menu.performIdentifierAction(R.id.menu_purchase, 0)
        activity.settle()
        val form = (activity.screen() as PurchaseFragment).view as LinearLayout
        // Child 1 is the buy button and child 2 is the status line, as PurchaseFragment builds
        // them.
        form.getChildAt(1).performClick()
        activity.settle()
        assertEquals(activity.getString(R.string.unpaid), (form.getChildAt(2) as TextView).text)
        assertFalse(BillingHelper.isPremium())

        activity.onBackPressed()
        activity.settle()
        // While unpaid, Home's native-ad template holds an ad.
        assertNotNull(activity.home().binding.templateView!!.ad)
        BillingClient.setPurchased(true)
        activity.binding.toolbar.menu.performIdentifierAction(R.id.menu_purchase, 0)
        activity.settle()
        ((activity.screen() as PurchaseFragment).view as LinearLayout).getChildAt(1).performClick()
        activity.settle()
        // A paid answer makes update show VIP and remove the native ad, so Home's template must
        // end up hidden.
        assertTrue(activity.visible(R.id.menu_vip))
        activity.onBackPressed()
        activity.settle()
        assertEquals(View.GONE, activity.home().binding.templateView!!.visibility)
        // Premium makes AdsManager.show return early, so choosing a screen must leave the held
        // full-screen ad untouched.
        val ad = ads.fullScreenAd
        activity.choose(R.id.nav_servers)
        assertSame(ad, ads.fullScreenAd)
    }

    @Test
    fun adsShowOnHomeOnStartAndOnAChosenScreenAndAreReleased() {
        val controller = launch()
        val activity = controller.get()
        val template = activity.home().binding.templateView!!
        assertEquals(View.VISIBLE, template.visibility)
        assertSame(ads.nativeAd, template.ad)

        val first = ads.fullScreenAd!!
        // After a stop and start, the held full-screen ad must differ from the first.
        // FullScreenAdCallback clears a shown ad and loads another on dismissal.
        controller.pause().stop().start().resume()
        assertNotSame(first, ads.fullScreenAd)
        // show skips while isShowingAd is true, so the test waits for no ad on screen and a loaded
        // ad before choosing a screen.
        waitFor { !ads.isShowingAd && ads.isFullScreenAdAvailable() }
        val second = ads.fullScreenAd!!
        activity.choose(R.id.nav_servers)
        // Choosing a screen must show the held ad, which leaves a different one held afterward.
        assertNotSame(second, ads.fullScreenAd)

        // Destroying the activity must release both the banner and the native ad.
        controller.pause().stop().destroy()
        assertTrue(ads.bannerAdView!!.destroyed)
        assertTrue(ads.nativeAd!!.destroyed)
    }

    @Test
    fun noAdsWhenTheConfigurationDisablesThem() {
        // The first launch creates ConfigManager, because getInstance throws before any load.
        launch()
        // adsAllowed reads this flag at each check, so the next activity gets no native ad and
        // Home's template stays hidden.
        ConfigManager.getInstance().adsDisabled = true
        val activity = launch().get()
        assertEquals(View.GONE, activity.home().binding.templateView!!.visibility)
    }

    @Test
    fun anAvailableUpdateStartsTheImmediateFlowAndADeclinedOneAsksAgain() {
        val activity = launch().get()
        val fake = FakeAppUpdateManager(activity).also { it.setUpdateAvailable(2) }
        // On resume only an update in progress is resumed.
        UpdateStateListener(activity, 0).onSuccess(fake.appUpdateInfo.result)
        // UpdateStateListener ignores an update that is merely available, so no flow request is
        // made.
        assertNull(shadowOf(activity).lastIntentSenderRequest)
        AppUpdateListener(activity).onSuccess(fake.appUpdateInfo.result)
        // AppUpdateListener starts the immediate flow, and the request carries REQUEST_CODE.
        assertEquals(63, shadowOf(activity).lastIntentSenderRequest.requestCode)


        // A cancelled result for that code must open a dialog that asks again, and its positive
        // button must close it.
        shadowOf(activity).callOnActivityResult(63, Activity.RESULT_CANCELED, null)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { !dialog.isShowing }
    }
}
