/*
 * Room database for the servers and notifications tables, opened once per process as app.db.
 */
package com.brilelin.ovpn.data.db

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [Server::class, Notification::class], version = 1, exportSchema = false)
abstract class AppDB : RoomDatabase() {
    abstract fun serverDao(): ServerDao

    abstract fun notificationDao(): NotificationDao

    companion object {
        @Volatile
        private var instance: AppDB? = null

        /**
         * The volatile read skips the lock once the instance is set, and the second check inside
         * the lock stops two threads from each building a database.
         */
        fun getInstance(context: Context): AppDB = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(context.applicationContext, AppDB::class.java, "app.db").build()
                .also { instance = it }
        }
    }
}
