/*
 * Shows ServerEvents.servers in a RecyclerView. The adapter reads that shared list on every call
 * rather than keeping a copy, so replacing the list and notifying the adapter redraws it. When the
 * view is created, the stored rows are read off the main thread into ServerEvents.servers. A tap
 * starts VPNService with the server's id, which the service looks up again in AppDB.
 */
package fragments

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import base.ScreenFragment

import com.brilelin.ovpn.data.db.AppDB
import com.brilelin.ovpn.services.VPNService
import com.ksa.vpn.free.saudi.arabia.vpn.proxy.servers.R

import events.ServerEvents

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Lists the stored servers (ServerEvents.servers); choosing one connects the VPN to it. */
class ServersFragment : Fragment(), ScreenFragment {
    override val titleRes get() = R.string.servers
    override val screenName get() = "servers"

    /**
     * Null before onCreateView; a new adapter is made each time the view is created.
     */
    var serversAdapter: ServersAdapter? = null
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        serversAdapter = ServersAdapter()
        return RecyclerView(inflater.context).also {
            it.layoutManager = LinearLayoutManager(inflater.context)
            it.adapter = serversAdapter
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val dao = AppDB.getInstance(requireContext()).serverDao()
        viewLifecycleOwner.lifecycleScope.launch {
            // Whatever ServerEvents.servers held is replaced by AppDB's rows, in id order.
            ServerEvents.servers = withContext(Dispatchers.IO) { dao.getAll() }
            // The list is replaced whole, so every item is redrawn.
            serversAdapter?.notifyDataSetChanged()
        }
    }

    class ServerHolder(val view: TextView) : RecyclerView.ViewHolder(view)

    inner class ServersAdapter : RecyclerView.Adapter<ServerHolder>() {
        /**
         * Read live from ServerEvents, so the count follows any replacement of the list.
         */
        override fun getItemCount() = ServerEvents.servers.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ServerHolder(
            LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView)

        override fun onBindViewHolder(holder: ServerHolder, position: Int) {
            val server = ServerEvents.servers[position]
            holder.view.text = server.name
            // Each bind sets a new listener that captures this position's server, so a recycled
            // holder never keeps an old one.
            holder.view.setOnClickListener {
                it.context.startService(Intent(it.context, VPNService::class.java)
                    .setAction(VPNService.ACTION_START_VPN)
                    .putExtra(VPNService.EXTRA_SERVER_ID, server.id))
            }
        }
    }
}
