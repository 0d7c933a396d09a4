/*
 * Routes taps on action views into the same onMenuItemClick that ordinary item taps use. The two
 * subclasses add nothing but their type.
 */
package listeners

import android.view.MenuItem
import android.view.View

import androidx.appcompat.widget.Toolbar

/** A menu item with an action view gets its clicks on that view: they go to onMenuItemClick with the item. */
open class ActionViewClickListener(private val listener: Toolbar.OnMenuItemClickListener, private val item: MenuItem) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // The Boolean that onMenuItemClick returns is ignored here.
        listener.onMenuItemClick(item)
    }
}

class NotificationsClickListener(listener: Toolbar.OnMenuItemClickListener, item: MenuItem) :
    ActionViewClickListener(listener, item)

class VipClickListener(listener: Toolbar.OnMenuItemClickListener, item: MenuItem) : ActionViewClickListener(listener, item)
