package com.brilelin.ovpn.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A VPN server of the server-list API; config is its OpenVPN configuration. */
@Entity(tableName = "servers")
data class Server(@PrimaryKey val id: Int, val name: String, val config: String)
