/*
 * Builds a request form in which a spinner of fixed request types decides which form panels are
 * visible, and three account spinners share one list of client accounts. Once the layout is
 * inflated, init fills the request spinner and then the accounts spinner, and both look up views
 * through requireView. The account list comes from MyApplication.arrayUserAccounts through
 * filterArrayAccounts, which decides entry by entry using moreThanOne, canAdd, isClientAdded and
 * hasDefault. Those helpers rescan the global list on every call, and isClientAdded also reads
 * arrayAccounts while it is still being filled, so the result depends on the order of the global
 * entries.
 */
package com.projects.fixtrade.controller.Fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.Spinner
import androidx.fragment.app.Fragment
import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Adapters.AdapterGeneralSpinner
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.model.ItemSpinner
import com.projects.fixtrade.model.response.ResponseUserAccounts

class FragmentRequests : Fragment() {

    /**
     * Entries shown by spAccounts, spFromAccounts and spToAccounts. Each ItemSpinner id is the
     * numeric client ID, which isClientAdded compares against while the list is being built.
     */
    var arrayAccounts = ArrayList<ItemSpinner>()
    var arrayFromAccounts = ArrayList<ItemSpinner>()
    var arrayToAccounts = ArrayList<ItemSpinner>()
    var arrayTransferType = ArrayList<ItemSpinner>()
    /**
     * Request types whose id equals their list position, which the selection listener in
     * setRequestsSpinner relies on.
     */
    var arrayRequests = ArrayList<ItemSpinner>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_requests, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here rather than in onCreate because both spinner setups call requireView, which
        // throws IllegalStateException before the fragment's view exists.
        init()
    }

    fun init(){
        setRequestsSpinner()

        setAccountsSpinner()
    }

    private fun setAccountsSpinner() {
        // Cleared first because isClientAdded reads this list during filtering. Leftover entries
        // from an earlier call would make canAdd reject clients that are already listed and would
        // keep stale items.
        arrayAccounts.clear()

        filterArrayAccounts()

        // The two adapters differ only in their first color argument: R.color.primary in the
        // normal theme, R.color.text_color_dm otherwise.
        val adapter = if (MyApplication.normalTheme){
            AdapterGeneralSpinner(requireActivity(),R.layout.spinner_text_item, 2,
                R.color.primary,R.color.primary,2, arrayAccounts)
        } else {
            AdapterGeneralSpinner(requireActivity(),R.layout.spinner_text_item, 2,
                R.color.text_color_dm,R.color.primary,2, arrayAccounts)
        }
        adapter.setDropDownViewResource(R.layout.spinner_drop_down)
        // One adapter instance backs spAccounts, spFromAccounts and spToAccounts, so all three
        // list the same arrayAccounts entries, while each spinner keeps its own selected position.
        requireView().findViewById<Spinner>(R.id.spAccounts).adapter = adapter
        requireView().findViewById<Spinner>(R.id.spAccounts).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>,
                view: View?,
                i: Int,
                l: Long
            ) {
                adapter.getItem(i)
            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {}
        }

        requireView().findViewById<Spinner>(R.id.spFromAccounts).adapter = adapter
        requireView().findViewById<Spinner>(R.id.spFromAccounts).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>,
                view: View?,
                i: Int,
                l: Long
            ) {
                adapter.getItem(i)
            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {}
        }

        requireView().findViewById<Spinner>(R.id.spToAccounts).adapter = adapter
        requireView().findViewById<Spinner>(R.id.spToAccounts).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>,
                view: View?,
                i: Int,
                l: Long
            ) {
                adapter.getItem(i)
            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {}
        }
    }

    /**
     * An entry is added in three cases: its client has several accounts and this entry's flag
     * lowercases to "y"; its client has just one account; or canAdd allows it. Example: client "7"
     * has entries flagged N then N. The first N passes canAdd and is added, and the second is
     * rejected because isClientAdded now finds 7. With N then Y, the N fails canAdd through
     * hasDefault, and the Y is added by the first clause.
     */
    private fun filterArrayAccounts() {
        // Each element is cast to ResponseUserAccounts and its clientID is forced with !!, so
        // another element type or a null ID throws. Because of short-circuit evaluation,
        // isdefaultacc is dereferenced only for clients with several accounts.
        for (i in 0 until MyApplication.arrayUserAccounts.size) {

            // A client with several accounts is added through its default account, or once through an addable one
            if ((moreThanOne((MyApplication.arrayUserAccounts[i] as ResponseUserAccounts).clientID!!)
                && (MyApplication.arrayUserAccounts[i] as ResponseUserAccounts).isdefaultacc!!.lowercase() == "y")
                || !moreThanOne((MyApplication.arrayUserAccounts[i] as ResponseUserAccounts).clientID!!)
                || canAdd((MyApplication.arrayUserAccounts[i] as ResponseUserAccounts).clientID!!)){

                if (MyApplication.languageCode == "en") {

                    // toInt throws NumberFormatException unless clientID is a decimal integer
                    // string. The resulting id is what isClientAdded later matches.
                    arrayAccounts.add(
                        ItemSpinner(
                            (MyApplication.arrayUserAccounts[i] as ResponseUserAccounts).clientID!!.toInt(),
                            (MyApplication.arrayUserAccounts[i] as ResponseUserAccounts).clientNameE
                        )
                    )
                } else {

                    arrayAccounts.add(
                        ItemSpinner(
                            (MyApplication.arrayUserAccounts[i] as ResponseUserAccounts).clientID!!.toInt(),
                            (MyApplication.arrayUserAccounts[i] as ResponseUserAccounts).clientNameE
                        )
                    )
                }
            }
        }
    }

    /**
     * Counts entries with exactly this clientID and stops early. For IDs "5", "5", "9",
     * moreThanOne("5") returns true at the second element without reading the third. An empty list
     * or a single match returns false.
     */
    fun moreThanOne(clientId : String): Boolean {
        var counter = 0
        for (i in 0 until MyApplication.arrayUserAccounts.size) {

            if ((MyApplication.arrayUserAccounts[i] as ResponseUserAccounts).clientID == clientId){
                counter++
            }

            // Checked after every element, so the scan ends as soon as a second match is counted.
            if (counter > 1){
                return true
            }
        }

        return false
    }

    /**
     * Returns true when some entry of this client is flagged exactly "N", the client is not yet in
     * arrayAccounts, and none of its entries is flagged exactly "Y". The last two checks don't
     * depend on the loop index, so they give the same answer for every matching entry.
     */
    fun canAdd(clientId : String) : Boolean{
        for (i in 0 until MyApplication.arrayUserAccounts.size) {
            if ((MyApplication.arrayUserAccounts[i] as ResponseUserAccounts).clientID == clientId
                && (MyApplication.arrayUserAccounts[i] as ResponseUserAccounts).isdefaultacc == "N"
                && !isClientAdded(clientId)
                && !hasDefault(clientId)){

                return true
            }
        }
        return false
    }

    /**
     * Linear scan of the entries added so far. Its answer changes as filterArrayAccounts fills the
     * list, and that is what limits canAdd to one entry per client.
     */
    fun isClientAdded(clientId : String) : Boolean{
        for (i in 0 until arrayAccounts.size){
            // clientId.toInt throws on a non-numeric ID, just as it does when items are added.
            if (arrayAccounts[i].id ==  clientId.toInt()){
                return true
            }
        }
        return false
    }

    /**
     * Matches "Y" case-sensitively, while filterArrayAccounts lowercases the flag, so a flag of
     * "y" counts as default there but not here.
     */
    fun hasDefault(clientId : String) : Boolean{
        for (i in 0 until MyApplication.arrayUserAccounts.size){
            if ((MyApplication.arrayUserAccounts[i] as ResponseUserAccounts).clientID == clientId
                && (MyApplication.arrayUserAccounts[i] as ResponseUserAccounts).isdefaultacc == "Y"){

                return true

            }
        }
        return false
    }

    fun setRequestsSpinner(){

        arrayRequests.clear()

        // Ids follow list positions 0 to 8, and the listener below switches on position, so
        // inserting or reordering items here must be mirrored in its when. Some labels end in a
        // space, and the spinner shows them as written.
        arrayRequests.add(ItemSpinner(0, "Select"))
        arrayRequests.add(ItemSpinner(1, "Transfer portfolio to custody "))
        arrayRequests.add(ItemSpinner(2, "Complain"))
        arrayRequests.add(ItemSpinner(3, "Suggestion"))
        arrayRequests.add(ItemSpinner(4, "Data update "))
        arrayRequests.add(ItemSpinner(5, "Other custody block request"))
        arrayRequests.add(ItemSpinner(6, "Subscription request "))
        arrayRequests.add(ItemSpinner(7, "Bank transfer "))
        arrayRequests.add(ItemSpinner(8, "Accounts transfer"))

        val adapter = if (MyApplication.normalTheme){
            AdapterGeneralSpinner(requireActivity(),R.layout.spinner_text_item, 2,
                R.color.primary,R.color.primary,2, arrayRequests)
        } else {
            AdapterGeneralSpinner(requireActivity(),R.layout.spinner_text_item, 2,
                R.color.text_color_dm,R.color.primary,2, arrayRequests)
        }
        adapter.setDropDownViewResource(R.layout.spinner_drop_down)
        requireView().findViewById<Spinner>(R.id.spRequests).adapter = adapter
        requireView().findViewById<Spinner>(R.id.spRequests).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>,
                view: View?,
                i: Int,
                l: Long
            ) {
                adapter.getItem(i)

                // The listener only changes visibility. Position 0 ("Select") has no branch, so it
                // leaves every panel as the previous choice left it.
                when(i){
                    // Positions 1 and 5 give the same result and show reqPorToCustdion alone. They
                    // don't touch linearPrice or spinnerCustdoin, so after position 6 those rows
                    // keep the state that 6 gave them.
                    1 -> {
                        requireView().findViewById<View>(R.id.reqPorToCustdion).visibility = View.VISIBLE
                        requireView().findViewById<View>(R.id.reqComplain).visibility = View.GONE
                        requireView().findViewById<View>(R.id.reqDataUpdate).visibility = View.GONE
                        requireView().findViewById<View>(R.id.reqBankTransfer).visibility = View.GONE
                    }
                    // Positions 2 and 3 set identical visibility, both showing the reqComplain
                    // panel.
                    2 -> {
                        requireView().findViewById<View>(R.id.reqComplain).visibility = View.VISIBLE
                        requireView().findViewById<View>(R.id.reqPorToCustdion).visibility = View.GONE
                        requireView().findViewById<View>(R.id.reqDataUpdate).visibility = View.GONE
                        requireView().findViewById<View>(R.id.reqBankTransfer).visibility = View.GONE
                    }
                    3 -> {
                        requireView().findViewById<View>(R.id.reqComplain).visibility = View.VISIBLE
                        requireView().findViewById<View>(R.id.reqPorToCustdion).visibility = View.GONE
                        requireView().findViewById<View>(R.id.reqDataUpdate).visibility = View.GONE
                        requireView().findViewById<View>(R.id.reqBankTransfer).visibility = View.GONE
                    }
                    4 -> {
                        requireView().findViewById<View>(R.id.reqDataUpdate).visibility = View.VISIBLE
                        requireView().findViewById<View>(R.id.reqComplain).visibility = View.GONE
                        requireView().findViewById<View>(R.id.reqPorToCustdion).visibility = View.GONE
                        requireView().findViewById<View>(R.id.reqBankTransfer).visibility = View.GONE
                    }
                    5 -> {
                        requireView().findViewById<View>(R.id.reqPorToCustdion).visibility = View.VISIBLE
                        requireView().findViewById<View>(R.id.reqComplain).visibility = View.GONE
                        requireView().findViewById<View>(R.id.reqDataUpdate).visibility = View.GONE
                        requireView().findViewById<View>(R.id.reqBankTransfer).visibility = View.GONE
                    }
                    // Shows reqPorToCustdion like 1 and 5, and also shows linearPrice and hides
                    // spinnerCustdoin. It is the only branch that sets those two rows.
                    6 -> {
                        requireView().findViewById<View>(R.id.reqComplain).visibility = View.GONE
                        requireView().findViewById<View>(R.id.reqDataUpdate).visibility = View.GONE
                        requireView().findViewById<View>(R.id.reqBankTransfer).visibility = View.GONE
                        requireView().findViewById<View>(R.id.reqPorToCustdion).visibility = View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.linearPrice).visibility = View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.spinnerCustdoin).visibility = View.GONE
                    }
                    // Positions 7 and 8 share reqBankTransfer and differ in its inner rows. Here
                    // bankAccount, bankName, branchName, transferType and userAccount are shown,
                    // and fromAccount and toAccount are hidden.
                    7 -> {
                        requireView().findViewById<View>(R.id.reqBankTransfer).visibility = View.VISIBLE
                        requireView().findViewById<View>(R.id.reqComplain).visibility = View.GONE
                        requireView().findViewById<View>(R.id.reqPorToCustdion).visibility = View.GONE
                        requireView().findViewById<View>(R.id.reqDataUpdate).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.fromAccount).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.toAccount).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.bankAccount).visibility = View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.bankName).visibility = View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.branchName).visibility = View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.transferType).visibility = View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.userAccount).visibility = View.VISIBLE
                    }
                    // Sets the same seven inner rows as position 7, with each visibility inverted,
                    // so switching between 7 and 8 leaves no row from the other choice showing.
                    8 -> {
                        requireView().findViewById<View>(R.id.reqComplain).visibility = View.GONE
                        requireView().findViewById<View>(R.id.reqPorToCustdion).visibility = View.GONE
                        requireView().findViewById<View>(R.id.reqDataUpdate).visibility = View.GONE
                        requireView().findViewById<View>(R.id.reqBankTransfer).visibility = View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.fromAccount).visibility = View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.toAccount).visibility = View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.transferType).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.bankAccount).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.bankName).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.branchName).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.userAccount).visibility = View.GONE
                    }
                }
            }
            override fun onNothingSelected(adapterView: AdapterView<*>) {}
        }
    }
}
