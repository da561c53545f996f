/*
 * Stores the id and name of the portfolio picked in a spinner on FragmentOrderList, reading the
 * adapter through a shared reference that must be filled before the first selection.
 */
package com.projects.fixtrade.controller.Fragments

import android.view.View
import android.widget.AdapterView

import com.projects.fixtrade.controller.Adapters.AdapterGeneralSpinner

import kotlin.jvm.internal.Ref

class PortfolioSpinnerItemSelectedListener(
    private val adapter: Ref.ObjectRef<AdapterGeneralSpinner?>,
    private val fragment: FragmentOrderList
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {
        val adapter = adapter.element
            ?: throw UninitializedPropertyAccessException("lateinit property adapter has not been initialized")
        val item = adapter.getItem(position)
        // Unlike the exchange and side listeners, this one does not treat position 0 as a blank
        // choice.
        fragment.selectedPortfolioId = item!!.id.toString()
        fragment.selectedPortfolioName = item.name.toString()
    }

    override fun onNothingSelected(adapterView: AdapterView<*>) {}
}
