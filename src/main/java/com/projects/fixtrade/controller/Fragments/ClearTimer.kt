/*
 * Waits five seconds, doing nothing on each one-second tick, then calls the fragment's Clear.
 */
package com.projects.fixtrade.controller.Fragments

import android.os.CountDownTimer

class ClearTimer(private val fragment: FragmentTransfer): CountDownTimer(5000, 1000) {
    override fun onTick(millisUntilFinished: Long) {
    }

    override fun onFinish() {
        fragment.Clear()
    }

}
