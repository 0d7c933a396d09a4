package com.brilelin.ovpn

import android.os.Looper

import com.brilelin.ovpn.data.db.AppDB

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer

import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import network.ApiClient

val app get() = RuntimeEnvironment.getApplication()

/** Runs a database call off the main thread, where Room allows it. */
fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

/** Runs the main looper until the condition holds, for work that background threads hand back to it. */
fun waitFor(seconds: Long = 10, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}

/** A server-list API on this machine, with the app's address setting pointed at it, and empty tables. */
fun serverListApi(vararg bodies: String): MockWebServer {
    io { AppDB.getInstance(app).clearAllTables() }
    return MockWebServer().also { server ->
        bodies.forEach { server.enqueue(MockResponse().setBody(it)) }
        server.start()
        ApiClient.setAddress(app, server.url("/").toString())
    }
}

const val SERVERS = """[{"id":1,"name":"Riyadh","config":"remote riyadh.example.net 1194"},
    {"id":2,"name":"Jeddah","config":"remote jeddah.example.net 1194"}]"""
