/*
 * Callback that receives a clicked pager view and its integer position.
 */
package com.projects.fixtrade.controller.Adapters.RVOnItemClickListener

import android.view.View

interface VPOnItemClickListener {
    fun onPagerItemClick(view: View, position: Int)
}
