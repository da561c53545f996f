package com.projects.fixtrade.utils

import android.app.Activity
import android.graphics.Rect
import android.view.View

object KeyboardUtils {
    /**
     * Calls listener(true) when the soft keyboard opens and listener(false) when it closes. The
     * keyboard counts as open when it hides more than a quarter of the window.
     */
    fun addKeyboardToggleListener(activity: Activity, listener: (Boolean) -> Unit) {
        val root = activity.findViewById<View>(android.R.id.content)
        var wasShown: Boolean? = null
        root.viewTreeObserver.addOnGlobalLayoutListener {
            val visible = Rect()
            root.getWindowVisibleDisplayFrame(visible)
            val height = root.rootView.height
            val isShown = height - visible.height() > height / 4
            if (isShown != wasShown) {
                wasShown = isShown
                listener(isShown)
            }
        }
    }
}
