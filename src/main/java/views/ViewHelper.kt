/*
 * GONE, unlike INVISIBLE, also gives up the view's layout space.
 */
package views

import android.view.View

object ViewHelper {
    fun hide(view: View) {
        view.visibility = View.GONE
    }
}
