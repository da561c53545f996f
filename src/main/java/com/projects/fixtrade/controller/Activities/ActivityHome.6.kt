package com.projects.fixtrade.controller.Activities

import android.app.Activity
import android.app.AlertDialog
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.CountDownTimer
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.material.navigation.NavigationView
import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.Base.AppCompactBase
import com.projects.fixtrade.controller.Fragments.FragmentInvoices
import com.projects.fixtrade.controller.Fragments.FragmentNewsInside
import com.projects.fixtrade.controller.Fragments.FragmentOrderList
import com.projects.fixtrade.controller.Fragments.FragmentRequests
import com.projects.fixtrade.controller.Fragments.FragmentStockDetails
import com.projects.fixtrade.controller.Fragments.FragmentTrade
import com.projects.fixtrade.controller.Fragments.FragmentTransfersReport
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.model.response.ResponseIp
import com.projects.fixtrade.model.response.ResponseIp2
import com.projects.fixtrade.model.response.ResponseLogin
import com.projects.fixtrade.model.response.ResponseOrderList
import com.projects.fixtrade.model.response.SavedTops
import com.projects.fixtrade.utils.AppHelper
import com.projects.fixtrade.utils.RetrofitClient
import com.projects.fixtrade.utils.RetrofitClientAuth
import com.projects.fixtrade.utils.RetrofitClientFinancial
import com.projects.fixtrade.utils.RetrofitClientMarket
import com.projects.fixtrade.utils.RetrofitClientNotification
import com.projects.fixtrade.utils.RetrofitClientRealTime
import com.projects.fixtrade.utils.RetrofitClientTrading
import com.projects.fixtrade.utils.RetrofitInterface
import com.projects.fixtrade.utils.RetrofitIp
import com.projects.fixtrade.utils.RetrofitIp2
import com.projects.fixtrade.utils.SignalRServiceTrades
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.system.exitProcess
import retrofit2.Call
import retrofit2.Response

// This file holds part 6 of 10 of the ActivityHome class. It covers fragment navigation and login,
// search and watch-list input, touch dispatch, exit dialogs, IP lookup, reconnect timing and logout.
// Members used here but declared in other parts of the class:
//   private val broadcastReceiver
//   fun getFragmentManager_2(): FragmentManager
//   private fun logoutUser()
//   private fun registerReceiver()
//   fun updateTimer()
//   private fun checkRequired()
class ActivityHome : AppCompactBase(), NavigationView.OnNavigationItemSelectedListener, RVOnItemClickListener {
    private var canUpdate: Boolean = false
    private var isAddWatchList: Boolean = false
    private var isTradesInside: Boolean = false
    private var timer: CountDownTimer? = null
    private var timer2: CountDownTimer? = null

    private var topPos: Int = 0

    fun goToRequests(add: Boolean) {
        // Only the p1 build variant may open this screen without a real login
        if("p2"=="p1" || MyApplication.isRealLoggedIn) {
            if (add) {
                AppHelper.AddFragment(
                    getFragmentManager_2(),
                    15,
                    FragmentRequests(),
                    "request_user_fraq"
                )
            } else {
                AppHelper.ReplaceFragment(
                    getFragmentManager_2(),
                    15,
                    FragmentRequests(),
                    "request_user_fraq"
                )
            }
        }else{
            goToLogin()
        }
    }

    fun goToInvoices(add: Boolean){
        if("p2"=="p1" || MyApplication.isRealLoggedIn) {
            if (add) {
                AppHelper.AddFragment(
                    getFragmentManager_2(),
                    16,
                    FragmentInvoices(),
                    "invoices_fraq"
                )
            } else {
                AppHelper.ReplaceFragment(
                    getFragmentManager_2(),
                    16,
                    FragmentInvoices(),
                    "invoices_fraq"
                )
            }
        }else{
            goToLogin()
        }
    }

    fun removeAllStockDetails(){
        try {
            val size = getFragmentManager_2().backStackEntryCount
            // popBackStack() is asynchronous, so fragments does not shift while this loop runs.
            // Each entry from index 0 that is not a FragmentStockDetails queues one pop, and the
            // first FragmentStockDetails ends the loop. Any exception, including an index past the
            // end of fragments, stops it with the pops queued so far.
            for (i in 0 until size) {
                val fragment = getFragmentManager_2().fragments[i]

                if (fragment is FragmentStockDetails) {
                    return

                } else {
                    getFragmentManager_2().popBackStack()
                }

            }
        }catch (e:Exception){

        }
    }

    fun goToTradeInside(){
        if("p2"=="p1" || MyApplication.isRealLoggedIn) {
            // Reset before the fragment is added, so FragmentTrade sees all three as false.
            MyApplication.defaultTrade = false
            MyApplication.editOrder = false
            MyApplication.submitOrder = false
            AppHelper.AddFragment(
                getFragmentManager_2(),
                17,
                FragmentTrade(),
                "trade_inside_frag"
            )
        }else{
            goToLogin()
        }
    }

    fun goToNewsInside(){
        AppHelper.AddFragment(getFragmentManager_2(), 16, FragmentNewsInside(), "news_inside_frag")

    }

    override fun onResume() {

        canUpdate = true
        try {
            registerReceiver()
        }catch (e:Exception){

        }

        try {
            checkRequired()
            super.onResume()
        }catch (e:Exception){

        }

    }
    override fun onPause() {

        try {
            canUpdate = false

            // Each clean-up step has its own try, so a failure in one, such as a null service or
            // timer, does not skip the rest, and super.onPause() always runs.
            MyApplication.mService!!.stopSelf()

        }catch (e:Exception){

        }


        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver)
        }catch (e:Exception){

        }

        try {
            timer!!.cancel()
        }catch (e:Exception){

        }
        try {
            timer2!!.cancel()
        }catch (e:Exception){

        }
        super.onPause()
    }

    override fun onStop() {

        // Cancelling a timer already cancelled in onPause has no further effect, so repeating it
        // here changes nothing when both run.
        canUpdate = false

        try{
            timer!!.cancel()
        }catch (e:Exception){

        }
        try{
            timer2!!.cancel()
        }catch (e:Exception){

        }
        super.onStop()
    }

    private fun checkExchange(){
        // The back button shows only with two or more back stack entries and is hidden with 0 or
        // 1. Both input-mode flags are cleared here as well.
        if(fragmentCount!=0 && fragmentCount!=1){
            findViewById<ImageView>(R.id.btBack).visibility = View.VISIBLE
        }else{
            findViewById<ImageView>(R.id.btBack).visibility = View.GONE
        }

        isAddWatchList = false
        isTradesInside = false
    }

    val fragmentCount: Int
        get() {
            // Falls back to 0 when the fragment manager cannot be read, which hides the back
            // button in checkExchange().
            var fragmentCount = 0
            try {
                fragmentCount = getFragmentManager_2().backStackEntryCount
            } catch (e: Exception) {

            }

            return fragmentCount
        }

    fun setSearch(value: String, topPosition: Int) {
        topPos = topPosition
        val handler = Handler()
        // Focus is taken now and again after the post, when the keyboard is toggled for etSearch's
        // window. topPos keeps the position passed in.
        handler.post {
            val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.toggleSoftInputFromWindow(findViewById<EditText>(R.id.etSearch).applicationWindowToken, InputMethodManager.SHOW_FORCED, 0)
            findViewById<EditText>(R.id.etSearch).requestFocus()
        }
        findViewById<EditText>(R.id.etSearch).requestFocus()
        MyApplication.save = true

    }


    fun addToWatchList(){
        // Cleared again by checkExchange().
        isAddWatchList = true
        val handler = Handler()
        handler.post {
            val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.toggleSoftInputFromWindow(findViewById<EditText>(R.id.etSearch).applicationWindowToken, InputMethodManager.SHOW_FORCED, 0)
            findViewById<EditText>(R.id.etSearch).requestFocus()
        }
        findViewById<EditText>(R.id.etSearch).requestFocus()
        findViewById<LinearLayout>(R.id.linearSearch).visibility = View.GONE


    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if(event!=null) {
            if (event.action == MotionEvent.ACTION_MOVE) {

                // A move gesture that reaches the activity clears the search text. Any non-null
                // event resets the timer through updateTimer(), and the event is always reported
                // as handled.
                findViewById<EditText>(R.id.etSearch).setText("")

            }
            updateTimer()
        }
        return true
    }


    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {


        if(ev != null) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            }
        }

        try {
            // Every touch is also forwarded to the trade and order-list fragments when present,
            // looked up by the tags used when they were added. A missing fragment throws on !! and
            // is skipped. Normal dispatch still runs afterwards.
            val frag = getFragmentManager_2().findFragmentByTag("trade_inside_frag") as FragmentTrade?
            frag!!.dispatchTouchEvent(ev!!)
        }catch (e:Exception){

        }
        try {
            val frag = getFragmentManager_2().findFragmentByTag("order_list_frag") as FragmentOrderList?
            frag!!.dispatchTouchEvent(ev!!)
        }catch (e:Exception){

        }
        return super.dispatchTouchEvent(ev)
    }


    fun addToStockSearch(symbolId: String) {
        // Like addToWatchList, but it marks trade-search mode and fills etSearch with symbolId.
        isTradesInside = true
        val handler = Handler()
        handler.post {
            val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.toggleSoftInputFromWindow(findViewById<EditText>(R.id.etSearch).applicationWindowToken, InputMethodManager.SHOW_FORCED, 0)
            findViewById<EditText>(R.id.etSearch).requestFocus()
        }
        findViewById<EditText>(R.id.etSearch).requestFocus()
        findViewById<EditText>(R.id.etSearch).setText(symbolId)

    }

    private fun getChartDataBottom(selectedTop: SavedTops?, symbolId:String, position:Int) {
        val retrofit = RetrofitClientRealTime.client
        val retrofitInterface = retrofit?.create(RetrofitInterface::class.java)
        if (retrofitInterface != null) {

            val exchangeId = MyApplication.exchangeId
            val webCode = MyApplication.userLoginInfo!!.webCode!!

            // 24 * 60 * 60 * 1000 = 86,400,000 ms, which fits in an Int before it is subtracted
            // from the Long clock, so the range covers the last 24 hours. Both ends use
            // ddMMyyyyHHmmss in Locale.US, giving 14 ASCII digits with the day first.
            val oneDay = SimpleDateFormat("ddMMyyyyHHmmss",  Locale.US).format(Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000))
            val toDate = SimpleDateFormat("ddMMyyyyHHmmss",  Locale.US).format(Date())
            val descriptorsCall = retrofitInterface.getSymbolCharts_new(symbolId,exchangeId,webCode,oneDay,toDate)
            descriptorsCall?.enqueue(ChartDataBottomCallback(selectedTop,symbolId,
                    this@ActivityHome))
        }
    }
    fun goToTransfersReport() {
        if("p2"=="p1" || MyApplication.isRealLoggedIn) {
            AppHelper.AddFragment(
                    getFragmentManager_2(),
                    32,
                    FragmentTransfersReport(),
                    "transfer_frag")
        }else{
            goToLogin()
        }
    }
    fun goToLogin(){
        val mainIntent = Intent(this, ActivityLogin::class.java)

        val mPendingIntent: PendingIntent?
        mPendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // From Android 12 a PendingIntent must state its mutability, so FLAG_MUTABLE is added
            // there. Older versions replace any earlier matching intent with FLAG_CANCEL_CURRENT.
            // A cancelled intent is only logged and no screen opens.
            PendingIntent.getActivity(this, 1, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
        }else{
            PendingIntent.getActivity(this, 1, mainIntent, PendingIntent.FLAG_CANCEL_CURRENT)
        }

        try {
            mPendingIntent!!.send()
        } catch (e: PendingIntent.CanceledException) {
            e.printStackTrace()
        }
    }

    private fun checkExit(c: Activity, message: String) {
        val builder = AlertDialog.Builder(c)

        builder.setMessage(message).setCancelable(true)
                .setPositiveButton(c.getString(R.string.dialog_ok)) { dialog, id ->
                    exit(this)
                    dialog.cancel()
                }
                .setNegativeButton(c.getString(R.string.cancel)) { dialog, id -> dialog.cancel() }
        val alert = builder.create()
        alert.show()
    }

    fun exit(context: Context) {
        // Closes this activity and those below it in the task, then ends the process. Nothing
        // after a call to exit runs.
        finishAffinity()
        exitProcess(0)
    }


    override fun onDestroy() {

        // Only the first timer is cancelled here, and timer2 is left to onPause and onStop.
        MyApplication.mBound = false

        try {
            timer!!.cancel()
        }catch (e:Exception){

        }

        super.onDestroy()
    }

    private fun getIp(){
        val retrofit = RetrofitIp.client
        val retrofitInterface = retrofit?.create(RetrofitInterface::class.java)
        if(retrofitInterface!=null) {
            val getIp = retrofitInterface.getIp()
            if(getIp!=null) {
                getIp.enqueue(object : retrofit2.Callback<ResponseIp> {
                    override fun onResponse(call: Call<ResponseIp>, response: Response<ResponseIp>) {
                        try {
                            // A missing body or query field throws and falls back to the second
                            // lookup, as a network failure does.
                            MyApplication.ipAddress = response.body()!!.query!!

                        }catch (e:Exception){
                            getIp2()
                        }

                    }

                    override fun onFailure(call: Call<ResponseIp>, throwable: Throwable) {
                        getIp2()

                    }
                })
            }
        }
    }

    private fun getIp2(){
        val retrofit = RetrofitIp2.client
        val retrofitInterface = retrofit?.create(RetrofitInterface::class.java)
        if(retrofitInterface!=null) {
            val getIp = retrofitInterface.getIp2()
            if(getIp!=null) {
                getIp.enqueue(object : retrofit2.Callback<ResponseIp2> {
                    override fun onResponse(call: Call<ResponseIp2>, response: Response<ResponseIp2>) {
                        try {
                            // If this lookup also fails, ipAddress keeps whatever value it had.
                            MyApplication.ipAddress = response.body()!!.origin!!

                        }catch (e:Exception){

                        }

                    }

                    override fun onFailure(call: Call<ResponseIp2>, throwable: Throwable) {

                    }
                })
            }
        }
    }

    private fun autoReconnect(){

        // Cancelling first keeps a single timer chain. The field is about to be replaced, and an
        // old timer left running would still fire its own onFinish.
        try{
            timer!!.cancel()
        }catch (e:Exception){

        }
        // Fires once after 4000 ms, and the 1000 ms ticks do nothing. While mBound stays false,
        // each finish restarts SignalR and schedules another 4 s wait. Retries repeat every 4 s
        // until the flag turns true or the timer is cancelled.
        timer = object : CountDownTimer(4000, 1000) {

            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {

                if (!MyApplication.mBound){
                    MyApplication.mService!!.startSignalR()
                    autoReconnect()
                }
            }
        }

        timer!!.start()
    }

    private fun registerSignalRreceiver() {
        // Binds the SignalR service shortly after, back on the UI thread
        Thread {
            try {
                // The 300 ms wait runs on a worker thread so the UI thread is not held. If that
                // thread is interrupted, neither the bind nor the receiver registration happens.
                Thread.sleep(300)
                runOnUiThread {
                    val intent = Intent()
                    intent.setClass(this, SignalRServiceTrades::class.java)
                    bindService(intent, SignalRServiceTrades.mConnection, Context.BIND_AUTO_CREATE)
                    registerReceiver(broadcastReceiver, IntentFilter(SignalRServiceTrades.BROADCAST_ACTION))
                }
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }.start()
    }

    fun logout(){
        MyApplication.sendOrderNotCalled = true
        // Each client is set to null at once, before logoutUser() and before the delayed reset
        // below.
        RetrofitClient.retrofit = null
        RetrofitClientAuth.retrofit = null
        RetrofitClientFinancial.retrofit = null
        RetrofitClientMarket.retrofit = null
        RetrofitClientNotification.retrofit = null
        RetrofitClientRealTime.retrofit = null
        RetrofitClientTrading.retrofit = null
        MyApplication.logout = true
        MyApplication.popupLogout = true
        MyApplication.nBound = false

        MyApplication.mBound = false

        MyApplication.arrayCashedPortifiloi.clear()
        MyApplication.arrayCashedOrderList.clear()
        MyApplication.arrayUserAccounts.clear()
        MyApplication.arrayProfiles.clear()
        logoutUser()


        // The cached lists, flags and clients above are cleared at once. The disconnect, session
        // reset and navigation run 200 ms later on the main thread.
        Handler().postDelayed({

            // Disconnects with the cached user name before userLoginInfo and the cookie are reset.
            MyApplication.mService!!.disconnect(MyApplication.cashedUserName)
            MyApplication.demoLoggedIn = true
            MyApplication.isRealLoggedIn = false
            MyApplication.userLoginInfo = ResponseLogin()
            MyApplication.selectedOrder = ResponseOrderList()
            MyApplication.arrayIndexChart = ArrayList()
            MyApplication.cookie = ""
            // Build-variant check: this variant returns to the splash screen
            if("BROKER_A"=="BROKER_A") {
                // Set before the splash screen is launched, so it is already true when that screen
                // starts.
                MyApplication.signingOut = true
                val mainIntent = Intent(this, ActivitySplash::class.java)

                val mPendingIntent: PendingIntent?
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    mPendingIntent = PendingIntent.getActivity(this, 1, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
                } else {
                    mPendingIntent = PendingIntent.getActivity(this, 1, mainIntent, PendingIntent.FLAG_CANCEL_CURRENT)
                }
                try {
                    mPendingIntent!!.send()
                } catch (e: PendingIntent.CanceledException) {
                    e.printStackTrace()
                }

            } else {

                val mainIntent = Intent(this, ActivityLogin::class.java)

                val mPendingIntent: PendingIntent?
                mPendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PendingIntent.getActivity(this, 1, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
                }else{
                    PendingIntent.getActivity(this, 1, mainIntent, PendingIntent.FLAG_CANCEL_CURRENT)
                }

                try {
                    mPendingIntent!!.send()
                } catch (e: PendingIntent.CanceledException) {
                    e.printStackTrace()
                }

            }
        },200)

    }

}
