/*
 * Callback that receives the long-pressed view and its position in a list.
 */
package com.projects.fixtrade.controller.Adapters.RVOnItemClickListener

import android.view.View

interface RVOnItemLongClickListener {
    fun onItemLongClicked(view: View, position: Int)
}
