/*
 * Callback that receives the clicked view and its position in a list.
 */
package com.projects.fixtrade.controller.Adapters.RVOnItemClickListener

import android.view.View

interface RVOnItemClickListener {
    fun onItemClicked(view: View, position: Int)
}
