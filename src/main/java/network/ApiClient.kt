/*
 * getService builds a new Retrofit on each call from the address in the settings preferences,
 * falling back to default_api_address. Gson turns servers.json into Server rows.
 */
package network

import android.content.Context

import com.brilelin.ovpn.data.db.Server
import com.ksa.vpn.free.saudi.arabia.vpn.proxy.servers.R

import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET

/** The server-list API. */
interface ServerListService {
    /**
     * A relative path resolved against the base address, so that address must end with a slash.
     */
    @GET("servers.json")
    suspend fun getServers(): Response<List<Server>>
}

/** Builds the client of the server-list API at the address that Settings keeps. */
object ApiClient {
    private const val ADDRESS_KEY = "api_address"

    /**
     * The settings file AllowedAppsFragment also uses; the keys differ.
     */
    private fun preferences(context: Context) = context.getSharedPreferences("settings", Context.MODE_PRIVATE)

    fun getAddress(context: Context): String =
        preferences(context).getString(ADDRESS_KEY, null) ?: context.getString(R.string.default_api_address)

    fun setAddress(context: Context, address: String) = preferences(context).edit().putString(ADDRESS_KEY, address).apply()

    fun getService(context: Context): ServerListService = Retrofit.Builder()
        .baseUrl(getAddress(context))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ServerListService::class.java)
}
