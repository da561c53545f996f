/*
 * Builds a screen where the user sets up an alert on one stock. The stock comes from a search list
 * filtered out of the application-wide company list, and the criterion, parameter, expiration and
 * notification frequency come from spinners. The user also types a threshold value. Each spinner
 * listener and the stock-list click write the user's choice into a field of the activity.
 * checkAddAlert validates those fields, and addAlert sends them in one Retrofit call, closing the
 * screen when the response is successful. onCreate has to inflate the layout before any view is
 * wired, and setStockSearch must create the search adapter before filterCompanies can refresh it.
 */
package com.projects.fixtrade.controller.Activities

import android.app.Activity
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.EditText
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager

import com.projects.fixtrade.BuildConfig
import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Adapters.AdapterChatSupport
import com.projects.fixtrade.controller.Adapters.AdapterGeneralSpinner
import com.projects.fixtrade.controller.Adapters.AdapterStockSearch
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.Base.ActivityBase
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.model.ChatSupport
import com.projects.fixtrade.model.ItemSpinner
import com.projects.fixtrade.model.response.ResponseAlert
import com.projects.fixtrade.model.response.ResponseCompaniesLookup
import com.projects.fixtrade.model.response.ResponseTops
import com.projects.fixtrade.utils.AppHelper
import com.projects.fixtrade.utils.RetrofitClientNotification
import com.projects.fixtrade.utils.RetrofitInterface

import java.util.Locale

import kotlinx.android.synthetic.main.activity_add_alert.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Also acts as the click listener handed to the stock search adapter, so row taps come back
 * through onItemClicked.
 */
class ActivityAddAlert : ActivityBase(), RVOnItemClickListener {
    private lateinit var adapterStockSearch: AdapterStockSearch
    /**
     * Guard flag that is true only while onItemClicked writes the chosen symbol into the search
     * field, so the text watcher does not reopen and refilter the list for that programmatic
     * change.
     */
    private var isClick = false
    private var selectedStockTop: ResponseTops? = null
    /**
     * Empty means no stock has been chosen yet. checkAddAlert refuses to submit in that state, and
     * onItemClicked is the only place that sets it.
     */
    private var selectedStock = ""
    private var adapterChatSupport: AdapterChatSupport? = null
    var arrayChats = ArrayList<ChatSupport>()

    /**
     * Filled by the criterion spinner listener. The key such as GT is what addAlert sends, while
     * the name is the localized label.
     */
    var selectedCriteria = ""
    var selectedCriteriaKey = ""
    private var arrayCriteria = ArrayList<ItemSpinner>()

    var selectedParameter = ""
    var selectedParameterKey = ""
    private var arrayParameters = ArrayList<ItemSpinner>()

    var selectedAlertCondition = ""
    private var arrayAlertCondition = ArrayList<ItemSpinner>()
    var selectedExpiration = ""
    private var arrayExpiration = ArrayList<ItemSpinner>()
    var selectedNotification = ""
    private var arrayNotification = ArrayList<ItemSpinner>()

    /**
     * Backing list of the stock search adapter. filterCompanies refills this same list and then
     * calls notifyDataSetChanged on the adapter that was built from it.
     */
    var arrayFilteredCompanies = ArrayList<ResponseCompaniesLookup>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Screen capture is blocked for one build flavor only, and the flag is set before the
        // content view is inflated.
        if (BuildConfig.FLAVOR == "cbq")
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )

        // Must come before init and the set* calls, because they reach views through synthetic
        // properties that exist only after inflation.
        setContentView(R.layout.activity_add_alert)

        // On API 30 and later the status bar is hidden through the insets controller. Older
        // versions fall back to the deprecated fullscreen window flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.hide(WindowInsets.Type.statusBars())

        } else {
            @Suppress("DEPRECATION")
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
        init()

        // setStockSearch also runs setSearch, which assigns the lateinit adapterStockSearch.
        // filterCompanies needs that adapter, so this call has to stay before any text or focus
        // event can fire.
        setStockSearch()
        setCriterias()
        setExpiration()
        setNotifications()
        setParameters()

        // Android delivers onItemSelected for position 0 once a spinner is laid out. Each selected
        // field therefore starts as the first item of its list, not as the empty string.
        selAlertConditionSpinner()
    }

    /**
     * Uses the focused view, or a new unattached View when nothing has focus, so
     * AppHelper.hideKeyboard always receives a non-null view.
     */
    fun Activity.hideKeyboard() =
        with(AppHelper) { hideKeyboard(currentFocus ?: View(this@hideKeyboard)) }

    /**
     * The close and alert-manager buttons both simply leave the screen. Only the add button
     * triggers validation and submission.
     */
    private fun init() {
        btClose.setOnClickListener {
            onBackPressed()
        }

        btAlertManager.setOnClickListener {
            onBackPressed()
        }
        btAddAlert.setOnClickListener {
            checkAddAlert()
        }
    }

    /**
     * Checks run in order, stock first and then value. Only the first failure is shown as a
     * dialog, and the request is sent only when both a symbol and a non-empty value are present.
     */
    private fun checkAddAlert() {
        if (selectedStock.isEmpty()) {
            AppHelper.createDialog(this, getString(R.string.plz_choose_stock))
            // Keeps the progress indicator hidden when validation fails, because addAlert is the
            // only place that shows it.
            loading.visibility = View.GONE
        } else if (etValue.text.toString().isEmpty()) {
            AppHelper.createDialog(this, getString(R.string.plz_add_alert_value))
            loading.visibility = View.GONE
        } else {
            addAlert()
        }

    }

    /**
     * Populates the comparison spinner with six operators. Each item pairs a short key, sent to
     * the server, with a localized label shown to the user.
     */
    private fun setCriterias() {
        arrayCriteria.clear()
        arrayCriteria.add(ItemSpinner("E", getString(R.string.equal)))
        arrayCriteria.add(ItemSpinner("NE", getString(R.string.not_equal)))
        arrayCriteria.add(ItemSpinner("GT", getString(R.string.grater_than)))
        arrayCriteria.add(ItemSpinner("GE", getString(R.string.grater_and_equal)))
        arrayCriteria.add(ItemSpinner("LT", getString(R.string.less_than)))
        arrayCriteria.add(ItemSpinner("LE", getString(R.string.less_and_equal)))

        // The two branches differ only in the fourth argument, which is the primary color under
        // the normal theme and white otherwise.
        val adapter =
            if (MyApplication.normalTheme) {
                AdapterGeneralSpinner(
                    this@ActivityAddAlert,
                    R.layout.spinner_text_item,
                    2,
                    R.color.primary,
                    R.color.primary,
                    2,
                    arrayCriteria
                )
            } else {
                AdapterGeneralSpinner(
                    this@ActivityAddAlert,
                    R.layout.spinner_text_item,
                    2,
                    R.color.white,
                    R.color.primary,
                    2,
                    arrayCriteria
                )
            }

        adapter.setDropDownViewResource(R.layout.spinner_drop_down)

        spCriteria!!.adapter = adapter
        // The listener reads the item back from the adapter by position. The double-bang operators
        // throw if an item has a null key or name, so every item added above must carry both.
        spCriteria!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?, position: Int,
                id: Long
            ) {
                val item = adapter.getItem(position)
                selectedCriteria = item!!.name!!
                selectedCriteriaKey = item.key!!
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }
    }

    /**
     * Populates the market-field spinner. The keys are sent unchanged as the parameter of the
     * alert, so their spelling, including the mixed-case Net_Change_per, must stay as written.
     */
    private fun setParameters() {
        arrayParameters.clear()
        arrayParameters.add(ItemSpinner("MW_HIGH_PRICE", getString(R.string.param_high_price)))
        arrayParameters.add(ItemSpinner("MW_LAST_TRADE_PRICE", getString(R.string.param_last_trade_price)))
        arrayParameters.add(ItemSpinner("MW_AVERAGE_PRICE", getString(R.string.param_avg_price)))
        arrayParameters.add(ItemSpinner("MW_TOTAL_VOLUME", getString(R.string.param_total_volume)))
        arrayParameters.add(ItemSpinner("MW_LOW_PRICE", getString(R.string.param_low_price)))
        arrayParameters.add(ItemSpinner("MW_LAST_TRADE_VOL", getString(R.string.param_last_trade_vol)))
        arrayParameters.add(ItemSpinner("MW_NET_CHANGE", getString(R.string.param_net_change)))
        arrayParameters.add(ItemSpinner("Net_Change_per", getString(R.string.param_net_chg_per)))
        arrayParameters.add(ItemSpinner("MW_CLOSING_PRICE", getString(R.string.param_closing_price)))
        arrayParameters.add(ItemSpinner("MW_OPENING_PRICE", getString(R.string.param_opening_price)))
        arrayParameters.add(ItemSpinner("MW_MAX_PRICE", getString(R.string.param_max_price)))
        arrayParameters.add(ItemSpinner("MW_MIN_PRICE", getString(R.string.param_min_price)))
        arrayParameters.add(ItemSpinner("MW_VOLUME_AVG", getString(R.string.param_volume_avg)))

        val adapter =
            if (MyApplication.normalTheme) {
                AdapterGeneralSpinner(
                    this@ActivityAddAlert,
                    R.layout.spinner_text_item,
                    2,
                    R.color.primary,
                    R.color.primary,
                    2,
                    arrayParameters
                )
            } else {
                AdapterGeneralSpinner(
                    this@ActivityAddAlert,
                    R.layout.spinner_text_item,
                    2,
                    R.color.white,
                    R.color.primary,
                    2,
                    arrayParameters
                )
            }

        adapter.setDropDownViewResource(R.layout.spinner_drop_down)

        spParameters!!.adapter = adapter
        // Stores both the label and the key of the chosen field, and addAlert sends only
        // selectedParameterKey.
        spParameters!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?, position: Int,
                id: Long
            ) {
                val item = adapter.getItem(position)
                selectedParameter = item!!.name!!
                selectedParameterKey = item.key!!
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }
    }

    /**
     * Match-all and match-any options. The listener stores only the item name in
     * selectedAlertCondition.
     */
    private fun selAlertConditionSpinner() {
        arrayAlertCondition.clear()
        arrayAlertCondition.add(ItemSpinner(1, getString(R.string.match_all)))
        arrayAlertCondition.add(ItemSpinner(2, getString(R.string.match_any)))

        val adapter =
            if (MyApplication.normalTheme) {
                AdapterGeneralSpinner(
                    this@ActivityAddAlert,
                    R.layout.spinner_text_item,
                    2,
                    R.color.primary,
                    R.color.primary,
                    2,
                    arrayAlertCondition
                )
            } else {
                AdapterGeneralSpinner(
                    this@ActivityAddAlert,
                    R.layout.spinner_text_item,
                    2,
                    R.color.white,
                    R.color.primary,
                    2,
                    arrayAlertCondition
                )
            }

        adapter.setDropDownViewResource(R.layout.spinner_drop_down)

        spAlertCondition!!.adapter = adapter
        // Same position-to-item lookup as the other spinners, so a null name on the chosen item
        // throws here.
        spAlertCondition!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?, position: Int,
                id: Long
            ) {
                val item = adapter.getItem(position)
                selectedAlertCondition = item!!.name!!
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }
    }

    /**
     * Seven expiration choices numbered 1 to 7. The listener stores the chosen item's name field,
     * which addAlert passes as the expiration argument.
     */
    private fun setExpiration() {
        arrayExpiration.clear()
        arrayExpiration.add(ItemSpinner(1, getString(R.string.exp_1)))
        arrayExpiration.add(ItemSpinner(2, getString(R.string.exp_2)))
        arrayExpiration.add(ItemSpinner(3, getString(R.string.exp_3)))
        arrayExpiration.add(ItemSpinner(4, getString(R.string.exp_4)))
        arrayExpiration.add(ItemSpinner(5, getString(R.string.exp_5)))
        arrayExpiration.add(ItemSpinner(6, getString(R.string.exp_6)))
        arrayExpiration.add(ItemSpinner(7, getString(R.string.exp_7)))

        // The theme again changes only the fourth adapter argument.
        val adapter =
            if (MyApplication.normalTheme) {
                AdapterGeneralSpinner(
                    this@ActivityAddAlert,
                    R.layout.spinner_text_item,
                    2,
                    R.color.primary,
                    R.color.primary,
                    2,
                    arrayExpiration
                )
            } else {
                AdapterGeneralSpinner(
                    this@ActivityAddAlert,
                    R.layout.spinner_text_item,
                    2,
                    R.color.white,
                    R.color.primary,
                    2,
                    arrayExpiration
                )
            }

        adapter.setDropDownViewResource(R.layout.spinner_drop_down)

        spExpiration!!.adapter = adapter
        spExpiration!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?, position: Int,
                id: Long
            ) {
                val item = adapter.getItem(position)
                selectedExpiration = item!!.name!!
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }
    }

    /**
     * Two frequency choices, only once and once a day. The name field of the selected item becomes
     * the notification argument of the request.
     */
    private fun setNotifications() {
        arrayNotification.clear()
        arrayNotification.add(ItemSpinner(1, getString(R.string.only_once)))
        arrayNotification.add(ItemSpinner(2, getString(R.string.once_a_day)))

        val adapter =
            if (MyApplication.normalTheme) {
                AdapterGeneralSpinner(
                    this@ActivityAddAlert,
                    R.layout.spinner_text_item,
                    2,
                    R.color.primary,
                    R.color.primary,
                    2,
                    arrayNotification
                )
            } else {
                // Unlike the other spinners, this one uses text_color_dm rather than white outside
                // the normal theme.
                AdapterGeneralSpinner(
                    this@ActivityAddAlert,
                    R.layout.spinner_text_item,
                    2,
                    R.color.text_color_dm,
                    R.color.primary,
                    2,
                    arrayNotification
                )
            }

        adapter.setDropDownViewResource(R.layout.spinner_drop_down)

        spNotification!!.adapter = adapter
        spNotification!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?, position: Int,
                id: Long
            ) {
                val item = adapter.getItem(position)
                selectedNotification = item!!.name!!
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }

    }

    /**
     * Called only after checkAddAlert has passed. It shows the progress indicator and then sends
     * one asynchronous request.
     */
    private fun addAlert() {
        // An empty custom message is replaced by New Alert, and the field itself is updated so the
        // request below reads the replacement.
        if (customMsg.text.toString().isEmpty())
            customMsg.setText("New Alert")
        loading.visibility = View.VISIBLE

        // Both the client and the interface are nullable here. If either is null, call is null and
        // nothing is sent, while the progress indicator stays visible.
        val client = RetrofitClientNotification.getClient()
        val ri = client?.create(RetrofitInterface::class.java)

        // Arguments are positional, so their order must match the addAlert declaration in
        // RetrofitInterface. The double-bang operators throw if there is no logged-in user or web
        // code.
        val call = ri?.addAlert(
            MyApplication.userLoginInfo!!.webCode!!,
            MyApplication.exchangeId, selectedStock,
            selectedCriteriaKey, etValue.text.toString(),
            selectedParameterKey, selectedExpiration, "-1",
            selectedNotification, "-1",
            customMsg.text.toString()
        )

        // Retrofit delivers these callbacks on Android's main thread, which is why the views can
        // be changed directly inside them.
        call?.enqueue(object : Callback<ResponseAlert> {
            override
            fun onResponse(
                call: Call<ResponseAlert>,
                response: Response<ResponseAlert>
            ) {
                try {
                    // Any 2xx response counts as success and closes the screen without reading the
                    // body. Other status codes hide the indicator and show a generic toast.
                    if (response.isSuccessful) {
                        finish()
                        loading.visibility = View.GONE
                    } else {
                        loading.visibility = View.GONE
                        Toast.makeText(
                            applicationContext, "Error", Toast.LENGTH_LONG
                        ).show()
                    }
                } catch (e: Exception) {
                    // This handler only shows a toast and does not hide the progress indicator.
                    Toast.makeText(
                        applicationContext, "Error", Toast.LENGTH_LONG
                    ).show()
                }
            }

            override
            // A network or conversion failure hides the indicator without showing any message.
            fun onFailure(call: Call<ResponseAlert>, throwable: Throwable) {
                loading.visibility = View.GONE
            }
        })
    }

    /**
     * Typing and focus both drive the search list, which is visible while the field has focus and
     * hidden once focus leaves.
     */
    private fun setStockSearch() {

        // Every keystroke the user makes shows the list and refilters it with the full current
        // text.
        tvSelectedStock.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Skipped while onItemClicked sets the chosen symbol, otherwise the list would
                // reappear right after a selection.
                if (!isClick) {
                    linearSearchStock.visibility = View.VISIBLE
                    filterCompanies(s.toString())
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // On regaining focus, the list is refiltered with the current text first, so it matches
        // the field before it appears.
        tvSelectedStock.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                linearSearchStock.visibility = View.GONE
            } else {
                filterCompanies(tvSelectedStock.text.toString())
                linearSearchStock.visibility = View.VISIBLE
            }
        }
        setSearch()
    }

    /**
     * Creates the adapter over arrayFilteredCompanies in a single-column grid, which lays it out
     * like a vertical list.
     */
    private fun setSearch() {
        adapterStockSearch = AdapterStockSearch(arrayFilteredCompanies, this, 1)
        rvStockSearch.adapter = adapterStockSearch
        rvStockSearch.layoutManager = GridLayoutManager(this, 1)
    }

    /**
     * Only taps on a search row are handled. The row's symbol becomes both selectedStock and the
     * visible field text.
     */
    override fun onItemClicked(view: View, position: Int) {
        when (view.id) {
            R.id.linearItemSearch -> {
                // Set before setText so the text watcher ignores the resulting change.
                isClick = true
                selectedStock = adapterStockSearch.items[position].symbol!!
                tvSelectedStock.setText(adapterStockSearch.items[position].symbol)
                linearSearchStock.visibility = View.GONE
                // Any exception while hiding the keyboard is swallowed so the selection still
                // completes.
                try {
                    this.hideKeyboard()
                } catch (_: Exception) {
                }
                // Clearing focus fires the focus listener's hasFocus false branch, which also
                // hides the list.
                tvSelectedStock.clearFocus()
                // Reset last so that later typing by the user refilters as normal.
                isClick = false
            }
        }
    }

    /**
     * Refills arrayFilteredCompanies from MyApplication.arrayCompanies. When the global list is
     * empty, nothing happens and the previous results stay on screen.
     */
    private fun filterCompanies(word: String) {
        // A non-empty word keeps companies whose symbol, either symbol-company field, either
        // company name or description contains it, compared in lowercase. For example, the word ab
        // matches the symbol XABC.
        if (MyApplication.arrayCompanies.size > 0 && word.isNotEmpty()) {
            arrayFilteredCompanies.clear()
            for (i in MyApplication.arrayCompanies.indices) {
                // The checks short-circuit, so later fields are read only when earlier ones fail
                // to match. Any of them being null throws once it is reached.
                if (MyApplication.arrayCompanies[i].symbol!!.lowercase(Locale.getDefault()).contains(word.lowercase(Locale.getDefault()))
                    || MyApplication.arrayCompanies[i].symbolCompanyA!!.lowercase(Locale.getDefault()).contains(word.lowercase(Locale.getDefault()))
                    || MyApplication.arrayCompanies[i].symbolCompanyE!!.lowercase(Locale.getDefault()).contains(word.lowercase(Locale.getDefault()))
                    || MyApplication.arrayCompanies[i].companyA!!.lowercase(Locale.getDefault()).contains(word.lowercase(Locale.getDefault()))
                    || MyApplication.arrayCompanies[i].companyE!!.lowercase(Locale.getDefault()).contains(word.lowercase(Locale.getDefault()))
                    || MyApplication.arrayCompanies[i].symbolCompanyDesc!!.lowercase(Locale.getDefault()).contains(word.lowercase(Locale.getDefault()))
                ) {
                    arrayFilteredCompanies.add(MyApplication.arrayCompanies[i])
                }
            }
            adapterStockSearch.notifyDataSetChanged()
        } else if (MyApplication.arrayCompanies.size > 0 && word.isEmpty()) {
            // An empty word, such as the field being focused while blank, shows every company.
            arrayFilteredCompanies.clear()
            arrayFilteredCompanies.addAll(MyApplication.arrayCompanies)
            adapterStockSearch.notifyDataSetChanged()
        }
    }

    // Clears the focused field and hides the keyboard on a touch outside the stock search list.
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        try {
            // Only the initial press of a gesture is examined, so moves and releases pass straight
            // through.
            if (ev!!.action == MotionEvent.ACTION_DOWN) {
                val v = currentFocus
                if (v is EditText) {
                    val outRect = Rect()
                    v.getGlobalVisibleRect(outRect)
                    rvStockSearch.getGlobalVisibleRect(outRect)
                    if (!outRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                        v.clearFocus()
                        hideKeyboard()
                    }
                }
            }
        } catch (e: Exception) {
        }

        // The event is always passed on to the normal dispatch, whether or not focus was cleared,
        // and any exception above is ignored.
        return super.dispatchTouchEvent(ev)
    }
}
