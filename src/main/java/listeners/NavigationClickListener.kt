/*
 * Opens the drawer from the start edge, which is the left in left-to-right layouts, through the
 * main activity's binding.
 */
package listeners

import android.view.View

import androidx.core.view.GravityCompat

import com.brilelin.ovpn.activities.MainActivity

/** The toolbar's navigation icon opens the drawer. */
class NavigationClickListener(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.binding.drawerLayout.openDrawer(GravityCompat.START)
    }
}
