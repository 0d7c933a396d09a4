/*
 * Success listener for an update-info query. It starts the flow again only while an update the app
 * started is still in progress, and otherwise does nothing.
 */
package listeners

import com.brilelin.ovpn.activities.MainActivity
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.model.UpdateAvailability

import update.AppUpdateListener

/** Resumes an update that is in progress, as an update of the given type. */
class UpdateStateListener(private val activity: MainActivity, private val type: Int) : OnSuccessListener<AppUpdateInfo> {
    override fun onSuccess(info: AppUpdateInfo) {
        if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
            // It shares AppUpdateListener's request code, so results from both flows arrive under
            // REQUEST_CODE.
            activity.appUpdateManager.startUpdateFlowForResult(info, type, activity, AppUpdateListener.REQUEST_CODE)
        }
    }
}
