package com.brilelin.ovpn.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A notification the push service delivered; time is in milliseconds. */
@Entity(tableName = "notifications")
data class Notification(@PrimaryKey val id: Long, val title: String, val text: String, val time: Long)
