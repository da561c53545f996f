package com.projects.fixtrade.custom

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.projects.fixtrade.utils.AppHelper

/**
 * A TextView in the app's medium font (Exo2-Medium, or droid_arabic_kufi in Arabic).
 */
class CustomTextViewMedium @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {
    init {
        typeface = AppHelper.getTypeFace(context)
        AppHelper.applyFontSize(this)
    }
}
