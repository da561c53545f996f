package com.projects.fixtrade.controller.Activities

import android.content.IntentFilter
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.material.navigation.NavigationView
import com.google.gson.Gson
import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.Base.AppCompactBase
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.model.response.GetUserPermissionsByGroupID
import com.projects.fixtrade.model.response.ResponseUserAccounts
import com.projects.fixtrade.utils.AppHelper
import com.projects.fixtrade.utils.RetrofitClient
import com.projects.fixtrade.utils.RetrofitInterface
import com.projects.fixtrade.utils.SignalRServiceTrades
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ActivityHome : AppCompactBase(), NavigationView.OnNavigationItemSelectedListener, RVOnItemClickListener {
    private val arrayAccounts = ArrayList<ResponseUserAccounts>()

    fun heartBeat() {
        RetrofitClient.client?.create(RetrofitInterface::class.java)?.let { api ->
            api.HeartBeat(MyApplication.userLoginInfo!!.webCode!!)?.let {
                it.enqueue(object : Callback<String> {
                    override fun onResponse(call: Call<String?>, response: Response<String?>) {
                        Log.wtf("ResponseHeadBeat", Gson().toJson(response.body()))
                        // Only the exact body "0" triggers the alert and marks the session for
                        // logout popup. Other bodies and failures are ignored.
                        if (response.body() == "0") {
                            AppHelper.alertDialog(this@ActivityHome, getString(R.string.another_user_login_2))
                            MyApplication.isPopupLogout = true
                        }
                    }

                    override fun onFailure(call: Call<String?>, t: Throwable) {}
                })
            }
        }
    }

    /**
     * Fire-and-forget: the result and any failure are discarded.
     */
    private fun logoutUser() {
        RetrofitClient.client?.create(RetrofitInterface::class.java)?.let { api ->
            api.logoff(MyApplication.userLoginInfo!!.webCode!!)?.let {
                (it.enqueue(object : Callback<Void> {
                    override fun onResponse(call: Call<Void>, response: Response<Void>) {}

                    override fun onFailure(call: Call<Void>, t: Throwable) {}
                }))
            }
        }
    }

    private fun registerReceiver() {
        // A failed registration is swallowed, and getOrders still runs.
        try {
            LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, IntentFilter(SignalRServiceTrades.BROADCAST_ACTION))
        } catch (e: Exception) {
        }
        getOrders()
    }

    /**
     * Only the enabled state changes. Visibility set from permissions is untouched.
     */
    private fun disableBarButtons() {
        findViewById<LinearLayout>(R.id.btTabHome).isEnabled = false
        findViewById<LinearLayout>(R.id.btTabOrderList).isEnabled = false
        findViewById<LinearLayout>(R.id.btTabTrades).isEnabled = false
        findViewById<LinearLayout>(R.id.btTabPortfolio).isEnabled = false
    }

    private fun enableBarButtons() {
        findViewById<LinearLayout>(R.id.btTabHome).isEnabled = true
        findViewById<LinearLayout>(R.id.btTabOrderList).isEnabled = true
        findViewById<LinearLayout>(R.id.btTabTrades).isEnabled = true
        findViewById<LinearLayout>(R.id.btTabPortfolio).isEnabled = true
    }

    private fun GetUserPermissionsByGroupID() {
        RetrofitClient.client?.create(RetrofitInterface::class.java)?.let { api ->
            api.GetUserPermissionsByGroupID(MyApplication.userLoginInfo!!.groupCode!!, MyApplication.userLoginInfo!!.webCode!!)?.let {
                it.enqueue(object : Callback<ArrayList<GetUserPermissionsByGroupID>> {
                    // Retrofit delivers this on the main thread, which the findViewById and
                    // visibility calls rely on.
                    override fun onResponse(call: Call<ArrayList<GetUserPermissionsByGroupID>>, response: Response<ArrayList<GetUserPermissionsByGroupID>?>) {
                        try {
                            // On a non-successful response the cached permissions and menu
                            // visibility are left unchanged.
                            if (response.isSuccessful) {
                                Log.wtf("GetUserPermissionsByGroupID", Gson().toJson(response.body()))
                                MyApplication.arrayGetUserPermissionsByGroupID.clear()
                                // The list is cleared before body!! runs. A null body therefore
                                // leaves it empty and falls through to the error toast.
                                MyApplication.arrayGetUserPermissionsByGroupID.addAll(response.body()!!)
                                // A true result from the helper hides the item, so each id here
                                // acts as a hide rule rather than a grant.
                                findViewById<LinearLayout>(R.id.linearMenuWatchList).visibility = if (AppHelper.isGetUserPermissionsByGroupID(applicationContext, "1", MyApplication.arrayGetUserPermissionsByGroupID)) View.GONE else View.VISIBLE
                                // This item alone uses the Sub variant of the permission check.
                                findViewById<LinearLayout>(R.id.linearMenuAccountSummary).visibility = if (AppHelper.isGetUserPermissionsSubByGroupID(applicationContext, "77", MyApplication.arrayGetUserPermissionsByGroupID)) View.GONE else View.VISIBLE
                                findViewById<LinearLayout>(R.id.linearMenuAccount).visibility = if (AppHelper.isGetUserPermissionsByGroupID(applicationContext, "44", MyApplication.arrayGetUserPermissionsByGroupID)) View.GONE else View.VISIBLE
                                findViewById<LinearLayout>(R.id.linearMenuNews).visibility = if (AppHelper.isGetUserPermissionsByGroupID(applicationContext, "6", MyApplication.arrayGetUserPermissionsByGroupID)) View.GONE else View.VISIBLE
                                findViewById<LinearLayout>(R.id.linearMenuTops).visibility = if (AppHelper.isGetUserPermissionsByGroupID(applicationContext, "16", MyApplication.arrayGetUserPermissionsByGroupID)) View.GONE else View.VISIBLE
                                findViewById<LinearLayout>(R.id.linearMenuAlerts).visibility = if (AppHelper.isGetUserPermissionsByGroupID(applicationContext, "21", MyApplication.arrayGetUserPermissionsByGroupID)) View.GONE else View.VISIBLE
                                findViewById<LinearLayout>(R.id.linearMenuAccountStatement).visibility = if (AppHelper.isGetUserPermissionsByGroupID(applicationContext, "46", MyApplication.arrayGetUserPermissionsByGroupID)) View.GONE else View.VISIBLE
                                // Change password stays hidden whatever the permission says
                                findViewById<LinearLayout>(R.id.linearMenuChangePassword).visibility = if (AppHelper.isGetUserPermissionsByGroupID(applicationContext, "19", MyApplication.arrayGetUserPermissionsByGroupID)) View.GONE else View.GONE
                                findViewById<LinearLayout>(R.id.linearMenuMarket).visibility = if (AppHelper.isGetUserPermissionsByGroupID(applicationContext, "29", MyApplication.arrayGetUserPermissionsByGroupID)) View.GONE else View.VISIBLE
                                findViewById<LinearLayout>(R.id.linearMenuOverview).visibility = if (AppHelper.isGetUserPermissionsByGroupID(applicationContext, "22", MyApplication.arrayGetUserPermissionsByGroupID)) View.GONE else View.VISIBLE
                                findViewById<LinearLayout>(R.id.linearMenuShareTransfer).visibility = if (AppHelper.isGetUserPermissionsByGroupID(applicationContext, "34", MyApplication.arrayGetUserPermissionsByGroupID)) View.GONE else View.VISIBLE
                                findViewById<LinearLayout>(R.id.btTabOrderList).visibility = if (AppHelper.isGetUserPermissionsByGroupID(applicationContext, "13", MyApplication.arrayGetUserPermissionsByGroupID)) View.GONE else View.VISIBLE
                                findViewById<LinearLayout>(R.id.btTabPortfolio).visibility = if (AppHelper.isGetUserPermissionsByGroupID(applicationContext, "20", MyApplication.arrayGetUserPermissionsByGroupID)) View.GONE else View.VISIBLE

                                // The trades tab is hidden only when both "11" and "12" match; a
                                // match on "11" alone, or no match on "11", leaves it visible.
                                findViewById<LinearLayout>(R.id.btTabTrades).visibility =

                                        if (AppHelper.isGetUserPermissionsByGroupID(applicationContext, "11", MyApplication.arrayGetUserPermissionsByGroupID))
                                            if (AppHelper.isGetUserPermissionsByGroupID(applicationContext, "12", MyApplication.arrayGetUserPermissionsByGroupID))
                                                View.GONE else View.VISIBLE else View.VISIBLE
                            }
                        } catch (e: Exception) {
                            Toast.makeText(applicationContext, "Error", Toast.LENGTH_LONG).show()
                        }
                    }

                    override fun onFailure(call: Call<ArrayList<GetUserPermissionsByGroupID>>, throwable: Throwable) {}
                })
            }
        }
    }

    private fun getOrders() {
        // An empty clientId means no account has been chosen yet. After one is chosen, later calls
        // go straight to sending orders.
        if (MyApplication.clientId.isEmpty()) {
            if (MyApplication.arrayUserAccounts.isNotEmpty()) {
                filterArrayAccounts()
                // isdefaultacc!! throws if any filtered account has no flag. The default account
                // is chosen over list order.
                val userAccounts = arrayAccounts.find { it.isdefaultacc!!.lowercase() == "y" }
                if (userAccounts == null) {
                    // With no default account, the first filtered account is used. This needs
                    // filterArrayAccounts to have kept at least one entry.
                    MyApplication.clientId = arrayAccounts[0].clientID!!
                    MyApplication.mainClientId = arrayAccounts[0].mainClientID!!
                } else {
                    MyApplication.clientId = arrayAccounts[arrayAccounts.indexOf(userAccounts)].clientID!!
                    MyApplication.mainClientId =
                        arrayAccounts[arrayAccounts.indexOf(userAccounts)].mainClientID!!
                }

                senOrders()
                checkRequired()
            } else
                getUserAccounts()
        } else {
            senOrders()
            checkRequired()
        }
    }

    private fun senOrders() {
        // The MyApplication flag makes sendOrders run at most once until something sets it back to
        // true. mService!! throws if the service is not set.
        if (MyApplication.isSendOrderNotCalled) {
            MyApplication.mService!!.sendOrders(
                MyApplication.cashedUserName, "", MyApplication.userLoginInfo!!.webCode!!, "", "", "",""
            )
            MyApplication.isSendOrderNotCalled = false
        }
    }

    /**
     * Rebuilds arrayAccounts from MyApplication.arrayUserAccounts. A clientID that appears once is
     * always kept. For a repeated clientID, an entry with isdefaultacc "y" (any case) is always
     * kept, and a non-default entry is kept only when canAdd allows it.
     */
    private fun filterArrayAccounts() {
        arrayAccounts.clear()
        for (i in MyApplication.arrayUserAccounts.indices) {
            var isCanAdd = true
            val clientCodeFirst = MyApplication.arrayUserAccounts[i].clientID!!
            if (moreThanOne(clientCodeFirst)) {
                if (MyApplication.arrayUserAccounts[i].isdefaultacc!!.lowercase() == "y") {
                } else if (MyApplication.arrayUserAccounts[i].clientID!!
                        .let { moreThanOne(it) } && !canAdd(MyApplication.arrayUserAccounts[i].clientID!!)
                ) {
                    isCanAdd = false
                }
            }
            if (isCanAdd) arrayAccounts.add(MyApplication.arrayUserAccounts[i])
        }
    }

    /**
     * Counts across the whole unfiltered list. For clientIDs [A, B, A], A gives true and B gives
     * false. It is called once per entry, so filtering is quadratic in the account count.
     */
    fun moreThanOne(clientId: String): Boolean {
        var count = 0
        for (index in MyApplication.arrayUserAccounts.indices) {
            if (MyApplication.arrayUserAccounts[index].clientID == clientId)
                count++
        }
        return count > 1
    }

    /**
     * True only when some entry for clientId has isdefaultacc exactly "N" (case-sensitive, unlike
     * the lowercase checks above), the clientID is not yet in arrayAccounts and
     * hasDefault(clientId) is false. Because of isClientAdded, the first qualifying non-default
     * entry wins and later ones are dropped.
     */
    fun canAdd(clientId: String): Boolean {
        for (index in MyApplication.arrayUserAccounts.indices) {
            if (MyApplication.arrayUserAccounts[index].clientID == clientId
                && MyApplication.arrayUserAccounts[index].isdefaultacc == "N"
                && !isClientAdded(clientId) && !hasDefault(clientId)
            )
                return true
        }
        return false
    }

    fun isClientAdded(clientId: String): Boolean {
        return arrayAccounts.any { it.clientID == clientId }
    }
}
