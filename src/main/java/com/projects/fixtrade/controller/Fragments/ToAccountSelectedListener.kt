/*
 * Handles selection in the destination-account spinner. A real account becomes selectedToAccount.
 * Its main client id is copied to mainClientIdInternalTo when it appears in arrayUserAccounts, and
 * the fragment requests account transfer info in "to" mode. The -1 placeholder resets the
 * selection and blanks the destination available amount and transfer cash texts.
 */
package com.projects.fixtrade.controller.Fragments

import android.view.View
import android.widget.AdapterView

import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Adapters.AdapterGeneralSpinner
import com.projects.fixtrade.controller.MyApplication.Companion.arrayUserAccounts
import com.projects.fixtrade.custom.CustomTextViewMedium

import kotlin.jvm.internal.Ref

class ToAccountSelectedListener(
    private val adapter: Ref.ObjectRef<AdapterGeneralSpinner>,
    private val fragment: FragmentTransfer
) : AdapterView.OnItemSelectedListener {
    override fun onNothingSelected(parent: AdapterView<*>) {
    }

    override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        val item = (adapter.element
            ?: throw UninitializedPropertyAccessException("lateinit property adapter has not been initialized"))
            .getItem(position)!!
        if (item.id != -1) {
            fragment.selectedToAccount = item.id.toString()
            if (!fragment.selectedToAccount.isEmpty() && fragment.selectedToAccount != "-1") {
                var currnet = arrayUserAccounts.firstOrNull() { it.clientID == fragment.selectedToAccount }
                var index = arrayUserAccounts.indexOf(currnet)
                // When no clientID matches, currnet is null and indexOf finds -1, so
                // mainClientIdInternalTo keeps its old value; the transfer info request below
                // still runs.
                if (index != -1) fragment.mainClientIdInternalTo = arrayUserAccounts[index].mainClientID!!
                // constant comparison, always takes the account transfer branch
                if ("HCM" == "HCM") {
                    fragment.getAccountTransferInfo("to",fragment.selectedToAccount)
                } else {
                    fragment.getBankTransferInfo("to",fragment.selectedToAccount)
                }
            }
        } else {
            fragment.selectedToAccount = "-1"
            fragment.view!!
                .findViewById<CustomTextViewMedium>(R.id.etAvailableAmountInternalTo).text =""
            fragment.view!!
                .findViewById<CustomTextViewMedium>(R.id.etTransferCashT).text =""

        }
    }

}
