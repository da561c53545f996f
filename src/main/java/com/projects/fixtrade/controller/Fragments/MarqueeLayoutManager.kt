/*
 * Makes every smooth-scroll request, whatever position it asks for, scroll toward the last entry
 * of home.arrayMarquee at the slow MarqueeSmoothScroller pace.
 */
package com.projects.fixtrade.controller.Fragments

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class MarqueeLayoutManager(private  val home: FragmentHome,activity: FragmentActivity) : LinearLayoutManager(activity) {
    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        // Always scroll slowly towards the last marquee item
        val smoothScroller = MarqueeSmoothScroller(home.requireActivity())
        // The position argument is ignored, and an empty arrayMarquee gives a target of -1.
        smoothScroller.targetPosition = home.arrayMarquee.size - 1
        startSmoothScroll(smoothScroller)
    }
}
