/*
 * Single-method callback that receives the View clicked on a page.
 */
package com.projects.fixtrade.controller.Adapters.RVOnItemClickListener

import android.view.View

interface IFragmentImages {
    fun onPageClicked(v: View)
}
