/*
 * Runs a share-transfer screen with two modes, transfer in and transfer out, which the user
 * switches with two tab labels. onViewCreated calls init, Listner and setStockSearch in that
 * order. init fills the account spinners from MyApplication's user accounts and builds the
 * stock-search adapters. Listner wires the buttons, and setStockSearch adds text watchers that
 * filter MyApplication.arrayCompanies into arrayFilteredCompanies, a list both search lists share.
 * A picked search row fills the stock field through onItemClicked, and the submit button validates
 * the input before transferIn or transferOut posts a RequestQEShareInOut and shows a toast for the
 * integer result.
 */
package com.projects.fixtrade.controller.Fragments

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.AdapterView.OnItemSelectedListener
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.Spinner
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Adapters.AdapterGeneralSpinner
import com.projects.fixtrade.controller.Adapters.AdapterShareTransferReport
import com.projects.fixtrade.controller.Adapters.AdapterStockSearch
import com.projects.fixtrade.controller.Adapters.AdapterTransferIn
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.custom.AutoFormatEditText
import com.projects.fixtrade.custom.CustomTextViewBold
import com.projects.fixtrade.model.ItemSpinner
import com.projects.fixtrade.model.request.RequestQEShareInOut
import com.projects.fixtrade.model.response.ResponseCompaniesLookup
import com.projects.fixtrade.model.response.ResponseMarket
import com.projects.fixtrade.model.response.ResponsePortfolio
import com.projects.fixtrade.model.response.ResponseShareTransfer
import com.projects.fixtrade.utils.AppHelper
import com.projects.fixtrade.utils.RetrofitClientFinancial
import com.projects.fixtrade.utils.RetrofitInterface

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements RVOnItemClickListener so the stock-search adapters, which receive this fragment in
 * setSearch, call onItemClicked with the clicked row view and its position.
 */
class FragmentNewShareTransfer : Fragment(), RVOnItemClickListener {
    lateinit var adapterShareTransferLog: AdapterShareTransferReport
    lateinit var adapterTransferIn:AdapterTransferIn
    private var adapterMarket: AdapterGeneralSpinner?= null
    var reqID:Int = 0
    /**
     * Built by setAccountsSpinnerReq over arrayRequests; being lateinit, reading it before that
     * call throws. setAccountsSpinner declares a local of the same name, so it does not touch this
     * field.
     */
    private lateinit var adapter: AdapterGeneralSpinner
    lateinit var selectedMarket: ResponseMarket
    var seqID = 0
    var arrayRequests = ArrayList<ItemSpinner>()
    private lateinit var adapterStockSearch: AdapterStockSearch
    private lateinit var adapterStockSearch2: AdapterStockSearch
    /**
     * Rebuilt by filterArrayAccounts; one adapter over this list backs all three account spinners,
     * so they always show the same entries.
     */
    private val arrayAccounts = ArrayList<ItemSpinner>()
    private val arrayAccountsSpinner = ArrayList<ItemSpinner>()
    /**
     * Assigned only in setSymbolsSpinner and shared by spSymbols and spSymbolsOut.
     */
    private lateinit var adapterSymbol: AdapterGeneralSpinner
    private val arraySymbolsSpinner = ArrayList<ItemSpinner>()
    private val arrayMarketsSpinner = ArrayList<ItemSpinner>()
    /**
     * The single list instance handed to both search adapters. filterCompanies clears and refills
     * it in place rather than replacing it, which is how the adapters see each new filter result.
     */
    private var arrayFilteredCompanies = ArrayList<ResponseCompaniesLookup>()
    /**
     * Set true by onItemClicked while it writes a chosen symbol into a stock field, so the text
     * watchers in setStockSearch skip filtering and do not reopen the search list.
     */
    private var isClick = false
    /**
     * Filled by getPortfolios with holdings whose quantity is not zero.
     */
    var arrayPortfolio = ArrayList<ResponsePortfolio>()
    var arrayGetShareReport = ArrayList<ResponseShareTransfer>()
    /**
     * Appended to by addTransferIn.
     */
    var arrayTransferIn = ArrayList<ItemSpinner>()
    //for request of share transfer
    var market = ""
    /**
     * Written by the symbol spinners' selection listeners.
     */
    var symbol = ""
    /**
     * Written by every account spinner listener, so it holds whichever account was selected last
     * on any of the three spinners.
     */
    var accountNo = ""
    var price = ""
    var quantity = ""
    /**
     * Set by filterArrayAccounts to the nin of a default account and sent as rnin in both transfer
     * requests.
     */
    var rnin = ""
    var rc_account = ""
    var rclientId = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_new_share_transfer, container, false)
        }

        /**
         * init and Listner call requireView, so they can only run here, after onCreateView has
         * returned the view. init also runs setSearch, which assigns the lateinit search adapters
         * that filterCompanies later notifies from the watchers added by setStockSearch.
         */
        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            init()
            Listner()
setStockSearch()
    }
      fun init() {
         // Initial state of the in-mode search area: the result list is hidden and the quantity
         // and price inputs are shown.
         requireView().findViewById<RecyclerView>(R.id.rvStockSearch).visibility = View.GONE
          requireView().findViewById<AutoFormatEditText>(R.id.etQuantity).visibility = View.VISIBLE
          requireView().findViewById<EditText>(R.id.etPrice).visibility = View.VISIBLE
            setAccountsSpinnerReq()
          // Both calls start asynchronous requests; their callbacks run later on the main thread
          // and only log or toast.
          getNextReqID()
          GetShareTransferLog()
          setAccountsSpinner()
           // The Transfer In tab starts highlighted, matching the in layout being visible; the tab
           // handlers in Listner switch this same color between the two tabs.
           requireView().findViewById<CustomTextViewBold>(R.id.tbTransferIN).setTextColor(Color.parseColor("#22438a"))
            // Creates adapterStockSearch and adapterStockSearch2, which must exist before any
            // watcher calls filterCompanies.
            setSearch()
        }


    /**
     * Requests the client's portfolio and keeps only holdings with a non-zero quantity in
     * arrayPortfolio. brokerID and webCode are dereferenced with !!, so a null value throws here
     * before any request is sent.
     */
    private fun getPortfolios() {
        System.out.println("ParametersPortifilio")
        System.out.println("MainClientID " + MyApplication.mainClientId)
        System.out.println("ClientID " + MyApplication.clientId)
        val brokid = MyApplication.userLoginInfo.brokerID!!
        System.out.println("BrokID " + brokid)
        // The pattern yields a 14-digit stamp: two-digit day, two-digit month, four-digit year,
        // then hours, minutes and seconds. Locale.US keeps those digits ASCII whatever the device
        // locale.
        val timeStamp = SimpleDateFormat("ddMMyyyyHHmmss", Locale.US).format(Date())
        // getClient and create are chained with ?.run, so a null client or null service skips the
        // request without any message.
        RetrofitClientFinancial.getClient()?.run {
            create(RetrofitInterface::class.java)?.run {
                getPortfolio(
                    MyApplication.mainClientId,
                    MyApplication.clientId,
                    MyApplication.userLoginInfo.webCode!!,
                    timeStamp. toString(),
                    MyApplication.userLoginInfo.brokerID!!
                )?.enqueue(object : Callback<ArrayList<ResponsePortfolio>> {
                    override fun onResponse(
                        call: Call<ArrayList<ResponsePortfolio>>,
                        response: Response<ArrayList<ResponsePortfolio>>
                    ) {
                        try {
                            // Clearing first makes each response replace the previous holdings
                            // instead of adding to them.
                            arrayPortfolio.clear()
                                try {
                                    // keep only holdings with a non-zero quantity
                                    arrayPortfolio.addAll(response.body()!!.filter {
                                        it.qty!! != 0
                                    })
                                }catch (e: Exception){
                                    Toast.makeText(requireActivity(),"Toastttt",Toast.LENGTH_LONG).show()
                                }
                        } catch (ignored: Exception) {
                        }
                    }

                    // Network failures are ignored, so arrayPortfolio keeps whatever the last
                    // successful response left in it.
                    override fun onFailure(call: Call<ArrayList<ResponsePortfolio>>, t: Throwable) {}
                })
            }
        }
    }


        /**
         * Builds one adapter over arrayAccounts and attaches it to three spinners: spAccount for
         * the in layout, spAccountout for the out layout, and spAccounts. The theme only changes
         * the text color resource passed to the adapter. The first two listeners also record
         * rc_account and rclientId for the transfer requests, while the third updates only
         * accountNo.
         */
        private fun setAccountsSpinner() {
        arrayAccounts.clear()
        filterArrayAccounts()
        lateinit var adapter: AdapterGeneralSpinner

        if (MyApplication.normalTheme) {
            adapter = AdapterGeneralSpinner(
                    requireActivity(), R.layout.spinner_text_item, 2, R.color.primary, R.color.primary,
                    2, arrayAccounts
            )
        } else {
            adapter = AdapterGeneralSpinner(
                    requireActivity(),
                    R.layout.spinner_text_item,
                    2,
                    R.color.text_color_dm,
                    R.color.primary,
                    2, arrayAccounts
            )
        }

        adapter.setDropDownViewResource(R.layout.spinner_drop_down)
        requireView().findViewById<Spinner>(R.id.spAccount).adapter = adapter
        requireView().findViewById<Spinner>(R.id.spAccount).onItemSelectedListener = object : OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // If the item or its key is null, the !! throws before any field is assigned, and
                // the empty catch leaves accountNo, rc_account and rclientId at their previous
                // values.
                val itemSpinner = adapter.getItem(position)
                try {
                    accountNo = itemSpinner!!.key!!
                    // rc_account and rclientId become sellerAccount and sellerClient when a
                    // request's own spinner has no selection.
                    rc_account=itemSpinner.key.toString()
                    // The item's icon value is what the requests send as the receiving client id.
                    rclientId=itemSpinner.icon.toString()

                } catch (e: Exception) {
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }

        // Same adapter instance as spAccount, so both spinners list the same accounts while
        // keeping separate selections.
        adapter.setDropDownViewResource(R.layout.spinner_drop_down)
        requireView().findViewById<Spinner>(R.id.spAccountout).adapter = adapter
        requireView().findViewById<Spinner>(R.id.spAccountout).onItemSelectedListener = object : OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                val itemSpinner = adapter.getItem(position)
                try {
                    accountNo = itemSpinner!!.key!!
                    rc_account=itemSpinner.key.toString()
                    rclientId=itemSpinner.icon.toString()

                } catch (e: Exception) {
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }

        // This spinner's listener writes only accountNo, leaving rc_account and rclientId
        // unchanged.
        requireView().findViewById<Spinner>(R.id.spAccounts).adapter = adapter
        requireView().findViewById<Spinner>(R.id.spAccounts).onItemSelectedListener = object : OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                val itemSpinner = adapter.getItem(position)
                try {
                    accountNo = itemSpinner!!.key!!
                } catch (e: Exception) {
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }
    }

    /**
     * Rebuilds arraySymbolsSpinner from MyApplication.arrayCompanies, one item per company with
     * its symbolID and symbol. A new adapter over that list is attached to both symbol spinners.
     * Selecting in either spinner sets symbol.
     */
    private fun setSymbolsSpinner() {
        arraySymbolsSpinner.clear()
        try {
            // On the first call adapterSymbol is still unassigned, so this lateinit read throws,
            // and the empty catch lets the method continue.
            adapterSymbol.notifyDataSetChanged()
        } catch (e: Exception) {
        }
        arraySymbolsSpinner.clear()
        run {
            var i = 0
            val l = MyApplication.arrayCompanies.size
            while (i < l) {
                // symbol!! sits outside any try, so a company with a null symbol makes this method
                // throw.
                arraySymbolsSpinner.add(
                    ItemSpinner(
                        MyApplication.arrayCompanies[i]
                            .symbolID,
                        MyApplication.arrayCompanies[i].symbol!!
                    )
                )
                i++
            }
        }
        adapterSymbol = if (MyApplication.normalTheme) {
            AdapterGeneralSpinner(
                requireActivity(), R.layout.spinner_text_item, 2,
                R.color.primary, R.color.primary,
                2, arraySymbolsSpinner
            )
        } else {
            AdapterGeneralSpinner(
                requireActivity(), R.layout.spinner_text_item, 2,
                R.color.text_color_dm, R.color.primary,
                2, arraySymbolsSpinner
            )
        }
        adapterSymbol.setDropDownViewResource(R.layout.spinner_drop_down)
        requireView().findViewById<Spinner>(R.id.spSymbols).adapter = adapterSymbol
        requireView().findViewById<Spinner>(R.id.spSymbols).onItemSelectedListener = object : OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                val itemSpinner = adapterSymbol.getItem(position)
                try {

                    // A null item or name is caught below and leaves symbol unchanged.
                    symbol = itemSpinner!!.name!!
                    val accounts = MyApplication.arrayUserAccounts.find {
                        it.accountID == MyApplication.accountId

                    }
                } catch (e: Exception) {

                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {}
        }
        adapterSymbol.setDropDownViewResource(R.layout.spinner_drop_down)
        requireView().findViewById<Spinner>(R.id.spSymbolsOut).adapter = adapterSymbol
        requireView().findViewById<Spinner>(R.id.spSymbolsOut).onItemSelectedListener = object : OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                val itemSpinner = adapterSymbol.getItem(position)
                try {

                    symbol = itemSpinner!!.name!!
                    val accounts = MyApplication.arrayUserAccounts.find {
                        it.accountID == MyApplication.accountId

                    }
                } catch (e: Exception) {

                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {}
        }
    }



    /**
     * Fills arrayAccounts from MyApplication.arrayUserAccounts. A client with one account keeps
     * it, and a client with several accounts keeps only the accounts marked default. Example:
     * client 10 with A (default "Y") and B ("N"), and client 20 with only C ("N"), gives A and C.
     * moreThanOne scans the whole account list for every row, so the work grows with the square of
     * the account count.
     */
    private fun filterArrayAccounts() {
        arrayAccounts.clear()
        var i = 0
        val size = MyApplication.arrayUserAccounts.size
        while (i < size) {
            // clients with a single account are kept as they are, clients with several only with their default account
            if ((moreThanOne(MyApplication.arrayUserAccounts[i].clientID!!) &&
                            (MyApplication.arrayUserAccounts[i].isdefaultacc!!
                                    .lowercase(Locale.getDefault())
                                    == "y") ||
                            !moreThanOne(MyApplication.arrayUserAccounts[i].clientID!!))
            ) {
                if (MyApplication.arrayUserAccounts[i].isdefaultacc!!
                                .lowercase(Locale.getDefault())
                                == "y"
                ) {
                    // Each kept default account overwrites rnin, so the last one in list order
                    // wins. nin.toString() gives the text "null" when nin is null.
                    rnin= MyApplication.arrayUserAccounts[i].nin.toString()

                }
                if(MyApplication.languageCode=="en") {
                    arrayAccounts.add(

                        ItemSpinner(
                            MyApplication.arrayUserAccounts[i].clientID!!.toInt(),
                            MyApplication.arrayUserAccounts[i].clientNameE,
                            MyApplication.arrayUserAccounts[i].clientID,
                            MyApplication.arrayUserAccounts[i].accountID
                        )
                    )
                }
                else{
                    arrayAccounts.add(

                        ItemSpinner(
                            MyApplication.arrayUserAccounts[i].clientID!!.toInt(),
                            MyApplication.arrayUserAccounts[i].clientNameE,
                            MyApplication.arrayUserAccounts[i].clientID,
                            MyApplication.arrayUserAccounts[i].accountID
                        )
                    )
                }
            }
            i++
        }
    }

    /**
     * check if client has more than one account
     */
    fun moreThanOne(clientId: String): Boolean {
        // Counts rows whose clientID equals clientId exactly, case included. Zero or one match
        // returns false.
        var count = 0
        var i = 0
        val size = MyApplication.arrayUserAccounts.size
        while (i < size) {
            if (MyApplication.arrayUserAccounts[i].clientID == clientId) count++
            i++
        }
        return count > 1
    }

    /***
     * check if client has a default account
     */
    fun hasDefault(clientId: String): Boolean {
        // Compares isdefaultacc with "Y" exactly, so a lowercase "y" that filterArrayAccounts
        // accepts is not counted here. The loop stops at the first matching row.
        var exist = false
        var i = 0
        val size = MyApplication.arrayUserAccounts.size
        while (i < size) {
            if (MyApplication.arrayUserAccounts[i].clientID == clientId &&
                    MyApplication.arrayUserAccounts[i].isdefaultacc == "Y"
            ) {
                exist = true
                break
            }
            i++
        }
        return exist
    }



    /**
     * Adds an entry with the current market, symbol and accountNo plus the raw price and quantity
     * text, commas included.
     */
    fun addTransferIn() {
        arrayTransferIn.add(
            ItemSpinner(
                market,
                symbol,
                accountNo,
                requireView().findViewById<EditText>(R.id.etPrice).text.toString(),
                requireView().findViewById<AutoFormatEditText>(R.id.etQuantity).text.toString()
            )
        )

    }

    /**
     * Wires the summary button, the two tabs, the clear button and the submit button. Whether
     * inTransferLayout is visible is the only mode flag: visible means transfer in, anything else
     * means transfer out.
     */
    fun Listner() {

        requireView().findViewById<Button>(R.id.btn_transaction_summary).setOnClickListener {
            // Stores the spinner position, not the account itself, in MyApplication for the
            // summary screen, taken from whichever mode's account spinner is showing.
            if (requireView().findViewById<View>(R.id.inTransferLayout).visibility == View.VISIBLE)
                MyApplication.selectedAccountGetSummary =
                    requireView().findViewById<Spinner>(R.id.spAccount).selectedItemPosition
            else
                MyApplication.selectedAccountGetSummary =
                    requireView().findViewById<Spinner>(R.id.spAccountout).selectedItemPosition

            val myFragment: FragmentTransactionSummary = FragmentTransactionSummary()
            // replace plus addToBackStack lets the back button return to this fragment with its
            // view recreated.
            requireActivity().supportFragmentManager.beginTransaction()
                .replace(R.id.container, myFragment, "findThisFragment")
                .addToBackStack(null).commit()
        }

        // Shows the in layout, hides the out layout and moves the highlight color to the In tab.
        requireView().findViewById<CustomTextViewBold>(R.id.tbTransferIN).setOnClickListener {
            requireView().findViewById<View>(R.id.inTransferLayout).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.share_req_transfer).visibility = View.GONE
            requireView().findViewById<CustomTextViewBold>(R.id.tbTransferIN).setTextColor(Color.parseColor("#22438a"))
            requireView().findViewById<CustomTextViewBold>(R.id.tbTransferOut).setTextColor(Color.BLACK)
        }

        requireView().findViewById<CustomTextViewBold>(R.id.tbTransferOut).setOnClickListener {
            requireView().findViewById<View>(R.id.share_req_transfer).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.inTransferLayout).visibility = View.GONE
            requireView().findViewById<CustomTextViewBold>(R.id.tbTransferIN).setTextColor(Color.BLACK)
            requireView().findViewById<CustomTextViewBold>(R.id.tbTransferOut).setTextColor(Color.parseColor("#22438a"))
        }


        requireView().findViewById<Button>(R.id.btClear1).setOnClickListener {

            // Fields are reset to "0", which the submit checks treat the same as an empty
            // quantity, and which transferIn turns into a null price.
            requireView().findViewById<AutoFormatEditText>(R.id.etQuantityOut)!!.setText("0")
            requireView().findViewById<AutoFormatEditText>(R.id.etQuantity)!!.setText("0")
            requireView().findViewById<EditText>(R.id.etPrice)!!.setText("0")
        }


        // Checks the quantity first and then the symbol. Only an empty quantity or exactly "0" is
        // rejected, so "00" or "1,000" passes. The symbol text must equal some company's symbol
        // exactly, case included, before a request is sent.
        requireView().findViewById<Button>(R.id.btSubmit2).setOnClickListener {

            if (requireView().findViewById<View>(R.id.inTransferLayout).visibility == View.VISIBLE) {
                if (requireView().findViewById<AutoFormatEditText>(R.id.etQuantity).text.toString().length == 0 ||
                    requireView().findViewById<AutoFormatEditText>(R.id.etQuantity).text.toString() == "0")
                {
                    val dialogMsg = getString(R.string.plz_check_qty)
                    AppHelper.createDialog(requireActivity(), dialogMsg)
                }
                else {

                    // The field still showing the select_symbol prompt, or text matching no listed
                    // symbol, means no stock has been chosen.
                    val selectedStock = requireView().findViewById<EditText>(R.id.tvSelectedStock).text.toString()
                    // none is true for an empty company list, so while
                    // MyApplication.arrayCompanies is empty every submit shows the select_symbol
                    // dialog.
                    if (selectedStock == getString(R.string.select_symbol) || MyApplication.arrayCompanies.none { it.symbol == selectedStock }) {
                        val dialogMsg = getString(R.string.select_symbol)
                        AppHelper.createDialog(requireActivity(), dialogMsg)
                    } else {
                        transferIn()
                    }
                }
            }

            else
            {
                // The out mode applies the same two checks to etQuantityOut and
                // tvSelectedStockOut.
                if (requireView().findViewById<AutoFormatEditText>(R.id.etQuantityOut).text.toString().length == 0 ||
                    requireView().findViewById<AutoFormatEditText>(R.id.etQuantityOut).text.toString() == "0")
                {
                    val dialogMsg = getString(R.string.plz_check_qty)
                    AppHelper.createDialog(requireActivity(), dialogMsg)
                }
                else
                {
                    val selectedStockOut = requireView().findViewById<EditText>(R.id.tvSelectedStockOut).text.toString()
                    if (selectedStockOut == getString(R.string.select_symbol) || MyApplication.arrayCompanies.none { it.symbol == selectedStockOut }) {
                        val dialogMsg = getString(R.string.select_symbol)
                        AppHelper.createDialog(requireActivity(), dialogMsg)
                    } else {          transferOut()

                    }
                }
            }
        }
    }


    /**
     * Sends a transfer-out request of type "S" with a null price. The account comes from
     * spAccountout; as? yields null when nothing is selected, and the request then falls back to
     * rc_account and rclientId. Commas are stripped from the quantity, so "1,000" is sent as
     * "1000".
     */
    private fun transferOut() {
        val qty: String =
            requireView().findViewById<AutoFormatEditText>(R.id.etQuantityOut).text.toString()
        val symbol: String =
            requireView().findViewById<EditText>(R.id.tvSelectedStockOut).text.toString()
        val outAccount = requireView().findViewById<Spinner>(R.id.spAccountout).selectedItem as? ItemSpinner

        RetrofitClientFinancial.getClient()?.run {
            create(RetrofitInterface::class.java)?.run {
                this.qeShareInOut(
                    RequestQEShareInOut(
                        makerChecker = false,
                        null,
                        mclientID = null,
                        mclientName = null,
                        mnin = null,
                        price = null,
                        rcAccount = outAccount?.key?.toString() ?: rc_account,
                        rclientID = outAccount?.icon?.toString() ?: rclientId,
                        rclientName = null,
                        rnin = rnin,
                        symbol =  symbol,
                        type = "S",
                        volume = qty.replace(",",""),
                        webCode = MyApplication.userLoginInfo.webCode,
                    )
                )?.enqueue (object : Callback<Int> {
                    // The response can arrive after the fragment has been detached, when
                    // requireContext and getString would throw; isAdded stops that.
                    override fun onResponse(call: Call<Int>, response: Response<Int>) {
                        if (!isAdded) return
                        if(response.isSuccessful){
                            // Only a body of 1 counts as success. A body of -1, 0, any other
                            // number or null falls through to the failedtrnas toast; a null body
                            // compares unequal to every constant and lands in the final else.
                            if (response.body()==-1)
                            {
                                Toast.makeText(requireContext(), getString(R.string.failedtrnas), Toast.LENGTH_SHORT).show()
                            }
                            else if(response.body()==0)
                            {
                                Toast.makeText(requireContext(), getString(R.string.failedtrnas), Toast.LENGTH_SHORT).show()
                            }
                            else if(response.body()==1)
                            {
                                Toast.makeText(requireContext(), getString(R.string.success), Toast.LENGTH_SHORT).show()
                            }
                            else{
                                Toast.makeText(requireContext(), getString(R.string.failedtrnas), Toast.LENGTH_SHORT).show()
                            }

                        }else{
                            // A non-2xx HTTP status shows the generic error message whatever the
                            // body holds.
                            Toast.makeText(requireContext(), getString(R.string.default_error_msg), Toast.LENGTH_SHORT).show()
                        }

                    }
                    override fun onFailure(call: Call<Int>, t: Throwable) {
                        if (!isAdded) return
                        // Shows the throwable's message, which becomes the text "null" when the
                        // message is missing.
                        Toast.makeText(requireContext(), t.message.toString(), Toast.LENGTH_SHORT).show() } })

    } } }


    /**
     * Sends a transfer-in request of type "B" using spAccount, with the same fallback to
     * rc_account and rclientId when no item is selected. Unlike transferOut, it also sends a
     * price, and the quantity has its commas stripped.
     */
    private fun transferIn() {
        val qty: String =
            requireView().findViewById<AutoFormatEditText>(R.id.etQuantity).text.toString()
        val symbol: String =
            requireView().findViewById<EditText>(R.id.tvSelectedStock).text.toString()
        val inAccount = requireView().findViewById<Spinner>(R.id.spAccount).selectedItem as? ItemSpinner
        // A price text of "0" sends null, while any other text is sent as typed: "" stays "", and
        // "1,250" keeps its comma because only the volume is stripped.
        val price: String? = if(requireView().findViewById<EditText>(R.id.etPrice).text.toString() != "0" && requireView().findViewById<EditText>(R.id.etPrice).text != null)
            requireView().findViewById<EditText>(R.id.etPrice).text.toString() else null


        RetrofitClientFinancial.getClient()?.run {
            create(RetrofitInterface::class.java)?.run {
                this.qeShareInOut(
                    RequestQEShareInOut(
                        makerChecker = false,
                        null,
                        mclientID = null,
                        mclientName = null,
                        mnin = null,
                        price = price,
                        rcAccount = inAccount?.key?.toString() ?: rc_account,
                        rclientID = inAccount?.icon?.toString() ?: rclientId,
                        rclientName = null,
                        rnin = rnin,
                        symbol =  symbol,
                        type = "B",
                        volume = qty.replace(",",""),
                        webCode = MyApplication.userLoginInfo.webCode,
                    )
                )?.enqueue (object : Callback<Int> {
                    override fun onResponse(call: Call<Int>, response: Response<Int>) {
                        if (!isAdded) return
                        if(response.isSuccessful){
                            if (response.body()==-1)
                            {
                                Toast.makeText(requireContext(), getString(R.string.failedtrnas), Toast.LENGTH_SHORT).show()
                            }
                            else if(response.body()==0)
                            {
                                Toast.makeText(requireContext(), getString(R.string.failedtrnas), Toast.LENGTH_SHORT).show()
                            }
                            else if(response.body()==1)
                            {
                                Toast.makeText(requireContext(), getString(R.string.success), Toast.LENGTH_SHORT).show()
                            }
                            else{
                                Toast.makeText(requireContext(), getString(R.string.failedtrnas), Toast.LENGTH_SHORT).show()
                            }

                        }else{
                            Toast.makeText(requireContext(), getString(R.string.default_error_msg), Toast.LENGTH_SHORT).show()
                        }

                    }
                    override fun onFailure(call: Call<Int>, t: Throwable) {
                        if (!isAdded) return
                        Toast.makeText(requireContext(), t.message.toString(), Toast.LENGTH_SHORT).show() } })

            } } }


    /**
     * Builds the request-type adapter over two fixed entries, In and Out, so the size check always
     * passes here. The dark theme uses white text instead of the primary color.
     */
    private  fun setAccountsSpinnerReq(){

        arrayRequests.clear()

        arrayRequests.add((ItemSpinner("In","Share Transfer In")))
        arrayRequests.add((ItemSpinner("Out","Share Transfer Out")))


        if (arrayRequests.size > 0) {
            adapter = if (MyApplication.normalTheme) {
                AdapterGeneralSpinner(
                    requireActivity(), R.layout.spinner_text_item, 2, R.color.primary,
                    R.color.primary, 2,
                    arrayRequests
                )
            } else {
                AdapterGeneralSpinner(
                    requireActivity(), R.layout.spinner_text_item, 2, R.color.white,
                    R.color.primary, 2,
                    arrayRequests
                )
            }
        }
        adapter.setDropDownViewResource(R.layout.spinner_drop_down)
}


    /**
     * Asks for the next request id using the user's webCode. Only the error paths act, and they
     * use MyApplication.context rather than the fragment's context.
     */
    fun getNextReqID(){
        RetrofitClientFinancial.getClient()?.run {
            create(RetrofitInterface::class.java)?.run {
                this.GetNextRequestID(
MyApplication.userLoginInfo!!.webCode!!)?.enqueue(object : Callback<Int> {

                    override fun onResponse(call: Call<Int>, response: Response<Int>) {
                        if (!response.isSuccessful) {
                            // errorBody()?.string() reads the error body as text, and an absent
                            // body shows an empty toast.
                            Toast.makeText(MyApplication.context, response.errorBody()?.string() ?: "", Toast.LENGTH_LONG).show()
                        }
                    }
                    override fun onFailure(call: Call<Int>, t: Throwable) {
                        // Any network failure shows the same status_now message rather than the
                        // throwable's text.
                        Toast.makeText(MyApplication.context,MyApplication.context!!.getString(R.string.status_now), Toast.LENGTH_LONG).show()
                    }
                }) } } }




    /**
     * Fetches the share transfer log with "-1" for the first and third arguments and the user's
     * webCode. A successful result is serialized back to JSON and written to the log.
     */
    fun GetShareTransferLog(){
        Log.wtf("MainClientID",MyApplication.mainClientId)
        RetrofitClientFinancial.getClient()?.run {
            create(RetrofitInterface::class.java)?.run {
                this.GetShareTransferLog(

                    "-1",
                    MyApplication.userLoginInfo!!.webCode!!,
                    "-1",
                )?.enqueue(object : Callback<ArrayList<ResponseShareTransfer>> {

                    override fun onResponse(call: Call<ArrayList<ResponseShareTransfer>>, response: Response<ArrayList<ResponseShareTransfer>>) {
                        if (response.isSuccessful) {

                            // Gson turns the list back into JSON text; a null body serializes as
                            // "null".
                            val respone = Gson().toJson(response.body())


                                    Log.wtf("ShareTransferLog",respone)


                        } else {
                            Toast.makeText(MyApplication.context, response.errorBody().toString(), Toast.LENGTH_LONG).show()
                        }
                    }

                    override fun onFailure(call: Call<ArrayList<ResponseShareTransfer>>, t: Throwable) {
                        Toast.makeText(MyApplication.context,MyApplication.context!!.getString(R.string.status_now), Toast.LENGTH_LONG).show()
                    }

                }) } } }


    /**
     * Adds one watcher to each stock field. On each keystroke that does not come from
     * onItemClicked, the watcher refilters arrayFilteredCompanies, toggles between the result list
     * and the quantity inputs, and rebuilds the search adapters.
     */
    private fun setStockSearch() {
        requireView().findViewById<EditText>(R.id.tvSelectedStock).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(word: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    // Skips all of this while onItemClicked is writing a chosen symbol.
                    if (!isClick) {
                        if (word.toString().length > 0)
                            requireView().findViewById<ImageButton>(R.id.btClose).visibility =
                                View.VISIBLE
                        else {
                            requireView().findViewById<ImageButton>(R.id.btClose).visibility =
                                View.GONE
                            requireView().findViewById<RecyclerView>(R.id.rvStockSearch).visibility =
                                View.GONE
                            requireView().findViewById<AutoFormatEditText>(R.id.etQuantity).visibility =
                                View.VISIBLE
                            requireView().findViewById<EditText>(R.id.etPrice).visibility =
                                View.VISIBLE

                        }

                        requireView().findViewById<ImageButton>(R.id.btClose).visibility =
                            View.VISIBLE
                        requireView().findViewById<ImageButton>(R.id.btClose).rotationX = 180f
                        // Example: typing "ab" keeps companies where any of six name fields
                        // contains "ab" case-insensitively. With no match, or after the field is
                        // emptied, the list is hidden and quantity and price come back; otherwise
                        // the list is shown and both inputs are hidden.
                        filterCompanies(word.toString())
                        if (arrayFilteredCompanies.size == 0 || word.toString().length == 0) {
                            requireView().findViewById<RecyclerView>(R.id.rvStockSearch).visibility =
                                View.GONE
                            requireView().findViewById<AutoFormatEditText>(R.id.etQuantity).visibility =
                                View.VISIBLE
                            requireView().findViewById<EditText>(R.id.etPrice).visibility =
                                View.VISIBLE
                        } else {
                            requireView().findViewById<RecyclerView>(R.id.rvStockSearch).visibility =
                                View.VISIBLE
                            requireView().findViewById<AutoFormatEditText>(R.id.etQuantity).visibility =
                                View.GONE
                            requireView().findViewById<EditText>(R.id.etPrice).visibility =
                                View.GONE
                        }

                        // Creates new adapters over the same shared list and reattaches them to
                        // both RecyclerViews on every keystroke.
                        setSearch()
                    }
                }

                override fun afterTextChanged(p0: Editable?) {
                }

            }
        )

        // The out watcher mirrors the in watcher but toggles only etQuantityOut, since the out
        // layout has no price input here. It shares btClose and arrayFilteredCompanies with the in
        // watcher, so typing in either field refilters both result lists.
        requireView().findViewById<EditText>(R.id.tvSelectedStockOut).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(word: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    if (!isClick) {
                        if (word.toString().length > 0)
                            requireView().findViewById<ImageButton>(R.id.btClose).visibility =
                                View.VISIBLE
                        else {
                            requireView().findViewById<ImageButton>(R.id.btClose).visibility =
                                View.GONE
                            requireView().findViewById<RecyclerView>(R.id.rvStockSearchOut).visibility =
                                View.GONE
                            requireView().findViewById<AutoFormatEditText>(R.id.etQuantityOut).visibility =
                                View.VISIBLE

                        }

                        requireView().findViewById<ImageButton>(R.id.btClose).visibility =
                            View.VISIBLE
                        requireView().findViewById<ImageButton>(R.id.btClose).rotationX = 180f
                        filterCompanies(word.toString())
                        if (arrayFilteredCompanies.size == 0 || word.toString().length == 0) {
                            requireView().findViewById<RecyclerView>(R.id.rvStockSearchOut).visibility =
                                View.GONE
                            requireView().findViewById<AutoFormatEditText>(R.id.etQuantityOut).visibility =
                                View.VISIBLE
                        } else {
                            requireView().findViewById<RecyclerView>(R.id.rvStockSearchOut).visibility =
                                View.VISIBLE
                            requireView().findViewById<AutoFormatEditText>(R.id.etQuantityOut).visibility =
                                View.GONE
                        }

                        setSearch()
                    }
                }

                override fun afterTextChanged(p0: Editable?) {
                }

            }
        )
    }

    /**
     * Filter companies according to the given string
     *
     * @param string string to filter
     */
    private fun filterCompanies(string: String) {
        // Has three outcomes. Non-empty text keeps each company where any of six fields contains
        // the text after Locale.ROOT lowercasing. Empty text copies every company. An empty
        // company list leaves arrayFilteredCompanies untouched. The || chain stops at the first
        // matching field, so "Ab" against symbol "CAB" matches on the symbol alone. A null field
        // reached before a match throws through !!.
        if (MyApplication.arrayCompanies.size > 0 && string.length > 0) {
            arrayFilteredCompanies.clear()
            var i = 0
            val l = MyApplication.arrayCompanies.size
            while (i < l) {
                val company = MyApplication.arrayCompanies[i]
                if (company.symbol!!.lowercase(Locale.ROOT).contains(string.lowercase(Locale.ROOT)) ||
                    company.symbolCompanyA!!.lowercase(Locale.ROOT)
                        .contains(string.lowercase(Locale.ROOT)) ||
                    company.symbolCompanyE!!.lowercase(Locale.ROOT)
                        .contains(string.lowercase(Locale.ROOT)) ||
                    company.companyA!!.lowercase(Locale.ROOT)
                        .contains(string.lowercase(Locale.ROOT)) ||
                    company.companyE!!.lowercase(Locale.ROOT)
                        .contains(string.lowercase(Locale.ROOT)) ||
                    company.symbolCompanyDesc!!.lowercase(Locale.ROOT)
                        .contains(string.lowercase(Locale.ROOT))
                ) {
                    arrayFilteredCompanies.add(MyApplication.arrayCompanies[i])
                }
                i++
            }
            // Both adapters wrap the same list, so both are told it changed.
            adapterStockSearch.notifyDataSetChanged()
            adapterStockSearch2.notifyDataSetChanged()
        } else if (MyApplication.arrayCompanies.size > 0 && string.isEmpty()) {
            // Shows the full company list for empty text.
            arrayFilteredCompanies.clear()
            arrayFilteredCompanies.addAll(MyApplication.arrayCompanies)
            adapterStockSearch.notifyDataSetChanged()
            adapterStockSearch2.notifyDataSetChanged()
        }
    }

    /**
     * set search recycler views
     */
    private fun setSearch() {

        // Each call replaces both adapters with new ones over arrayFilteredCompanies, with this
        // fragment as their click listener. A GridLayoutManager with one span lays the rows out in
        // a single column.
        adapterStockSearch = AdapterStockSearch(
            arrayFilteredCompanies, this,
            1
        )
        requireView().findViewById<RecyclerView>(R.id.rvStockSearch).adapter = adapterStockSearch
        requireView().findViewById<RecyclerView>(R.id.rvStockSearch).layoutManager =
            GridLayoutManager(requireActivity(), 1)



        adapterStockSearch2 = AdapterStockSearch(
            arrayFilteredCompanies, this,
            1
        )
        requireView().findViewById<RecyclerView>(R.id.rvStockSearchOut).adapter = adapterStockSearch2
        requireView().findViewById<RecyclerView>(R.id.rvStockSearchOut).layoutManager =
            GridLayoutManager(requireActivity(), 1)
   }


    /**
     * Reacts only to clicks on rows whose view id is linearItemSearch. Both blocks test that same
     * id, so a single click runs both: the chosen symbol goes into the in and out stock fields,
     * and both result lists are hidden. Both adapters wrap arrayFilteredCompanies, so the same
     * position gives the same company in each.
     */
    override fun onItemClicked(view: View, position: Int) {
        if (view.id == R.id.linearItemSearch) {
            // Setting isClick before setText makes the watchers skip filtering for this
            // programmatic change; it is reset to false once the text is written.
            isClick = true
            requireView().findViewById<EditText>(R.id.tvSelectedStock)
                .setText((adapterStockSearch.items[position] as ResponseCompaniesLookup).symbol)
            // Stored for the summary screen opened by btn_transaction_summary.
            MyApplication.selectedSymbolGetSummary = (adapterStockSearch.items[position] as ResponseCompaniesLookup).symbol.toString()
            requireView().findViewById<RecyclerView>(R.id.rvStockSearch).visibility = View.GONE
            requireView().findViewById<AutoFormatEditText>(R.id.etQuantity).visibility = View.VISIBLE
             requireView().findViewById<EditText>(R.id.etPrice).visibility = View.VISIBLE
            requireView().findViewById<EditText>(R.id.tvSelectedStock).clearFocus()
            try {
                // A keyboard-hiding failure is ignored so the rest of the selection still
                // completes.
                with(AppHelper) { hideKeyboard() }
            } catch (e: Exception) {
            }
            isClick = false
            // Clears quantity and price so they must be entered again for the new symbol. The
            // stock watchers do not observe these fields.
            requireView().findViewById<AutoFormatEditText>(R.id.etQuantity).setText(
                ""
            )
            requireView().findViewById<EditText>(R.id.etPrice).setText(
                ""
            )
            // Resets the close button's flip that the watchers set to 180 while typing.
            requireView().findViewById<ImageButton>(R.id.btClose).rotationX = 0f
        }
        if (view.id == R.id.linearItemSearch) {
            isClick = true
            requireView().findViewById<EditText>(R.id.tvSelectedStockOut)
                .setText((adapterStockSearch2.items[position] as ResponseCompaniesLookup).symbol)
            MyApplication.selectedSymbolGetSummary = (adapterStockSearch.items[position] as ResponseCompaniesLookup).symbol.toString()
            requireView().findViewById<RecyclerView>(R.id.rvStockSearchOut).visibility = View.GONE
            requireView().findViewById<AutoFormatEditText>(R.id.etQuantityOut).visibility = View.VISIBLE
            requireView().findViewById<EditText>(R.id.tvSelectedStockOut).clearFocus()
            try {
                with(AppHelper) { hideKeyboard() }
            } catch (e: Exception) {
            }
            isClick = false
            // Clears the out quantity in the same way for the out mode.
            requireView().findViewById<AutoFormatEditText>(R.id.etQuantityOut).setText(
                ""
            )
            requireView().findViewById<ImageButton>(R.id.btClose).rotationX = 0f
        }
    }
}
