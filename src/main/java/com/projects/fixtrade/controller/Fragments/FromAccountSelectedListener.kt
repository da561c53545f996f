/*
 * Handles selection in the source-account spinner of a transfer screen. A real account's id
 * becomes selectedFromAccount. Its entry in the shared arrayUserAccounts list supplies both
 * mainClientId and mainClientIdInternalFrom, and the fragment is asked for account transfer info
 * in "from" mode. Choosing the -1 placeholder resets the selection and blanks the available and
 * transfer amount texts.
 */
package com.projects.fixtrade.controller.Fragments

import android.view.View
import android.widget.AdapterView

import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Adapters.AdapterGeneralSpinner
import com.projects.fixtrade.controller.MyApplication.Companion.arrayUserAccounts
import com.projects.fixtrade.custom.CustomTextViewMedium

import kotlin.jvm.internal.Ref

class FromAccountSelectedListener(
    private val adapter: Ref.ObjectRef<AdapterGeneralSpinner>,
    private val fragment: FragmentTransfer
) : AdapterView.OnItemSelectedListener {
    override fun onNothingSelected(parent: AdapterView<*>) {

    }

    override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // Every step sits in one try, so any exception (null adapter, null field, no matching
        // account) is dropped silently, and fields assigned before it stay changed.
        try {
            val item = (adapter.element
                ?: throw UninitializedPropertyAccessException("lateinit property adapter has not been initialized"))
                .getItem(position)!!
            if (item.id != -1) {
                fragment.selectedFromAccount = item.id.toString()
                // Re-checks the string form; only a non-empty id other than "-1" reaches the
                // lookup.
                if (!fragment.selectedFromAccount.isEmpty() && fragment.selectedFromAccount != "-1") {
                    var currnet = arrayUserAccounts.firstOrNull() { it.clientID == fragment.selectedFromAccount }
                    var index = arrayUserAccounts.indexOf(currnet)
                    fragment.mainClientId = arrayUserAccounts[index].mainClientID!!
                    fragment.mainClientIdInternalFrom = arrayUserAccounts[index].mainClientID!!
                    // constant comparison, always takes the account transfer branch
                    if ("HCM" == "HCM") {
                        fragment.getAccountTransferInfo("from", fragment.selectedFromAccount)
                    } else {
                        fragment.getBankTransferInfo("from", fragment.selectedFromAccount)
                    }
                }
            } else {
                fragment.selectedFromAccount = "-1"
                fragment.view!!
                    .findViewById<CustomTextViewMedium>(R.id.etAvailableAmountInternalFrom).text =
                    ""
                fragment.view!!.findViewById<CustomTextViewMedium>(R.id.etTransferCash).text =
                    ""

            }

        } catch (ex: Exception) {
        }
    }

}
