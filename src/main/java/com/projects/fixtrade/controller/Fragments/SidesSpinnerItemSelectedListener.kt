/*
 * Turns the side picked in a spinner into a one-letter code on FragmentOrderList.selectedSide,
 * reading the adapter through a shared reference that must already be filled.
 */
package com.projects.fixtrade.controller.Fragments

import android.view.View
import android.widget.AdapterView

import com.projects.fixtrade.controller.Adapters.AdapterGeneralSpinner

import kotlin.jvm.internal.Ref

class SidesSpinnerItemSelectedListener(private val adapter: Ref.ObjectRef<AdapterGeneralSpinner?>,
    private val fragment: FragmentOrderList
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        val adapter = adapter.element
            ?: throw UninitializedPropertyAccessException("lateinit property adapter has not been initialized")
        val currentObject = adapter.getItem(position)
        // Position 0 clears the side; otherwise a name of exactly "Buy" becomes "B" and any other
        // name becomes "S".
        if (position != 0) {
            fragment.selectedSide = currentObject!!.name!!
            if (fragment.selectedSide == "Buy") {
                fragment.selectedSide = "B"
            } else {
                fragment.selectedSide = "S"
            }
        } else fragment.selectedSide = ""
    }

    override fun onNothingSelected(parent: AdapterView<*>) {}
}
