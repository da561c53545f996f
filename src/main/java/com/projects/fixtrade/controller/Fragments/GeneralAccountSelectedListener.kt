/*
 * Handles selection in a general-account spinner. Like the currency variant, it stores the item's
 * icon as the margin flag and its id as selectedAccountGeneral. For a real account it records the
 * main client id and the post_to_corbek flag from arrayUserAccounts, then requests account
 * transfer info in "all" mode. The placeholder only blanks the destination available amount, and
 * no IBAN reload happens.
 */
package com.projects.fixtrade.controller.Fragments

import android.view.View
import android.widget.AdapterView

import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Adapters.AdapterGeneralSpinner
import com.projects.fixtrade.controller.MyApplication.Companion.arrayUserAccounts
import com.projects.fixtrade.custom.CustomTextViewMedium

import kotlin.jvm.internal.Ref

class GeneralAccountSelectedListener(
    private val adapter: Ref.ObjectRef<AdapterGeneralSpinner>,
    private val fragment: FragmentTransfer
) : AdapterView.OnItemSelectedListener {
    override fun onNothingSelected(parent: AdapterView<*>) {
    }

    override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        val item = (adapter.element
            ?: throw UninitializedPropertyAccessException("lateinit property adapter has not been initialized"))
            .getItem(position)!!
        fragment.isMarginAcc = item.icon.toString()
        fragment.selectedAccountGeneral = item.id.toString()
        if (!fragment.selectedAccountGeneral.isEmpty() && fragment.selectedAccountGeneral != "-1") {
            var currnet =
                arrayUserAccounts.firstOrNull() { it.clientID == fragment.selectedAccountGeneral }
            var index = arrayUserAccounts.indexOf(currnet)
            fragment.mainClientIdInternalGeneral = arrayUserAccounts[index].mainClientID!!
            fragment.post_to_corbek = arrayUserAccounts[index].post_to_corbek!!
            // constant comparison, always takes the account transfer branch
            if ("HCM" == "HCM") {
                // The request passes selectedFromAccount, not the general account just chosen, so
                // the figures follow the source spinner's current value.
                fragment.getAccountTransferInfo("all", fragment.selectedFromAccount)
            } else {
                fragment.getBankTransferInfo("all", fragment.selectedFromAccount)
            }
        } else {
            fragment.selectedAccountGeneral = "-1"
            fragment.view!!
                .findViewById<CustomTextViewMedium>(R.id.etAvailableAmountInternalTo).text = ""
        }
    }

}
