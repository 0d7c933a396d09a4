/*
 * Every activity starts the same way. It reads the layout variant and loads the configuration,
 * then sets the content view from the subclass's binding, and last asks the billing client for the
 * premium state. The answer to that request later calls the menu and ad hooks that subclasses
 * implement.
 */
package base

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

import com.google.android.gms.ads.nativead.NativeAd
import com.ksa.vpn.free.saudi.arabia.vpn.proxy.servers.R

import helpers.BillingHelper
import helpers.ConfigManager

/**
 * Sets the content view from setupBinding() and learns the premium state, which the billing client answers after
 * onCreate: the subclass then shows the purchase or the VIP menu.
 */
abstract class BaseActivity<B : ViewBinding> : AppCompatActivity() {
    lateinit var binding: B
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ScreenConfig.isTwoPane = resources.getBoolean(R.bool.two_pane)
        ConfigManager.load(this)
        binding = setupBinding()
        setContentView(binding.root)
        // This comes last so that the hooks its answer calls find binding and the content view
        // already set.
        BillingHelper.init(this)
    }

    abstract fun setupBinding(): B

    /** The servers were loaded: lists that show them are redrawn. */
    abstract fun refreshServers()

    abstract fun showPurchaseMenu()

    abstract fun showVipMenu(visible: Boolean)

    abstract fun showNativeAd(ad: NativeAd)

    abstract fun removeNativeAd()
}
