// Stand-in for the ads SDK's full-screen content callback (the SDK is not served here).
package com.google.android.gms.ads

/**
 * The SDK's class also has failure, click and impression callbacks.
 */
abstract class FullScreenContentCallback {
    open fun onAdShowedFullScreenContent() {}

    open fun onAdDismissedFullScreenContent() {}
}
