// Stand-in for Firebase Crashlytics (not served here): log(message) adds a line to the crash log, here logcat.
package com.google.firebase.crashlytics

import android.util.Log

/**
 * Only log is here; the SDK also records exceptions.
 */
class FirebaseCrashlytics private constructor() {
    fun log(message: String) {
        Log.i("Crashlytics", message)
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        fun getInstance() = instance
    }
}
