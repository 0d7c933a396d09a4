/*
 * Lists the launchable apps in a multiple-choice ListView and saves the checked package names to
 * the settings preferences on every click. VPNService reads the same set through getAllowedApps
 * each time it connects. Selection keeps this visit's choice next to the set read at the start.
 */
package fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView

import androidx.fragment.app.Fragment

import base.ScreenFragment

import com.ksa.vpn.free.saudi.arabia.vpn.proxy.servers.R

/** The installed apps that can be launched, each with a choice: the chosen ones use the VPN (none chosen: all). */
class AllowedAppsFragment : Fragment(), ScreenFragment {
    override val titleRes get() = R.string.allowed_apps
    override val screenName get() = "allowed apps"

    /**
     * Lazy: the set is read from preferences on first use, then kept, and later clicks edit this
     * copy.
     */
    val selection by lazy { Selection(getAllowedApps(requireContext())) }

    /** The choice on this visit; changed tells whether it differs from the stored one at the start. */
    class Selection(private val initial: Set<String>) {
        val apps = initial.toMutableSet()
        /**
         * This is set equality, so checking and then unchecking the same app leaves changed false.
         */
        val changed get() = apps != initial
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val packageManager = context.packageManager
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        // An app with several launcher activities appears once, keyed by its package name.
        val apps = packageManager.queryIntentActivities(launcher, 0)
            .map { it.activityInfo.applicationInfo }
            .distinctBy { it.packageName }
        return ListView(context).apply {
            choiceMode = ListView.CHOICE_MODE_MULTIPLE
            adapter = ArrayAdapter(context, android.R.layout.simple_list_item_multiple_choice,
                apps.map { it.loadLabel(packageManager) })
            // The indexes match the adapter's labels because both come from apps in the same
            // order.
            apps.forEachIndexed { i, app -> setItemChecked(i, app.packageName in selection.apps) }
            setOnItemClickListener { _, _, i, _ ->
                if (isItemChecked(i)) selection.apps += apps[i].packageName else selection.apps -= apps[i].packageName
                // toSet stores a new set, not the mutable set that later clicks keep editing.
                preferences(context).edit().putStringSet(KEY, selection.apps.toSet()).apply()
            }
        }
    }

    companion object {
        private const val KEY = "allowed_apps"

        /**
         * AllowedAppsFragment and ApiClient share this file and use different keys.
         */
        private fun preferences(context: Context) = context.getSharedPreferences("settings", Context.MODE_PRIVATE)

        /** The package names of the apps chosen to use the VPN. */
        fun getAllowedApps(context: Context): Set<String> = preferences(context).getStringSet(KEY, null) ?: emptySet()
    }
}
