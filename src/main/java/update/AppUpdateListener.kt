/*
 * Success listener for an update-info query. It starts the immediate flow only when an update is
 * available and the immediate type is allowed; otherwise it does nothing.
 */
package update

import com.brilelin.ovpn.activities.MainActivity
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability

/** Starts the immediate update flow when an update is available; its result comes to onActivityResult. */
class AppUpdateListener(private val activity: MainActivity) : OnSuccessListener<AppUpdateInfo> {
    override fun onSuccess(info: AppUpdateInfo) {
        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
            && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
            activity.appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, activity, REQUEST_CODE)
        }
    }

    companion object {
        /**
         * UpdateStateListener uses this code too, and the test checks that the started request
         * carries it.
         */
        const val REQUEST_CODE = 63
    }
}
