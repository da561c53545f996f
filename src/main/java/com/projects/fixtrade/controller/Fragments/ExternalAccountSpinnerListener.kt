/*
 * Reacts to the external-account spinner. A real account (id not -1) is looked up in the shared
 * arrayUserAccounts list to fill the fragment's main client id and English name, and the fragment
 * then fetches transfer info for it. The -1 item marks no selection. In both cases the amount
 * fields are cleared and the fragment reloads bank IBANs for the chosen id.
 */
package com.projects.fixtrade.controller.Fragments

import android.view.View
import android.widget.AdapterView
import android.widget.EditText

import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Adapters.AdapterGeneralSpinner
import com.projects.fixtrade.controller.MyApplication.Companion.arrayUserAccounts

import kotlin.jvm.internal.Ref

internal class ExternalAccountSpinnerListener(private val adapter: Ref.ObjectRef<AdapterGeneralSpinner>, private val fragment: FragmentTransfer) :
    AdapterView.OnItemSelectedListener {
    override fun onNothingSelected(parent: AdapterView<*>) {

    }

    override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        val item = (adapter.element
            ?: throw UninitializedPropertyAccessException("lateinit property adapter has not been initialized"))
            .getItem(position)!!

        if (item.id != -1) {
            fragment.selectedExternalAccount = item.id.toString()
            val currnet = arrayUserAccounts.firstOrNull() { it.clientID == fragment.selectedExternalAccount }
            val index = arrayUserAccounts.indexOf(currnet)
            fragment.mainClientId = arrayUserAccounts[index].mainClientID!!
            fragment.selectedExternalAccountName = arrayUserAccounts[index].clientNameE!!
            fragment.getAccountTransferInfo("all",fragment.selectedExternalAccount)

        } else {
            fragment.selectedExternalAccount = "-1"

        }
        fragment.view!!.findViewById<EditText>(R.id.etAvailableAmountExternal).setText("")
        fragment.view!!.findViewById<EditText>(R.id.etTransferCashExternal).setText("")
        // Set after the branch so getBankIban sees the new id, which is "-1" for the placeholder.
        fragment.clientIDSelectIBan = item.id!!.toString()
        fragment.getBankIban()
    }

}
