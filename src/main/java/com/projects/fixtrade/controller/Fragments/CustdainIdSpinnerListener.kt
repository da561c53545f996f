/*
 * Shows a long "Clicked" toast in the trade fragment's activity whenever a spinner item is
 * selected. The adapter is read from the shared Ref holder at selection time, so whatever adapter
 * the holder contains at that moment is used.
 */
package com.projects.fixtrade.controller.Fragments

import android.view.View
import android.widget.AdapterView
import android.widget.Toast
import com.projects.fixtrade.controller.Adapters.AdapterGeneralSpinner
import kotlin.jvm.internal.Ref

class CustdainIdSpinnerListener(
    private val adapter: Ref.ObjectRef<AdapterGeneralSpinner>,
    private val trade: FragmentTrade
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(
        parent: AdapterView<*>,
        view: View?,
        position: Int,
        id: Long) {
        try {
            // If the holder's adapter is null or the lookup throws, the toast is skipped and the
            // empty catch absorbs the exception.
            adapter.element!!.getItem(position)
            Toast.makeText(trade.requireActivity(), "Clicked", Toast.LENGTH_LONG).show()
        } catch (e: Exception) {
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>) {}


}
