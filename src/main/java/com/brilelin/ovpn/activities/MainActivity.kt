/*
 * Runs the app's single-activity shell: a drawer layout with a toolbar, a main fragment container
 * and, in two-pane layouts, a side container that shows a server list next to the home screen.
 * Drawer and toolbar clicks build screen fragments, and showFragment swaps them into the main
 * container while recording currentFragment. Back handling, state saving and the notifications
 * receiver all read that field. onCreate starts a server download that retries until it succeeds,
 * checks for app updates and wires up the menus. onStart and onResume drive ads unless the user is
 * premium, ads are disabled or the screen is two-pane. The notification badge is reloaded from the
 * database on every resume and whenever the local notifications broadcast arrives.
 */
package com.brilelin.ovpn.activities

import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

import base.BaseActivity
import base.ScreenConfig
import base.ScreenFragment

import com.brilelin.ovpn.data.db.AppDB
import com.brilelin.ovpn.helpers.AdsManager
import com.google.android.ads.nativetemplates.NativeTemplateStyle
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.navigation.NavigationView
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ksa.vpn.free.saudi.arabia.vpn.proxy.servers.R
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.typeface.library.fontawesome.FontAwesome
import com.mikepenz.iconics.utils.sizeDp

import databinding.ActivityMainBinding

import events.ServerEvents

import fragments.AllowedAppsFragment
import fragments.HomeFragment
import fragments.NotificationsFragment
import fragments.PurchaseFragment
import fragments.ServersFragment
import fragments.SettingsFragment
import fragments.WebViewFragment

import helpers.BillingHelper
import helpers.ConfigManager
import helpers.FullScreenAdCallback

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import listeners.NavigationClickListener
import listeners.NotificationsClickListener
import listeners.UpdateStateListener
import listeners.VipClickListener

import network.ApiClient

import strings.StringDecoder

import timber.log.Timber

import update.AppUpdateListener

import views.ViewHelper

/**
 * Implements both the drawer and toolbar item listeners, so every navigation and toolbar-menu
 * click is routed to this activity.
 */
class MainActivity : BaseActivity<ActivityMainBinding>(), NavigationView.OnNavigationItemSelectedListener, Toolbar.OnMenuItemClickListener {

    /**
     * Starts as an unattached placeholder. onCreate replaces it, either through showHome or with
     * the restored fragment, before anything reads it as an attached fragment.
     */
    private var currentFragment: ScreenFragment = HomeFragment()

    /**
     * Created on first use, which is the update check in onCreate. The same manager is reused by
     * the resume check and by the retry in the update dialog.
     */
    val appUpdateManager: AppUpdateManager by lazy {
        AppUpdateManagerFactory.create(applicationContext)
    }

    /**
     * A single instance is kept so that the unregister call in onPause removes exactly the
     * receiver registered in onResume.
     */
    private val notificationsReceiver = NotificationsReceiver()

    /**
     * Only two-pane layouts have the side ServersFragment added by showHome under this tag. The
     * nullable cast makes the call a no-op if that fragment has not been added yet.
     */
    override fun refreshServers() {
        Timber.d(StringDecoder.decode(-160840564010345L))
        if(!ScreenConfig.isTwoPane) {
            return
        }
        (supportFragmentManager.findFragmentByTag(StringDecoder.decode(-162717464718697L)) as ServersFragment?)?.serversAdapter?.notifyDataSetChanged()
    }

    /**
     * guidePercent is a fraction of the parent's width, so 0.4 puts the divider at 40 percent.
     * Assigning the params back makes the guideline request a new layout so the change takes
     * effect. It is called only from the two-pane branch of showFragment.
     */
    fun setGuidelinePercent(percent: Float) {
        val params = binding.guidelineMiddle?.layoutParams as ConstraintLayout.LayoutParams
        params.guidePercent = percent
        binding.guidelineMiddle?.layoutParams = params
    }

    /**
     * The flag only decides whether an ad is shown, and the ad is shown even when the early return
     * below follows. The transaction itself is never put on the back stack.
     */
    fun showFragment(fragment: ScreenFragment, addToBackStack: Boolean) {
        Timber.d(StringDecoder.decode(-161738212175209L))
        if (addToBackStack) {
            AdsManager.showAd(this)
        }

        // For Fragment instances == is identity, so this returns early only when the same object
        // is shown again. Menu items always build new instances, so they always pass this check.
        if (currentFragment == fragment) {
            return
        }

        currentFragment = fragment
        binding.toolbar.title = getString(fragment.titleRes)
        // Home shows the side server list with the divider at 40 percent. Every other screen hides
        // the side pane and moves the divider to 0 so the main container takes the full width.
        if(ScreenConfig.isTwoPane) {
            when (currentFragment) {
                is HomeFragment -> {
                    binding.fragmentSide?.visibility = View.VISIBLE
                    binding.guidelineMiddle?.visibility = View.VISIBLE
                    setGuidelinePercent(0.4f)
                }

                else -> {
                    binding.fragmentSide?.visibility = View.GONE
                    binding.guidelineMiddle?.visibility = View.GONE
                    setGuidelinePercent(0.0f)
                }
            }
        }
        // replace removes whatever sits in the main container, including a HomeFragment added by
        // showHome. The side ServersFragment lives in its own container, so it stays and is only
        // hidden. A fresh fragment has no tag, so its toString() becomes its tag.
        supportFragmentManager.beginTransaction().also {
            // A restored fragment keeps the tag it was added with.
            it.replace(R.id.fragment_container, currentFragment as Fragment, (currentFragment as Fragment).tag ?: currentFragment.toString())
            it.commit()
        }
    }

    /**
     * Shows the purchase action in place of the VIP badge, the reverse of showVipMenu.
     */
    override fun showPurchaseMenu() {
        Timber.d(StringDecoder.decode(-163722487065961L))
        binding.toolbar.menu.findItem(R.id.menu_vip).isVisible = false
        binding.toolbar.menu.findItem(R.id.menu_purchase).isVisible = true
    }

    /**
     * Each branch yields a fragment to show, or null for actions that leave the app. The privacy
     * and terms items build the same WebViewFragment type and differ only in the decoded value
     * stored under the shared argument key. nav_home falls into the else branch.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val fragment = when (item.itemId) {
            R.id.nav_allowed_apps -> AllowedAppsFragment()

            R.id.nav_notifications -> NotificationsFragment()

            R.id.nav_privacy -> {
                val argument = StringDecoder.decode(-163104011775337L)
                WebViewFragment<ViewBinding>().also {
                    val args = Bundle()
                    args.putString(StringDecoder.decode(-163009522494825L), argument)
                    it.arguments = args
                }
            }

            // Tries the Play Store app's market URI first. If no app handles it, it falls back to
            // the web listing, and if that also fails it shows a toast. The branch yields null, so
            // the current screen stays.
            R.id.nav_rate -> {
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)))
                } catch (anfe: ActivityNotFoundException) {
                    try {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)))
                    } catch (anfe2: ActivityNotFoundException) {
                        Toast.makeText(this, R.string.no_app_event, Toast.LENGTH_SHORT).show()
                    }
                }
                null
            }

            R.id.nav_servers -> ServersFragment()

            R.id.nav_settings -> SettingsFragment()

            R.id.nav_share -> {
                val sendIntent = Intent()
                sendIntent.action = Intent.ACTION_SEND
                sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_message, packageName))
                sendIntent.type = "text/plain"
                try {
                    startActivity(sendIntent)
                } catch (anfe: ActivityNotFoundException) {
                    Toast.makeText(this, R.string.no_app_event, Toast.LENGTH_SHORT).show()
                }
                null
            }

            R.id.nav_terms -> {
                val argument = StringDecoder.decode(-163069652036969L)
                WebViewFragment<ViewBinding>().also {
                    val args = Bundle()
                    args.putString(StringDecoder.decode(-163009522494825L), argument)
                    it.arguments = args
                }
            }

            else -> HomeFragment()
        }

        // The drawer closes for every item, including the rate and share actions that yield null.
        binding.drawerLayout.closeDrawer(GravityCompat.START, true)

        // The type check filters out null, so the external actions skip showFragment. Screens
        // chosen here are shown with the ad flag set.
        if(fragment is ScreenFragment)
            showFragment(fragment, true)

        // Returning true for every item marks the tapped item as selected in the drawer.
        return true
    }

    /**
     * Only the result of the update flow, identified by AppUpdateListener.REQUEST_CODE, is handled
     * here. Any result other than RESULT_OK opens a dialog that cannot be dismissed by touching
     * outside it. OK fetches the update info again and reruns the same listener, while Cancel just
     * closes the dialog. All other request codes go to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == AppUpdateListener.REQUEST_CODE) {
            when (resultCode) {
                RESULT_OK -> {
                }

                //UPDATE NOT OKAY

                else -> {
                    val alertDialogBuilder = AlertDialog.Builder(this).apply {
                        setTitle(R.string.update_required)
                        setMessage(R.string.update_required_message)
                        setCancelable(false)
                        setPositiveButton(android.R.string.ok) { _, _ ->
                            appUpdateManager.appUpdateInfo.addOnSuccessListener(AppUpdateListener(this@MainActivity))
                        }
                        setNegativeButton(android.R.string.cancel, null)
                    }
                    alertDialogBuilder.show()
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * super is never called, so the back stack entries added by showHome are never popped from
     * here. An open drawer takes priority, then leaving home closes the activity, and every other
     * screen returns to home.
     */
    override fun onBackPressed() {
        when {
            binding.drawerLayout.isDrawerOpen(GravityCompat.START) -> {
                binding.drawerLayout.closeDrawer(GravityCompat.START, true)
            }

            currentFragment is HomeFragment -> {
                finish()
            }

            currentFragment is AllowedAppsFragment -> {
                // For the allowed-apps screen, whether its selection changed is passed to home as
                // the withNotification flag. Every other screen passes false.
                showHomeWithArgs(null,
                    (currentFragment as AllowedAppsFragment).selection.changed)
            }

            else -> {
                showHomeWithArgs(null, false)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This is logged before super.onCreate so the message is recorded even if the base setup
        // fails.
        FirebaseCrashlytics.getInstance().log(StringDecoder.decode(-160505556561257L))
        super.onCreate(savedInstanceState)
        // When the intent carries this boolean extra as true, the server download is skipped. The
        // loop runs in lifecycleScope, so destroying the activity cancels it and its retries.
        if(!intent.getBooleanExtra(StringDecoder.decode(-160445427019113L), false)) {
            lifecycleScope.launch(Dispatchers.Default) {
                loadServersFromServer()
            }
        }

        appUpdateManager.appUpdateInfo.addOnSuccessListener(AppUpdateListener(this))

        // The menu must be inflated before the findItem calls below, which would otherwise return
        // null.
        binding.toolbar.inflateMenu(R.menu.options_menu)
        binding.toolbar.also {
            it.setNavigationIcon(R.drawable.ic_baseline_menu_24)
            it.setOnMenuItemClickListener(this)
            it.setNavigationOnClickListener(NavigationClickListener(this))
        }

        val notificationsMenuItem = binding.toolbar.menu.findItem(R.id.menu_notifications)
        // These items use custom action views, so taps land on the view's own listener rather than
        // in onMenuItemClick.
        notificationsMenuItem.actionView.also {
            it.setOnClickListener(NotificationsClickListener(this, notificationsMenuItem))
        }

        val vipMenuItem = binding.toolbar.menu.findItem(R.id.menu_vip)
        vipMenuItem.actionView.also {
            it.setOnClickListener(VipClickListener(this, vipMenuItem))
        }

        AdsManager.getInstance().init(this)

        // No toolbar is passed here, because the navigation click is handled by
        // NavigationClickListener. syncState aligns the toggle's indicator with the current drawer
        // state.
        val toggle = ActionBarDrawerToggle(this, binding.drawerLayout, null, R.string.open_drawer, R.string.close_drawer)
        binding.drawerLayout.addDrawerListener(toggle)
        toggle.syncState()

        binding.navView.also {
            it.setCheckedItem(R.id.nav_home)
            it.setNavigationItemSelectedListener(this)
            val headerView = it.getHeaderView(0)
            val v = headerView.findViewById<TextView>(R.id.version)
            v.text = getString(R.string.version_1_s,
                StringDecoder.decode(-159543483886953L))
        }

        // Invalidation is turned off while the colour and size are set, so each property change
        // does not redraw the icon. It is then turned back on and the icon is invalidated once the
        // setup is complete.
        binding.navView.menu.findItem(R.id.nav_servers).also {
            val icon = IconicsDrawable(this, FontAwesome.Icon.faw_server)
            icon.invalidationEnabled = false
            icon.invalidateSelf()
            val primaryColor = ResourcesCompat.getColor(resources, R.color.primary, theme)
            icon.colorList = ColorStateList.valueOf(primaryColor)
            icon.sizeDp = 24
            icon.invalidationEnabled = true
            icon.invalidateSelf()
            icon.invalidateSelf()
            it.icon = icon
        }

        // On a fresh start, home (and in two-pane mode the side list) is added first. The
        // notifications screen is then put on top only when the activity was launched with the
        // matching action.
        if(savedInstanceState == null) {
            Timber.d(StringDecoder.decode(-159564958723433L))
            showHome(null)

            if(intent != null &&
                intent.action == StringDecoder.decode(-159440404671849L)) {

                // The id is read as a Long with a default of -1 and cast to Int for cancel, so a
                // missing extra cancels id -1.
                val notificationId = intent.getLongExtra(StringDecoder.decode(-159607908396393L), -1L)
                showFragment(NotificationsFragment(), false)
                NotificationManagerCompat.from(this).cancel(notificationId.toInt())
            }

        } else {
            // Reads back the fragment that onSaveInstanceState stored under the same key. The
            // fragment manager has already restored it with its old tag, which is why showFragment
            // reuses existing tags. Passing false means no ad is shown on restore.
            val f = supportFragmentManager.getFragment(savedInstanceState, StringDecoder.decode(-159569253690729L)) as ScreenFragment
            Timber.d(StringDecoder.decode(-161085377146217L) + f.screenName)
            showFragment(f, false)
        }
    }

    override fun onDestroy() {
        Timber.d(StringDecoder.decode(-163821271313769L))
        // Releases the banner and native ads held by the AdsManager singleton so they do not
        // outlive this activity.
        AdsManager.getInstance().also {
            //DESTROY:
            it.bannerAdView?.destroy()
            it.nativeAd?.destroy()
        }
        super.onDestroy()
    }

    /*
     * Called when a menu item is clicked.
     *
     * @param menuItem The menu item that was clicked.
     * @return True to consume the event.
     */
    override fun onMenuItemClick(menuItem: MenuItem?): Boolean {
        // Purchase opens without an ad, while notifications opens with the ad flag set. VIP only
        // shows a thank-you toast. Unknown items return false so other handlers can process them.
        when (menuItem?.itemId) {
            R.id.menu_purchase -> {
                showFragment(PurchaseFragment(), false)
            }

            R.id.menu_notifications -> {
                showFragment(NotificationsFragment(), true)
            }

            R.id.menu_vip -> {
                Toast.makeText(this,
                    R.string.thank_you, Toast.LENGTH_SHORT).show()
            }

            else -> {
                return false
            }
        }

        return true
    }

    override fun onPause() {
        super.onPause()
        Timber.d(StringDecoder.decode(-163331645042025L))
        // Matches the registration in onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationsReceiver)
    }

    /**
     * Ads are skipped for premium users, when ads are disabled and in two-pane mode. The receiver
     * and the badge refresh still run in every case.
     */
    override fun onResume() {
        super.onResume()

        // Premium users, disabled ads and two-pane mode skip only the ads.
        if(!(BillingHelper.isPremium()
            || ConfigManager.getInstance().adsDisabled
            || ScreenConfig.isTwoPane)) {
            AdsManager.getInstance().onActivityResumed(this)
        }

        val f = IntentFilter().also {
            it.addAction(StringDecoder.decode(-159208476437865L))
        }
        // The receiver is registered only while the activity is resumed, so broadcasts sent while
        // it is paused are missed. The updateNotificationsCount call right after registering
        // catches up on them.
        LocalBroadcastManager.getInstance(this).registerReceiver(notificationsReceiver, f)
        updateNotificationsCount()

        // Checks the state of a flexible update on every resume, separately from the
        // immediate-update check made in onCreate.
        appUpdateManager.appUpdateInfo.addOnSuccessListener(UpdateStateListener(this, AppUpdateType.FLEXIBLE))
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        with(savedInstanceState) {
            Timber.d(StringDecoder.decode(-163477673930089L))
            // putFragment requires the fragment to be in the fragment manager, and it throws
            // IllegalStateException otherwise. currentFragment is always attached once onCreate
            // has run.
            supportFragmentManager.putFragment(this, StringDecoder.decode(-159569253690729L), currentFragment as Fragment)
        }
    }

    /**
     * Uses the same three exclusions as onResume. A full-screen ad is shown only when it is
     * enabled, not already on screen and loaded. Otherwise AdsManager gets the start event to
     * handle itself.
     */
    override fun onStart() {
        super.onStart()

        if(BillingHelper.isPremium()
            || ConfigManager.getInstance().adsDisabled
            || ScreenConfig.isTwoPane) {
            return
        }

        val manager = AdsManager.getInstance()
        if(manager.fullScreenAdEnabled
            && !manager.isShowingAd
            && manager.isFullScreenAdAvailable()) {
            manager.fullScreenAd?.also {
                // The callback receives the manager so it can update the manager's ad state when
                // the ad is shown or dismissed.
                it.setFullScreenContentCallback(FullScreenAdCallback(manager, this))
                it.show(this)
            }
        } else {
            manager.onActivityStarted(this)
        }
    }

    private suspend fun loadServersFromServer() {
        try {
            // A response that is not successful, or that has a null body, is turned into an
            // exception so it goes through the same retry path as a network error.
            val response = ApiClient.getService(this).getServers()
            val servers = response.body()
            if(!response.isSuccessful || servers == null) {
                throw Exception(
                    StringDecoder.decode(-161317305380201L))
            }

            // The old list is deleted before the new one is inserted, both on the IO dispatcher.
            // The loaded event is then fired from that same IO context.
            withContext(Dispatchers.IO) {
                val serverDao = AppDB.getInstance(this@MainActivity).serverDao()
                serverDao.deleteAll()
                serverDao.insertAll(servers)
                ServerEvents.onServersLoaded(this@MainActivity, servers)
            }
        } catch(e: Exception) {
            Timber.e(e)
            Timber.d(StringDecoder.decode(-161450449366377L))
            // Retry after 20 seconds
            delay(20000L)
            loadServersFromServer()
        }
    }

    /**
     * Launches on the main dispatcher, so it can be called from any thread. The badge text is the
     * raw count, so 0 shows as "0".
     */
    fun setNotificationsCount(n: Int): Job =
        lifecycleScope.launch(Dispatchers.Main) {
            binding.toolbar.menu.findItem(R.id.menu_notifications).also { item ->
                (item.actionView.findViewById(R.id.notifications_count) as TextView).also {
                    it.text = n.toString()
                }
            }
        }

    /**
     * Binds the views by hand. missingId always holds the last required id checked, so the
     * exception names the first view that was not found. The side container and the guideline may
     * be null in single-pane layouts. The root DrawerLayout is passed both as the root and as the
     * drawer.
     */
    override fun setupBinding(): ActivityMainBinding {
        val view = layoutInflater.inflate(R.layout.activity_main, null, false)
        var missingId = R.id.app_bar_layout
        val appBarLayout = ViewBindings.findChildViewById<AppBarLayout>(view, R.id.app_bar_layout)
        if (appBarLayout != null) {
            val drawerLayout = view as DrawerLayout
            missingId = R.id.fragment_container
            val fragmentContainer = ViewBindings.findChildViewById<FragmentContainerView>(view, R.id.fragment_container)
            if (fragmentContainer != null) {
                // Only present in some layout variants
                val fragmentSide = ViewBindings.findChildViewById<FragmentContainerView>(view, R.id.fragment_side)
                val guidelineMiddle = ViewBindings.findChildViewById<Guideline>(view, R.id.guideline_middle)
                missingId = R.id.nav_view
                val navView = ViewBindings.findChildViewById<NavigationView>(view, R.id.nav_view)
                if (navView != null) {
                    missingId = R.id.toolbar
                    val toolbar = ViewBindings.findChildViewById<Toolbar>(view, R.id.toolbar)
                    if (toolbar != null) {
                        return ActivityMainBinding(drawerLayout, appBarLayout, drawerLayout, fragmentContainer,
                            fragmentSide, guidelineMiddle, navView, toolbar)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Adds a new HomeFragment instead of replacing, and in two-pane mode adds the side
     * ServersFragment under the tag refreshServers looks up. Both go into one back-stack entry.
     */
    fun showHome(args: Bundle?) {
        Timber.d(StringDecoder.decode(-162412522040681L))
        supportFragmentManager.beginTransaction().also {
            currentFragment = HomeFragment().also { f ->
                f.arguments = args
            }
            binding.toolbar.title = getString(currentFragment.titleRes)

            //Load content and fragment side.
            it.add(R.id.fragment_container, currentFragment as HomeFragment, currentFragment.toString())

            if(ScreenConfig.isTwoPane) {
                it.add(R.id.fragment_side, ServersFragment(),
                    StringDecoder.decode(-162717464718697L))
            }
            it.addToBackStack(null)
            it.commit()
        }
    }

    /**
     * Reuses the home fragment found by its fixed tag and only builds a new one when none exists.
     * When args is null, a new Bundle is created so the withNotification flag always has a bundle
     * to go into.
     */
    fun showHomeWithArgs(args: Bundle? = null, withNotification: Boolean = false) {
        (supportFragmentManager.findFragmentByTag(StringDecoder.decode(-161003772767593L)) as HomeFragment?).also {
            Timber.d(StringDecoder.decode(-162287967989097L) + it?.state)
            if(it == null) {
                showHome(args)
            } else {
                val bundle = (if(args == null) Bundle() else args).also { b ->
                    b.putBoolean(StringDecoder.decode(-162180593806697L),
                        withNotification)
                }
                it.arguments = bundle
                // In two-pane mode with home already showing, home is refreshed in place.
                // Otherwise the existing instance is shown again through showFragment without an
                // ad.
                if(ScreenConfig.isTwoPane && currentFragment is HomeFragment) {
                    (currentFragment as HomeFragment).refresh()
                } else {
                    showFragment(it, false)
                }
            }
        }
    }

    /**
     * Counts the notifications on the IO dispatcher, then passes the result to
     * setNotificationsCount from the main thread.
     */
    fun updateNotificationsCount(): Job {
        return lifecycleScope.launch(Dispatchers.IO) {
            val count = AppDB.getInstance(this@MainActivity).notificationDao().count()
            withContext(Dispatchers.Main) {
                setNotificationsCount(count)
            }
        }
    }

    /**
     * The VIP badge follows the argument, while the purchase action is always hidden.
     */
    override fun showVipMenu(visible: Boolean) {
        Timber.d(StringDecoder.decode(-162786184195433L))
        binding.toolbar.menu.also {
            it.findItem(R.id.menu_vip).isVisible = visible
            it.findItem(R.id.menu_purchase).isVisible = false
        }
    }

    /**
     * Does nothing when no home fragment is found by its tag or when home's layout has no template
     * view. The template uses the default style.
     */
    override fun showNativeAd(ad: NativeAd) {
        Timber.d(StringDecoder.decode(-160548506234217L))
        (supportFragmentManager.findFragmentByTag(StringDecoder.decode(-161003772767593L)) as HomeFragment?).also { home ->
            if (home != null) {
                home.binding.templateView?.also {
                    it.visibility = View.VISIBLE
                    it.setStyles(NativeTemplateStyle.Builder().build())
                    it.setNativeAd(ad)
                }
            }
        }
    }

    /**
     * The template view is hidden first, then the ad is destroyed. Any exception from the destroy
     * call is ignored, so removing the ad never throws out of this method.
     */
    override fun removeNativeAd() {
        Timber.d(StringDecoder.decode(-160677355253097L))
        (supportFragmentManager.findFragmentByTag(StringDecoder.decode(-161003772767593L)) as HomeFragment?).also { home ->
            if (home != null) {

                home.binding.let {
                    it.templateView?.also { view ->
                        ViewHelper.hide(view)
                    }
                }

                try {
                    home.binding.let {
                        it.templateView?.destroyNativeAd()
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * An inner class, so it can reach currentFragment and the activity's methods. For the matching
     * action it refreshes the badge, and it also reloads the list when the notifications screen is
     * the one showing.
     */
    inner class NotificationsReceiver: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            Timber.d(StringDecoder.decode(-159071037484393L))
            if(intent?.action == StringDecoder.decode(-159208476437865L)) {
                updateNotificationsCount()
                when(currentFragment) {
                    is NotificationsFragment -> (currentFragment as NotificationsFragment).reload()
                }
            }
        }
    }
}
