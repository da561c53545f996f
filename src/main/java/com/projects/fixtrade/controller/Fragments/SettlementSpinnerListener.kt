/*
 * On selection, reads the item at the chosen position from the adapter currently in the shared Ref
 * holder, inside a try whose catch ignores any exception. Clearing the selection does nothing.
 */
package com.projects.fixtrade.controller.Fragments

import android.view.View
import android.widget.AdapterView
import com.projects.fixtrade.controller.Adapters.AdapterGeneralSpinner
import kotlin.jvm.internal.Ref

class SettlementSpinnerListener(
    private val adapter: Ref.ObjectRef<AdapterGeneralSpinner>
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(
        parent: AdapterView<*>,
        view: View?,
        position: Int,
        id: Long) {
        try {
            adapter.element!!.getItem(position)
        } catch (e: Exception) {
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>) {}


}
