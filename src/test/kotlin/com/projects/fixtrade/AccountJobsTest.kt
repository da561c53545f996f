/*
 * Drives the app under Robolectric against the stub server that AppHost holds. Every test logs in
 * through the real login form, opens a screen from the home menu or tabs, and checks what it shows
 * against the server's seed or the app's own cached lists. Waiting goes through AppHost.waitUntil,
 * which runs the main looper between checks, so network answers and posted work have landed before
 * an assertion reads the views. Lists are measured and laid out by hand because a RecyclerView
 * that is off screen creates no rows. Dialogs and toasts are read through Robolectric's shadows.
 */
package com.projects.fixtrade

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.github.mikephil.charting.charts.PieChart
import com.projects.fixtrade.controller.Fragments.FragmentStockDetails
import com.projects.fixtrade.model.response.ResponsePortfolio
import com.projects.fixtrade.utils.AppHelper
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.projects.fixtrade.controller.Activities.ActivityHome
import com.projects.fixtrade.controller.Activities.ActivityLogin
import com.projects.fixtrade.controller.Fragments.FragmentAccountStatement
import com.projects.fixtrade.controller.Fragments.FragmentAccountSummary
import com.projects.fixtrade.controller.Fragments.FragmentTransfersReport
import com.projects.fixtrade.controller.Fragments.FragmentUserAccount
import com.projects.fixtrade.controller.Fragments.FragmentInvoices
import com.projects.fixtrade.controller.Fragments.FragmentRequests
import com.projects.fixtrade.controller.Fragments.FragmentLogin
import com.projects.fixtrade.controller.Fragments.FragmentTransfer
import com.projects.fixtrade.controller.Fragments.FragmentNewShareTransfer
import com.projects.fixtrade.controller.Fragments.FragmentTransactionSummary
import com.projects.fixtrade.controller.Fragments.FragmentPortfolio
import com.projects.fixtrade.controller.Fragments.FragmentWatchList
import com.projects.fixtrade.controller.MyApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.Shadows.shadowOf

/** Portfolio, account reports, transfers and requests, reached after the real login (TRADER1). */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    companion object {
        @BeforeClass @JvmStatic fun host() = AppHost.prepare()
    }

    /** Each test as from a fresh start: the server's data and sessions reset, no market rows kept from a former run. */
    @Before fun fresh() {
        // Resets the server's data and sessions, so a transfer or cancellation made by one test is
        // not seen by the next.
        AppHost.prepare()
        MyApplication.arrayMarkets.clear()
    }

    /** From the launcher: a gated tap sends the demo user to login; logs in as TRADER1 and returns the new home. */
    private fun realLogin(): ActivityHome {
        // Starts the launcher and lands on the demo home. The watch list must be resumed and the
        // hub bound before the tap, so the tap reaches a settled screen.
        val demoHome = AppHost.startApp()
        AppHost.waitUntil { demoHome.supportFragmentManager.fragments.any { it is FragmentWatchList && it.isResumed } }
        AppHost.waitUntil { MyApplication.mBound }
        // With the demo user, this tab is gated and sends the user to the login activity instead
        // of showing the portfolio.
        demoHome.findViewById<View>(R.id.btTabPortfolio).performClick()
        val login = AppHost.launchStarted(ActivityLogin::class.java)
        val fragment = login.supportFragmentManager.fragments.first { it is FragmentLogin }
        val view = fragment.requireView()
        view.findViewById<EditText>(R.id.etUsername).setText("TRADER1")
        view.findViewById<EditText>(R.id.etPassword).setText("Trade2024")
        view.findViewById<CheckBox>(R.id.cbRememberMe).isChecked = false
        // The login answers asynchronously; the flag below turns true only after the server has
        // accepted the credentials.
        view.findViewById<View>(R.id.btLogin).performClick()
        AppHost.waitUntil { MyApplication.isRealLoggedIn }
        val home = AppHost.launchStarted(ActivityHome::class.java)
        // The home is usable only once both of the user's accounts have loaded; later steps pick
        // among them by spinner position.
        AppHost.waitUntil { MyApplication.arrayUserAccounts.size == 2 }
        return home
    }

    /**
     * Reified, so the is T check works inside the lambda. On a timeout it rethrows with every
     * fragment's class and lifecycle state, which shows which screen was up instead.
     */
    private inline fun <reified T : Fragment> shown(home: ActivityHome): T {
        try {
            AppHost.waitUntil { home.supportFragmentManager.fragments.any { it is T && it.isResumed } }
        } catch (e: AssertionError) {
            throw AssertionError(T::class.java.simpleName + " not resumed; fragments: " + home.supportFragmentManager.fragments.map { it.javaClass.simpleName + ":" + it.lifecycle.currentState } + " home " + home.lifecycle.currentState)
        }
        return home.supportFragmentManager.fragments.first { it is T } as T
    }

    private fun rowTexts(list: RecyclerView): List<List<String>> =
        (0 until list.childCount).map { AppHost.visibleTexts(list.getChildAt(it)) }

    @Test
    fun portfolioShowsHoldingsAndTotalsFromTheHub() {
        val home = realLogin()
        home.findViewById<View>(R.id.btTabPortfolio).performClick()
        val portfolio = shown<FragmentPortfolio>(home)
        val root = portfolio.requireView()
        val list = root.findViewById<RecyclerView>(R.id.rvPortfolios)
        // Four rows, one per holding; the adapter fills them only after the portfolio answer
        // arrives.
        AppHost.waitUntil { list.childCount == 4 }
        // The account's holdings from its ledger: PWRG 200,000 bought, 50,000 sold.
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        // Maps the symbol shown in each row to its quantity text. PWRG's 150,000 is 200,000 bought
        // minus 50,000 sold.
        val shownQty = rows.associate { it.findViewById<TextView>(R.id.tvSymbolTitle).text.toString() to it.findViewById<TextView>(R.id.tvQty).text.toString() }
        assertEquals(mapOf("SBNK" to "100,000", "GCEM" to "50,000", "CTEL" to "10,000", "PWRG" to "150,000"), shownQty)
        // The totals are checked against sums over the app's own cached holdings, passed through
        // the same formatter, so the test needs no hard-coded figures and checks only that the
        // footer adds up the rows.
        val held = MyApplication.arrayCashedPortifiloi.map { it as ResponsePortfolio }
        assertEquals(AppHelper.decimalFormate(held.sumOf { it.psValue!! }), root.findViewById<TextView>(R.id.tvCostValueTotal).text.toString())
        assertEquals(AppHelper.decimalFormate(held.sumOf { it.nValue!! }), root.findViewById<TextView>(R.id.tvMarketValueTotal).text.toString())
        assertEquals(AppHelper.decimalFormate(held.sumOf { it.pProf!! }), root.findViewById<TextView>(R.id.tvUnrealisedGlTotal).text.toString())
        // One pie slice per holding, matching the four rows.
        assertEquals(4, root.findViewById<PieChart>(R.id.chart).data.entryCount)
        // The realised profit/loss of the shown account, from the account summary answer (PWRG's sale).
        val account = AppHost.server.state.seed.users.first { it.userName == "TRADER1" }.accounts.first { it.clientId == MyApplication.clientId }
        // Asks the server's trading logic directly for the summary the app receives. The check
        // that it is non-zero keeps the comparison below from passing on an empty field.
        val realised = AppHost.server.state.trading.accountSummary(account)["RealisedProfitLoss"].toString().toDouble()
        assertTrue(realised != 0.0)
        val realisedField = root.findViewById<TextView>(R.id.tvGlTodayTotal)
        // Waited for because this value comes from the separate account summary answer, which can
        // arrive after the portfolio rows.
        AppHost.waitUntil { realisedField.text.toString() == AppHelper.decimalFormate(realised) }

        // A row opens that stock's details.
        val pwrg = rows.first { it.findViewById<TextView>(R.id.tvSymbolTitle).text.toString() == "PWRG" }
        pwrg.performClick()
        shown<FragmentStockDetails>(home)
        // The clicked row must also set the app-wide selected symbol that the details screen
        // reads.
        assertEquals("PWRG", MyApplication.selectedSymbol)
    }

    @Test
    fun accountSummaryListsTheDefaultAccountsFigures() {
        val home = realLogin()
        home.findViewById<View>(R.id.linearMenuAccountSummary).performClick()
        val root = shown<FragmentAccountSummary>(home).requireView()
        val list = root.findViewById<RecyclerView>(R.id.rvAccountSummary)
        // Ten items in the adapter, and at least one bound child so the list has started laying
        // out rows.
        AppHost.waitUntil { list.adapter?.itemCount == 10 && list.childCount > 0 }
        // Laid out on a 1080-wide, up to 4000-tall area so that all ten rows exist as child views
        // at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 4000)
        val rows = (0 until list.childCount).associate {
            list.getChildAt(it).findViewById<TextView>(R.id.tvTitle).text.toString() to list.getChildAt(it).findViewById<TextView>(R.id.tvValue).text.toString()
        }
        // Finds a row by its localized title and strips the thousands separators, so "27,784.65"
        // becomes 27784.65.
        val number = { title: Int -> rows.getValue(home.getString(title)).replace(",", "").toDouble() }
        // A cash account: no margin rows; net portfolio value = market value + balance.
        assertEquals(10, rows.size)
        // The tolerance absorbs floating point error from adding two parsed decimals.
        assertEquals(number(R.string.market_value) + number(R.string.balance), number(R.string.net_portfolio_value), 0.0005)
    }

    @Test
    fun transactionSummaryKeepsTheSevenDayRangeAndListsTheSymbolsTrades() {
        val home = realLogin()
        home.findViewById<View>(R.id.linearMenuTransactionSummary).performClick()
        val root = shown<FragmentTransactionSummary>(home).requireView()
        root.findViewById<EditText>(R.id.tvSelectedStock).setText("PWRG")
        val search = root.findViewById<RecyclerView>(R.id.rvStockSearch)
        AppHost.waitUntil { search.childCount > 0 }
        // The first search suggestion is tapped to pick the stock; typing the symbol alone does
        // not select it.
        search.getChildAt(0).performClick()
        // A from date more than seven days back leaves the to date to be picked: the search asks for it.
        pickDate(root.findViewById(R.id.tvFromDate), 2024, 3, 18)
        root.findViewById<View>(R.id.btSearch).performClick()
        // Read at once because the missing-date check is made on the device, before any request.
        assertEquals(home.getString(R.string.select_to_date), ShadowToast.getTextOfLatestToast())
        pickDate(root.findViewById(R.id.tvToDate), 2024, 3, 25)
        root.findViewById<View>(R.id.btSearch).performClick()
        val list = root.findViewById<RecyclerView>(R.id.rvTransactionSummary)
        AppHost.waitUntil { list.childCount > 0 }
        // Only the sale of 20 April lies in the range; 150,000 shares are left.
        assertEquals(1, list.adapter!!.itemCount)
        val row = list.getChildAt(0)
        assertEquals("PWRG", row.findViewById<TextView>(R.id.tvTicker).text.toString())
        assertEquals("50,000", row.findViewById<TextView>(R.id.tvQty).text.toString())
        assertEquals("150,000", row.findViewById<TextView>(R.id.tvBalance).text.toString())
    }

    @Test
    fun shareTransferInAndOutAreSentAndAnsweredByToast() {
        val home = realLogin()
        home.findViewById<View>(R.id.linearMenuShareTransfer).performClick()
        val root = shown<FragmentNewShareTransfer>(home).requireView()
        // In (type B): no quantity gets the code's own message, then a filled form is accepted.
        root.findViewById<View>(R.id.btSubmit2).performClick()
        // The empty-quantity check is local: its dialog is up as soon as the click returns.
        assertEquals(home.getString(R.string.plz_check_qty), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        root.findViewById<EditText>(R.id.tvSelectedStock).setText("SBNK")
        root.findViewById<EditText>(R.id.etQuantity).setText("1000")
        root.findViewById<View>(R.id.btSubmit2).performClick()
        // Success arrives as a toast only after the server answers, hence the wait.
        AppHost.waitUntil { ShadowToast.getTextOfLatestToast() == home.getString(R.string.success) }
        // Out (type S): more shares than the account holds fails, a held amount succeeds.
        root.findViewById<View>(R.id.tbTransferOut).performClick()
        root.findViewById<EditText>(R.id.tvSelectedStockOut).setText("SBNK")
        // 500,000 exceeds the 100,000 SBNK the seed gives the account, so the server refuses it.
        root.findViewById<EditText>(R.id.etQuantityOut).setText("500000")
        root.findViewById<View>(R.id.btSubmit2).performClick()
        AppHost.waitUntil { ShadowToast.getTextOfLatestToast() == home.getString(R.string.failedtrnas) }
        root.findViewById<EditText>(R.id.etQuantityOut).setText("2000")
        root.findViewById<View>(R.id.btSubmit2).performClick()
        AppHost.waitUntil { ShadowToast.getTextOfLatestToast() == home.getString(R.string.success) }
    }

    @Test
    fun internalCashTransferIsCheckedAgainstTheBalanceThenSent() {
        val home = realLogin()
        home.findViewById<View>(R.id.linearMenuTransfers).performClick()
        val root = shown<FragmentTransfer>(home).requireView()
        val from = root.findViewById<android.widget.Spinner>(R.id.spSubAccountInternalFrom)
        // The from and to spinners get different positions, so the transfer is between two
        // distinct accounts.
        from.setSelection(1)
        root.findViewById<android.widget.Spinner>(R.id.spSubAccountInternalTo).setSelection(2)
        val available = root.findViewById<TextView>(R.id.etAvailableAmountInternalFrom)
        // The available amount is fetched for the chosen from account; the balance check below
        // compares against it, so it must be loaded first.
        AppHost.waitUntil { available.text.isNotEmpty() }
        root.findViewById<CheckBox>(R.id.checkboxTrans).isChecked = true
        // 99,999,999 is above any available balance, so the local check stops it with its own
        // dialog before a confirmation is shown.
        root.findViewById<EditText>(R.id.etTransferAmount).setText("99999999")
        root.findViewById<View>(R.id.btSubmit).performClick()
        assertEquals(home.getString(R.string.amount_should_be_less), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        root.findViewById<EditText>(R.id.etTransferAmount).setText("100")
        root.findViewById<View>(R.id.btSubmit).performClick()
        val confirm = ShadowAlertDialog.getLatestAlertDialog()
        // Only the opening of the confirmation text is fixed; the rest varies with the chosen
        // accounts and amount.
        assertTrue(shadowOf(confirm).message.toString().startsWith(home.getString(R.string.sure_msg_int_1)))
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        AppHost.waitUntil { shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString() == home.getString(R.string.Request_Sent_under_processing) }
        // The request is filed under the account it is sent from.
        val sent = AppHost.server.state.seed.users.first { it.userName == "TRADER1" }.transferRequests.last()
        // The last request filed for this user must carry the id of the account picked in the from
        // spinner, compared as text because the server stores strings.
        assertEquals((from.selectedItem as com.projects.fixtrade.model.ItemSpinner).id.toString(), sent["MAIN_CLIENT_ID"])
    }

    @Test
    fun accountStatementShowsEachKindWithItsRunningBalanceAndMailsTheChosenDocument() {
        val home = realLogin()
        home.findViewById<View>(R.id.linearMenuAccountStatement).performClick()
        val root = shown<FragmentAccountStatement>(home).requireView()
        val list = root.findViewById<RecyclerView>(R.id.rvAccountStatement)
        val text = { id: Int -> root.findViewById<TextView>(id).text.toString() }
        // Spinner positions start at 0 while kinds are numbered from 1, so kind k is position k -
        // 1. The to date is the month's last day, 30 for April (month 3) and 31 for January (month
        // 0). It returns the balance column of the laid-out rows.
        val statement = { kind: Int, from: Int, to: Int, rows: Int ->
            root.findViewById<android.widget.Spinner>(R.id.spStatements).setSelection(kind - 1)
            pickDate(root.findViewById(R.id.tvSelectedFromDate), 2024, from, 1)
            pickDate(root.findViewById(R.id.tvSelectedToDate), 2024, to, if (to == 3) 30 else 31)
            root.findViewById<View>(R.id.btSubmit).performClick()
            AppHost.waitUntil { list.adapter?.itemCount == rows }
            laidOut(list).map { it.findViewById<TextView>(R.id.tvBalanceValue).text.toString() }
        }
        // Grouped (kind 2), January to April: the seed's seven ledger lines, the balance recomputed line by line.
        assertEquals(listOf("100,000", "74,962.5", "54,932.5", "47,922", "27,892", "32,784.65", "27,784.65"), statement(2, 0, 3, 7))
        assertEquals("0", text(R.id.tvStartinBalance))
        assertEquals("27,784.65", text(R.id.tvClosingBalance))
        // Line by line (kind 1), April only: it starts from the balance carried in.
        assertEquals(listOf("27,892", "32,784.65", "27,784.65"), statement(1, 3, 3, 3))
        // 47,922 is the balance after the four lines before April, carried in as the opening
        // balance of the April-only range.
        assertEquals("47,922", text(R.id.tvStartinBalance))
        // By order (kind 3), January: the deposit and the SBNK purchase.
        assertEquals(listOf("100,000", "74,962.5"), statement(3, 0, 0, 2))
        // With only January's two lines, the closing balance stops at the SBNK purchase.
        assertEquals("74,962.5", text(R.id.tvClosingBalance))

        // E-mail: the popup lists PORTFOLIO / STATEMENT / INVOICES; the chosen kind is sent for the picked dates.
        root.findViewById<View>(R.id.btSendByMail).performClick()
        // The mail button opens a plain Dialog, not an AlertDialog, so it is read through
        // ShadowDialog.
        val popup = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        val kinds = laidOut(popup.findViewById(R.id.rvPopupUsers))
        assertEquals(3, kinds.size)
        // The row is chosen by its localized title, not by position, so the order of the three
        // kinds does not matter.
        kinds.first { it.findViewById<TextView>(R.id.tvClient).text == home.getString(R.string.EMAIL_TYPE_INVOICES) }.performClick()
        // The safe call with == true keeps the condition false while no alert dialog exists yet.
        AppHost.waitUntil { ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).message.toString() == home.getString(R.string.email_send) } == true }
        // The server's outbox also holds mail of other kinds, so the last Document entry is the
        // one this click sent.
        val mail = AppHost.server.state.outbox.last { it["kind"] == "Document" }
        assertEquals("INVOICES", mail["docType"])
        // The dates go out as digits ordered day, month, year, from the January range picked last;
        // startsWith allows for anything the app appends.
        assertTrue(mail["from"].toString().startsWith("01012024") && mail["to"].toString().startsWith("31012024"))
    }

    /** The transfer screen's request list, filled by a pull on the page (its refresh listener). */
    private fun pullRequests(root: View): RecyclerView {
        val page = root.findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.srlPage)
        // The refresh listener is private, so it is read by reflection and called directly,
        // standing in for a pull gesture.
        val listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        val list = root.findViewById<RecyclerView>(R.id.rvRequest)
        val before = list.adapter
        (listener.get(page) as androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // Refreshing installs a new adapter, so an adapter that is not the same instance as before
        // means the reload has finished.
        AppHost.waitUntil { list.adapter != null && list.adapter !== before }
        return list
    }

    @Test
    fun transferRequestRowOpensItsDetail() {
        val home = realLogin()
        home.findViewById<View>(R.id.linearMenuTransfers).performClick()
        val root = shown<FragmentTransfer>(home).requireView()
        val rows = laidOut(pullRequests(root))
        // Newest first: the pending wire transfer, then the approved internal one.
        assertEquals(listOf("4002", "4001"), rows.map { it.findViewById<TextView>(R.id.tvReqId).text.toString() })
        // Opens the newest request, the pending wire transfer.
        rows[0].performClick()
        val detail = shown<FragmentTransfersReport>(home).requireView()
        val value = { id: Int -> detail.findViewById<TextView>(id).text.toString() }
        assertEquals("4002", value(R.id.tvValueOrderNum))
        assertEquals("Khalid Trader", value(R.id.tvValuefrom))
        assertEquals("Wire Transfer", value(R.id.tvValueOrderType))
        assertEquals("Pending", value(R.id.tvValueStatus))
        // The expected date is formatted with the app's own helper in the device's zone, so the
        // check does not depend on the test machine's zone.
        assertEquals(AppHelper.getDateTime("1714032000000"), value(R.id.tvValueDate))
        assertEquals("Sample Bank", value(R.id.tvValueBankName))
        assertEquals("1500.000", value(R.id.tvValueAmount))
        // A wire transfer has no "To" account: that row is hidden, the bank row shown.
        assertEquals(View.GONE, detail.findViewById<View>(R.id.ToGone).visibility)
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.layoutBankName).visibility)
    }

    @Test
    fun pendingTransferRequestIsCancelledAndAnIbanIsCheckedThenSaved() {
        val home = realLogin()
        home.findViewById<View>(R.id.linearMenuTransfers).performClick()
        val root = shown<FragmentTransfer>(home).requireView()
        val pending = laidOut(pullRequests(root))[0]
        // The cancel action is visible on a pending request.
        assertEquals(View.VISIBLE, pending.findViewById<View>(R.id.tvCancel).visibility)
        pending.findViewById<View>(R.id.tvCancel).performClick()
        // Cancelling asks for confirmation; the positive button sends the cancellation.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // The status text of the same row view is updated in place once the server accepts.
        AppHost.waitUntil { pending.findViewById<TextView>(R.id.tvReqStatus).text == home.getString(R.string.canceled) }
        // Reloaded, the server lists it as cancelled, no longer cancellable.
        val reloaded = laidOut(pullRequests(root))[0]
        assertEquals("Canceled", reloaded.findViewById<TextView>(R.id.tvReqStatus).text.toString())
        // After the reload, a cancelled row keeps its space, but the cancel action is made
        // INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, reloaded.findViewById<View>(R.id.tvCancel).visibility)

        // IBAN book of the first account: one saved IBAN; a new valid one is checked (bank from its code), saved, and the list reloads.
        root.findViewById<android.widget.Spinner>(R.id.spAccountsName).setSelection(1)
        val banks = root.findViewById<android.widget.Spinner>(R.id.spBank)
        // The bank spinner lists the saved IBANs of the chosen account: one before the save.
        AppHost.waitUntil { banks.adapter?.count == 1 }
        root.findViewById<EditText>(R.id.ibanNumber).setText("OM930180000009876543210")
        root.findViewById<View>(R.id.btnSave).performClick()
        // Two entries once the new IBAN is saved and the list reloaded.
        AppHost.waitUntil { banks.adapter?.count == 2 }
        // The bank name and SWIFT code come from the validation answer for the typed IBAN, not
        // from user input.
        assertEquals("Sample Bank", root.findViewById<TextView>(R.id.BankName).text.toString())
        assertEquals("SMPBOMRX", root.findViewById<TextView>(R.id.SwiftCode).text.toString())
        assertEquals(home.getString(R.string.added), ShadowToast.getTextOfLatestToast())
        // Leaving at once: the list's reload, due 4.5 s after the save, no longer reaches the closed screen.
        home.findViewById<View>(R.id.linearMenuAccountStatement).performClick()
        shown<FragmentAccountStatement>(home)
        val end = System.currentTimeMillis() + 6_000
        // waitUntil keeps running the main looper for 6 s, past the 4.5 s delay. Any exception
        // from the late reload running against the closed screen would then surface in this test.
        AppHost.waitUntil { System.currentTimeMillis() > end }
    }

    @Test
    fun userPageShowsTheChosenAccountAndItsButtonsLeadOnWhileInvoicesAndRequestsAreFormsOnly() {
        val home = realLogin()
        home.findViewById<View>(R.id.linearMenuAccount).performClick()
        val user = shown<FragmentUserAccount>(home).requireView()
        val text = { id: Int -> user.findViewById<TextView>(id).text.toString() }
        val accounts = user.findViewById<android.widget.Spinner>(R.id.spAccounts)
        // One entry per user account loaded at login.
        assertEquals(2, accounts.adapter.count)
        // The profile fields are filled from a later answer, so they are waited for.
        AppHost.waitUntil { text(R.id.tvFullName) == "Khalid Trader" }
        assertEquals("trader1@mail.example", text(R.id.tvEmail))
        assertEquals("96891234567", text(R.id.tvPhoneNumber))
        accounts.setSelection(1)
        // Changing the spinner reloads the profile for that account, which shows a different name.
        AppHost.waitUntil { text(R.id.tvFullName) == "Khalid Trader - US" }
        user.findViewById<View>(R.id.btAccountStatement).performClick()
        shown<FragmentAccountStatement>(home)
        user.findViewById<View>(R.id.btTransfers).performClick()
        shown<FragmentTransfer>(home)
        // The requests button (shown on the cic flavour only): a type picks its panel; nothing is sent.
        user.findViewById<View>(R.id.btRequests).performClick()
        val requests = shown<FragmentRequests>(home).requireView()
        // Position 4 is the request type whose panel is the data-update form; the complaint panel
        // must stay hidden.
        requests.findViewById<android.widget.Spinner>(R.id.spRequests).setSelection(4)
        AppHost.waitUntil { requests.findViewById<View>(R.id.reqDataUpdate).visibility == View.VISIBLE }
        assertEquals(View.GONE, requests.findViewById<View>(R.id.reqComplain).visibility)
        // Invoices: "All Accounts" and the user's accounts, with dates to pick; nothing is sent.
        home.findViewById<View>(R.id.linearMenuInvoices).performClick()
        val invoices = shown<FragmentInvoices>(home).requireView().findViewById<android.widget.Spinner>(R.id.spAccounts)
        // The invoices spinner puts an all-accounts entry first, then the user's accounts in the
        // order loaded at login.
        assertEquals(listOf("All Accounts", "Khalid Trader", "Khalid Trader - US"),
            (0 until invoices.adapter.count).map { (invoices.adapter.getItem(it) as com.projects.fixtrade.model.ItemSpinner).name })
    }

    /** The list's rows once laid out on a tall screen (a list off screen has no rows of its own). */
    private fun laidOut(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        // Laid out to the measured height, so the RecyclerView creates a child view for every row
        // that fits in 4000 pixels.
        list.layout(0, 0, 1080, list.measuredHeight)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun pickDate(field: View, year: Int, month: Int, day: Int) {
        field.performClick()
        // The click on the field must open a DatePickerDialog; any other latest dialog makes the
        // cast throw.
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as android.app.DatePickerDialog
        // The month passed in is zero-based, as DatePickerDialog expects.
        dialog.updateDate(year, month, day)
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // Waits until the dialog is dismissed, so the field's date listener has run before the
        // caller reads or submits.
        AppHost.waitUntil { !dialog.isShowing }
    }
}
