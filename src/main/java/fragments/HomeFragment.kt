/*
 * Home shows whether Flags.server is set and, from its arguments, whether to show the notice.
 * refresh reads both again on every resume and can also be called from outside.
 */
package fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import base.ScreenFragment

import com.ksa.vpn.free.saudi.arabia.vpn.proxy.servers.R

import databinding.FragmentHomeBinding

import status.Flags

import strings.StringDecoder

/** Shows the VPN's state; the withNotification argument shows a notice that the allowed apps changed. */
class HomeFragment : Fragment(), ScreenFragment {
    override val titleRes get() = R.string.home
    override val screenName get() = "home"

    /** Made on first use and kept: an ad may come before Home's view is made, and stays when Home comes back. */
    val binding by lazy { FragmentHomeBinding.inflate(layoutInflater, null) }

    /**
     * Holds the last text refresh wrote to the state view.
     */
    var state = ""
        private set

    /**
     * Always the same kept view, so a returning Home shows the ad already placed in it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = binding.root

    override fun onResume() {
        super.onResume()
        refresh()
    }

    fun refresh() {
        state = Flags.server?.let { getString(R.string.state_on, it.name) } ?: getString(R.string.state_off)
        binding.state.text = state
        // Absent arguments or a missing key give false, which hides the notice.
        val withNotification = arguments?.getBoolean(StringDecoder.decode(-162180593806697L)) == true
        binding.notice.visibility = if (withNotification) View.VISIBLE else View.GONE
    }

    /** Home is added and looked up under this tag. */
    override fun toString() = StringDecoder.decode(-161003772767593L)
}
