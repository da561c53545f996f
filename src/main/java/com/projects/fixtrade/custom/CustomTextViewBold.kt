package com.projects.fixtrade.custom

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.projects.fixtrade.utils.AppHelper

/**
 * A TextView in the app's bold font (Exo2-Bold, or droid_arabic_kufi_bold in Arabic).
 */
class CustomTextViewBold @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {
    init {
        typeface = AppHelper.getTypeFaceBold(context)
        AppHelper.applyFontSize(this)
    }
}
