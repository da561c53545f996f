/*
 * Copies the exchange picked in a spinner into FragmentOrderList.selectedExchange, reading the
 * adapter through a shared reference that must be filled before the first selection event.
 */
package com.projects.fixtrade.controller.Fragments

import android.view.View
import android.widget.AdapterView

import com.projects.fixtrade.controller.Adapters.AdapterGeneralSpinner

import kotlin.jvm.internal.Ref

class ExchangeSearchItemSelectedListener(
    private val adapter: Ref.ObjectRef<AdapterGeneralSpinner?>,
    private val fragment: FragmentOrderList
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {
        val adapter = adapter.element
            ?: throw UninitializedPropertyAccessException("lateinit property adapter has not been initialized")
        val item = adapter.getItem(position)
        // Position 0 clears the filter to an empty string; any other position stores the item's
        // name.
        if (position != 0) fragment.selectedExchange = item!!.name.toString()
        else fragment.selectedExchange = ""
    }

    override fun onNothingSelected(adapterView: AdapterView<*>) {}
}
