/*
 * A hand-written ViewBinding over the main activity's views. The views that exist only in the
 * two-pane variant are nullable, so callers must null-check them.
 */
package databinding

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Guideline
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentContainerView
import androidx.viewbinding.ViewBinding

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.navigation.NavigationView

/** The views of activity_main; fragmentSide and guidelineMiddle are only in the two-pane variant. */
class ActivityMainBinding(
    private val rootView: DrawerLayout,
    val appBarLayout: AppBarLayout,
    val drawerLayout: DrawerLayout,
    val fragmentContainer: FragmentContainerView,
    val fragmentSide: FragmentContainerView?,
    val guidelineMiddle: Guideline?,
    val navView: NavigationView,
    val toolbar: Toolbar,
) : ViewBinding {
    /**
     * setContentView in BaseActivity receives this rootView.
     */
    override fun getRoot() = rootView
}
