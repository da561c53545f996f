/*
 * Handles selection in a general-account spinner where the account's currency matters. The item's
 * icon is stored as the margin flag and its id as selectedAccountGeneral. A real account is
 * matched in arrayUserAccounts to set the internal general main client id, the IBAN client id and
 * the currency shown in BankCurr. The placeholder clears the currency and the available amount.
 * Both paths end by asking the fragment for bank IBANs.
 */
package com.projects.fixtrade.controller.Fragments

import android.view.View
import android.widget.AdapterView

import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Adapters.AdapterGeneralSpinner
import com.projects.fixtrade.controller.MyApplication.Companion.arrayUserAccounts
import com.projects.fixtrade.custom.CustomTextViewMedium

import kotlin.jvm.internal.Ref

internal class GeneralAccountCurrencyListener(
    private val adapter: Ref.ObjectRef<AdapterGeneralSpinner>,
    private val fragment: FragmentTransfer
) : AdapterView.OnItemSelectedListener {
    override fun onNothingSelected(parent: AdapterView<*>) {

    }

    override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        val item = (adapter.element
            ?: throw UninitializedPropertyAccessException("lateinit property adapter has not been initialized"))
            .getItem(position)!!
        // On a null icon, toString() gives the text "null" rather than throwing.
        fragment.isMarginAcc = item.icon.toString()
        fragment.selectedAccountGeneral = item.id.toString()
        if (!fragment.selectedAccountGeneral.isEmpty() && fragment.selectedAccountGeneral != "-1") {
            var currnet =
                arrayUserAccounts.firstOrNull() { it.clientID == fragment.selectedAccountGeneral }
            var index = arrayUserAccounts.indexOf(currnet)
            fragment.mainClientIdInternalGeneral = arrayUserAccounts[index].mainClientID!!
            fragment.clientIDSelectIBan = item.id!!.toString()
            println("currcode "+arrayUserAccounts[index].curcode!!)
            fragment.Currency = arrayUserAccounts[index].curcode!!
            fragment.view!!
                .findViewById<CustomTextViewMedium>(R.id.BankCurr).text = fragment.Currency
        } else {
            fragment.selectedAccountGeneral = "-1"
            fragment.Currency = ""
            fragment.view!!
                .findViewById<CustomTextViewMedium>(R.id.etAvailableAmountInternalTo).text = ""
            fragment.view!!
                .findViewById<CustomTextViewMedium>(R.id.BankCurr).text = fragment.Currency
        }
        // Runs after the branch, so the IBAN request sees the updated Currency.
        fragment.getBankIban()
    }
}
