/*
 * Shows a tabbed screen inside the home activity that lists one of three things in a single
 * RecyclerView: notifications fetched from the server, orders copied from the application-wide
 * notify-orders list, or the application's login-app list. The adapter is swapped whenever the tab
 * changes. onResume registers the fragment with the host activity and runs init, which sets up the
 * header, wires the tab handlers and simulates a tap on the notification tab, so every resume
 * reloads notifications. Each tab handler runs the same steps in order: hide all selector bars,
 * show the chosen one, hide the list, bind a new adapter, then show the list. An item click either
 * asks to delete a notification, which sends a status update and then refetches, or stores the
 * item in MyApplication and opens the detail activity through a PendingIntent.
 */
package com.projects.fixtrade.controller.Fragments

import android.app.Activity
import android.app.AlertDialog
import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Activities.ActivityHome
import com.projects.fixtrade.controller.Activities.ActivityInsideNotification
import com.projects.fixtrade.controller.Adapters.AdapterAccountStatement
import com.projects.fixtrade.controller.Adapters.AdapterHomePagerTop
import com.projects.fixtrade.controller.Adapters.AdapterNotifications
import com.projects.fixtrade.controller.Adapters.AdapterOrderList
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.VPMarketChangeListener
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.custom.CustomTextViewBold
import com.projects.fixtrade.custom.CustomTextViewMedium
import com.projects.fixtrade.model.response.ResponseNotification
import com.projects.fixtrade.model.response.ResponseOrderList
import com.projects.fixtrade.model.response.ResponseStatementOfAccount
import com.projects.fixtrade.utils.AppHelper
import com.projects.fixtrade.utils.RetrofitClientNotification
import com.projects.fixtrade.utils.RetrofitInterface

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FragmentNotification : Fragment(), RVOnItemClickListener, VPMarketChangeListener {

    /**
     * Working copy of MyApplication.arrayNotifyOrders, refilled each time the orders tab is
     * chosen; the order adapter wraps this same list instance.
     */
    var arrayOrderList = ArrayList<ResponseOrderList>()
    /**
     * Backing list of the notifications adapter, cleared when the tab is chosen and refilled in
     * place by getNotifications; the delete branch of onItemClicked indexes into it by row
     * position.
     */
    var arrayNotification = ArrayList<ResponseNotification>()
    var arrayAccountStatement =  ArrayList<ResponseStatementOfAccount>()
    /**
     * Assigned by setNotifications or setApp; getNotifications' callback and onItemClicked read
     * it, so a tab must have been bound first, which the simulated tab click in init guarantees.
     */
    private lateinit var adapterNotifications: AdapterNotifications
    private lateinit var adapterOrderList: AdapterOrderList

    private var adapterPager : AdapterHomePagerTop? = null
    private var adapterAccountStatement : AdapterAccountStatement? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates without attaching to the container; the fragment manager adds the view itself.
        return inflater.inflate(R.layout.fragment_notification, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Runs on every onResume, not just once, so click listeners are set again and notifications
     * refetched each time the screen comes back. The header row is hidden here and only the orders
     * tab shows it.
     */
    private fun init() {

        // Build-flavor check: only the "cbq" flavor enables these branches
        if ("HCM" == "cbq") {
            requireActivity().window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }

        setLayouts()

        requireView().findViewById<LinearLayout>(R.id.linearHeaderOrderList).visibility = View.GONE
        AppHelper.setMargins(requireActivity(), requireView().findViewById<LinearLayout>(R.id.linearHeaderOrderList), 0,10,0,0)
        // The cast throws when the host is not ActivityHome; the empty catch lets the screen still
        // open without the back control.
        try {
            (requireActivity() as ActivityHome).showback()
        }catch (e: Exception){}

        setTabs()
        // The simulated click makes the notification tab the default on each resume and runs its
        // handler: bind an empty adapter, then fetch.
        requireView().findViewById<CustomTextViewBold>(R.id.tbNotification).performClick()



    }


    private fun setTabs() {
        if ("HCM" == "cbq")
        {
            requireView().findViewById<CustomTextViewBold>(R.id.tbApp).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.tabAdminSelector).visibility = View.INVISIBLE
        }
        // setNotifications must run before getNotifications, because the fetch callback refills
        // arrayNotification and calls notifyDataSetChanged on the adapter bound here; the earlier
        // list is cleared, so rows vanish until the response arrives.
        requireView().findViewById<CustomTextViewBold>(R.id.tbNotification).setOnClickListener{
            resetSelectors()
            requireView().findViewById<LinearLayout>(R.id.tabNotificationSelector).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.linearHeaderOrderList).visibility = View.GONE
            resetLayouts()
            setNotifications()
            getNotifications()
        }
        // The orders tab uses only local data with no network call, and it reveals the column
        // header row.
        requireView().findViewById<CustomTextViewBold>(R.id.tbOrders).setOnClickListener{
            resetSelectors()
            requireView().findViewById<LinearLayout>(R.id.tabOrdersSelector).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.linearHeaderOrderList).visibility = View.VISIBLE
            resetLayouts()
            setOrders()
        }
        // The app tab reuses AdapterNotifications over MyApplication.arrayUserLoginApp, so
        // adapterNotifications.items then refers to that list and not to arrayNotification.
        requireView().findViewById<CustomTextViewBold>(R.id.tbApp).setOnClickListener{
            resetSelectors()
            requireView().findViewById<LinearLayout>(R.id.tabAdminSelector).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.linearHeaderOrderList).visibility = View.GONE
            resetLayouts()
            setApp()
        }

        // Tapping the selector strip under a tab acts like tapping that tab's label.
        requireView().findViewById<LinearLayout>(R.id.tabNotificationSelector).setOnClickListener {
            requireView().findViewById<CustomTextViewBold>(R.id.tbNotification).performClick()
        }
        requireView().findViewById<LinearLayout>(R.id.tabOrdersSelector).setOnClickListener {
            requireView().findViewById<CustomTextViewBold>(R.id.tbOrders).performClick()
        }
        requireView().findViewById<LinearLayout>(R.id.tabAdminSelector).setOnClickListener {
            requireView().findViewById<CustomTextViewBold>(R.id.tbApp).performClick()
        }
    }

    /**
     * Hides all three underline bars so the calling handler can show exactly one.
     */
    private fun resetSelectors(){
        requireView().findViewById<LinearLayout>(R.id.tabNotificationSelector).visibility = View.INVISIBLE
        requireView().findViewById<LinearLayout>(R.id.tabOrdersSelector).visibility = View.INVISIBLE
        if ("HCM" != "cbq")
        {
            requireView().findViewById<LinearLayout>(R.id.tabAdminSelector).visibility = View.INVISIBLE
        }else{
            requireView().findViewById<LinearLayout>(R.id.tabAdminSelector).visibility = View.INVISIBLE
        }
    }



    /**
     * Hides the shared RecyclerView while its adapter is swapped; each set* method shows it again
     * afterwards.
     */
    private fun resetLayouts() {
        requireView().findViewById<RecyclerView>(R.id.rvNotifications).visibility = View.GONE
    }


    override fun onResume() {
        // Registering before init lets the host activity route market callbacks here; a host that
        // is not ActivityHome throws, and the exception is swallowed.
        try{
            (requireActivity() as ActivityHome).setListener(this)
        }catch (e: Exception){

        }
        // init needs only the fragment's view, which already exists when onResume is called.
        init()
        super.onResume()
    }


    private fun setLayouts() {
        if ("HCM" == "cbq")
        {
            requireView().findViewById<CustomTextViewMedium>(R.id.tvOrderNbrTitle).visibility = View.INVISIBLE
            requireView().findViewById<CustomTextViewMedium>(R.id.tvTimeTitle).visibility = View.INVISIBLE
            requireView().findViewById<CustomTextViewMedium>(R.id.tvAvgPriceTitle).visibility = View.INVISIBLE
            requireView().findViewById<CustomTextViewMedium>(R.id.tvExchangeTitle).visibility = View.INVISIBLE
        }
    }


    /**
     * Copies a snapshot, so later changes to MyApplication.arrayNotifyOrders appear only when the
     * orders tab is chosen again.
     */
    private fun setOrders() {
        arrayOrderList.clear()
        arrayOrderList.addAll(MyApplication.arrayNotifyOrders)
        adapterOrderList =
            AdapterOrderList(arrayOrderList, this, 1, 1)
        requireView().findViewById<RecyclerView>(R.id.rvNotifications).adapter = adapterOrderList
        requireView().findViewById<RecyclerView>(R.id.rvNotifications).layoutManager = LinearLayoutManager(requireActivity(),
            LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvNotifications).visibility = View.VISIBLE
    }

    /**
     * Binds the adapter to the freshly cleared list, so the view stays empty until
     * getNotifications fills that same instance.
     */
    private fun setNotifications() {
        arrayNotification.clear()
        adapterNotifications =
            AdapterNotifications(arrayNotification, this as RVOnItemClickListener, 1)
        requireView().findViewById<RecyclerView>(R.id.rvNotifications).adapter =
            adapterNotifications
        requireView().findViewById<RecyclerView>(R.id.rvNotifications).layoutManager = LinearLayoutManager(requireActivity(),
            LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvNotifications).visibility = View.VISIBLE
    }


    /**
     * Unlike setNotifications, nothing is copied: the adapter wraps the shared application list
     * directly.
     */
    private fun setApp() {
        adapterNotifications =
            AdapterNotifications(MyApplication.arrayUserLoginApp, this as RVOnItemClickListener, 1)
        requireView().findViewById<RecyclerView>(R.id.rvNotifications).adapter =
            adapterNotifications
        requireView().findViewById<RecyclerView>(R.id.rvNotifications).layoutManager = LinearLayoutManager(requireActivity(),
            LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvNotifications).visibility = View.VISIBLE
    }

    /**
     * Dispatches on the clicked child view's id: bottom_start is the delete control, linearSurface
     * the row body, and any other id is ignored.
     */
    override fun onItemClicked(view: View, position: Int) {
        if (view.id == R.id.bottom_start) {
            val id = arrayNotification[position].iD
            // The !! throws if the notification has no iD.
            confirmDelete(requireActivity(), id!!)
        }else if(view.id == R.id.linearSurface) {
            // Reads from the adapter's items rather than arrayNotification, so the right entry is
            // picked whichever list is bound.
            val responseNotification = adapterNotifications.items[position]
            // The selection travels through MyApplication; the intent carries no extras.
            MyApplication.selectedNotification = responseNotification
            val notifyIntent = Intent(requireActivity(), ActivityInsideNotification::class.java)
            val pendingIntent: PendingIntent

            // From API 31 (S) a PendingIntent must declare its mutability, so FLAG_MUTABLE is
            // given there and FLAG_UPDATE_CURRENT reuses request code 1. Older versions cancel any
            // existing code-1 intent and create a new one.
            pendingIntent = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                PendingIntent.getActivity(requireActivity(), 1, notifyIntent, PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            } else {
                PendingIntent.getActivity(requireActivity(), 1, notifyIntent, PendingIntent.FLAG_CANCEL_CURRENT)
            }
            try {
                // send() starts the activity at once; a CanceledException is only logged.
                pendingIntent.send()
            } catch (e: PendingIntent.CanceledException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The dialog can be cancelled, so Back or a tap outside dismisses it without deleting; only
     * the OK button calls updateRead.
     */
    fun confirmDelete(c: Activity, id: String) {
        val builder = AlertDialog.Builder(c)
        builder.setMessage(getString(R.string.are_you_sure_delete_notification))
            .setCancelable(true)
            .setPositiveButton(c.getString(R.string.dialog_ok)) { dialog, which ->
                updateRead(id)
                dialog.cancel()
            }
            .setNegativeButton(c.getString(R.string.cancel)) { dialog, which -> dialog.cancel() }
        val alert = builder.create()
        alert.show()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun updateRead(id: String) {
        // Shows the loading overlay; both callbacks hide it again.
        requireView().findViewById<LinearLayout>(R.id.loading).visibility = View.VISIBLE
        val retrofitClientNotification = RetrofitClientNotification.getClient()
        if (retrofitClientNotification != null) {
            val retrofitInterfaceNotification =
                retrofitClientNotification.create(RetrofitInterface::class.java)
            if (retrofitInterfaceNotification != null) {
                // Sends the user's web code, the notification id and the literal status "D";
                // webCode!! throws when the login info has no web code.
                val call =
                    retrofitInterfaceNotification.updateReadNotificationStatus(
                        MyApplication.userLoginInfo.webCode!!,
                        id,
                        "D"
                    )
                if (call != null) {
                    // enqueue runs the request off the main thread, and on Android Retrofit
                    // delivers the callbacks on the main thread.
                    call.enqueue(object : Callback<Boolean> {
                        override fun onResponse(
                            call: Call<Boolean>,
                            response: Response<Boolean>
                        ) {
                            // The try swallows the IllegalStateException from requireView or
                            // requireActivity when the reply arrives after the view is gone.
                            try {
                                requireView().findViewById<LinearLayout>(R.id.loading).visibility =
                                    View.GONE
                                // On success the whole list is refetched instead of removing the
                                // row locally, so the display follows the server. Only the HTTP
                                // status is checked, not the Boolean body.
                                if (response.isSuccessful) {
                                    getNotifications()
                                } else {
                                    Toast.makeText(
                                        requireActivity(),
                                        getString(R.string.failed),
                                        Toast.LENGTH_LONG
                                    ).show()
                                }
                            } catch (e: Exception) {
                            }
                        }

                        override fun onFailure(call: Call<Boolean>, throwable: Throwable) {
                            try {
                                requireView().findViewById<LinearLayout>(R.id.loading).visibility =
                                    View.GONE
                                Toast.makeText(
                                    requireActivity(),
                                    getString(R.string.failed),
                                    Toast.LENGTH_LONG
                                ).show()
                            } catch (e: Exception) {
                            }
                        }
                    })
                }
            }
        }
    }

    /**
     * Fetches notifications for the current user's web code and replaces arrayNotification's
     * contents in place, so the adapter bound in setNotifications sees them.
     */
    private fun getNotifications() {
        requireView().findViewById<LinearLayout>(R.id.loading).visibility = View.VISIBLE
        val retrofitClientNotification = RetrofitClientNotification.getClient()
        if (retrofitClientNotification != null) {
            val retrofitInterfaceNotification =
                retrofitClientNotification.create(RetrofitInterface::class.java)
            if (retrofitInterfaceNotification != null) {
                val call =
                    retrofitInterfaceNotification.getNotifications(MyApplication.userLoginInfo.webCode!!)
                if (call != null) {
                    call.enqueue(object : Callback<ArrayList<ResponseNotification>> {
                        override fun onResponse(
                            call: Call<ArrayList<ResponseNotification>>,
                            response: Response<ArrayList<ResponseNotification>>
                        ) {
                            try {
                                requireView().findViewById<LinearLayout>(R.id.loading).visibility =
                                    View.GONE
                                arrayNotification.clear()
                                // A null body throws here after the clear, and the catch ends the
                                // callback before notifyDataSetChanged runs.
                                arrayNotification.addAll(response.body()!!)
                                adapterNotifications.notifyDataSetChanged()
                            } catch (e: Exception) {
                            }
                        }

                        // On failure the overlay is hidden and no message is shown, unlike the
                        // toast in updateRead.
                        override fun onFailure(
                            call: Call<ArrayList<ResponseNotification>>,
                            throwable: Throwable
                        ) {
                            try {
                                requireView().findViewById<LinearLayout>(R.id.loading).visibility =
                                    View.GONE
                            } catch (e: Exception) {
                            }
                        }
                    })
                }
            }
        }
    }

    /**
     * Required by VPMarketChangeListener; this screen takes no action on a market change.
     */
    override fun onMarketChange(exchangeId: String?) {

    }
}
