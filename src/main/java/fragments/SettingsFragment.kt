/*
 * Shows the current API address in an edit field and saves the trimmed text to preferences on
 * Save, with a toast to confirm. ApiClient reads the address again in every getService call, so
 * the next server-list request uses the saved value.
 */
package fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import base.ScreenFragment

import com.ksa.vpn.free.saudi.arabia.vpn.proxy.servers.R

import network.ApiClient

/** The one setting the app reads: the server-list API address. */
class SettingsFragment : Fragment(), ScreenFragment {
    override val titleRes get() = R.string.settings
    override val screenName get() = "settings"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        // getAddress falls back to the resource default when nothing is saved.
        val address = EditText(context).apply { setText(ApiClient.getAddress(context)) }
        val save = Button(context).apply {
            setText(R.string.save)
            setOnClickListener {
                // Only surrounding whitespace is trimmed. Retrofit's baseUrl needs a full http or
                // https address ending in a slash.
                ApiClient.setAddress(context, address.text.toString().trim())
                Toast.makeText(context, R.string.saved, Toast.LENGTH_SHORT).show()
            }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { setText(R.string.api_address) })
            addView(address)
            addView(save)
        }
    }
}
