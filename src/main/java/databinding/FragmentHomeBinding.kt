/*
 * Inflates fragment_home without attaching it, and looks up its views by id into a ViewBinding
 * that Home keeps.
 */
package databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewbinding.ViewBinding

import com.google.android.ads.nativetemplates.TemplateView
import com.ksa.vpn.free.saudi.arabia.vpn.proxy.servers.R

/** The views of fragment_home; templateView, for the native ad, is not in every layout variant. */
class FragmentHomeBinding(
    private val rootView: LinearLayout,
    val state: TextView,
    val notice: TextView,
    val templateView: TemplateView?,
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): FragmentHomeBinding {
            // attachToRoot is false because Home returns root itself from onCreateView. The cast
            // requires a LinearLayout root in every variant.
            val root = inflater.inflate(R.layout.fragment_home, parent, false) as LinearLayout
            // findViewById returns null for template_view where a variant lacks it. state and
            // notice must exist in every variant, or passing a null to their non-null parameters
            // throws.
            return FragmentHomeBinding(root, root.findViewById(R.id.state), root.findViewById(R.id.notice),
                root.findViewById(R.id.template_view))
        }
    }
}
