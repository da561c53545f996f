/*
 * Shows a summary of an order and sends it to the trading hub as a new order, a modification or a
 * cancellation. The rows come from the shared list MyApplication.arrayConfirmationTrade and
 * AdapterTradeConfirmation draws them. In edit mode the screen first asks the SignalR service for
 * the order's latest details and merges the reply into those rows and into
 * MyApplication.selectedOrder. setOrderAddModify or setOrderHub builds each payload into a
 * MyApplication field, then MyApplication.mService sends it, and its answer arrives as a broadcast
 * that broadcastReceiver handles. Almost all state lives in MyApplication globals (isEditOrder,
 * isSubmitOrder, isBuy, selectedOrder), which init reads, so they must be set before this activity
 * is created.
 */
package com.projects.fixtrade.controller.Activities

import android.app.Activity
import android.app.AlertDialog
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Adapters.AdapterTradeConfirmation
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.Base.ActivityBase
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.model.TradeData
import com.projects.fixtrade.model.request.RequestOrderHubItem
import com.projects.fixtrade.model.response.ResponseOrderList
import com.projects.fixtrade.utils.RetrofitClientRealTime
import com.projects.fixtrade.utils.RetrofitInterface
import com.projects.fixtrade.utils.SignalRServiceTrades

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements RVOnItemClickListener so the activity can be passed to the adapter as its click
 * callback; onItemClicked has an empty body, so tapping a row does nothing.
 */
class ActivityTradeConfirmation : ActivityBase() , RVOnItemClickListener {
    private var firebaseAnalytics: FirebaseAnalytics? = null
    /**
     * Replaced on every setTradesData call rather than updated, so a refresh after a broadcast
     * builds a new adapter over the same shared list.
     */
    private lateinit var adapterTradesData: AdapterTradeConfirmation
    /**
     * Set true at the end of onCreate and in onResume, false in onPause. While it is false, every
     * broadcast reaching this screen is ignored.
     */
    private var canUpdate: Boolean = false
    /**
     * True only after a cancellation request has been sent, false after an add or modify. The
     * status broadcast reads it to pick between the cancelled toast and the success toast. In edit
     * mode the Submit click also reads it to choose the cancel branch.
     */
    private var cancelOrder: Boolean = false
    /**
     * Set true by the cancel dialog's OK button just before the branch that reads it.
     */
    var isCancel : Boolean = false
    /**
     * Builds the layout, hides the status bar, wires buttons and receivers in init, draws the
     * rows, and only then lets broadcasts through.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if ("HCM" == "cbq") {
            this.window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }
        setContentView(R.layout.activity_trade_confirmation)
        //region hide status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowInsetsController = this.window.insetsController
            // A null controller is skipped and the status bar stays visible.
            if (windowInsetsController != null) {
                windowInsetsController
                    .hide(WindowInsets.Type.statusBars())
            }
        } else {
            @Suppress("DEPRECATION")
            this.window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
        //endregion
        init()
        setTradesData()
        canUpdate = true
    }


    override fun onPause() {
        try {canUpdate = false}
        catch (e: Exception) { }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        canUpdate = true
    }

    override fun onDestroy() {
        // The same receiver may be registered twice: with the context in registerSignalRreceiver
        // and with LocalBroadcastManager in registerReceiver, so both are released here.
        // Context.unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, which can happen if the activity is destroyed before the delayed
        // registration thread has run, hence the catch.
        try { unregisterReceiver(broadcastReceiver) } catch (e: Exception) { }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver)
        super.onDestroy()
    }
    /**
     * Wires the buttons, registers both receivers and chooses between the edit panel and the
     * submit panel using isEditOrder and isSubmitOrder. registerReceiver runs synchronously before
     * getSignalrData sends its request, so the local receiver is in place for the reply.
     */
    private fun init() {

        //region buttons on click

        //region Back button click
        findViewById<Button>(R.id.btBack).setOnClickListener { super.onBackPressed() }
        //endregion

        //region Back button click
        findViewById<Button>(R.id.btEdit).setOnClickListener { super.onBackPressed() }
        //endregion

        findViewById<Button>(R.id.btSubmit).setOnClickListener{

            // Submit disables itself at once, so a second tap cannot send the same order again
            // while the first request is pending.
            findViewById<Button>(R.id.btSubmit).isEnabled = false
            findViewById<Button>(R.id.btSubmit).isClickable = false


            //region send order to server

            if (!MyApplication.isEditOrder) {
                // New order: the payload is built into MyApplication.hubAddModifyOrder first and
                // then passed to sendAddOrderRequest with third argument 1, so the two calls must
                // stay in this order.
                cancelOrder = false
                setOrderAddModify(MyApplication.ipAddress)
                MyApplication.mService!!.sendAddOrderRequest(MyApplication.cashedUserName, MyApplication.hubAddModifyOrder , 1)

            }
            else if(cancelOrder)
            {
                // Edit mode with cancelOrder already true. In this class that only happens after
                // the cancel dialog has been confirmed. The cancellation payload is rebuilt by
                // setOrderHub and sent with third argument 3.
                cancelOrder = true
                setOrderHub(MyApplication.ipAddress)
                MyApplication.mService!!.sendAddOrderRequest(MyApplication.cashedUserName, MyApplication.hubSelectedOrder ,3)
            }
            else
            {
                // Any other edit: the modify payload is built from selectedAddEditOrder and the
                // signal copy of the order, then sent with third argument 2.
                cancelOrder = false
                setOrderAddModify(MyApplication.ipAddress)
                MyApplication.mService!!.sendAddOrderRequest(MyApplication.cashedUserName, MyApplication.hubAddModifyOrder ,2)
            }
        }

        findViewById<Button>(R.id.btCancelOrder).setOnClickListener{
            // Cancel Order disables itself while the confirmation dialog is open; only the
            // dialog's negative button enables it again.
            findViewById<Button>(R.id.btCancelOrder).isEnabled = false
            findViewById<Button>(R.id.btCancelOrder).isClickable = false
            confirmCancel(this, getString(R.string.are_you_sure_cancel_order))
        }
        //endregion

        //endregion

        //region register signal R Receiver
        try { registerSignalRreceiver() }
        catch (e: Exception) { }
        //endregion

        //region register Receiver
        try { registerReceiver() }
        catch (e: Exception) { }
        //endregion

        //region check if edit order
        if (MyApplication.isEditOrder && !MyApplication.isSubmitOrder) {
            // Edit mode that is not a fresh submit: the edit/cancel panel replaces the submit
            // panel, and the order's live details are requested from the service.
            findViewById<LinearLayout>(R.id.linearEdit).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.linearSubmit).visibility = View.GONE

            //region get order info from signalR
            getSignalrData()
            //endregion


            when(MyApplication.selectedOrder.statusCode!!.uppercase(Locale.getDefault())){
                "W", "A", "P" -> {
                    // Edit and Cancel stay enabled only for status codes W, A and P, compared
                    // after uppercasing. Any other status disables both and gives them the
                    // disabled background. A null statusCode makes the !! above throw a
                    // NullPointerException, which is not caught in init.
                    findViewById<Button>(R.id.btEditOrder).isEnabled = true
                    findViewById<Button>(R.id.btCancelOrder).isEnabled = true
                }

                else -> {
                    findViewById<Button>(R.id.btEditOrder).isEnabled = false
                    findViewById<Button>(R.id.btCancelOrder).isEnabled = false
                    findViewById<Button>(R.id.btEditOrder).setBackgroundResource(R.drawable.rounded_disabled_button)
                    findViewById<Button>(R.id.btCancelOrder).setBackgroundResource(R.drawable.rounded_disabled_button)
                }
            }

        }
        else {
            // Submit mode: only the panel with Back, Edit and Submit is shown.
            findViewById<LinearLayout>(R.id.linearEdit).visibility = View.GONE
            findViewById<LinearLayout>(R.id.linearSubmit).visibility = View.VISIBLE

            if ("HCM" == "cbq") {
                findViewById<Button>(R.id.btCancel).visibility = View.VISIBLE
                findViewById<Button>(R.id.btEdit).setBackgroundResource(R.drawable.rounded_corner_chart_blue)
                findViewById<Button>(R.id.btCancel).setOnClickListener { super.onBackPressed() }
            }
        }
        //endregion


        findViewById<Button>(R.id.btEditOrder).setOnClickListener {

            // Copies the selected order's id, side and client into the shared MyApplication
            // fields, sets defaultFragment to 17 and opens ActivityHome. isBuy is true only when
            // sellBuyFlag is exactly "B"; "b", "S" or null all make it false.
            MyApplication.orderID = MyApplication.selectedOrder.orderID!!
            MyApplication.isBuy = MyApplication.selectedOrder.sellBuyFlag == "B"
            MyApplication.clientId = MyApplication.selectedOrder.clientID.toString()

            MyApplication.defaultFragment = 17
            val intent = Intent(this, ActivityHome::class.java)
            // From API 31 a PendingIntent must declare its mutability, so FLAG_MUTABLE is added
            // there. Request code 1 is shared with the other home-screen intents in this class. An
            // existing PendingIntent with that code is therefore updated (API 31+) or cancelled
            // and recreated (older).
            val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                PendingIntent.getActivity(this, 1, intent,
                    PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            else
                PendingIntent.getActivity(this, 1, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT)
            // The PendingIntent is sent at once rather than kept, so it acts as a direct launch of
            // ActivityHome; a CanceledException is only printed.
            try { pendingIntent.send() }
            catch (e: PendingIntent.CanceledException)
            { e.printStackTrace() }


        }
    }

    //region signalR receiver
    private val broadcastReceiver = object : BroadcastReceiver() {
        // Handles three extras on intents that match SignalRServiceTrades.BROADCAST_ACTION:
        // send_order_status, sendOrderDetails and connected. Each has its own if and try, so one
        // intent can carry several of them, and a failure in one does not stop the next. Every
        // exception is swallowed.
        override fun onReceive(context: Context, intent: Intent) {
            try {
                if (canUpdate) {

                    if (intent.getStringExtra("send_order_status") != null) {
                        try {
                            // Any status reply hides the loading overlay. The value "error" shows
                            // the failed toast and keeps the screen open. Any other value counts
                            // as success: the toast depends on cancelOrder, defaultFragment
                            // becomes 9, ActivityHome opens and this activity finishes.
                            findViewById<LinearLayout>(R.id.loading).visibility = View.GONE
                            if (intent.getStringExtra("send_order_status") == "error") {
                                Toast.makeText(
                                    applicationContext, getString(R.string.failed),
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                            else {

                                if (cancelOrder){
                                    Toast.makeText(
                                        applicationContext, getString(R.string.order_has_been_cancelled),
                                        Toast.LENGTH_LONG
                                    ).show()
                                }else{
                                    Toast.makeText(
                                        applicationContext, getString(R.string.success),
                                        Toast.LENGTH_LONG
                                    ).show()
                                }

                                MyApplication.defaultFragment = 9
                                // This local val shadows the received intent for the rest of the
                                // block.
                                val intent = Intent(applicationContext, ActivityHome::class.java)
                                val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                                    PendingIntent.getActivity(
                                        applicationContext, 1, intent,
                                        PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                                    )
                                else
                                    PendingIntent.getActivity(
                                        applicationContext, 1, intent,
                                        PendingIntent.FLAG_CANCEL_CURRENT
                                    )
                                try {
                                    pendingIntent.send()
                                } catch (e: PendingIntent.CanceledException) {
                                    e.printStackTrace()
                                }

                                // The qualified this names the activity, not the anonymous
                                // receiver object this code runs in.
                                this@ActivityTradeConfirmation.finish()
                            }
                        } catch (e: Exception) {
                        }
                    }

                    if (intent.getStringExtra("sendOrderDetails") != null) {
                        try {
                            // The details reply is a JSON string that Gson parses into
                            // ResponseOrderList. It is applied only while the screen is in edit
                            // mode and not submitting; otherwise it is parsed and then dropped.
                            findViewById<LinearLayout>(R.id.loading).visibility = View.GONE
                            intent.getStringExtra("sendOrderDetails").toString()
                            val gson: Gson = GsonBuilder().create()
                            val data =
                                intent.getStringExtra("sendOrderDetails").toString()
                            val order =
                                gson.fromJson(
                                    data,
                                    ResponseOrderList::class.java
                                )
                            if (MyApplication.isEditOrder && !MyApplication.isSubmitOrder) {
                                // Stored as selectedOrderSignal. setOrderHub and the edit branch
                                // of setOrderAddModify later read it for the order id, status,
                                // entry date and transaction id.
                                MyApplication.selectedOrderSignal = order

                                //region update confirmation rows from order details
                                val indexC = MyApplication.arrayConfirmationTrade.indexOf(MyApplication.arrayConfirmationTrade.find { it.id == 19 })
                                // Each index is -1 when no row with that TradeData.id exists,
                                // because find returns null and indexOf(null) matches nothing. The
                                // inserted rows 19 and 20 are labelled visible_qty and min_fill;
                                // row 11 holds the client id; row 10 is where new rows are
                                // inserted.
                                val indexPrice = MyApplication.arrayConfirmationTrade.indexOf(MyApplication.arrayConfirmationTrade.find { it.id == 10 })
                                val indexMinFill = MyApplication.arrayConfirmationTrade.indexOf(MyApplication.arrayConfirmationTrade.find { it.id == 20 })
                                val indexClientID = MyApplication.arrayConfirmationTrade.indexOf(MyApplication.arrayConfirmationTrade.find { it.id == 11 })

                                // The client-id row is only overwritten, never added. A null
                                // clientID throws, and the catch then skips every remaining update
                                // in this block.
                                if (indexClientID != -1){
                                    MyApplication.arrayConfirmationTrade[indexClientID].value = order.clientID!!
                                }

                                // Existing rows are updated in place; missing ones are inserted in
                                // front of row 10. Example: ids [11, 10, 6] give indexPrice 1. Row
                                // 19 goes to index 1, giving [11, 19, 10, 6]. Row 20 then goes to
                                // index 2, giving [11, 19, 20, 10, 6], because the first insert
                                // pushed row 10 along. If row 10 is absent, indexPrice is -1, add
                                // throws IndexOutOfBoundsException and the catch swallows it.
                                if (indexC != -1){
                                    MyApplication.arrayConfirmationTrade[indexC].value= order.visibleQty!!
                                }else{
                                    MyApplication.arrayConfirmationTrade.add(indexPrice, TradeData(
                                        19,
                                        "" + context.getString(R.string.visible_qty),
                                        "" + order.visibleQty.toString()
                                    )
                                    )
                                }
                                // selectedOrder is updated from the reply, so later reads of
                                // selectedOrder see the server's quantities, account and price
                                // levels.
                                MyApplication.selectedOrder.visibleQty = order.visibleQty


                                if (indexMinFill != -1){
                                    MyApplication.arrayConfirmationTrade[indexMinFill].value= order.minFillQty!!
                                }else{
                                    MyApplication.arrayConfirmationTrade.add(indexPrice + 1, TradeData(
                                        20,
                                        "" + context.getString(R.string.min_fill),
                                        "" + order.minFillQty.toString()
                                    )
                                    )
                                }
                                MyApplication.selectedOrder.minFillQty = order.minFillQty
                                MyApplication.selectedOrder.accountID = order.accountID
                                MyApplication.selectedOrder.sLPrice = order.sLPrice
                                MyApplication.selectedOrder.tPPrice = order.tPPrice
                                // Rebuilds the adapter so the updated or inserted rows appear on
                                // screen.
                                setTradesData()
                                //endregion
                            }
                        } catch (e: Exception) { }
                    }

                    if (canUpdate && intent.getStringExtra("connected") != null) {
                        try {
                            intent.getStringExtra("connected")
                                .toString()
                        } catch (e: Exception) {
                        }
                    }
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                    PendingIntent.getBroadcast(
                        context, 1, intent,
                        PendingIntent.FLAG_MUTABLE
                    )
                else
                    PendingIntent.getBroadcast(
                        context, 1, intent,
                        0
                    )
            } catch (e: Exception) { }
        } //onReceive
    }
    //endregion


    private fun registerReceiver(){
        // Registers the same receiver with LocalBroadcastManager for BROADCAST_ACTION, so local
        // in-process broadcasts reach it as well as context broadcasts. This runs synchronously
        // from init, unlike the delayed registration in registerSignalRreceiver.
        try {
            LocalBroadcastManager
                .getInstance(this)
                .registerReceiver(
                    broadcastReceiver,
                    IntentFilter(SignalRServiceTrades.BROADCAST_ACTION)
                )
        } catch (e: Exception) { }
    }

    private fun getSignalrData(){
        // Shows the loading overlay, which stays until a status or details broadcast hides it,
        // then asks the service for the selected order's details. mService and
        // selectedOrder.orderID must be non-null, or the !! throws, and init calls this without a
        // catch.
        findViewById<LinearLayout>(R.id.loading).visibility = View.VISIBLE
        MyApplication.mService!!.sendOrderDetails(MyApplication.cashedUserName, MyApplication.selectedOrder.orderID!!)
    }

    //region setTradesData
    private fun setTradesData(){
        // Binds the shared arrayConfirmationTrade list, not a copy, so changes the receiver makes
        // to it appear once this runs again. The activity is passed as both context and click
        // listener. A one-column GridLayoutManager lays the rows out as a single vertical list.
        adapterTradesData = AdapterTradeConfirmation(MyApplication.arrayConfirmationTrade, this, this, 1)
        findViewById<RecyclerView>(R.id.rvTradeDataConfirmation).adapter = adapterTradesData
        val glm = GridLayoutManager(this, 1)
        findViewById<RecyclerView>(R.id.rvTradeDataConfirmation).layoutManager = glm
    }
    //endregion

    /*
      Confirm Cancel Order method is used to show confirm message
    */
    fun confirmCancel(c: Activity, message: String) {
        // setCancelable(false) stops Back and outside taps from closing the dialog, so the Cancel
        // Order button disabled before it opened is re-enabled only through the negative button.
        val builder = AlertDialog.Builder(c)
        builder.setMessage(message).setCancelable(false)
            .setPositiveButton(c.getString(R.string.dialog_ok)) { dialog, _ ->
                isCancel = true

                // isCancel has just been set true, so in edit mode the positive button always
                // takes the cancel branch. Outside edit mode it sends a new-order request exactly
                // as Submit does.
                if (!MyApplication.isEditOrder) {
                    cancelOrder = false
                    setOrderAddModify(MyApplication.ipAddress)
                    MyApplication.mService!!.sendAddOrderRequest(MyApplication.cashedUserName, MyApplication.hubAddModifyOrder , 1)
                }
                else if(isCancel)
                {
                    // cancelOrder is set before sending so that the later status broadcast shows
                    // the cancelled toast.
                    cancelOrder = true
                    setOrderHub(MyApplication.ipAddress)
                    MyApplication.mService!!.sendAddOrderRequest(MyApplication.cashedUserName, MyApplication.hubSelectedOrder ,3)
                }
                else
                {
                    cancelOrder = false
                    setOrderAddModify(MyApplication.ipAddress)
                    MyApplication.mService!!.sendAddOrderRequest(MyApplication.cashedUserName, MyApplication.hubAddModifyOrder ,2)
                }

                dialog.cancel()
            }
            .setNegativeButton(c.getString(R.string.cancel)) { dialog, _ ->
                dialog.cancel()
                findViewById<Button>(R.id.btCancelOrder).isEnabled = true
                findViewById<Button>(R.id.btCancelOrder).isClickable = true
            }
        builder.create().show()
    }


    /*
        Add Order Method is used to add order to server
    */
    private fun addOrder(ip: String) {

        //region Get trade data from array
        val account = MyApplication.arrayUserAccounts.find { it.clientID == MyApplication.clientId }
        // Reads the symbol code, exchange and price from the rows with ids 3, 8 and 4; each must
        // exist or the !! throws. The account is looked up in arrayUserAccounts by
        // MyApplication.clientId and must also be found.
        val symbolCode = MyApplication.arrayConfirmationTrade.find { it.id == 3 }!!.value
        val exchange = MyApplication.arrayConfirmationTrade.find { it.id == 8 }!!.value
        val price = MyApplication.arrayConfirmationTrade.find { it.id == 4 }!!.value
        val accountID = account!!.accountID
        //endregion

        //region Show loading layout
        findViewById<LinearLayout>(R.id.loading).visibility = View.VISIBLE
        //endregion
        val retrofit = RetrofitClientRealTime.client ?: return
        // Returns early if RetrofitClientRealTime.client is null. The call is sent with enqueue,
        // so the callbacks below run later, on the main thread by Retrofit's default on Android.
        val retrofitInterface = retrofit!!.create(RetrofitInterface::class.java) ?: return
        // The side is "B" when isBuy is true and "S" otherwise. Commas are stripped from the
        // price, so "1,250.50" is sent as "1250.50". The other literal arguments are passed as
        // written.
        retrofitInterface!!.addOrder(
            if (MyApplication.isBuy) "B" else "S",
            MyApplication.selectedMarket.symbol!!,
            symbolCode,
            MyApplication.userLoginInfo.webCode!!,
            exchange,
            ip,
            "N",
            accountID!!,
            MyApplication.clientId,
            "Nin"+1+"sasa",
            "1",
            "0",
            price.replace(",", ""),
            "a")?.enqueue(object : Callback<Boolean?> {
            override fun onResponse(
                call: Call<Boolean?>,
                response: Response<Boolean?>
            ) {
                try{
                    findViewById<LinearLayout>(R.id.loading).visibility = View.GONE
                    // A true body means success: toast, defaultFragment 9, open ActivityHome,
                    // finish. A false body shows the failed toast and keeps the screen. A null
                    // body makes the !! throw, and the catch turns that into a toast with the
                    // literal text "failed".
                    if (response?.body()!!) {
                        Toast.makeText(
                            applicationContext, getString(R.string.success),
                            Toast.LENGTH_LONG
                        ).show()

                        MyApplication.defaultFragment = 9
                        val intent = Intent(applicationContext, ActivityHome::class.java)
                        val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                            PendingIntent.getActivity(applicationContext, 1, intent,
                                PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
                        else
                            PendingIntent.getActivity(applicationContext, 1, intent,
                                PendingIntent.FLAG_CANCEL_CURRENT)
                        try { pendingIntent.send() }
                        catch (e: PendingIntent.CanceledException)
                        { e.printStackTrace() }

                        this@ActivityTradeConfirmation.finish()
                    }
                    else
                    {
                        Toast.makeText(
                            applicationContext, getString(R.string.failed),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                } catch (e: Exception) {
                    Toast.makeText(
                        applicationContext, "failed",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }

            // A network or conversion failure shows the failed toast and hides the loading
            // overlay; the screen stays open for another attempt.
            override fun onFailure(call: Call<Boolean?>, t: Throwable) {
                Toast.makeText(
                    applicationContext, getString(R.string.failed),
                    Toast.LENGTH_LONG
                ).show()

                findViewById<LinearLayout>(R.id.loading).visibility = View.GONE
            }
        })
    }

    //region cancelOrder
    private fun cancelOrder(ip: String) {

        //region Show loading layout
        findViewById<LinearLayout>(R.id.loading).visibility = View.VISIBLE
        //endregion
        val retrofit = RetrofitClientRealTime.client ?: return
        // Sends a REST cancel for selectedOrder.orderID with the given ip and the user's webCode.
        // This method shares its name with the cancelOrder property; Kotlin keeps a function and a
        // property apart, so cancelOrder(ip) calls this method and plain cancelOrder reads the
        // flag.
        val retrofitInterface = retrofit!!.create(RetrofitInterface::class.java) ?: return
        retrofitInterface!!.cancelOrder(
            MyApplication.selectedOrder.orderID!!,
            ip,
            MyApplication.userLoginInfo.webCode!!
        )?.enqueue(object : Callback<Boolean> {
            override fun onResponse(
                call: Call<Boolean>,
                response: Response<Boolean>
            ) {
                try{
                    findViewById<LinearLayout>(R.id.loading).visibility = View.GONE
                    // A true body shows the cancelled toast, sets defaultFragment 9, opens
                    // ActivityHome and finishes. A false body shows the failed toast. A null body
                    // throws inside the try and the empty catch swallows it, after the overlay has
                    // already been hidden.
                    if (response.body()!!) {
                        Toast.makeText(
                            applicationContext, getString(R.string.order_has_been_cancelled),
                            Toast.LENGTH_LONG
                        ).show()
                        MyApplication.defaultFragment = 9

                        val intent = Intent(applicationContext, ActivityHome::class.java)
                        val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                            PendingIntent.getActivity(
                                applicationContext, 1, intent,
                                PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                            )
                        else
                            PendingIntent.getActivity(
                                applicationContext, 1, intent,
                                PendingIntent.FLAG_CANCEL_CURRENT
                            )
                        try {
                            pendingIntent.send()
                        } catch (e: PendingIntent.CanceledException) {
                            e.printStackTrace()
                        }

                        this@ActivityTradeConfirmation.finish()
                    }
                    else
                    {
                        Toast.makeText(
                            applicationContext, getString(R.string.failed),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                } catch (e: Exception) { }
            }

            override fun onFailure(call: Call<Boolean>, t: Throwable) { }
        })
    }
    //endregion

    //region modify order
    private fun modifyOrder(ip: String) {

        //region Get trade data from array
        val accountAll = MyApplication.arrayUserAccounts.find { it.clientID == MyApplication.clientId }
        val symbolCode = MyApplication.arrayConfirmationTrade.find { it.id == 3 }!!.value
        val exchange = MyApplication.arrayConfirmationTrade.find { it.id == 8 }!!.value
        // Same inputs as addOrder, except that the price comes from the row with id 6 instead of 4
        // and the order id comes from selectedOrder.
        val price = MyApplication.arrayConfirmationTrade.find { it.id == 6 }!!.value
        val accountID = accountAll!!.accountID
        //endregion

        //region Show loading layout
        findViewById<LinearLayout>(R.id.loading).visibility = View.VISIBLE
        //endregion
        val retrofit = RetrofitClientRealTime.client ?: return
        val retrofitInterface = retrofit!!.create(RetrofitInterface::class.java) ?: return
        retrofitInterface!!.modifyOrder(
            MyApplication.userLoginInfo.webCode!!,
            MyApplication.selectedOrder.orderID!!,
            symbolCode,
            exchange,
            price.replace(",", ""),
            ip,
            "N")?.enqueue(object : Callback<Boolean?> {
            override fun onResponse(
                call: Call<Boolean?>,
                response: Response<Boolean?>
            ) {
                try{
                    findViewById<LinearLayout>(R.id.loading).visibility = View.GONE
                    if (response?.body()!!) {
                        // Success clears isEditOrder before leaving. The next time this screen
                        // opens, init then shows the submit panel and setOrderAddModify builds a
                        // new-order payload.
                        MyApplication.isEditOrder = false
                        Toast.makeText(
                            applicationContext, getString(R.string.success),
                            Toast.LENGTH_LONG
                        ).show()
                        MyApplication.defaultFragment = 9
                        val intent = Intent(applicationContext, ActivityHome::class.java)
                        val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                            PendingIntent.getActivity(applicationContext, 1, intent,
                                PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
                        else
                            PendingIntent.getActivity(applicationContext, 1, intent,
                                PendingIntent.FLAG_CANCEL_CURRENT)
                        try { pendingIntent.send() }
                        catch (e: PendingIntent.CanceledException)
                        { e.printStackTrace() }

                        this@ActivityTradeConfirmation.finish()
                    }
                    else
                    {
                        Toast.makeText(
                            applicationContext, getString(R.string.failed),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                } catch (e: Exception) {
                    // An exception while handling the reply, such as a null body, only hides the
                    // loading overlay.
                    findViewById<LinearLayout>(R.id.loading).visibility = View.GONE
                }
            }

            override fun onFailure(call: Call<Boolean?>, t: Throwable) { }
        })
    }
    //endregion

    //region sethubHubCancel order
    private fun setOrderHub(ip: String){

        // Builds the cancellation payload into MyApplication.hubSelectedOrder from
        // selectedOrderSignal, the copy stored by the details broadcast. C27 is the default and
        // stays if statusCode or sellBuyFlag is null, since the !! throws inside the try.
        // Otherwise the code depends on side and status: buy with W or T gives C27 and other buy
        // statuses give C19; sell with W or T gives C26 and others give C18. Example: a sell with
        // status "p" is uppercased to "P" and gets C18.
        var transactionType = "C27"
        // The row with id 7 must exist; otherwise the !! throws here, outside the try, and the
        // exception leaves this method.
        val symbolCode = MyApplication.arrayConfirmationTrade.find { it.id == 7 }!!.value
        var visibleQty: TradeData? = null

        try {
            visibleQty = MyApplication.arrayConfirmationTrade.find { it.id == 15 }
            val statusCode = MyApplication.selectedOrder.statusCode!!
            if (MyApplication.selectedOrder.sellBuyFlag!!.lowercase(Locale.getDefault()) == "b") {
                when(statusCode.uppercase(Locale.getDefault())) {

                    "W", "T" -> {
                        transactionType = "C27"
                    }
                    else -> {
                        transactionType = "C19"
                    }
                }
            }
            else
            {
                when(statusCode.uppercase(Locale.getDefault())) {

                    "W", "T" -> {
                        transactionType = "C26"
                    }
                    else -> {
                        transactionType = "C18"
                    }
                }
            }
        }
        catch (e: Exception){}

        // Each nullable field falls back to an empty string. The timestamp is the current time as
        // day, month, four-digit year, hours, minutes and seconds with no separators, formatted
        // with Locale.US so the digits stay ASCII whatever the device locale. The transaction id
        // is TrxnID parsed as a double, truncated and incremented, so 4.0 or "4" becomes "5"; a
        // null TrxnID gives "0".
        MyApplication.hubSelectedOrder = RequestOrderHubItem(
            MyApplication.selectedOrderSignal.orderID?:"",
            MyApplication.selectedOrderSignal.symbol?:"",
            MyApplication.selectedOrderSignal.exchange?:"",
            "0001",
            MyApplication.userLoginInfo.brokerID?:"",
            MyApplication.selectedOrderSignal.accountID?:"",
            MyApplication.selectedOrderSignal.symbol?:"",
            MyApplication.selectedOrderSignal.price?:"",
            MyApplication.selectedOrderSignal.validityCode?:"",
            MyApplication.selectedOrderSignal.validityDate?:"",
            MyApplication.selectedOrderSignal.totalVolume?:"",
            MyApplication.selectedOrderSignal.remaining?:"",
            "c",
            MyApplication.selectedOrderSignal.statusCode?:"",
            MyApplication.selectedOrderSignal.entryDate?:"",
            SimpleDateFormat("ddMMyyyyHHmmss",
            Locale.US
            ).format(Date()),
            MyApplication.userLoginInfo.uCode?:"",
            MyApplication.userLoginInfo.uCode?:"",
            "",
            "c",
            MyApplication.selectedOrderSignal.minFillQty?:"",
            MyApplication.selectedOrderSignal.visibleQty?:"",
            MyApplication.selectedOrderSignal.orderTypeCode?:"",
            MyApplication.selectedOrderSignal.nin?:"",
            "Y",
            "",
            "2",
            "",
            "0",
            "0",
            if (MyApplication.selectedOrderSignal.TrxnID != null)
                (MyApplication.selectedOrderSignal.TrxnID.toString().toDouble().toInt() + 1).toString()
            else
                "0",
            MyApplication.selectedOrderSignal.sellBuyFlag?:"",
            transactionType,
            MyApplication.selectedOrderSignal.accountNameA?:"",
            MyApplication.selectedOrderSignal.accountNameE?:"",
            MyApplication.selectedOrderSignal.remark?:"",
            "",
            "",
            "",
            MyApplication.selectedOrderSignal.avgExePrice?:"",
            "",
            " ",
            MyApplication.selectedOrderSignal.clientID?:"",
            "",
            "",
            MyApplication.selectedOrderSignal.maxPrice?:"",
            "",
            "",
            "N",
            MyApplication.userLoginInfo.webCode?:"",
            "",
            "",
            "",
            "",
            "",
            "0001-01-01T00:00:00",
            "",
            "",
            "",
            ip,
        )

        // The shared clientId is changed to this order's client after the payload is built; a null
        // clientID in the signal copy throws here.
        MyApplication.clientId = MyApplication.selectedOrderSignal.clientID!!

    }
    //endregion

    //region setOrderAddModify
    private fun setOrderAddModify(ip: String){

        // Builds MyApplication.hubAddModifyOrder, which serves both new orders and modifications,
        // from selectedAddEditOrder plus, in edit mode, identifiers from selectedOrderSignal. The
        // transaction code depends on isBuy and isEditOrder: a buy gives C15 when editing and C11
        // otherwise, a sell gives C14 and C10.
        var transactionType = ""
        // The row with id 7 must exist, or the !! throws before the payload is built.
        val symbolCode = MyApplication.arrayConfirmationTrade.find { it.id == 7 }!!.value
        try {
            if (MyApplication.isBuy){
                transactionType = if (MyApplication.isEditOrder) {
                    "C15"
                }else{
                    "C11"
                }
            }else{
                transactionType = if (MyApplication.isEditOrder) {
                    "C14"
                }else{
                    "C10"
                }
            }
        } catch (e: Exception) { }
        // The values used in the payload are written to standard output before it is built.
        println("Info add order")
        println("IS EDIT ORDER ${MyApplication.isEditOrder}")
        println("SYMBOL CODE ${MyApplication.selectedAddEditOrder.symbolCode}")
        println("EXCHANGE ${MyApplication.selectedAddEditOrder.exchange}")
        println("BROKEN ID ${MyApplication.userLoginInfo.brokerID}")
        println("ACCCOUNT ID ${MyApplication.selectedAddEditOrder.accountID}")
        println("SYMBOL ${MyApplication.selectedAddEditOrder.symbol}")
        println("PRICE ${MyApplication.selectedAddEditOrder.price}")
        println("VALIDTY CODE ${MyApplication.selectedAddEditOrder.validityCode}")
        println("VAILDITY DATE ${MyApplication.selectedAddEditOrder.validityDate}")
        println("EXEC QTY" + MyApplication.selectedAddEditOrder.execQty)
        println("REMINING" + MyApplication.selectedAddEditOrder.remaining)
        println("USER CODE ${MyApplication.userLoginInfo.uCode}")
        println("MARKET TYPE CODE ${MyApplication.selectedAddEditOrder.marketTypeCode}")
        println("Min Fill Qty ${MyApplication.selectedAddEditOrder.minFillQty}")
        println("VISIBL QTY ${MyApplication.selectedAddEditOrder.visibleQty}")
        println("ORDER TYPE CODE ${ MyApplication.selectedAddEditOrder.orderTypeCode}")
        println("NIN ${MyApplication.selectedAddEditOrder.nin}")
        println("SELL Buy FLAG" + MyApplication.selectedAddEditOrder.sellBuyFlag)
        println("SYMBL ${MyApplication.selectedAddEditOrder.symbol}")
        println("ACCOUNT NAME AR ${MyApplication.selectedAddEditOrder.accountNameA}")
        println("ACCOUNT NAME EN ${MyApplication.selectedAddEditOrder.accountNameE}")
        println("REMARK "+ MyApplication.selectedAddEditOrder.remark)
        println("SYMBOL "+ MyApplication.selectedAddEditOrder.symbol)
        println("CLIENTID "+ MyApplication.selectedAddEditOrder.clientID)
        println("PRICE "+ MyApplication.selectedAddEditOrder.price)
        println("APPROVAL TYPE CODE "+ MyApplication.selectedAddEditOrder.approvalTypeCode)
        println("MSG CODE " + transactionType)
        println("ApprovalTypeCode_ORDER" + MyApplication.approvalTypeCode)
        // For a new order the order id and market order id are empty, the status is "W" and the
        // entry date is now; in edit mode all of these come from selectedOrderSignal. Both dates
        // use "dd-MM-yyyy HH:mm:ss" with Locale.US. execQty is parsed and truncated, so "12.0" is
        // sent as "12"; a null or non-numeric value throws. The order type is "2" when the
        // lowercased orderTypeCode equals either listed label, and "1" otherwise, null included.
        MyApplication.hubAddModifyOrder = RequestOrderHubItem(
            if (!MyApplication.isEditOrder) "" else MyApplication.selectedOrderSignal.orderID ?: "",
            MyApplication.selectedAddEditOrder.symbolCode?:"",
            MyApplication.selectedAddEditOrder.exchange!!,
            "0001",
            MyApplication.userLoginInfo.brokerID!!,
            MyApplication.selectedAddEditOrder.accountID?:"",
            MyApplication.selectedAddEditOrder.symbol?:"",
            MyApplication.selectedAddEditOrder.price?:"",
            MyApplication.selectedAddEditOrder.validityCode?:"",
            MyApplication.selectedAddEditOrder.validityDate ?: "",
            MyApplication.selectedAddEditOrder.execQty!!.toDouble().toInt().toString() ?: "",
            MyApplication.selectedAddEditOrder.remaining,
            "c",
            if (MyApplication.isEditOrder) MyApplication.selectedOrderSignal.statusCode?:"" else "W",
            if (MyApplication.isEditOrder) MyApplication.selectedOrderSignal.entryDate else SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).format(Date()),
            SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).format(Date()),
            MyApplication.userLoginInfo.uCode?:"",
            MyApplication.userLoginInfo.uCode?:"",
            MyApplication.selectedAddEditOrder.marketTypeCode?:"",
            "c",
            MyApplication.selectedAddEditOrder.minFillQty?:"",
            MyApplication.selectedAddEditOrder.visibleQty?:"",
            if (MyApplication.selectedAddEditOrder.orderTypeCode.toString().lowercase(Locale.getDefault()) == "limit") "2" else if (MyApplication.selectedAddEditOrder.orderTypeCode.toString().lowercase(Locale.getDefault()) == "سعر محدد") "2" else "1",
            MyApplication.selectedAddEditOrder.nin?:"",
            "Y",
            if (!MyApplication.isEditOrder) "" else MyApplication.selectedOrderSignal.marketOrderID?:"",
            "A",
            "",
            "0",
            "0",
            if (MyApplication.isEditOrder){
                // In edit mode the transaction id is truncated to Int before one is added, so "12"
                // becomes "13", as in the cancel request in setOrderHub. A non-numeric trxnID
                // throws NumberFormatException.
                if (MyApplication.selectedOrderSignal.TrxnID != null)
                    (MyApplication.selectedOrderSignal.TrxnID.toString().toDouble().toInt() + 1).toString()
                else
                    "0"
            }
            else
                "0",
            MyApplication.selectedAddEditOrder.sellBuyFlag,
            transactionType,
            MyApplication.selectedAddEditOrder.accountNameA,
            MyApplication.selectedAddEditOrder.accountNameE,
            MyApplication.selectedAddEditOrder.remark?:"",
            "",
            "",
            "",
            "",
            "",
            if (MyApplication.isEditOrder) MyApplication.selectedOrderSignal.fIXOrderID?:"" else " ",
            MyApplication.selectedAddEditOrder.clientID,
            "",
            "",
            MyApplication.selectedAddEditOrder.price,
            "",
            "",
            "N",
            MyApplication.userLoginInfo.webCode,
            MyApplication.approvalTypeCode,
            "",
            "",
            "",
            "",
            "0001-01-01T00:00:00",
            "",
            "",
            "",
            ip
        )

        // As in setOrderHub, the shared clientId follows the order just prepared; a null clientID
        // throws after the payload has already been stored.
        MyApplication.clientId = MyApplication.selectedAddEditOrder.clientID!!
    }
    //endregion

    private fun registerSignalRreceiver() {
        // A background thread waits 100 ms, then on the UI thread binds SignalRServiceTrades
        // through its shared mConnection. BIND_AUTO_CREATE creates the service if it is not
        // running. The same step registers broadcastReceiver as not exported, so other apps cannot
        // deliver to it. Because of the wait, this registration may happen after onCreate has
        // returned.
        val thread = Thread {
            try {
                Thread.sleep(100)
                runOnUiThread {
                    val intent = Intent()
                    intent.setClass(
                        this@ActivityTradeConfirmation,
                        SignalRServiceTrades::class.java
                    )
                    bindService(
                        intent,
                        SignalRServiceTrades.mConnection,
                        BIND_AUTO_CREATE
                    )
                    this@ActivityTradeConfirmation.registerReceiver(this@ActivityTradeConfirmation.broadcastReceiver, IntentFilter(
                            SignalRServiceTrades.BROADCAST_ACTION
                        ),
                        Context.RECEIVER_NOT_EXPORTED
                    )
                }
            } catch (e: InterruptedException) {
                // Only an interrupt during the sleep is caught; in that case the bind and the
                // registration are skipped.
                e.printStackTrace()
            }
        }
        thread.start()
    }
    override fun onItemClicked(view: View, position: Int) {
    }
}
