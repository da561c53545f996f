/*
 * Callback that receives a view, its position and an integer type code.
 */
package com.projects.fixtrade.controller.Adapters.RVOnItemClickListener

import android.view.View

interface RVOnZoomListener {
    fun onItemZoom(view: View, position: Int, type: Int)
}
