/*
 * Single-method callback taking the tapped row's view and position.
 */
package app

import android.view.View

/** Told which row of a list was tapped. */
interface ItemClickListener {
    fun onItemClick(view: View, position: Int)
}
