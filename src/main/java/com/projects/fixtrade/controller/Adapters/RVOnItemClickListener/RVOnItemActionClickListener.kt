/*
 * Generic callback whose type parameter named Action hides the enum of that name.
 */
package com.projects.fixtrade.controller.Adapters.RVOnItemClickListener

import android.view.View

interface RVOnItemActionClickListener<in Action> {
    fun onItemActionClicked(view: View, position: Int, action: Action)
}
