/*
 * Process-wide configuration, built once by load. Later loads keep the first instance, and
 * getInstance throws if no load has run.
 */
package helpers

import android.content.Context

import com.ksa.vpn.free.saudi.arabia.vpn.proxy.servers.R

/** The app's configuration, read from its resources when the first activity is created. */
class ConfigManager private constructor(context: Context) {
    /**
     * A var, so the value can change at runtime, as the tests change it.
     */
    var adsDisabled = context.resources.getBoolean(R.bool.ads_disabled)

    companion object {
        private var instance: ConfigManager? = null

        fun load(context: Context) {
            if (instance == null) {
                instance = ConfigManager(context)
            }
        }

        fun getInstance() = instance!!
    }
}
