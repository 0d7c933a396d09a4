/*
 * Server table access: getAll reads the rows in id order, and get returns null for an unknown id.
 */
package com.brilelin.ovpn.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface ServerDao {
    @Query("DELETE FROM servers")
    fun deleteAll()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(servers: List<Server>)

    @Query("SELECT * FROM servers ORDER BY id")
    fun getAll(): List<Server>

    /**
     * VPNService treats a null here as nothing to connect.
     */
    @Query("SELECT * FROM servers WHERE id = :id")
    fun get(id: Int): Server?
}
