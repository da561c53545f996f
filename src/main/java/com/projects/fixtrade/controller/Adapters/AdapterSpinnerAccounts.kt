/*
 * Feeds a spinner of user accounts. getView draws the closed spinner and getDropDownView draws
 * each row of the open list. Both reuse the TextView that ArrayAdapter builds from the given
 * resource, then set its colour, text and gravity from the constructor arguments. Both also write
 * the drawn row's English client name into MyApplication.accountName, so that shared field holds
 * the name of whichever row was rendered last.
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
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.model.response.ResponseUserAccounts
import com.projects.fixtrade.utils.AppHelper

import java.util.ArrayList

import me.grantland.widget.AutofitHelper

class AdapterSpinnerAccounts(
        context: Context, textViewResourceId: Int, private val selectedSpinnerPosition: Int,
        private val selectedTextColor: Int, private val dropDownTextColor: Int,
        private val dropDownTextPosition: Int,
        private val values: ArrayList<ResponseUserAccounts>
) : ArrayAdapter<ResponseUserAccounts>(context, textViewResourceId, values) {
    override fun getCount(): Int = values.size
    override fun getItem(position: Int): ResponseUserAccounts = values[position]
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        // The cast requires textViewResourceId to inflate to a plain TextView; any other root
        // makes this line throw.
        val view: TextView = super.getView(position, convertView, parent) as TextView

        AppHelper.setTextColor(context, view, selectedTextColor)
        // The selected item always shows the English client name
        if (MyApplication.languageCode == "en") {
            view.text = values[position].clientNameE
        } else {
            view.text = values[position].clientNameE
        }

        MyApplication.accountName = values[position].clientNameE.toString()
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                context.resources.getDimension(R.dimen.small_font))

        // Position codes map 1 to START, 2 to CENTER and 3 to END; any other value, such as 0,
        // falls back to START.
        when (selectedSpinnerPosition) {
            1 -> view.gravity = Gravity.START
            2 -> view.gravity = Gravity.CENTER
            3 -> view.gravity = Gravity.END
            else -> view.gravity = Gravity.START
        }
        view.maxLines = 1
        // With one line and autofit attached, a long client name shrinks its text size to fit
        // instead of wrapping.
        AutofitHelper.create(view)
        return view
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: TextView = super.getDropDownView(position, convertView, parent) as TextView
        AppHelper.setTextColor(context, view, dropDownTextColor)
        if (MyApplication.languageCode == "en") {
            view.text = values[position].clientNameE
        } else {
            view.text = values[position].clientNameA
        }
        MyApplication.accountName = values[position].clientNameE.toString()
        // Text direction is forced left-to-right for every language, including Arabic names.
        view.textDirection = View.TEXT_DIRECTION_LTR
        when (dropDownTextPosition) {
            1 -> {
                // Code 1 differs from getView here: it centres the text vertically and aligns it
                // to the view's start instead of using START gravity.
                view.gravity = Gravity.CENTER_VERTICAL
                view.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
            }
            2 -> view.gravity = Gravity.CENTER
            3 -> view.gravity = Gravity.END
            else -> view.gravity = Gravity.START
        }
        return view
    }

    /**
     * The id is just the position, so ids do not stay attached to an account when values changes.
     */
    override fun getItemId(position: Int): Long = position.toLong()

}
