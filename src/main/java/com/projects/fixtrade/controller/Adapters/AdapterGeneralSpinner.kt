/*
 * Feeds a spinner from a list of ItemSpinner and shows each item's name, with separate text colors
 * and alignments for the closed spinner and for the drop-down rows. ArrayAdapter inflates both
 * kinds of view from textViewResourceId, which must produce a TextView for the casts to work. Each
 * call then restyles the label, because a recycled view may still carry an earlier row's settings.
 */
package com.projects.fixtrade.controller.Adapters

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.projects.fixtrade.R
import com.projects.fixtrade.model.ItemSpinner
import com.projects.fixtrade.utils.AppHelper

import java.util.ArrayList

import me.grantland.widget.AutofitHelper

class AdapterGeneralSpinner(context: Context, textViewResourceId: Int, private val selectedSpinnerPosition: Int, private val selectedTextColor: Int, private val dropDownTextColor: Int, private val dropDownTextPosition: Int,
    private val values: ArrayList<ItemSpinner>
) :
    ArrayAdapter<ItemSpinner>(context, textViewResourceId, values) {
    override fun getCount(): Int {
        return values.size
    }

    /**
     * Reads values directly, so a position outside 0 until values.size throws
     * IndexOutOfBoundsException.
     */
    override fun getItem(position: Int): ItemSpinner {
        return values[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val label = super.getView(position, convertView, parent) as TextView
        AppHelper.setTextColor(context, label, selectedTextColor)
        label.text = values[position].name
        label.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            context.resources.getDimension(R.dimen.small_font)
        )
        // The codes 1, 2 and 3 align the label to the start, center and end. Any other code falls
        // back to the start.
        when (selectedSpinnerPosition) {
            1 -> label.gravity = Gravity.START
            2 -> label.gravity = Gravity.CENTER
            3 -> label.gravity = Gravity.END
            else -> label.gravity = Gravity.START
        }
        label.maxLines = 1
        // The autofit helper is attached only when super has just inflated a new label. A reused
        // label received it when it was first created.
        if (convertView == null) {
            AutofitHelper.create(label)
        }
        return label
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val label = super.getDropDownView(position, convertView, parent) as TextView
        AppHelper.setTextColor(context, label, dropDownTextColor)
        label.text = values[position].name
        // Drop-down text is forced left-to-right whatever the locale.
        label.textDirection =  View.TEXT_DIRECTION_LTR

        // Code 1 centers the text vertically and aligns it to the view's start, 2 centers it and 3
        // aligns it to the end. Any other code uses the start.
        when (dropDownTextPosition) {
            1 -> {
                label.gravity = Gravity.CENTER_VERTICAL
                label.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START)
            }
            2 -> label.gravity = Gravity.CENTER
            3 -> label.gravity = Gravity.END
            else -> label.gravity = Gravity.START
        }
        return label
    }

}
