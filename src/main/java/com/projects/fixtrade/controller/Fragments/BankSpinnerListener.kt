/*
 * When a bank is picked in a spinner, copies the adapter item's key, name and icon into the
 * fragment's IBAN, bank name and swift code fields, then shows that IBAN in the ibanTransfer text
 * view.
 */
package com.projects.fixtrade.controller.Fragments

import android.view.View
import android.widget.AdapterView
import android.widget.TextView

import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Adapters.AdapterGeneralSpinner

import kotlin.jvm.internal.Ref

internal class BankSpinnerListener(private val adapter: Ref.ObjectRef<AdapterGeneralSpinner>, private val fragment: FragmentTransfer) :
    AdapterView.OnItemSelectedListener {
    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val item = (adapter.element
            ?: throw UninitializedPropertyAccessException("lateinit property adapter has not been initialized"))
            .getItem(position)!!
        fragment.ibanBank = item.key!!
        fragment.bankName = item.name!!
        // A null icon throws on the !! and is swallowed, so SwiftCodeExternal keeps its previous
        // value.
        try {
            fragment.SwiftCodeExternal = item.icon!!
        } catch (ignored: Exception) {
        }
        fragment.view!!.findViewById<TextView>(R.id.ibanTransfer).text = fragment.ibanBank
    }

}
