/*
 * Drives a transfer screen with three modes: internal transfers between the user's own client
 * accounts, cheque or wire requests out of an account, and, for the "intl" flavor, saved bank
 * IBANs and a list of share-transfer requests. onResume calls init. init applies the permission
 * and flavor visibility rules, wires the checkbox, buttons and tabs, and fills the spinners.
 * Spinner listeners store the chosen ids in the string fields and start Retrofit calls that write
 * balances into text views. The btSubmit handler reads those fields and views back and validates
 * them. It then opens a confirm dialog that sends either transferAmount or submitTransferAmount,
 * and selectedTab decides which inputs and request fields are used. Clear resets inputs and
 * spinners after a successful request.
 */
package com.projects.fixtrade.controller.Fragments

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.projects.fixtrade.BuildConfig
import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Activities.ActivityHome
import com.projects.fixtrade.controller.Adapters.AdapterGeneralSpinner
import com.projects.fixtrade.controller.Adapters.AdapterShareTransfer
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.VPMarketChangeListener
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.custom.AutoFormatEditText
import com.projects.fixtrade.custom.CSwipeRefreshLayout
import com.projects.fixtrade.custom.CustomTextViewBold
import com.projects.fixtrade.custom.CustomTextViewMedium
import com.projects.fixtrade.model.ItemSpinner
import com.projects.fixtrade.model.request.RequestTransfer
import com.projects.fixtrade.model.request.RequestTransferAccount
import com.projects.fixtrade.model.response.GetUserPermissionsByGroupID
import com.projects.fixtrade.model.response.ResponseBankTransferInfo
import com.projects.fixtrade.model.response.ResponseShareTransfer
import com.projects.fixtrade.utils.AppHelper
import com.projects.fixtrade.utils.ProgressDialog
import com.projects.fixtrade.utils.RetrofitClient
import com.projects.fixtrade.utils.RetrofitClientFinancial
import com.projects.fixtrade.utils.RetrofitIban
import com.projects.fixtrade.utils.RetrofitInterface

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import unnamed.ResponseIban

/**
 * Registered with ActivityHome in onResume and handed to AdapterShareTransfer as its row-click
 * listener. Most of the screen's state lives in the mutable string fields below: spinner listeners
 * and Retrofit callbacks write them, and the submit paths read them.
 */
class FragmentTransfer : Fragment(), RVOnItemClickListener, VPMarketChangeListener {
    private var reqID: Int = 0
    private lateinit var AdapterShareTransfer: AdapterShareTransfer
    /**
     * Decides how getBankTransferInfo shows the investment account for the "general" lookup. True
     * shows the id returned by the server as is. False shows it masked for margin accounts and
     * empty for all others.
     */
    var post_to_corbek = false
    /**
     * Holds the share-transfer requests loaded by getShereReq, sorted by requestID descending.
     * setShareReq gives this same list object to the RecyclerView adapter, so clearing and
     * refilling it changes what the adapter holds.
     */
    private val arrayShareTransfer = arrayListOf<ResponseShareTransfer>()
    /**
     * Shared backing list for every account spinner. After setAccountsSpinner runs, position 0 is
     * a placeholder with id -1, followed by one entry per client id chosen by filterArrayAccounts.
     */
    private val arrayAccounts = ArrayList<ItemSpinner>()
    /**
     * Built by setBankSpinner from arrayGetBankIban in the same order and with no placeholder. A
     * spBank position therefore indexes both lists.
     */
    private val arrayBanksName = ArrayList<ItemSpinner>()
    /**
     * Saved IBAN rows for clientIDSelectIBan, replaced as a whole on each successful getBankIban.
     * The btnSave duplicate check reads it, and the spBank listener resolves its selection through
     * it.
     */
    private val arrayGetBankIban = ArrayList<RequestTransfer>()
    private val arrayTypes = ArrayList<ItemSpinner>()
    /**
     * Holds the string form of the chosen ItemSpinner id from spTypesTransfer: "-1" for the
     * placeholder, "2" for the check_request item, "3" for the wire_transfer item. Submit
     * validation and the request fields branch on "2" and on the placeholder.
     */
    private var selectedExternalTransferType = ""
    lateinit var dialogLoading: Dialog
    var accountName = ""
    /**
     * Scratch flag for the btnSave duplicate-IBAN loop. It is set when a match is found and reset
     * to false right after the duplicate is reported, so it does not carry over to the next tap.
     */
    var isExist = false
    var Currency = ""
    /**
     * Client id used both to fetch and to save IBANs. Both spAccountsName and spAccountExternal
     * write it, so whichever spinner changed last decides which client getBankIban and addBankIban
     * use.
     */
    var clientIDSelectIBan = ""
    var bankAccNumber = ""
    /**
     * Created only after a successful addBankIban. It is lateinit, so onDestroy checks
     * isInitialized before cancelling it.
     */
    lateinit var timer: CountDownTimer
    /**
     * Set from the IBAN input once checkIBAN or setIban has a response, and sent by addBankIban.
     * checkIBAN resets it to "" first, so a failed check leaves it empty.
     */
    var IBANno = ""
    /**
     * The from and to ids are kept as strings of ItemSpinner ids. They start as "" and become "-1"
     * on the placeholder; btSubmit treats both values as no account chosen.
     */
    var selectedFromAccount = ""
    var selectedToAccount = ""
    var selectedExternalAccount = ""
    var selectedExternalAccountName = ""
    /**
     * Mirrors selectedExternalAccount. getAccountTransferInfo sends it as the main client id for
     * type "all".
     */
    var mainClientId = ""
    /**
     * These mirror selectedFromAccount and selectedToAccount. getAccountTransferInfo sends them as
     * the main client id for "from" and "to", and submitTransferAmount sends the from value as the
     * client id on tab 1.
     */
    var mainClientIdInternalFrom = ""
    var mainClientIdInternalTo = ""

    /**
     * Written by both spAccountTopPage and spAccountsName, so it holds the value from whichever of
     * the two fired last. The "cbq" internal submit and the btnSave check read it.
     */
    var selectedAccountGeneral = ""
    var mainClientIdInternalGeneral = ""

    /**
     * 1 selects the internal tab, which is the initial state. 2 is set by the check-request tab
     * and 3 by the bank and share-transfer tabs. The btSubmit handler validates only for 1 and 2,
     * and submitTransferAmount treats anything other than 1 as external.
     */
    private var selectedTab = 1
    /**
     * The string form of ismarginacc for the top-page account. When no account matches, the null
     * turns into the text "null", which is not "true", so the investment account is not masked.
     */
    var isMarginAcc = ""
    /**
     * The IBAN, bank name and SWIFT code of the current spBank row, with null values stored as "".
     * submitTransferAmount sends the IBAN and SWIFT code only for a wire request.
     */
    var ibanBank = ""
    var bankName = ""
    var SwiftCodeExternal = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_transfer, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }

    /**
     * Called from every onResume, so listeners, adapters and the loading dialog are rebuilt each
     * time the fragment comes back into view rather than added to. Visibility rules run first,
     * then the button and tab wiring, then the spinner setup. setLayouts runs last so the "cbq"
     * overrides win over the permission checks made here.
     */
    private fun init() {
        requireView().findViewById<CustomTextViewBold>(R.id.tbShareTransfer).visibility =
            View.GONE
        // The whole transfer container is hidden when AppHelper.isGetUserPermissionsByGroupID
        // returns true for the id passed, and shown when it returns false.
        requireView().findViewById<LinearLayout>(R.id.TRANSFERPARENT).visibility =
            if (AppHelper.isGetUserPermissionsByGroupID(
                    requireActivity(),
                    "34",
                    MyApplication.arrayGetUserPermissionsByGroupID
                )
            ) View.GONE else View.VISIBLE

        // The internal tab's title, selector strip and content panel all use the same
        // sub-permission check with the same id, so they appear or disappear together.
        requireView().findViewById<CustomTextViewBold>(R.id.tbInternaltransfer).visibility =
            if (AppHelper.isGetUserPermissionsSubByGroupID(
                    requireActivity(),
                    "382",
                    MyApplication.arrayGetUserPermissionsByGroupID
                )
            ) View.GONE else View.VISIBLE

        requireView().findViewById<LinearLayout>(R.id.tabInternalSelector).visibility =
            if (AppHelper.isGetUserPermissionsSubByGroupID(
                    requireActivity(),
                    "382",
                    MyApplication.arrayGetUserPermissionsByGroupID
                )
            ) View.GONE else View.VISIBLE

        requireView().findViewById<LinearLayout>(R.id.linearInternalTransfer).visibility =
            if (AppHelper.isGetUserPermissionsSubByGroupID(
                    requireActivity(),
                    "382",
                    MyApplication.arrayGetUserPermissionsByGroupID
                )
            ) View.GONE else View.VISIBLE


        // The check-request views are shown when the sub-permission check returns false. When it
        // returns true, they are hidden only if the group check for the second id also returns
        // true. For example, sub check true and group check false still shows them.
        requireView().findViewById<CustomTextViewBold>(R.id.tbCheckRequest).visibility =
            if (AppHelper.isGetUserPermissionsSubByGroupID(
                    requireActivity(),
                    "384",
                    MyApplication.arrayGetUserPermissionsByGroupID
                )
            ) {
                if (AppHelper.isGetUserPermissionsByGroupID(
                        requireActivity(),
                        "383",
                        MyApplication.arrayGetUserPermissionsByGroupID
                    )
                ) View.GONE else View.VISIBLE
            } else View.VISIBLE

        // This check repeats the nested rule above for the check-request selector strip, so it
        // stays in step with the tab title.
        requireView().findViewById<LinearLayout>(R.id.tabCheckRequestSelector).visibility =
            if (AppHelper.isGetUserPermissionsSubByGroupID(
                    requireActivity(),
                    "384",
                    MyApplication.arrayGetUserPermissionsByGroupID
                )
            ) {
                if (AppHelper.isGetUserPermissionsByGroupID(
                        requireActivity(),
                        "383",
                        MyApplication.arrayGetUserPermissionsByGroupID
                    )
                ) View.GONE else View.VISIBLE
            } else View.VISIBLE

        // This check repeats the same nested rule for the check-request content panel.
        requireView().findViewById<LinearLayout>(R.id.linearCheckRequest).visibility =
            if (AppHelper.isGetUserPermissionsSubByGroupID(
                    requireActivity(),
                    "384",
                    MyApplication.arrayGetUserPermissionsByGroupID
                )
            ) {
                if (AppHelper.isGetUserPermissionsByGroupID(
                        requireActivity(),
                        "383",
                        MyApplication.arrayGetUserPermissionsByGroupID
                    )
                ) View.GONE else View.VISIBLE
            } else View.VISIBLE

        // dialogLoading is lateinit and first assigned here. Every method that shows or hides it
        // depends on init having run; touching it earlier throws
        // UninitializedPropertyAccessException.
        dialogLoading = ProgressDialog.progressDialog(requireContext())
        // The terms checkbox gates both action buttons. Ticking it makes btSubmit and btnSave
        // green, clickable and enabled, and unticking turns them gray and disabled.
        // submitTransferAmount and Clear untick it, so the user has to tick it again before the
        // next request.
        requireView().findViewById<CheckBox>(R.id.checkboxTrans).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                requireView().findViewById<Button>(R.id.btSubmit)
                    .setBackgroundResource(R.drawable.rounded_corner_green)
                requireView().findViewById<Button>(R.id.btSubmit).isClickable = true
                requireView().findViewById<Button>(R.id.btSubmit).isEnabled = true

                requireView().findViewById<Button>(R.id.btnSave)
                    .setBackgroundResource(R.drawable.rounded_corner_green)
                requireView().findViewById<Button>(R.id.btnSave).isClickable = true
                requireView().findViewById<Button>(R.id.btnSave).isEnabled = true
            } else {
                requireView().findViewById<Button>(R.id.btSubmit)
                    .setBackgroundResource(R.drawable.rounded_corner_gray)
                requireView().findViewById<Button>(R.id.btSubmit).isClickable = false
                requireView().findViewById<Button>(R.id.btSubmit).isEnabled = false

                requireView().findViewById<Button>(R.id.btnSave)
                    .setBackgroundResource(R.drawable.rounded_corner_gray)
                requireView().findViewById<Button>(R.id.btnSave).isClickable = false
                requireView().findViewById<Button>(R.id.btnSave).isEnabled = false
            }

        }

        // For "cbq", FLAG_SECURE is set on the host activity's window rather than on a view, so it
        // applies to the whole activity window. Other flavors hide the bankintl panel instead.
        if (BuildConfig.APP_FLAVOR == "cbq") {
            requireActivity().window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        } else
            requireView().findViewById<LinearLayout>(R.id.bankintl).visibility = View.GONE

        // Pull-to-refresh reloads the share-transfer list. The indicator is turned off in
        // setShareReq on success or in the failure callback.
        requireView().findViewById<CSwipeRefreshLayout>(R.id.srlPage).setOnRefreshListener {
            getShereReq()

        }
        // The cast throws when the host is not ActivityHome, and the empty catch lets init
        // continue without the back button.
        try {
            (requireActivity() as ActivityHome).showback()
        } catch (ex: Exception) {
        }
        // The order of these two calls matters. setAccountsSpinner fills arrayAccounts, and
        // setExternalAccountSpinner builds its adapter over that same list without refilling it.
        setAccountsSpinner()
        setExternalAccountSpinner()
        requireView().findViewById<Button>(R.id.btClear).setOnClickListener {
            Clear()
        }

        // The Submit handler works out reqID, then validates the active tab's account selection
        // and amount fields. It ends either in an error dialog built from a string resource or in
        // a confirm dialog. No request is sent from here directly; the confirm dialogs start the
        // calls.
        requireView().findViewById<Button>(R.id.btSubmit).setOnClickListener {
            // reqID ends as the last item's requestID plus one. arrayShareTransfer is kept sorted
            // by requestID descending, so this is the lowest id plus one: ids 12, 9 and 4 give 5.
            // An empty list, or a null or non-numeric requestID on the last item (sorted last),
            // leaves reqID unchanged.
            var i = 0
            for (itemTransfer in arrayShareTransfer) {
                if (i == arrayShareTransfer.size - 1) {
                    itemTransfer.requestID?.toIntOrNull()?.let { reqID = it + 1 }
                }
                i++
            }
            // On the internal tab, "cbq" uses the single top-page account in
            // selectedAccountGeneral. Other flavors need separate from and to accounts.
            if (selectedTab == 1) {
                if (BuildConfig.APP_FLAVOR == "cbq") {
                    if (selectedAccountGeneral.isNotEmpty() && selectedAccountGeneral != "-1") {
                        // An amount is rejected as missing when it is empty, exactly "0", or
                        // starts with '.' or '0'. For example, "0.5" and "050" are rejected and
                        // "5" passes. The isEmpty test comes first in the || chain, so
                        // subSequence(0, 1) is not reached on empty text.
                        if (requireView().findViewById<AutoFormatEditText>(R.id.etTransferAmount).text.toString()
                                .isEmpty() || requireView().findViewById<AutoFormatEditText>(R.id.etTransferAmount).text.toString() == "0" || requireView().findViewById<AutoFormatEditText>(
                                R.id.etTransferAmount
                            ).text.subSequence(
                                0,
                                1
                            ).toString() == "." || requireView().findViewById<AutoFormatEditText>(
                                R.id.etTransferAmount
                            ).text.subSequence(0, 1).toString() == "0"
                        ) {

                            AppHelper.createDialog(
                                requireActivity(),
                                getString(R.string.amount_required)
                            )
                        } else if (requireView().findViewById<CustomTextViewMedium>(
                                R.id.etTransferCash
                            ).text.startsWith("-") || requireView().findViewById<CustomTextViewMedium>(
                                R.id.etAvailableAmountInternalFrom
                            ).text.subSequence(0, 1).toString() == "-"
                        ) {
                            // Reached when the cash text or the available-amount text starts with
                            // a minus sign. A negative balance blocks the transfer before any
                            // comparison with the amount.
                            AppHelper.createDialog(
                                requireActivity(),
                                getString(R.string.amount_should_be_less)
                            )
                        } else {
                            // The amount has its thousands separators removed and is compared as a
                            // Double against the parsed available balance. For example, "1,500"
                            // becomes 1500.0, which exceeds an available "1,200.000" and is
                            // rejected.
                            if (requireView().findViewById<AutoFormatEditText>(R.id.etTransferAmount).text.toString()
                                    .isNotEmpty() && requireView().findViewById<CustomTextViewMedium>(
                                    R.id.etAvailableAmountInternalFrom
                                ).text.toString().isNotEmpty() && requireView().findViewById<AutoFormatEditText>(
                                    R.id.etTransferAmount
                                ).text.toString().replace(",", "").toDouble() > AppHelper.getNumberFromString(
                                    requireView().findViewById<CustomTextViewMedium>(R.id.etAvailableAmountInternalFrom).text.toString()
                                )!!.toDouble()
                            ) {
                                AppHelper.createDialog(
                                    requireActivity(),
                                    getString(R.string.amount_should_be_less)
                                )
                            } else if (requireView().findViewById<CustomTextViewMedium>(R.id.etTransferCash).text.toString()
                                    .isNotEmpty() && requireView().findViewById<CustomTextViewMedium>(
                                    R.id.etAvailableAmountInternalFrom
                                ).text.toString().isNotEmpty() && requireView().findViewById<AutoFormatEditText>(
                                    R.id.etTransferAmount
                                ).text.toString().replace(",", "").toDouble() > AppHelper.getNumberFromString(
                                    requireView().findViewById<CustomTextViewMedium>(R.id.etAvailableAmountInternalFrom).text.toString()
                                )!!.toDouble()
                            ) {
                                AppHelper.createDialog(
                                    requireActivity(),
                                    getString(R.string.amount_should_be_less)
                                )
                            } else {
                                // Only the confirm dialog starts the request, and it picks
                                // submitTransferAmount or transferAmount by flavor.
                                confirmTransfer(requireActivity())
                            }
                        }


                    } else {
                        AppHelper.createDialog(requireActivity(), getString(R.string.account_required))
                    }
                } else if (selectedFromAccount.isNotEmpty() && selectedToAccount.isNotEmpty() && selectedFromAccount != "-1" && selectedToAccount != "-1") {

                    // Moving money from an account to itself is refused before the amount is
                    // checked.
                    if (selectedFromAccount == selectedToAccount) {
                        AppHelper.createDialog(
                            requireActivity(),
                            getString(R.string.choose_diff_account)
                        )
                    } else {

                        if (requireView().findViewById<AutoFormatEditText>(R.id.etTransferAmount).text.toString()
                                .isEmpty() || requireView().findViewById<AutoFormatEditText>(R.id.etTransferAmount).text.toString() == "0" || requireView().findViewById<AutoFormatEditText>(
                                R.id.etTransferAmount
                            ).text.subSequence(
                                0,
                                1
                            ).toString() == "." || requireView().findViewById<AutoFormatEditText>(
                                R.id.etTransferAmount
                            ).text.subSequence(0, 1).toString() == "0"
                        ) {

                            AppHelper.createDialog(
                                requireActivity(),
                                getString(R.string.amount_required)
                            )
                        } else if (requireView().findViewById<CustomTextViewMedium>(
                                R.id.etTransferCash
                            ).text.subSequence(
                                0,
                                1
                            ).toString() == "-" || requireView().findViewById<CustomTextViewMedium>(
                                R.id.etAvailableAmountInternalFrom
                            ).text.subSequence(0, 1).toString() == "-"
                        ) {
                            AppHelper.createDialog(
                                requireActivity(),
                                getString(R.string.amount_should_be_less)
                            )
                        } else {
                            // This branch parses the typed amount through
                            // AppHelper.getNumberFromString rather than by stripping commas, then
                            // compares it with the from account's available balance.
                            if (requireView().findViewById<AutoFormatEditText>(R.id.etTransferAmount).text.toString()
                                    .isNotEmpty() && requireView().findViewById<CustomTextViewMedium>(
                                    R.id.etAvailableAmountInternalFrom
                                ).text.toString().isNotEmpty() && AppHelper.getNumberFromString(
                                    requireView().findViewById<AutoFormatEditText>(R.id.etTransferAmount).text.toString()
                                )!!.toDouble() > AppHelper.getNumberFromString(
                                    requireView().findViewById<CustomTextViewMedium>(R.id.etAvailableAmountInternalFrom).text.toString()
                                )!!.toDouble()
                            ) {
                                AppHelper.createDialog(
                                    requireActivity(),
                                    getString(R.string.amount_should_be_less)
                                )
                            } else {
                                confirmTransfer(requireActivity())
                            }
                        }


                    }

                } else {
                    // Shown when either side of the internal transfer is still unset or on the
                    // placeholder.
                    AppHelper.createDialog(requireActivity(), getString(R.string.account_required))
                }
            } else if (selectedTab == 2) {
                // External-tab checks read the available amount from the external EditTexts that
                // getAccountTransferInfo fills for type "all".
                if (AppHelper.getNumberFromString(
                        requireView().findViewById<EditText>(R.id.etAvailableAmountExternal).text.toString()
                    )!!.toDouble() < 0.0
                ) {
                    AppHelper.createDialog(requireActivity(), getString(R.string.check_amount_av))
                }
                // The transfer type has to be chosen before the account, and the account before
                // the amount. Each missing step has its own message.
                if (selectedExternalTransferType.isNotEmpty() && selectedExternalTransferType != "-1") {
                    if (selectedExternalAccount.isNotEmpty() && selectedExternalAccount != "-1") {

                        // These are the same leading-character amount rules as the internal tab,
                        // applied to the external amount field.
                        if (requireView().findViewById<AutoFormatEditText>(R.id.etTransferAmountExternal).text.toString()
                                .isEmpty() || requireView().findViewById<AutoFormatEditText>(
                                R.id.etTransferAmountExternal
                            ).text.toString() == "0" || requireView().findViewById<AutoFormatEditText>(
                                R.id.etTransferAmountExternal
                            ).text.subSequence(
                                0,
                                1
                            ).toString() == "." || requireView().findViewById<AutoFormatEditText>(
                                R.id.etTransferAmountExternal
                            ).text.subSequence(0, 1).toString() == "0"
                        ) {

                            AppHelper.createDialog(
                                requireActivity(),
                                getString(R.string.amount_required)
                            )
                        } else if (requireView().findViewById<EditText>(
                                R.id.etTransferCashExternal
                            ).text.subSequence(
                                0,
                                1
                            ).toString() == "-" || requireView().findViewById<EditText>(
                                R.id.etAvailableAmountExternal
                            ).text.subSequence(0, 1).toString() == "-"
                        ) {
                            // A leading minus in either the external cash or the external
                            // available amount stops the request.
                            AppHelper.createDialog(
                                requireActivity(),
                                getString(R.string.amount_should_be_less)
                            )
                        } else {
                            // The amount has to fit within two limits, checked in turn: first the
                            // available amount, then the cash amount. For example, with available
                            // 5,000 and cash 3,000, an amount of 4,000 passes this check and is
                            // rejected by the next one.
                            if (requireView().findViewById<AutoFormatEditText>(R.id.etTransferAmountExternal).text.toString()
                                    .replace(",", "").isNotEmpty() && requireView().findViewById<AutoFormatEditText>(
                                    R.id.etTransferAmountExternal
                                ).text.toString()
                                    .replace(",", "")
                                    .toDouble() > AppHelper.getNumberFromString(
                                    requireView().findViewById<EditText>(R.id.etAvailableAmountExternal).text.toString()
                                )!!.toDouble()
                            ) {
                                AppHelper.createDialog(
                                    requireActivity(),
                                    getString(R.string.amount_should_be_less)
                                )
                            } else {
                                if (requireView().findViewById<AutoFormatEditText>(R.id.etTransferAmountExternal).text.toString()
                                        .replace(",", "")
                                        .isNotEmpty() && requireView().findViewById<AutoFormatEditText>(
                                        R.id.etTransferAmountExternal
                                    ).text.toString()
                                        .replace(",", "")
                                        .toDouble() > AppHelper.getNumberFromString(
                                        requireView().findViewById<EditText>(R.id.etTransferCashExternal).text.toString()
                                    )!!.toDouble()
                                ) {
                                    AppHelper.createDialog(
                                        requireActivity(),
                                        getString(R.string.amount_should_be_less)
                                    )
                                } else {
                                    // Type "2" goes straight to the cheque confirmation. Any other
                                    // type needs at least one saved bank in spBank first.
                                    if (selectedExternalTransferType == "2") {
                                        confirmExternalTransfer(
                                            requireActivity(),
                                            getString(R.string.sure_withdraw_amount_as_cheque_1) + " " + requireView().findViewById<AutoFormatEditText>(
                                                R.id.etTransferAmountExternal
                                            ).text + " " + getString(
                                                R.string.sure_withdraw_amount_as_cheque_2
                                            )
                                        )

                                    } else {

                                        // A Spinner whose adapter is empty has no child views, so
                                        // a childCount of 0 is taken to mean that no saved bank
                                        // exists for the account.
                                        if (requireView().findViewById<Spinner>(R.id.spBank).childCount == 0) {
                                            AppHelper.createDialog(
                                                requireActivity(),
                                                getString(R.string.bank_name_req)
                                            )
                                        } else {
                                            // The wire confirmation quotes the amount exactly as
                                            // typed, commas included. submitTransferAmount strips
                                            // the commas when it builds the request.
                                            confirmExternalTransfer(
                                                requireActivity(),
                                                getString(R.string.sure_transfer_amount_as_Wire_1) + " " + requireView().findViewById<AutoFormatEditText>(
                                                    R.id.etTransferAmountExternal
                                                ).text + " " + getString(
                                                    R.string.sure_transfer_amount_as_Wire_2
                                                )
                                            )

                                        }

                                    }


                                }
                            }
                        }
                    } else {
                        AppHelper.createDialog(
                            requireActivity(),
                            getString(R.string.plz_select_account)
                        )
                    }

                } else {
                    AppHelper.createDialog(requireActivity(), getString(R.string.please_select_type))
                }


            }
        }
        // Save IBAN handler. It starts a refresh of the saved IBAN list and then checks the typed
        // IBAN against arrayGetBankIban. That list comes from an earlier load, because getBankIban
        // answers asynchronously after this handler has returned.
        requireView().findViewById<Button>(R.id.btnSave).setOnClickListener {
            getBankIban()
            if (selectedAccountGeneral.isNotEmpty() && selectedAccountGeneral != "-1") {
                if (requireView().findViewById<EditText>(R.id.ibanNumber).text.toString()
                        .isNotEmpty()
                ) {
                    // The match is exact string equality with a saved iban. A value that differs
                    // only in spaces or letter case counts as new.
                    for (i in 0 until arrayGetBankIban.size) {
                        if (arrayGetBankIban[i].iban == requireView().findViewById<EditText>(R.id.ibanNumber).text.toString()) {
                            isExist = true
                            break
                        }
                    }
                    if (isExist) {
                        Toast.makeText(
                            requireActivity(),
                            getString(R.string.existed),
                            Toast.LENGTH_LONG
                        ).show()
                        requireView().findViewById<EditText>(R.id.ibanNumber).text.clear()
                        isExist = false
                    } else {
                        // checkIBAN validates the IBAN on the server and, when a bank name comes
                        // back, saves it through addBankIban.
                        checkIBAN()
                    }
                } else {
                    AppHelper.createDialog(
                        requireActivity(),
                        getString(R.string.please_select_Iban)
                    )
                }
            } else {
                AppHelper.createDialog(requireActivity(), getString(R.string.account_required))
            }
        }
        requireView().findViewById<Button>(R.id.btnValidate).setOnClickListener {
            Clear()
        }

        // setTabs wires the tab clicks, setSpinnerTypes fills the transfer types, and setLayouts
        // applies the "cbq" layout. setLayouts has to run after the permission visibility rules so
        // that its hides are not overwritten.
        setTabs()
        setSpinnerTypes()
        setLayouts()
    }

    /**
     * Only the "cbq" flavor changes the layout here. It hides the check-request tab, centres the
     * internal tab, and replaces the from and to spinners with the single top-page account spinner
     * and the investment and current account panel. The btSubmit handler matches this by reading
     * selectedAccountGeneral for "cbq".
     */
    private fun setLayouts() {
        if (BuildConfig.APP_FLAVOR == "cbq") {
            requireView().findViewById<CustomTextViewBold>(R.id.tbCheckRequest).visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(R.id.tabCheckRequestSelector).visibility =
                View.GONE
            AppHelper.setMargins(
                requireContext(),
                requireView().findViewById<LinearLayout>(R.id.tabInternalSelector),
                0,
                0,
                0,
                0
            )
            requireView().findViewById<CustomTextViewBold>(R.id.tbInternaltransfer)
                .setGravity(Gravity.CENTER)

            // A single LayoutParams instance is assigned to both title views, so changing it later
            // would affect both.
            val layoutparams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            layoutparams.gravity = Gravity.CENTER
            requireView().findViewById<CustomTextViewBold>(R.id.tvFromTitle)
                .setGravity(Gravity.CENTER)
            requireView().findViewById<CustomTextViewBold>(R.id.tvToTitle)
                .setGravity(Gravity.CENTER)
            requireView().findViewById<CustomTextViewBold>(R.id.tvToTitle)
                .setLayoutParams(layoutparams)
            requireView().findViewById<CustomTextViewBold>(R.id.tvFromTitle)
                .setLayoutParams(layoutparams)
            requireView().findViewById<LinearLayout>(R.id.linearInvestmentCurrent).visibility =
                View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.linearFromToAccountSpinners).visibility =
                View.GONE
            requireView().findViewById<RelativeLayout>(R.id.rlAccountTopPage).visibility =
                View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.linearToAvailableAmount).visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(R.id.linearHalfLayout).visibility = View.GONE
        }
    }

    /**
     * Shows the internal transfer confirmation with the typed amount. On OK, "HCM" sends the
     * request through submitTransferAmount and every other flavor through transferAmount. Cancel
     * only closes the dialog.
     */
    fun confirmTransfer(c: Activity) {
        val builder = AlertDialog.Builder(c)
        builder.setMessage(
            getString(R.string.sure_msg_int_1) + " " +
                    requireView().findViewById<AutoFormatEditText>(R.id.etTransferAmount).text +
                    " " + getString(R.string.sure_msg_int_2)
        ).setCancelable(true).setPositiveButton(c.getString(R.string.dialog_ok)) { dialog, _ ->
            if (BuildConfig.APP_FLAVOR == "HCM")
                submitTransferAmount()
            else
                transferAmount()
            dialog.cancel()

        }.setNegativeButton(c.getString(R.string.cancel)) { dialog, _ ->
            dialog.cancel()
        }
        val alert = builder.create()
        alert.show()
    }

    /**
     * Validates the typed IBAN on the financial service with the user's web code. The body arrives
     * as a JSON string and is parsed with Gson into ResponseIban. The bank name, SWIFT and account
     * number are written to both labels and fields. A non-empty bank name leads to addBankIban; an
     * empty one shows NotValid and clears the form.
     */
    private fun checkIBAN() {
        IBANno = ""
        dialogLoading.show()
        val retro = RetrofitClientFinancial.client
        retro?.let {
            val service = it.create(RetrofitInterface::class.java)
            service?.let {
                val ibanNo = requireView().findViewById<EditText>(R.id.ibanNumber).text.toString()
                val call = it.checkIBAN(ibanNo, MyApplication.userLoginInfo.webCode!!)
                call?.enqueue(object : Callback<String> {
                    override fun onResponse(call: Call<String>, response: Response<String>) {
                        if (response.isSuccessful) {
                            try {
                                dialogLoading.hide()
                                val iban = Gson().fromJson(
                                    response.body(),
                                    ResponseIban::class.java
                                )
                                requireView().findViewById<CustomTextViewMedium>(R.id.BankName).text =
                                    iban.bankData.bank
                                requireView().findViewById<CustomTextViewMedium>(R.id.SwiftCode).text =
                                    iban.bankData.bic
                                requireView().findViewById<CustomTextViewMedium>(R.id.AccountNum).text =
                                    iban.bankData.account
                                // bankAccNumber, IBANno and accountName are the values addBankIban
                                // sends, so they have to be set before addBankIban is called
                                // below.
                                bankAccNumber = iban.bankData.account!!
                                IBANno =
                                    requireView().findViewById<EditText>(R.id.ibanNumber).text.toString()
                                accountName = iban.bankData.bank

                                if (requireView().findViewById<CustomTextViewMedium>(R.id.BankName).text.isEmpty()) {
                                    Toast.makeText(
                                        context,
                                        getString(R.string.NotValid),
                                        Toast.LENGTH_LONG
                                    ).show()
                                    Clear()
                                    dialogLoading.hide()
                                }
                                // The decision reads the BankName label rather than the parsed
                                // object, so it sees the text as it is after the block above has
                                // run.
                                if (requireView().findViewById<CustomTextViewMedium>(R.id.BankName).text.isNotEmpty()) {
                                    addBankIban()
                                } else {
                                    dialogLoading.hide()
                                    requireView().findViewById<CustomTextViewMedium>(R.id.AccountNum).text =
                                        ""
                                    Toast.makeText(
                                        context,
                                        getString(R.string.NotValid),
                                        Toast.LENGTH_LONG
                                    ).show()
                                    Clear()
                                }
                            } catch (e: Exception) {
                                // Parsing or field errors, such as a body that is not valid JSON,
                                // are caught here and shown as the exception text in a toast.
                                Toast.makeText(context, "$e", Toast.LENGTH_LONG).show()
                            }
                        } else {
                            // For a non-success HTTP status the loading dialog is hidden and the
                            // status message is shown. Nothing is saved.
                            dialogLoading.hide()
                            Toast.makeText(requireActivity(), "${response.message()}", Toast.LENGTH_LONG)
                                .show()

                        }
                    }

                    override fun onFailure(call: Call<String>, t: Throwable) {
                        Toast.makeText(requireActivity(), "$t", Toast.LENGTH_LONG).show()
                        dialogLoading.hide()
                    }
                })
            }
        }
    }

    /**
     * Shows the external confirmation text built by btSubmit. OK sends the request through
     * submitTransferAmount for every flavor.
     */
    fun confirmExternalTransfer(c: Activity, message: String) {
        val builder = AlertDialog.Builder(c)
        builder.setMessage(message).setCancelable(true)
            .setPositiveButton(c.getString(R.string.dialog_ok)) { dialog, _ ->
                submitTransferAmount()
                dialog.cancel()

            }.setNegativeButton(c.getString(R.string.cancel)) { dialog, _ ->
                dialog.cancel()
            }
        val alert = builder.create()
        alert.show()
    }

    /**
     * Each tab click first hides all selector strips and content panels through resetSelectors and
     * resetLayouts, then shows its own. It also sets which action buttons and the IBAN save row
     * are visible. Submit validation depends on the selectedTab value set here.
     */
    private fun setTabs() {
        requireView().findViewById<CustomTextViewBold>(R.id.tbInternaltransfer).setOnClickListener {

            resetSelectors()
            requireView().findViewById<LinearLayout>(R.id.tabInternalSelector).visibility =
                View.VISIBLE
            resetLayouts()
            requireView().findViewById<LinearLayout>(R.id.linearInternalTransfer).visibility =
                View.VISIBLE
            // Tab 1 shows Clear and Submit and hides the IBAN save row, so the internal tab cannot
            // save IBANs.
            selectedTab = 1
            requireView().findViewById<Button>(R.id.btClear).visibility = View.VISIBLE
            requireView().findViewById<Button>(R.id.btSubmit).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ibanSaveL).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.confirmTransfer).visibility = View.VISIBLE

        }
        // The bank tab, the refresh button and the share-transfer tab are wired only for the
        // "intl" flavor. Both tabs set selectedTab to 3 and hide Submit, so btSubmit has no work
        // there.
        if (BuildConfig.APP_FLAVOR == "intl") {
            requireView().findViewById<CustomTextViewBold>(R.id.tbBank).setOnClickListener {

                resetSelectors()
                requireView().findViewById<LinearLayout>(R.id.tabBank).visibility = View.GONE
                resetLayouts()
                requireView().findViewById<LinearLayout>(R.id.linearIBank).visibility = View.VISIBLE
                selectedTab = 3
                requireView().findViewById<LinearLayout>(R.id.confirmTransfer).visibility =
                    View.VISIBLE
                requireView().findViewById<Button>(R.id.btClear).visibility = View.GONE
                requireView().findViewById<Button>(R.id.btSubmit).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ibanSaveL).visibility = View.VISIBLE
            }
            // Refresh shows the share-transfer panel and reloads the list without changing
            // selectedTab.
            requireView().findViewById<Button>(R.id.btrefresh).setOnClickListener {
                resetSelectors()
                requireView().findViewById<LinearLayout>(R.id.tabShareTranfer).visibility =
                    View.VISIBLE
                resetLayouts()
                requireView().findViewById<LinearLayout>(R.id.linearShareTransfer).visibility =
                    View.VISIBLE
                requireView().findViewById<Button>(R.id.btClear).visibility = View.GONE
                requireView().findViewById<Button>(R.id.btSubmit).visibility = View.GONE
                getShereReq()
            }
            // Opening the share-transfer tab turns the refresh indicator on before the load.
            // setShareReq or the failure callback turns it off again.
            requireView().findViewById<CustomTextViewBold>(R.id.tbShareTransfer)
                .setOnClickListener {
                    dialogLoading.hide()
                    resetSelectors()
                    requireView().findViewById<LinearLayout>(R.id.confirmTransfer).visibility =
                        View.GONE
                    requireView().findViewById<LinearLayout>(R.id.tabShareTranfer).visibility =
                        View.VISIBLE
                    resetLayouts()
                    requireView().findViewById<LinearLayout>(R.id.linearShareTransfer).visibility =
                        View.VISIBLE
                    selectedTab = 3
                    requireView().findViewById<CSwipeRefreshLayout>(R.id.srlPage).isRefreshing =
                        true
                    requireView().findViewById<Button>(R.id.btClear).visibility = View.GONE
                    requireView().findViewById<Button>(R.id.btSubmit).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.ibanSaveL).visibility = View.GONE
                    getShereReq()

                }

        }

        // The check-request tab sets selectedTab to 2, the value btSubmit uses for external
        // validation. It also clears the ibanTransfer text.
        requireView().findViewById<CustomTextViewBold>(R.id.tbCheckRequest).setOnClickListener {

            resetSelectors()
            requireView().findViewById<TextView>(R.id.ibanTransfer).text = ""
            requireView().findViewById<LinearLayout>(R.id.confirmTransfer).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.tabCheckRequestSelector).visibility =
                View.VISIBLE
            resetLayouts()
            requireView().findViewById<LinearLayout>(R.id.linearCheckRequest).visibility =
                View.VISIBLE
            selectedTab = 2
            requireView().findViewById<Button>(R.id.btClear).visibility = View.VISIBLE
            requireView().findViewById<Button>(R.id.btSubmit).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ibanSaveL).visibility = View.GONE

        }
        requireView().findViewById<CustomTextViewBold>(R.id.tbWireTransfer).setOnClickListener {
            resetSelectors()
            requireView().findViewById<TextView>(R.id.ibanTransfer).text = ""
            requireView().findViewById<LinearLayout>(R.id.confirmTransfer).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.tabWireTransferSelector).visibility =
                View.VISIBLE
            resetLayouts()
            requireView().findViewById<LinearLayout>(R.id.linearWireTransfer).visibility =
                View.VISIBLE
            requireView().findViewById<Button>(R.id.btClear).visibility = View.VISIBLE
            requireView().findViewById<Button>(R.id.btSubmit).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ibanSaveL).visibility = View.GONE

        }

        // The selector strips under the tab titles forward clicks to their titles with
        // performClick, so both run the same handler.
        requireView().findViewById<LinearLayout>(R.id.tabInternalSelector).setOnClickListener {
            requireView().findViewById<CustomTextViewBold>(R.id.tbInternaltransfer).performClick()
        }
        requireView().findViewById<LinearLayout>(R.id.tabCheckRequestSelector).setOnClickListener {
            requireView().findViewById<CustomTextViewBold>(R.id.tbCheckRequest).performClick()
        }
        requireView().findViewById<LinearLayout>(R.id.tabWireTransferSelector).setOnClickListener {
            requireView().findViewById<CustomTextViewBold>(R.id.tbWireTransfer).performClick()
        }
    }

    /**
     * Enqueues the permissions request for the logged-in group code and web code. Its failure
     * callback hides the loading view.
     */
    private fun GetUserPermissionsByGroupID() {
        val retro = RetrofitClient.client
        retro?.let { it ->
            val service = it.create(RetrofitInterface::class.java)
            service?.let {
                val call =
                    it.GetUserPermissionsByGroupID(
                        MyApplication.userLoginInfo.groupCode!!,
                        MyApplication.userLoginInfo.webCode!!
                    )
                call?.enqueue(object : Callback<ArrayList<GetUserPermissionsByGroupID>> {
                    override fun onResponse(
                        call: Call<ArrayList<GetUserPermissionsByGroupID>>,
                        response: Response<ArrayList<GetUserPermissionsByGroupID>>
                    ) {
                        try {
                            response.isSuccessful
                        } catch (e: Exception) {
                            Toast.makeText(requireActivity(), "Error", Toast.LENGTH_LONG).show()
                        }
                    }

                    override fun onFailure(
                        call: Call<ArrayList<GetUserPermissionsByGroupID>>,
                        throwable: Throwable
                    ) {
                        requireView().findViewById<LinearLayout>(R.id.loading).visibility =
                            View.GONE

                    }
                })
            }
        }


    }


    /**
     * Loads the share-transfer requests for the user's web code, passing "-1" as the second
     * argument. The list is cleared on every response. It is refilled and re-rendered only when
     * the call succeeds.
     */
    private fun getShereReq() {
        dialogLoading.hide()

        val retro = RetrofitClientFinancial.client
        retro?.let { it ->
            val service = it.create(RetrofitInterface::class.java)
            service?.let {
                val call =
                    it.getShareTransfer(MyApplication.userLoginInfo.webCode!!, "-1")
                call?.enqueue(object : Callback<ArrayList<ResponseShareTransfer>> {
                    override fun onResponse(
                        call: Call<ArrayList<ResponseShareTransfer>>,
                        response: Response<ArrayList<ResponseShareTransfer>>
                    ) {
                        dialogLoading.hide()
                        arrayShareTransfer.clear()
                        if (response.isSuccessful) {
                            arrayShareTransfer.addAll(response.body()!!)
                            // requestID is parsed as Int for sorting. Kotlin orders null keys
                            // below all numbers, so rows with missing or non-numeric ids go to the
                            // end. For example, ids "12", "x", "4" and "9" sort as 12, 9, 4, x,
                            // which the reqID logic in btSubmit relies on.
                            arrayShareTransfer.sortByDescending { it.requestID?.toIntOrNull() }
                            setShareReq(arrayShareTransfer)

                        }
                    }

                    override fun onFailure(
                        call: Call<ArrayList<ResponseShareTransfer>>,
                        t: Throwable
                    ) {
                        dialogLoading.hide()

                        // The failure path stops the pull-to-refresh indicator itself, because
                        // setShareReq, which does this on success, is not reached.
                        requireView().findViewById<CSwipeRefreshLayout>(R.id.srlPage).isRefreshing =
                            false

                    }
                })
            }
        }

    }

    /**
     * Builds a new AdapterShareTransfer over the list on each load, with this fragment as the
     * click listener and 1 as its third argument. It then attaches it with a one-column
     * GridLayoutManager. A failure to stop the refresh indicator is ignored so the list is still
     * shown.
     */
    private fun setShareReq(arrayShareTransfer: ArrayList<ResponseShareTransfer>) {
        try {
            requireView().findViewById<CSwipeRefreshLayout>(R.id.srlPage).isRefreshing =
                false
        } catch (e: java.lang.Exception) {
        }
        this.AdapterShareTransfer =
            AdapterShareTransfer(arrayShareTransfer, this@FragmentTransfer, 1)
        requireView().findViewById<RecyclerView>(R.id.rvRequest)
            .setAdapter((this.AdapterShareTransfer))
        val glm = GridLayoutManager(requireActivity(), 1)
        requireView().findViewById<RecyclerView>(R.id.rvRequest).layoutManager = glm
    }

    /**
     * Fetches the saved IBAN rows for clientIDSelectIBan. On success it replaces arrayGetBankIban
     * and rebuilds spBank. A failure leaves the previous list and spinner unchanged.
     */
    fun getBankIban() {
        val retro = RetrofitClientFinancial.client

        retro?.let { it ->
            val service = it.create(RetrofitInterface::class.java)
            service?.let { it2 ->
                val call =
                    it2.getBankIban(
                        clientIDSelectIBan,
                        MyApplication.userLoginInfo.webCode!!
                    )
                call?.enqueue(object : Callback<ArrayList<RequestTransfer>> {
                    override fun onResponse(
                        call: Call<ArrayList<RequestTransfer>>,
                        response: Response<ArrayList<RequestTransfer>>
                    ) {

                        if (response.isSuccessful) {
                            arrayGetBankIban.clear()
                            arrayGetBankIban.addAll(response.body()!!)
                            setBankSpinner()
                        }
                    }

                    override fun onFailure(
                        call: Call<ArrayList<RequestTransfer>>,
                        t: Throwable
                    ) {

                    }
                })
            }
        }
    }

    /**
     * Saves the validated IBAN for clientIDSelectIBan, sending the web code, client id, bank
     * account number, bank name, Currency, IBAN and SWIFT text in that order. These fields have to
     * be filled by checkIBAN or setIban first.
     */
    private fun addBankIban() {
        dialogLoading.show()
        val retro = RetrofitClientFinancial.client
        retro?.let { it ->
            val service = it.create(RetrofitInterface::class.java)
            service?.let {
                val call =
                    it.addBankIban(
                        RequestTransfer(
                            MyApplication.userLoginInfo.webCode!!, clientIDSelectIBan,
                            bankAccNumber, accountName, Currency, IBANno,
                            requireView().findViewById<CustomTextViewMedium>(R.id.SwiftCode).text.toString()
                        )
                    )
                call?.enqueue(object : Callback<Boolean> {
                    override fun onResponse(
                        call: Call<Boolean>,
                        response: Response<Boolean>
                    ) {
                        if (response.isSuccessful) {
                            // On success the saved list is reloaded right away and again when a
                            // 4500 ms CountDownTimer finishes. The timer's 1000 ms ticks do
                            // nothing, and onDestroy cancels the timer if it is still pending.
                            getBankIban()
                            dialogLoading.hide()
                            Toast.makeText(
                                requireActivity(),
                                getString(R.string.added),
                                Toast.LENGTH_LONG
                            ).show()
                            timer =
                                object : CountDownTimer(4500, 1000) {
                                    override fun onTick(millisUntilFinished: Long) {
                                    }

                                    override fun onFinish() {
                                        getBankIban()
                                    }
                                }
                            timer.start()

                        } else {
                            dialogLoading.hide()
                            Toast.makeText(
                                requireActivity(),
                                response.errorBody().toString(),
                                Toast.LENGTH_LONG
                            ).show()

                        }
                    }

                    override fun onFailure(call: Call<Boolean>, t: Throwable) {
                        dialogLoading.hide()
                        Toast.makeText(
                            requireActivity(),
                            getString(R.string.plz_try_agin),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                })
            }
        }
    }

    fun confirmDialogBank() {

    }

    /**
     * INVISIBLE keeps a strip's space in the tab row, while GONE removes it. The internal and
     * check-request strips keep their slots this way.
     */
    private fun resetSelectors() {
        requireView().findViewById<LinearLayout>(R.id.tabInternalSelector).visibility =
            View.INVISIBLE
        requireView().findViewById<LinearLayout>(R.id.tabCheckRequestSelector).visibility =
            View.INVISIBLE
        if (BuildConfig.APP_FLAVOR == "intl") {
            requireView().findViewById<LinearLayout>(R.id.tabBank).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.tabShareTranfer).visibility =
                View.INVISIBLE
        }
        requireView().findViewById<LinearLayout>(R.id.tabWireTransferSelector).visibility =
            View.GONE
    }

    /**
     * Hides every tab's content panel so the caller can show exactly one. The share-transfer panel
     * is not part of this reset.
     */
    private fun resetLayouts() {
        requireView().findViewById<LinearLayout>(R.id.linearInternalTransfer).visibility =
            View.GONE
        requireView().findViewById<LinearLayout>(R.id.linearCheckRequest).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.linearWireTransfer).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.linearIBank).visibility = View.GONE
    }

    /**
     * Registers this fragment as ActivityHome's listener and then rebuilds the screen through
     * init. A host of another type is ignored. Because init runs on every resume, the screen is
     * set up again each time the user comes back to it.
     */
    override fun onResume() {
        try {

            (requireActivity() as ActivityHome)
                .setListener(this@FragmentTransfer)
        } catch (e: Exception) {
        }

        init()
        super.onResume()
    }

    /**
     * Refills arrayAccounts and puts the "-1" placeholder at position 0. A single adapter instance
     * then serves four spinners: internal from, internal to, top-page account and saved-IBAN
     * account. The theme flag only changes the text color passed to the adapter.
     */
    private fun setAccountsSpinner() {
        arrayAccounts.clear()

        filterArrayAccounts()
        this.arrayAccounts.add(
            0,
            ItemSpinner(-1, getString(R.string.select_account))
        )
        val adapterAccounts = if (MyApplication.normalTheme) {
            AdapterGeneralSpinner(
                requireActivity(),
                R.layout.spinner_text_item,
                2,
                R.color.primary,
                R.color.primary,
                2,
                arrayAccounts

            )
        } else {
            AdapterGeneralSpinner(
                requireActivity(),
                R.layout.spinner_text_item,
                2,
                R.color.text_color_dm,
                R.color.primary,
                2,
                arrayAccounts
            )
        }

        adapterAccounts!!.setDropDownViewResource(R.layout.spinner_drop_down)
        requireView().findViewById<Spinner>(R.id.spSubAccountInternalFrom)!!.adapter = adapterAccounts
        requireView().findViewById<Spinner>(R.id.spSubAccountInternalFrom)
            .setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // The placeholder gives "-1", which skips the balance fetch. A real id is
                    // stored both as the from account and as its main client id.
                    selectedFromAccount = adapterAccounts.getItem(position)!!.getId().toString()
                    mainClientIdInternalFrom = selectedFromAccount
                    if (selectedFromAccount != "-1")
                        getAccountTransferInfo("from", selectedFromAccount)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            })
        requireView().findViewById<Spinner>(R.id.spSubAccountInternalTo)!!.adapter = adapterAccounts
        requireView().findViewById<Spinner>(R.id.spSubAccountInternalTo)
            .setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // The to side mirrors the from listener, and its balances go to the "to"
                    // fields through getAccountTransferInfo.
                    selectedToAccount = adapterAccounts.getItem(position)!!.getId().toString()
                    mainClientIdInternalTo = selectedToAccount
                    if (selectedToAccount != "-1")
                        getAccountTransferInfo("to", selectedToAccount)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            })

        requireView().findViewById<Spinner>(R.id.spAccountTopPage)!!.adapter = adapterAccounts
        requireView().findViewById<Spinner>(R.id.spAccountTopPage)
            .setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // The top-page spinner also looks up the margin flag of the chosen account.
                    // getBankTransferInfo uses that flag to decide whether to mask the investment
                    // account number.
                    selectedAccountGeneral = adapterAccounts.getItem(position)!!.getId().toString()
                    mainClientIdInternalGeneral = selectedAccountGeneral
                    isMarginAcc = MyApplication.arrayUserAccounts
                        .firstOrNull { it.clientID == selectedAccountGeneral }?.ismarginacc.toString()
                    if (selectedAccountGeneral != "-1")
                        getBankTransferInfo("general", selectedAccountGeneral)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            })

        requireView().findViewById<Spinner>(R.id.spAccountsName).adapter = adapterAccounts
        requireView().findViewById<Spinner>(R.id.spAccountsName).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // spAccountsName shares selectedAccountGeneral with the top-page spinner. It
                    // also sets the client id for IBAN calls and loads that client's saved IBANs.
                    selectedAccountGeneral = adapterAccounts.getItem(position)!!.getId().toString()
                    clientIDSelectIBan = selectedAccountGeneral
                    if (selectedAccountGeneral != "-1")
                        getBankIban()
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
    }


    /**
     * Builds a second adapter over the same arrayAccounts for the external account spinner, so its
     * position 0 is the same "-1" placeholder. A real selection fetches the "all" balances and the
     * saved IBAN list for that client.
     */
    private fun setExternalAccountSpinner() {

        val adapterAccounts = if (MyApplication.normalTheme) {
            AdapterGeneralSpinner(
                requireActivity(),
                R.layout.spinner_text_item,
                2,
                R.color.primary,
                R.color.primary,
                2,
                arrayAccounts

            )
        } else {
            AdapterGeneralSpinner(
                requireActivity(),
                R.layout.spinner_text_item,
                2,
                R.color.text_color_dm,
                R.color.primary,
                2,
                arrayAccounts
            )
        }
        adapterAccounts!!.setDropDownViewResource(R.layout.spinner_drop_down)
        requireView().findViewById<Spinner>(R.id.spAccountExternal)!!.adapter = adapterAccounts
        requireView().findViewById<Spinner>(R.id.spAccountExternal)
            .setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    selectedExternalAccount = adapterAccounts.getItem(position)!!.getId().toString()
                    // mainClientId is the client id sent by submitTransferAmount for the external
                    // tab and by getAccountTransferInfo for type "all".
                    mainClientId = selectedExternalAccount
                    clientIDSelectIBan = selectedExternalAccount
                    // The English client name of the selected account, or "" when no account
                    // matches. submitTransferAmount sends it with external requests.
                    selectedExternalAccountName = MyApplication.arrayUserAccounts
                        .firstOrNull { it.clientID == selectedExternalAccount }?.clientNameE ?: ""
                    if (selectedExternalAccount != "-1") {
                        getAccountTransferInfo("all", selectedExternalAccount)
                        getBankIban()
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            })


    }

    /**
     * Rebuilds spBank from arrayGetBankIban with no placeholder row, so position n in the spinner
     * is row n in arrayGetBankIban. The listener depends on that to read the IBAN, bank name and
     * SWIFT code of the chosen row.
     */
    private fun setBankSpinner() {


        arrayBanksName.clear()

        for (i in 0 until arrayGetBankIban.size) {
            arrayBanksName.add(
                ItemSpinner(
                    arrayGetBankIban[i].iban,
                    arrayGetBankIban[i].requestTransfer2BankName,
                    arrayGetBankIban[i].Swift_code
                )
            )

        }

        val adapterRequestType = if (MyApplication.normalTheme) {
            AdapterGeneralSpinner(
                requireActivity(),
                R.layout.spinner_text_item,
                2,
                R.color.primary,
                R.color.primary,
                2,
                arrayBanksName

            )
        } else {
            AdapterGeneralSpinner(
                requireActivity(),
                R.layout.spinner_text_item,
                2,
                R.color.text_color_dm,
                R.color.primary,
                2,
                arrayBanksName
            )
        }
        adapterRequestType!!.setDropDownViewResource(R.layout.spinner_drop_down)
        requireView().findViewById<Spinner>(R.id.spBank)!!.adapter = adapterRequestType
        requireView().findViewById<Spinner>(R.id.spBank).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    ibanBank = arrayGetBankIban[position].iban ?: ""
                    bankName = arrayGetBankIban[position].requestTransfer2BankName ?: ""
                    SwiftCodeExternal = arrayGetBankIban[position].Swift_code ?: ""
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
    }

    /**
     * Only a click on a view with id transfersLog does anything: it opens the transfers report
     * through ActivityHome. Clicks on other views are ignored.
     */
    override fun onItemClicked(view: View, position: Int) {

        if (view.id == R.id.transfersLog) {
            try {
                (requireActivity() as ActivityHome).goToTransfersReport()
            } catch (e: java.lang.Exception) {
            }
        }
    }



    override fun onDestroy() {
        // A lateinit property read before it is assigned throws, so the timer is cancelled only if
        // addBankIban has created it.
        if (::timer.isInitialized) timer.cancel()
        super.onDestroy()
    }

    /**
     * Fills the transfer-type spinner with the placeholder -1, then 2 for check_request and 3 for
     * wire_transfer. The chosen id is stored as a string, so position 2 gives "3" and position 0
     * gives "-1".
     */
    private fun setSpinnerTypes() {
        arrayTypes.clear()
        this.arrayTypes.add(
            0,
            ItemSpinner(-1, getString(R.string.select_type))
        )
        arrayTypes.add(
            ItemSpinner(
                2,
                getString(R.string.check_request)
            )
        )
        arrayTypes.add(ItemSpinner(3, getString(R.string.wire_transfer)))

        val adapterRequestType = if (MyApplication.normalTheme) {
            AdapterGeneralSpinner(
                requireActivity(),
                R.layout.spinner_text_item,
                2,
                R.color.primary,
                R.color.primary,
                2,
                arrayTypes

            )
        } else {
            AdapterGeneralSpinner(
                requireActivity(),
                R.layout.spinner_text_item,
                2,
                R.color.text_color_dm,
                R.color.primary,
                2,
                arrayTypes
            )
        }
        adapterRequestType!!.setDropDownViewResource(R.layout.spinner_drop_down)
        requireView().findViewById<Spinner>(R.id.spTypesTransfer)!!.adapter = adapterRequestType
        requireView().findViewById<Spinner>(R.id.spTypesTransfer).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View,
                    position: Int,
                    id: Long
                ) {

                    when (position) {
                        1 -> {
                            requireView().findViewById<LinearLayout>(R.id.bankintl).visibility =
                                View.GONE
                            requireView().findViewById<LinearLayout>(R.id.ibanLayout).visibility =
                                View.GONE
                        }

                        else -> {
                            requireView().findViewById<LinearLayout>(R.id.bankintl).visibility =
                                View.GONE
                            requireView().findViewById<LinearLayout>(R.id.ibanLayout).visibility =
                                View.GONE
                        }

                    }
                    val itemTransfer =
                        adapterRequestType.getItem(position) as ItemSpinner
                    // The concatenation with "" turns the Int id into the string form that the
                    // submit checks compare against "2" and "-1".
                    selectedExternalTransferType = "" + itemTransfer.getId()
                    requireView().findViewById<TextView>(R.id.ibanTransfer).text = ""
                }

                override fun onNothingSelected(parent: AdapterView<*>) {

                }
            }
    }

    /**
     * Loads balance and bank details for one client. "from" and "to" write the available balance,
     * formatted with the pattern "#,##0.000", into the internal fields; for example, 1234.5 shows
     * as "1,234.500". Any other type, such as "general", fills the investment and current account
     * panel and the from available amount. Exceptions, including a null body, are swallowed and
     * leave the views as they were.
     */
    fun getBankTransferInfo(type: String, clientId: String) {
        val retro = RetrofitClientFinancial.client
        retro?.let { it ->
            val service = it.create(RetrofitInterface::class.java)
            service?.let { it2 ->
                val call =
                    it2.getBankTransferInfo(MyApplication.userLoginInfo.webCode!!, clientId)
                call?.enqueue(object : Callback<ResponseBankTransferInfo> {
                    override fun onResponse(
                        call: Call<ResponseBankTransferInfo>,
                        response: Response<ResponseBankTransferInfo>
                    ) {
                        try {
                            requireView().findViewById<LinearLayout>(R.id.loading).visibility =
                                View.GONE
                            if (type == "from") {
                                requireView().findViewById<CustomTextViewMedium>(R.id.etAvailableAmountInternalFrom).text =
                                    AppHelper.formatNumber(
                                        response.body()!!.aVILABLEBALANCE.toString().toDouble(),
                                        "#,##0.000"
                                    )
                            } else if (type == "to") {
                                requireView().findViewById<CustomTextViewMedium>(R.id.etAvailableAmountInternalTo).text =
                                    AppHelper.formatNumber(
                                        response.body()!!.aVILABLEBALANCE.toString().toDouble(),
                                        "#,##0.000"
                                    )
                            } else {
                                // With post_to_corbek false, the investment account text is first
                                // cleared and then filled with one asterisk per character for a
                                // margin account, so a 10-character id shows as ten asterisks. For
                                // any other account it stays empty. With post_to_corbek true, the
                                // id is shown as returned.
                                if (!post_to_corbek) {


                                    requireView().findViewById<CustomTextViewMedium>(R.id.tvInvestmentAccValue).text =
                                        ""
                                    val length: Int =
                                        response.body()!!.iNVESTACCBANKID!!.length
                                    var text = ""
                                    // margin accounts show the investment account masked
                                    if (isMarginAcc.lowercase() == "true") {
                                        for (i in 1..length) {
                                            text += "*"
                                        }
                                    }
                                    requireView().findViewById<CustomTextViewMedium>(R.id.tvInvestmentAccValue).text =
                                        text

                                } else {
                                    requireView().findViewById<CustomTextViewMedium>(R.id.tvInvestmentAccValue).text =
                                        response.body()!!.iNVESTACCBANKID
                                }
                                requireView().findViewById<CustomTextViewMedium>(R.id.etCurrentAccValue).text =
                                    response.body()!!.cURRACCBANKID
                                requireView().findViewById<CustomTextViewMedium>(R.id.etAvailableAmountInternalFrom).text =
                                    AppHelper.formatNumber(
                                        response.body()!!.aVILABLEBALANCE.toString().toDouble(),
                                        "#,##0.000"
                                    )


                            }
                        } catch (e: Exception) {
                        }
                    }

                    override fun onFailure(
                        call: Call<ResponseBankTransferInfo>,
                        throwable: Throwable
                    ) {
                        requireView().findViewById<LinearLayout>(R.id.loading).visibility =
                            View.GONE

                    }
                })
            }
        }


    }

    /**
     * Shows the loading dialog and requests balances with the main client id picked by type, the
     * selected client id, the web code and the currency code. A positive available balance or cash
     * value is written through AppHelper.decimalFormate; zero or negative values are written as
     * "0", so a balance of -250 shows as "0". The fields written here are the ones btSubmit
     * validates.
     */
    fun getAccountTransferInfo(type: String, clientId: String) {

        dialogLoading.show()
        val retro = RetrofitClientFinancial.client
        retro?.let { it ->
            val service = it.create(RetrofitInterface::class.java)
            service?.let { it2 ->
                val call =
                    it2.getAccountTransferInfo(
                        RequestTransferAccount(
                            if (type == "from")
                                mainClientIdInternalFrom
                            else if (type == "to")
                                mainClientIdInternalTo
                            else
                                mainClientId,
                            clientId,
                            MyApplication.userLoginInfo.webCode,
                            MyApplication.userLoginInfo.curcode
                        )
                    )
                call?.enqueue(object : Callback<ResponseBankTransferInfo> {
                    override fun onResponse(
                        call: Call<ResponseBankTransferInfo>,
                        response: Response<ResponseBankTransferInfo>
                    ) {

                        if (response.isSuccessful) {
                            dialogLoading.hide()
                            try {

                                // "from" fills the available and cash fields on the source side,
                                // which the internal submit checks read.
                                if (type == "from") {
                                    if (response.body()!!.aVILABLEBALANCE!!.toDouble() > 0.0) {
                                        requireView().findViewById<CustomTextViewMedium>(R.id.etAvailableAmountInternalFrom).text =
                                            AppHelper.decimalFormate(
                                                response.body()!!.aVILABLEBALANCE.toString().toDouble()
                                            )
                                    } else
                                        requireView().findViewById<CustomTextViewMedium>(R.id.etAvailableAmountInternalFrom).text =
                                            "0"

                                    if (response.body()!!.CASH!!.toDouble() > 0.0) {
                                        requireView().findViewById<CustomTextViewMedium>(R.id.etTransferCash).text =
                                            AppHelper.decimalFormate(
                                                response.body()!!.CASH.toString().toDouble()
                                            )
                                    } else
                                        requireView().findViewById<CustomTextViewMedium>(R.id.etTransferCash).text =
                                            "0"


                                } else if (type == "to") {
                                    if (response.body()!!.aVILABLEBALANCE!!.toDouble() > 0.0) {
                                        requireView().findViewById<CustomTextViewMedium>(R.id.etAvailableAmountInternalTo).text =
                                            AppHelper.decimalFormate(
                                                response.body()!!.aVILABLEBALANCE.toString().toDouble()
                                            )
                                    } else
                                        requireView().findViewById<CustomTextViewMedium>(R.id.etAvailableAmountInternalTo).text =
                                            "0"

                                    if (response.body()!!.CASH!!.toDouble() > 0.0) {
                                        requireView().findViewById<CustomTextViewMedium>(R.id.etTransferCashT).text =
                                            AppHelper.decimalFormate(
                                                response.body()!!.CASH.toString().toDouble()
                                            )
                                    } else
                                        requireView().findViewById<CustomTextViewMedium>(R.id.etTransferCashT).text =
                                            "0"

                                } else if (type == "all") {
                                    if (response.body()!!.aVILABLEBALANCE!!.toDouble() > 0.0) {
                                        requireView().findViewById<EditText>(R.id.etAvailableAmountExternal).setText(
                                            AppHelper.decimalFormate(
                                                response.body()!!.aVILABLEBALANCE.toString().toDouble()
                                            )
                                        )
                                    } else
                                        requireView().findViewById<EditText>(R.id.etAvailableAmountExternal).setText(
                                            "0"
                                        )

                                    if (response.body()!!.CASH!!.toDouble() > 0.0) {
                                        requireView().findViewById<EditText>(R.id.etTransferCashExternal).setText(
                                            AppHelper.decimalFormate(
                                                response.body()!!.CASH.toString().toDouble()
                                            )
                                        )
                                    } else
                                        requireView().findViewById<EditText>(R.id.etTransferCashExternal).setText(
                                            "0"
                                        )
                                }
                            } catch (e: Exception) {

                            }
                        } else {
                            dialogLoading.hide()
                        }

                    }

                    override fun onFailure(
                        call: Call<ResponseBankTransferInfo>,
                        throwable: Throwable
                    ) {
                        dialogLoading.hide()

                    }
                })
            }
        }


    }

    /**
     * Sends an internal transfer with a fixed first field "3", the app's client id, the amount
     * without commas, the from and to accounts, two "-1" values and the web code. For "cbq" both
     * account slots carry selectedAccountGeneral. The server answers with a status string, which
     * the callback maps to a dialog.
     */
    private fun transferAmount() {
        val retro = RetrofitClientFinancial.client
        retro?.let { it ->
            val service = it.create(RetrofitInterface::class.java)
            service?.let { it2 ->
                val call =
                    it2.transferAmountSec(
                        RequestTransfer(
                            "3", MyApplication.clientId,
                            requireView().findViewById<AutoFormatEditText>(R.id.etTransferAmount).text.toString()
                                .replace(",", ""),
                            if (BuildConfig.APP_FLAVOR == "cbq")
                                selectedAccountGeneral
                            else
                                selectedFromAccount,
                            if (BuildConfig.APP_FLAVOR == "cbq")
                                selectedAccountGeneral
                            else
                                selectedToAccount,
                            "-1",
                            "-1",
                            MyApplication.userLoginInfo.webCode!!
                        )
                    )
                call?.enqueue(object : Callback<String> {
                    override fun onResponse(call: Call<String>, response: Response<String>) {
                        try {

                            // "0" clears the form and reports success. "-1" to "-4" map to their
                            // own message resources, and any other body is shown as returned.
                            // Exceptions in this mapping are swallowed.
                            if (response.body() == "0") {
                                Clear()
                                AppHelper.createDialog(
                                    requireActivity(),
                                    getString(R.string.transferred_successfully)
                                )
                            } else if (response.body() == "-1") {

                                AppHelper.createDialog(
                                    requireActivity(),
                                    getString(R.string.amount_less_av_balance)
                                )
                            } else if (response.body() == "-2") {

                                AppHelper.createDialog(
                                    requireActivity(),
                                    getString(R.string.missing_bank_inf)
                                )
                            } else if (response.body() == "-3") {
                                AppHelper.createDialog(
                                    requireActivity(),
                                    getString(R.string.failed_to_add_req)
                                )
                            } else if (response.body() == "-4") {
                                AppHelper.createDialog(
                                    requireActivity(),
                                    getString(R.string.fund_transfer_disallowed)
                                )
                            } else {
                                AppHelper.createDialog(
                                    requireActivity(),
                                    response.body()!!
                                )
                            }


                        } catch (e: Exception) {
                        }
                    }

                    override fun onFailure(call: Call<String>, throwable: Throwable) {
                    }
                })
            }
        }
    }

    /**
     * Sends a request through submitCrmRequest for either tab. It first clears the bank name for
     * cheque requests and for tab 1, then unticks the terms checkbox so the buttons are disabled
     * again, and stores the comma-free amount in MyApplication.amountNo.
     */
    private fun submitTransferAmount() {
        bankName = if (selectedExternalTransferType == "2") {
            "" //cheque
        } else {
            bankName
        }
        if (selectedTab == 1) {
            bankName = ""
        }

        requireView().findViewById<CheckBox>(R.id.checkboxTrans).isChecked = false

        dialogLoading.show()
        if (selectedTab == 1) {
            MyApplication.amountNo =
                requireView().findViewById<AutoFormatEditText>(R.id.etTransferAmount).text.toString()
                    .replace(",", "")

        } else {
            MyApplication.amountNo =
                requireView().findViewById<AutoFormatEditText>(R.id.etTransferAmountExternal).text.toString()
                    .replace(",", "")

        }
        // On tab 1, a placeholder on either side stops here with account_required, and no request
        // is sent.
        if (selectedTab == 1 && (selectedFromAccount == "-1" || selectedToAccount == "-1")) {
            AppHelper.createDialog(requireActivity(), getString(R.string.account_required))
        } else {
            val retro = RetrofitClientFinancial.client
            retro?.let { it ->
                val service = it.create(RetrofitInterface::class.java)
                service?.let {
                    // The request carries the web code, the client id and a timestamp formatted as
                    // day, month, four-digit year, hour, minute and second with no separators, in
                    // Locale.US so the digits are ASCII. Then come the source account, the amount,
                    // the target account ("" for external), the type ("1" internal, otherwise the
                    // selected type) and a fixed "P". The bank name, the external account name and
                    // the currency code follow.
                    val call =
                        it.submitCrmRequest(
                            RequestTransfer(
                                MyApplication.userLoginInfo.webCode,
                                if (selectedTab == 1) mainClientIdInternalFrom else mainClientId,
                                SimpleDateFormat("ddMMyyyyHHmmss", Locale.US).format(
                                    Date()
                                ),
                                if (selectedTab == 1)
                                selectedFromAccount
                                else
                                    selectedExternalAccount,
                                if (selectedTab == 1)
                                    requireView().findViewById<AutoFormatEditText>(R.id.etTransferAmount).text.toString()
                                        .replace(",", "")
                                else
                                    requireView().findViewById<AutoFormatEditText>(R.id.etTransferAmountExternal).text.toString()
                                        .replace(",", ""),
                                if (selectedTab == 1)
                                    selectedToAccount
                                else
                                    "",
                                if (selectedTab == 1)
                                    "1"
                                else
                                    selectedExternalTransferType,
                                "P",
                                "",

                                bankName,
                                "",
                                "",
                                if (selectedTab == 1)
                                    ""
                                else
                                    selectedExternalAccountName,

                                "",
                                "",
                                "",
                                MyApplication.userLoginInfo.curcode,
                                if(selectedTab== 1 || selectedExternalTransferType=="2")
                                    ""
                                else ibanBank,
                                if(selectedTab== 1 || selectedExternalTransferType=="2")
                                    ""
                                else SwiftCodeExternal,

                                ))
                    call?.enqueue(object : Callback<Boolean> {
                        override fun onResponse(
                            call: Call<Boolean>,
                            response: Response<Boolean>
                        ) {
                            try {
                                dialogLoading.hide()
                                // A true body opens the success dialog, which clears the form when
                                // the user taps OK. A false body shows failed. A null body throws
                                // at !!, and the catch only hides the loading dialog.
                                if (response.body()!!) {
                                    createDialogSuccess(
                                        requireActivity(),
                                        getString(R.string.Request_Sent_under_processing).toString(),
                                        true
                                    )
                                } else {
                                    dialogLoading.hide()

                                    AppHelper.createDialog(
                                        requireActivity(),
                                        getString(R.string.failed)
                                    )
                                }

                            } catch (e: java.lang.Exception) {
                                dialogLoading.hide()

                            }
                        }

                        override fun onFailure(
                            call: Call<Boolean>,
                            throwable: Throwable
                        ) {
                            dialogLoading.hide()
                            AppHelper.createDialog(requireActivity(), getString(R.string.failed))


                        }
                    })
                }
            }
        }
    }

    /**
     * Blocking message dialog: it cannot be cancelled by back or outside taps, and its single OK
     * button sits in the negative slot. When success is true, OK also runs Clear.
     */
    fun createDialogSuccess(c: Activity, message: String, success: Boolean) {
        val builder = AlertDialog.Builder(c)
        builder.setMessage(message)
            .setCancelable(false)
            .setNegativeButton(c.getString(R.string.dialog_ok)) { dialog, _ ->
                if (success)
                    Clear()
                dialog.cancel()
            }
        builder.create().show()
    }

    /**
     * Rebuilds arrayAccounts with one entry per client id where possible. An id listed once is
     * always added. For an id listed more than once, a row marked "y" in any case is added, and
     * otherwise the id is added through canAdd. For example, rows N and Y for id 7 add id 7 once
     * at its Y row, and rows N and N for id 8 add it once at the first row. Client ids must parse
     * as Int, or toInt throws.
     */
    private fun filterArrayAccounts() {
        this.arrayAccounts.clear()
        for (i in 0 until MyApplication.arrayUserAccounts.size) {

            // a client id listed more than once is added for its default account, or once when it has none
            if ((moreThanOne(MyApplication.arrayUserAccounts[i].clientID!!) && MyApplication.arrayUserAccounts[i].isdefaultacc!!.lowercase() == "y") ||
                (if (moreThanOne(MyApplication.arrayUserAccounts.get(i).clientID!!))
                    canAdd(
                        MyApplication.arrayUserAccounts.get(
                            i
                        ).clientID!!
                    )
                else
                    true)
            ) {
                if (MyApplication.languageCode == "en") {
                    arrayAccounts.add(
                        ItemSpinner(
                            MyApplication.arrayUserAccounts[i].clientID!!.toInt(),
                            MyApplication.arrayUserAccounts[i].clientNameE,
                            MyApplication.arrayUserAccounts[i].ismarginacc.toString()
                        )
                    )
                } else {
                    arrayAccounts.add(
                        ItemSpinner(
                            MyApplication.arrayUserAccounts[i].clientID!!.toInt(),
                            MyApplication.arrayUserAccounts[i].clientNameE,
                            MyApplication.arrayUserAccounts[i].ismarginacc.toString()
                        )
                    )
                }
            }
        }


    }

    /**
     * Counts the rows in MyApplication.arrayUserAccounts whose clientID equals the argument
     * exactly. It returns true for two or more.
     */
    fun moreThanOne(clientId: String): Boolean {
        var counter = 0
        for (i in MyApplication.arrayUserAccounts) {
            if (i.clientID == clientId) {
                counter++
            }
        }
        return counter > 1
    }

    /**
     * Returns true on the first row for the id that is marked exactly "N", but only if the id is
     * not already in arrayAccounts and none of its rows is marked exactly "Y". Because
     * isClientAdded reads the list being built, the result depends on the order of rows earlier in
     * the filter loop.
     */
    fun canAdd(clientId: String): Boolean {
        var ans = false

        for (i in 0 until MyApplication.arrayUserAccounts.size) {

            if (MyApplication.arrayUserAccounts[i].clientID == clientId)

                if (MyApplication.arrayUserAccounts[i].isdefaultacc == "N") {

                    if (!isClientAdded(clientId)) {
                        if (!hasDefault(clientId)) {
                            ans = true
                            break
                        }
                    }

                }
        }
        return ans

    }

    /**
     * Looks up the typed IBAN through the RetrofitIban client with a typed ResponseIban callback
     * and hands the body to setIban. Errors and failures are swallowed.
     */
    fun getIban() {
        val retro = RetrofitIban.client
        retro?.let { it ->
            val service = it.create(RetrofitInterface::class.java)
            service?.let {
                val call =
                    it.getIban(requireView().findViewById<EditText>(R.id.ibanNumber).text.toString())
                call?.enqueue(object : Callback<ResponseIban> {
                    override fun onResponse(
                        call: Call<ResponseIban>,
                        response: Response<ResponseIban>
                    ) {
                        try {
                            setIban(response.body())


                        } catch (e: Exception) {
                        }
                    }

                    override fun onFailure(call: Call<ResponseIban>, t: Throwable) {

                    }
                })
            }
        }
    }

    /**
     * Fills the bank labels from an IBAN lookup, including the currency taken from Currency. It
     * stores the values addBankIban needs and saves the IBAN only when both the bank name and the
     * account number are non-empty. Otherwise it shows a "Not Valid" toast.
     */
    private fun setIban(body: ResponseIban?) {

        requireView().findViewById<CustomTextViewMedium>(R.id.BankName).text = body!!.bankData.bank
        requireView().findViewById<CustomTextViewMedium>(R.id.BankCurr).text = Currency
        requireView().findViewById<CustomTextViewMedium>(R.id.SwiftCode).text = body.bankData.bic
        requireView().findViewById<CustomTextViewMedium>(R.id.AccountNum).text =
            body.bankData.account
        bankAccNumber = body.bankData.account!!
        IBANno = requireView().findViewById<EditText>(R.id.ibanNumber).text.toString()
        accountName = body.bankData.bank
        if (requireView().findViewById<CustomTextViewMedium>(R.id.BankName).text.isNotEmpty() && requireView().findViewById<CustomTextViewMedium>(
                R.id.AccountNum
            ).text.isNotEmpty()
        ) {
            addBankIban()
        } else
            Toast.makeText(requireActivity(), "Not Valid", Toast.LENGTH_LONG).show()
    }

    /**
     * Reports whether arrayAccounts already holds an entry whose Int id equals the argument.
     * Entries with a null id are skipped, and an argument that is not numeric throws at toInt.
     */
    fun isClientAdded(clientId: String): Boolean {
        var ans = false
        for (i in 0 until arrayAccounts.size) {
            if (arrayAccounts[i].getId() != null) if (arrayAccounts[i].getId()!! == clientId.toInt()) {
                ans = true
                break
            }
        }
        return ans
    }

    /**
     * Returns true if any row for the id has isdefaultacc exactly "Y". Lower-case "y" does not
     * count here, even though the filter's first test ignores case.
     */
    fun hasDefault(clientId: String): Boolean {
        var ans = false
        for (i in 0 until MyApplication.arrayUserAccounts.size) {
            if (MyApplication.arrayUserAccounts[i].clientID == clientId)
                if (MyApplication.arrayUserAccounts[i].isdefaultacc == "Y") {
                    ans = true
                    break
                }
        }
        return ans
    }

    /**
     * Resets the IBAN inputs, the amounts, the balance fields and every spinner, and unticks the
     * terms checkbox. Moving a spinner to position 0 selects the placeholder, so its listener
     * stores "-1" and skips the network fetch. The outer try stops the remaining steps if
     * requireView fails, for example when Clear runs from a callback after the view is gone.
     */
    fun Clear() {
        try {

            requireView().findViewById<EditText>(R.id.ibanNumber).text.clear()
            IBANno = ""
            Currency = ""
            requireView().findViewById<TextView>(R.id.ibanTransfer).text = ""
            requireView().findViewById<CustomTextViewMedium>(R.id.BankCurr).text = ""


            requireView().findViewById<CheckBox>(R.id.checkboxTrans).isChecked = false
            requireView().findViewById<Spinner>(R.id.spAccountsName).setSelection(0)
            requireView().findViewById<EditText>(R.id.ibanNumber).setText("")
            requireView().findViewById<CustomTextViewMedium>(R.id.BankName).text = ""
            requireView().findViewById<CustomTextViewMedium>(R.id.SwiftCode).text = ""
            requireView().findViewById<Spinner>(R.id.spBank).setSelection(0)
            requireView().findViewById<CustomTextViewMedium>(R.id.AccountNum).text = ""
            requireView().findViewById<AutoFormatEditText>(R.id.etTransferAmount).setText("")
            requireView().findViewById<AutoFormatEditText>(R.id.etTransferAmountExternal)
                .setText("")



            // Each spinner reset has its own try, so a failure on one spinner does not stop the
            // others or the balance-field resets that follow.
            try {
                requireView().findViewById<Spinner>(R.id.spTypesTransfer).setSelection(0)

            } catch (e: Exception) {
            }
            try {
                requireView().findViewById<Spinner>(R.id.spAccountExternal).setSelection(0)

            } catch (e: Exception) {
            }
            try {
                requireView().findViewById<Spinner>(R.id.spSubAccountInternalTo).setSelection(0)

            } catch (e: Exception) {
            }

            try {
                requireView().findViewById<Spinner>(R.id.spAccountTopPage).setSelection(0)

            } catch (e: Exception) {
            }


            try {
                requireView().findViewById<Spinner>(R.id.spSubAccountInternalFrom)
                    .setSelection(0)

            } catch (e: Exception) {
            }

            // The balance fields are emptied last. The btSubmit comparisons read these fields, so
            // after Clear they hold no stale values from the previous account.
            requireView().findViewById<CustomTextViewMedium>(R.id.etAvailableAmountInternalFrom).text =
                ""
            requireView().findViewById<CustomTextViewMedium>(R.id.etTransferCash).text = ""
            requireView().findViewById<CustomTextViewMedium>(R.id.etTransferCashT).text = ""
            requireView().findViewById<EditText>(R.id.etTransferCashExternal).setText("")
            requireView().findViewById<CustomTextViewMedium>(R.id.etAvailableAmountInternalTo).text =
                ""
            requireView().findViewById<EditText>(R.id.etAvailableAmountExternal).setText("")

        } catch (e: java.lang.Exception) {
        }
    }

    override fun onMarketChange(exchangeId: String?) {

    }
}
