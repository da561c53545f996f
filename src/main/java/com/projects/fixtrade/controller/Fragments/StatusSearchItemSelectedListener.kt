/*
 * Stores the key of the status picked in a spinner on FragmentOrderList.selectedStatus, reading
 * the adapter through a shared reference that must already be filled.
 */
package com.projects.fixtrade.controller.Fragments

import android.view.View
import android.widget.AdapterView

import com.projects.fixtrade.controller.Adapters.AdapterGeneralSpinner

import kotlin.jvm.internal.Ref

class StatusSearchItemSelectedListener(private val adapter: Ref.ObjectRef<AdapterGeneralSpinner?>,
    private val fragment: FragmentOrderList
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        val adapter = adapter.element
            ?: throw UninitializedPropertyAccessException("lateinit property adapter has not been initialized")
        val currentObject = adapter.getItem(position)
        // Every position, including 0, stores its item's key instead of clearing the filter.
        fragment.selectedStatus =
            currentObject!!.key.toString()
    }

    override fun onNothingSelected(parent: AdapterView<*>) {}
}
