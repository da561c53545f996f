/*
 * Single-method callback that receives a view and an integer position.
 */
package com.projects.fixtrade.controller.Adapters.RVOnItemClickListener

import android.view.View

interface RVOnscrolEndLisner {
    fun onItemScrollEnd(view: View, position: Int)
}
