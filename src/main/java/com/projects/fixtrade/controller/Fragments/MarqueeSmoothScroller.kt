/*
 * Slows LinearSmoothScroller down so marquee scrolling moves at one fixed physical speed on any
 * screen density.
 */
package com.projects.fixtrade.controller.Fragments

import android.util.DisplayMetrics

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearSmoothScroller

class MarqueeSmoothScroller(activity: FragmentActivity) : LinearSmoothScroller(activity) {
    private val SPEED = 4000f // milliseconds per inch of scroll
    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
        // Returns milliseconds per pixel: at densityDpi 400 this is 4000 / 400 = 10 ms, so 1000 px
        // takes about 10 seconds.
        return SPEED / displayMetrics.densityDpi
    }
}
