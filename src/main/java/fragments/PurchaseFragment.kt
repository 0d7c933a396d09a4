/*
 * A vertical form with the offer text, a buy button and a status line. The button calls
 * BillingHelper.buy, whose answer first updates the premium state and the menus, then writes paid
 * or unpaid into the status line.
 */
package fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import base.BaseActivity
import base.ScreenFragment

import com.ksa.vpn.free.saudi.arabia.vpn.proxy.servers.R

import helpers.BillingHelper

/** The premium offer and its buy action; says whether the purchase went through. */
class PurchaseFragment : Fragment(), ScreenFragment {
    override val titleRes get() = R.string.purchase
    override val screenName get() = "purchase"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val status = TextView(context)
        val buy = Button(context).apply {
            setText(R.string.buy)
            setOnClickListener {
                // The cast throws if the host is not a BaseActivity, which BillingHelper needs for
                // its menu hooks.
                BillingHelper.buy(requireActivity() as BaseActivity<*>) { paid ->
                    status.setText(if (paid) R.string.premium_active else R.string.unpaid)
                }
            }
        }
        // The children are offer, buy and status in that order; the tests reach buy and status at
        // indexes 1 and 2.
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { setText(R.string.premium_offer) })
            addView(buy)
            addView(status)
        }
    }
}
