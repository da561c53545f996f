/*
 * Shows the user's profile screen: last login, contact details for a chosen account, and buttons
 * that pass navigation to the hosting ActivityHome. Each onStart runs init, which applies
 * flavor-specific visibility and secure-window settings, wires the buttons, then rebuilds the
 * account spinner. The spinner list comes from MyApplication.arrayUserAccounts, narrowed by
 * filterArrayAccounts and its helpers moreThanOne, canAdd, isClientAdded and hasDefault. Choosing
 * an entry writes the account and client ids back into MyApplication, so other code shares the
 * selection and the next start restores it.
 */
package com.projects.fixtrade.controller.Fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView

import androidx.fragment.app.Fragment

import com.projects.fixtrade.BuildConfig
import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Activities.ActivityHome
import com.projects.fixtrade.controller.Adapters.AdapterGeneralSpinner
import com.projects.fixtrade.controller.Adapters.AdapterHomePagerTop
import com.projects.fixtrade.controller.Adapters.AdapterOverview
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.VPMarketChangeListener
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.model.ItemSpinner
import com.projects.fixtrade.model.response.PagerStock
import com.projects.fixtrade.model.response.ResponseMarketIndex
import com.projects.fixtrade.model.response.ResponseUserAccounts

import kotlinx.android.synthetic.main.fragment_user.*

class FragmentUserAccount : Fragment(), RVOnItemClickListener, VPMarketChangeListener {
    private lateinit var adapter: AdapterGeneralSpinner
    // Filtered accounts behind the spinner, rebuilt from MyApplication.arrayUserAccounts on every
    // setAccountsSpinner call.
    private var arrayAccounts = ArrayList<ResponseUserAccounts>()
    private var arrayAccountsSpinner = ArrayList<ItemSpinner>()
    private var arrayOverview = ArrayList<ResponseMarketIndex>()
    private var adapterOverview: AdapterOverview? = null
    private var adapterPager: AdapterHomePagerTop? = null
    var arrayPager = ArrayList<PagerStock>()
    private var canClick = true
    // Details of the selected account, written by the spinner handler or by the first-entry
    // fallback in setAccountsSpinner; setLayouts reads mobileNumber and accountMail.
    private var mainClientId = ""
    private var nin = ""
    private var accountId = ""
    private var selectedAccount = ""
    private var accountMail = ""
    private var mobileNumber = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_user, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    private fun listeners() {
        init()
        canClick = true
    }

    // init runs on every start, so the button listeners and the spinner adapter are created again
    // each time the fragment returns.
    override fun onStart() {
        init()
        super.onStart()
    }

    private fun init() {
        tvLastLoginValue.text = MyApplication.lastLoginDate

        if (BuildConfig.FLAVOR == "cbq") {
            requireActivity().window.setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE)
        }
        // setLayouts runs before setAccountsSpinner, so on cbq the phone and email first show the
        // values kept from the previous selection, or empty text on the first start.
        setLayouts()
        // When the host is not ActivityHome the cast throws and the call is skipped; every button
        // below handles the cast the same way.
        try {
            (requireActivity() as ActivityHome).showback()
        } catch (e: Exception) {
        }

        btAccountStatement.setOnClickListener {
            try {
            (requireActivity() as ActivityHome).goToAccountStatement(true)
            } catch (_: Exception) {}
        }
        btResetPassword.setOnClickListener {
            try {
            (requireActivity() as ActivityHome).goToChangePassword(true)
            } catch (_: Exception) {}
        }
        btChangePin.setOnClickListener {
            try {
            (requireActivity() as ActivityHome).goToChangePin(true)
            } catch (_: Exception) {}
        }
        btTransfers.setOnClickListener {
            try {
            (requireActivity() as ActivityHome).goToTransfers(true)
            } catch (_: Exception) {}
        }
        btRequests.setOnClickListener {
            try {
            (requireActivity() as ActivityHome).goToRequests(true)
            } catch (_: Exception) {}
        }
        setAccountsSpinner()
    }

    override fun onResume() {
        // Registers this fragment with ActivityHome on each resume; a host of another type is
        // ignored through the caught cast.
        try {
            (requireActivity() as ActivityHome).setListener(this)
        } catch (e: Exception) {
        }

        super.onResume()
    }

    private fun setLayouts() {
        if (BuildConfig.FLAVOR == "cbq") {
            btUploadFile.visibility = View.VISIBLE
            btChangePin.visibility = View.VISIBLE
            tvPhoneNumber.text = mobileNumber
            tvEmail.text = accountMail
            tvLastLoginValue.text = MyApplication.lastLoginDate
        }
        // For cic the requests button shows and the upload and PIN buttons hide; other flavors
        // keep the visibility set in the layout.
        if (BuildConfig.FLAVOR == "cic") {
            btRequests.visibility = View.VISIBLE
            btUploadFile.visibility = View.GONE
            btChangePin.visibility = View.GONE
        }
    }

    private fun setAccountsSpinner() {
        arrayAccounts.clear()

        try {
            // On the first call adapter is not yet initialized, so the access throws and is
            // caught; later calls notify the previous adapter before a new one replaces it.
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {
        }
        filterArrayAccounts()
        arrayAccountsSpinner.clear()
        // Each filtered account needs a non-null accountID and clientNameE, because a null throws
        // here, outside any try block.
        for (i in arrayAccounts.indices) {
            val item = ItemSpinner(
                arrayAccounts[i].accountID!!,
                arrayAccounts[i].clientNameE!!
            )
            arrayAccountsSpinner.add(item)
        }
        if (arrayAccountsSpinner.size > 0) ivArrowAccount.visibility = View.VISIBLE

        // Both variants pass the same layout and numbers; only the first color differs, primary in
        // the normal theme and text_color_dm otherwise.
        adapter = if (MyApplication.normalTheme) {
            AdapterGeneralSpinner(
                requireActivity(),
                R.layout.spinner_text_item,
                2,
                R.color.primary,
                R.color.primary,
                2,
                arrayAccountsSpinner
            )
        } else {
            AdapterGeneralSpinner(
                requireActivity(),
                R.layout.spinner_text_item,
                2,
                R.color.text_color_dm,
                R.color.primary,
                2,
                arrayAccountsSpinner
            )
        }
        adapter.setDropDownViewResource(R.layout.spinner_drop_down)

        spAccounts.adapter = adapter

        spAccounts.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>, view: View?, position: Int, id: Long
            ) {
                val item = adapter.getItem(position)
                try {
                    // MyApplication.accountId is set first, so it changes even when the lookup
                    // below fails.
                    MyApplication.accountId = item!!.key.toString()
                    // first throws if the id is missing. That, or a null field other than email or
                    // mobile, ends the block silently and keeps the values set before it.
                    val mainAccount = MyApplication.arrayUserAccounts.first {
                        it.accountID == MyApplication.accountId
                    }
                    MyApplication.clientId = mainAccount.clientID!!
                    accountMail = mainAccount.emailAddress ?: ""
                    mobileNumber = mainAccount.mobileNO ?: ""
                    tvEmail.text = accountMail
                    tvFullName.text = mainAccount.clientNameE!!
                    tvPhoneNumber.text = mobileNumber
                    mainClientId = mainAccount.mainClientID!!
                    nin = mainAccount.nin!!
                    selectedAccount = mainAccount.accountID!!
                } catch (e: Exception) {
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {

            }
        }
        try {
            // Restores the selection saved in MyApplication.accountId; passing false to
            // setSelection turns off the animation.
            val account = MyApplication.arrayUserAccounts.firstOrNull {
                it.accountID == MyApplication.accountId
            }

            // index is a position in the filtered spinner list; it is applied only when smaller
            // than the spinner's size.
            val index = arrayAccountsSpinner.indexOfFirst { it.key.toString() == account?.accountID }
            // When nothing matches, index is -1, which also passes this size check.
            if (arrayAccountsSpinner.size > index) {
                spAccounts.setSelection(index, false)
            }
            // For the first entry or no match, the first spinner entry's details are copied in
            // directly instead of through onItemSelected; MyApplication.accountId is left
            // unchanged here.
            if (index == 0 || index == -1) {
                if (arrayAccountsSpinner.size > 0) {
                    val accountIl = MyApplication.arrayUserAccounts.first {
                        it.accountID == arrayAccountsSpinner[0].key.toString()
                    }
                    val ind = MyApplication.arrayUserAccounts.indexOf(accountIl)
                    // toString turns a null clientID into the text "null" instead of throwing.
                    MyApplication.clientId = accountIl.clientID.toString()
                    mainClientId = accountIl.mainClientID!!
                    // Unlike the selection handler, email and mobile are unwrapped with !!, so a
                    // null here leaves the block through the catch.
                    accountMail = accountIl.emailAddress!!
                    mobileNumber = accountIl.mobileNO!!
                    tvEmail.text = accountMail
                    tvPhoneNumber.text = mobileNumber
                    nin = accountIl.nin!!
                    selectedAccount = accountIl.accountID!!
                }
            }
        } catch (e: Exception) {
        }
    }

    // Keeps one account per client: the default one, or a non-default one when the client has no default
    private fun filterArrayAccounts() {

        // Example: client A with A1 "N" and A2 "N" keeps only A1, the first one seen; client B
        // with B1 "N" and B2 "Y" keeps only B2; a client with a single account is always kept,
        // whatever its flag.
        arrayAccounts.clear()
        for (i in MyApplication.arrayUserAccounts.indices) {
            // The default test ignores case, while canAdd and hasDefault compare exact "N" and
            // "Y"; isdefaultacc is only unwrapped for clients with several accounts, since &&
            // stops early when moreThanOne is false.
            if ((moreThanOne(MyApplication.arrayUserAccounts[i].clientID!!) && MyApplication.arrayUserAccounts[i].isdefaultacc!!.lowercase() == "y")
                || (!moreThanOne(MyApplication.arrayUserAccounts[i].clientID!!) || canAdd(
                    MyApplication.arrayUserAccounts[i].clientID!!
                ))
            ) {
                arrayAccounts.add(
                    MyApplication.arrayUserAccounts[i]
                )
            }
        }
    }

    // Counts the client's accounts in the full list, not the filtered one; each call scans the
    // whole list.
    fun moreThanOne(clientId: String): Boolean {
        var occurrences = 0
        for (i in MyApplication.arrayUserAccounts.indices) {
            if (MyApplication.arrayUserAccounts[i].clientID == clientId) occurrences++
        }

        return occurrences > 1
    }

    fun canAdd(clientId: String): Boolean {
        // Stops at the first "N" account of a client not yet in arrayAccounts and returns true
        // only when that client has no "Y" account; the caller then adds its current account,
        // whatever that account's own flag.
        var canAdd = false
        for (i in MyApplication.arrayUserAccounts.indices) {
            if (MyApplication.arrayUserAccounts[i].clientID == clientId && MyApplication.arrayUserAccounts[i].isdefaultacc == "N") {
                if (!isClientAdded(clientId)) {
                    canAdd = !hasDefault(clientId)
                    break
                }
            }
        }
        return canAdd
    }

    fun isClientAdded(clientId: String): Boolean {
        // Reads arrayAccounts while filterArrayAccounts is still filling it, so the result depends
        // on list order: only the first eligible account of a client without a default gets in.
        var added = false
        for (i in arrayAccounts.indices) {
            if (arrayAccounts[i].clientID == clientId) {
                added = true
                break
            }
        }
        return added
    }

    fun hasDefault(clientId: String): Boolean {
        var hasDefault = false
        for (i in MyApplication.arrayUserAccounts.indices) {
            if (MyApplication.arrayUserAccounts[i].clientID == clientId && MyApplication.arrayUserAccounts[i].isdefaultacc == "Y") {
                hasDefault = true
                break
            }
        }
        return hasDefault
    }

    // Required by RVOnItemClickListener and VPMarketChangeListener; clicks and market changes do
    // nothing on this screen.
    override fun onItemClicked(view: View, position: Int) {

    }

    override fun onMarketChange(exchangeId: String?) {

    }
}
