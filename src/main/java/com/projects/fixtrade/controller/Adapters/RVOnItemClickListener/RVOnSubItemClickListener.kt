/*
 * Callback that receives a clicked view, its own position and its parent's position.
 */
package com.projects.fixtrade.controller.Adapters.RVOnItemClickListener

import android.view.View

interface RVOnSubItemClickListener {
    fun onSubItemClicked(view: View, position: Int, parentPosition: Int)
}
