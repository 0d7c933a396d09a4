/*
 * Creates a WebView and loads the address stored in its arguments under the key that StringDecoder
 * gives.
 */
package fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

import base.ScreenFragment

import com.ksa.vpn.free.saudi.arabia.vpn.proxy.servers.R

import strings.StringDecoder

/** A web page, Privacy or Terms: loads the address given in its arguments. */
class WebViewFragment<B : ViewBinding> : Fragment(), ScreenFragment {
    override val titleRes get() = R.string.privacy_terms
    override val screenName get() = "web page"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(inflater.context).also {
            // requireArguments throws without arguments, and !! throws when the key holds no
            // string, so the fragment must be created with the address set.
            it.loadUrl(requireArguments().getString(StringDecoder.decode(-163009522494825L))!!)
        }
}
