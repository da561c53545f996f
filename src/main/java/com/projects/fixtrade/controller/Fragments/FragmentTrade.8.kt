package com.projects.fixtrade.controller.Fragments

import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.Spinner
import androidx.fragment.app.Fragment
import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Adapters.AdapterGeneralSpinner
import com.projects.fixtrade.controller.Adapters.AdapterSpinnerAccounts
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.VPMarketChangeListener
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.model.ItemSpinner
import com.projects.fixtrade.model.response.ResponseUserAccounts
import com.projects.fixtrade.utils.AppHelper

// This file holds one part of the FragmentTrade class. It sets up the account,
// validity and settlement spinners, and filters the accounts shown in them.
// Member declared elsewhere in the class and used here:
//   private fun getRiskManagement(isSubmit: Boolean, showLoading: Boolean)
class FragmentTrade : Fragment(), RVOnItemClickListener,
    VPMarketChangeListener {

    private var arrayAccounts = ArrayList<ResponseUserAccounts>()
    private lateinit var adapterAccount: AdapterSpinnerAccounts

    private var arrayValidity = ArrayList<ItemSpinner>()
    private var arraySettlement = ArrayList<ItemSpinner>()

    private var selectedAccount = ""
    private var mainClientId = ""
    private var nin = ""
    private var clientName = ""

    private var validateMinMax: String = "Y"

private fun setAccountsSpinner() {

        var currCode = ""

        try {
            // first() throws when no company matches the selected market symbol. currCode then
            // stays "" and validateMinMax keeps its previous value, "Y" by default.
            currCode =
                MyApplication.arrayCompanies.first { it.symbol == MyApplication.selectedMarket.symbol }.currCode!!
            // This try is nested so that a null isValidateMinMax does not undo the currCode
            // already read.
            try {
                validateMinMax =
                    MyApplication.arrayCompanies.first { it.symbol == MyApplication.selectedMarket.symbol }.isValidateMinMax!!
            } catch (_: Exception) {
            }
        } catch (_: Exception) {
        }

        // The list is cleared and refilled in place because the adapter holds this same list. On
        // the first call adapterAccount is not yet initialized, so the catch absorbs that
        // exception.
        arrayAccounts.clear()
        try {
            adapterAccount.notifyDataSetChanged()
        } catch (_: Exception) {
        }

        filterArrayAccounts()

        // With no accounts the arrow stays as it was and a dialog asks to register. The spinner is
        // still built, with an empty list.
        if (arrayAccounts.size > 0) {
            requireView().findViewById<ImageView>(R.id.ivArrowAccount)!!.visibility = View.VISIBLE
        }

        if (arrayAccounts.isEmpty()) {
            AppHelper.createDialog(
                requireActivity(),
                getString(R.string.Rigester_This_Market)
            )
        }

        // The two theme variants differ only in the first color argument.
        adapterAccount = if (MyApplication.normalTheme) {
            AdapterSpinnerAccounts(
                requireActivity(),
                R.layout.spinner_text_item,
                2,
                R.color.primary,
                R.color.primary,
                2,
                arrayAccounts
            )
        } else {
            AdapterSpinnerAccounts(
                requireActivity(),
                R.layout.spinner_text_item,
                2,
                R.color.text_color_dm,
                R.color.primary,
                2,
                arrayAccounts
            )
        }
        adapterAccount.setDropDownViewResource(R.layout.spinner_drop_down)

        requireView().findViewById<Spinner>(R.id.spAccounts)!!.adapter = adapterAccount

        // Every selection, including the one made below, reloads risk management without a loading
        // indicator.
        requireView().findViewById<Spinner>(R.id.spAccounts)!!.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    p1: View,
                    position: Int,
                    id: Long
                ) {
                    val item = adapterAccount.getItem(position)
                    try {
                        // Fields are assigned in order and any null aborts the rest, so earlier
                        // assignments stay applied. A null accountID becomes "null" here, then
                        // accountID!! below throws before getRiskManagement runs.
                        MyApplication.accountId = item!!.accountID.toString()
                        MyApplication.clientId = item.clientID!!
                        mainClientId = item.mainClientID!!
                        nin = item.nin!!
                        clientName = item.clientNameE!!
                        selectedAccount = item.accountID!!
                        getRiskManagement(showLoading = false, isSubmit = false)
                    } catch (_: Exception) {
                    }
                }

                override fun onNothingSelected(p0: AdapterView<*>) {}
            }

        try {
            val acc = if ("HCM" == "intl") {
                MyApplication.arrayUserAccounts.firstOrNull { it.clientID == MyApplication.clientId && it.curcode == currCode }
            } else {
                MyApplication.arrayUserAccounts.firstOrNull { it.clientID == MyApplication.clientId && it.curcode == currCode }
            }

            // This is an index into MyApplication.arrayUserAccounts, or -1 when acc is null. When
            // the block below succeeds, it is replaced by the matching position in arrayAccounts.
            var index = MyApplication.arrayUserAccounts.indexOf(acc)
            try {
                if (MyApplication.languageCode == "en") {
                    acc!!.clientNameE!!
                } else {
                    acc!!.clientNameE!!
                }
                val accou = if ("HCM" == "intl") {
                    arrayAccounts.firstOrNull { it.clientID == MyApplication.clientId && it.clientNameE == acc!!.clientNameE }
                } else {
                    arrayAccounts.firstOrNull { it.clientID == MyApplication.clientId && it.clientNameE == acc!!.clientNameE }
                }
                requireView().findViewById<Spinner>(R.id.spAccounts)!!.setSelection(arrayAccounts.indexOf(accou))
                index =  arrayAccounts.indexOf(accou)
            } catch (_: Exception) {
            }

            if (arrayAccounts.size > index && index != -1) {
                requireView().findViewById<Spinner>(R.id.spAccounts)!!.setSelection(index, false)
            }
            // For position 0 or no match, the fields are filled directly from the first shown
            // account's entry with currCode, not left to the listener. If acc1 is null, acc1!!
            // throws, the outer catch absorbs it, and the fields keep their old values.
            if (index == 0 || index == -1) {

                if (arrayAccounts.size > 0) {
                    val acc1 = if ("HCM" == "intl") {
                        MyApplication.arrayUserAccounts.firstOrNull { it.clientID == arrayAccounts[0].clientID.toString() && it.curcode == currCode }
                    } else {
                        MyApplication.arrayUserAccounts.firstOrNull { it.clientID == arrayAccounts[0].clientID.toString() && it.curcode == currCode }
                    }

                    MyApplication.arrayUserAccounts.indexOf(acc1)
                    MyApplication.clientId = acc1!!.clientID.toString()
                    mainClientId = acc1.mainClientID!!
                    nin = acc1.nin!!
                    clientName = acc1.clientNameE!!
                    selectedAccount = acc1.accountID!!
                    getRiskManagement(showLoading = false, isSubmit = false)
                }
            }
        } catch (_: Exception) {
        }
    }

    private fun filterArrayAccounts() {
        // The branch shown first copies every account of the selected exchange. The other keeps
        // only the first account per clientID, because Set.add returns false for repeats; null
        // clientIDs count as one key.
        if ("HCM" != "cbq") {
            arrayAccounts.addAll(MyApplication.arrayUserAccounts.filter { it.exchange == MyApplication.selectedMarket.exchange })
        } else {
            val filteredAcc =
                MyApplication.arrayUserAccounts.filter { it.exchange == MyApplication.selectedMarket.exchange }
            val seenClientIds = mutableSetOf<String?>()
            val distinctAcc = filteredAcc.filter { account ->
                seenClientIds.add(account.clientID)
            }
            arrayAccounts.addAll(distinctAcc)
        }
    }

    private fun setValiditySpinner() {
        arrayValidity.clear()

        val arr = AppHelper.getArrayLookup("OPT")
        for (i in arr) {
            // Only lookup entries with id 1 or 2 are offered.
            if (i.id == 1 || i.id == 2) {
                arrayValidity.add(i)
            }
        }

        val adapterValidity: AdapterGeneralSpinner

        if (MyApplication.normalTheme) {
            adapterValidity = AdapterGeneralSpinner(
                requireActivity(),
                R.layout.spinner_text_item,
                2,
                R.color.primary,
                R.color.primary,
                2,
                arrayValidity
            )
        } else {
            adapterValidity = AdapterGeneralSpinner(
                requireActivity(),
                R.layout.spinner_text_item,
                2,
                R.color.text_color_dm,
                R.color.primary,
                2,
                arrayValidity
            )
        }
        adapterValidity.setDropDownViewResource(R.layout.spinner_drop_down)

        requireView().findViewById<Spinner>(R.id.spValidity)!!.adapter = adapterValidity

        // The initial selection is the entry whose key is "2". indexOfFirst gives -1 when no entry
        // has that key.
        requireView().findViewById<Spinner>(R.id.spValidity)!!.setSelection(arrayValidity.indexOfFirst {
            it.key == "2"
        })

        requireView().findViewById<Spinner>(R.id.spValidity)!!.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    p1: View,
                    position: Int,
                    id: Long
                ) {
                    val item = adapterValidity.getItem(position)
                    try {
                        // Keys "1" and "2" hide the expiry row and "3" and "4" show it. Any other
                        // key leaves its visibility unchanged.
                        when (item.key) {
                            "1", "2" -> {
                                requireView().findViewById<View>(R.id.llExpiry)!!.visibility = View.GONE
                            }

                            "3", "4" -> {
                                requireView().findViewById<View>(R.id.llExpiry)!!.visibility = View.VISIBLE
                            }
                        }
                    } catch (_: Exception) {
                    }
                }

                override fun onNothingSelected(p0: AdapterView<*>) {}
            }
    }

    private fun setSettlementSpinner() {
        arraySettlement.clear()
        // The settlement list is replaced on each call rather than appended to.
        arraySettlement.addAll(AppHelper.getSettlement())

        val adapterSettlement: AdapterGeneralSpinner

        if (MyApplication.normalTheme) {
            adapterSettlement = AdapterGeneralSpinner(
                requireActivity(),
                R.layout.spinner_text_item,
                2,
                R.color.primary,
                R.color.primary,
                2,
                arraySettlement
            )
        } else {
            adapterSettlement = AdapterGeneralSpinner(
                requireActivity(),
                R.layout.spinner_text_item,
                2,
                R.color.text_color_dm,
                R.color.primary,
                2,
                arraySettlement
            )
        }
        adapterSettlement.setDropDownViewResource(R.layout.spinner_drop_down)

        requireView().findViewById<Spinner>(R.id.spSettlement)!!.adapter = adapterSettlement

        requireView().findViewById<Spinner>(R.id.spSettlement)!!.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    p1: View,
                    position: Int,
                    id: Long
                ) {
                    val item = adapterSettlement.getItem(position)
                    try {

                    } catch (_: Exception) {
                    }
                }

                override fun onNothingSelected(p0: AdapterView<*>) {}
            }
    }

}
