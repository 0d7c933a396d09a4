/*
 * Builds a bare ListView and fills it from the notifications table on a background thread. Each
 * row becomes a title and text pair for a two-line SimpleAdapter.
 */
package fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.SimpleAdapter

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import base.ScreenFragment

import com.brilelin.ovpn.data.db.AppDB
import com.ksa.vpn.free.saudi.arabia.vpn.proxy.servers.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The stored notifications, newest first. */
class NotificationsFragment : Fragment(), ScreenFragment {
    override val titleRes get() = R.string.notifications
    override val screenName get() = "notifications"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ListView(inflater.context)

    /**
     * view is set once onCreateView has returned, so reload finds the list.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = reload()

    /** Reads the list anew. */
    fun reload() {
        // Before the view exists, or after it is gone, reload does nothing.
        val list = view as? ListView ?: return
        val dao = AppDB.getInstance(list.context).notificationDao()
        // The job is tied to the view's lifecycle, so a load still running when the view is
        // destroyed is cancelled and never touches that list.
        viewLifecycleOwner.lifecycleScope.launch {
            // These keys must match the from array below. An empty table gives an empty list.
            val rows = withContext(Dispatchers.IO) { dao.getAll() }.map { mapOf("title" to it.title, "text" to it.text) }
            list.adapter = SimpleAdapter(list.context, rows, android.R.layout.simple_list_item_2,
                arrayOf("title", "text"), intArrayOf(android.R.id.text1, android.R.id.text2))
        }
    }
}
