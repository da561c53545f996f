/*
 * Sets its typeface from AppHelper.getTypeFaceItalic in init, which runs after the superclass has
 * applied the XML attributes, so it overrides any font given there; then AppHelper.applyFontSize
 * adjusts the view.
 */
package com.projects.fixtrade.custom

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.projects.fixtrade.utils.AppHelper

/**
 * A TextView in the app's italic-style font (as AppHelper.getTypeFaceItalic picks it).
 */
class CustomTextViewItalic @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {
    init {
        typeface = AppHelper.getTypeFaceItalic(context)
        AppHelper.applyFontSize(this)
    }
}
