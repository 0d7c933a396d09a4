/*
 * Reads and writes the notifications table; an insert with an existing id replaces that row.
 */
package com.brilelin.ovpn.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface NotificationDao {
    @Query("SELECT COUNT(*) FROM notifications")
    fun count(): Int

    /**
     * Newest first, by the stored millisecond time.
     */
    @Query("SELECT * FROM notifications ORDER BY time DESC")
    fun getAll(): List<Notification>

    /** The push service stores each notification it delivers. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(notification: Notification)
}
