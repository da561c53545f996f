/*
 * Lists the user's alerts from the notification service, opens the add-alert screen, and deletes
 * an alert after a confirmation dialog. Each onResume registers the fragment with the host
 * activity and sets a banner's visibility from a permission check. It then binds a fresh adapter
 * to the shared arrayAlerts list and starts the fetch, in that order, because the fetch callback
 * notifies that adapter. Fetch and delete both show the loading overlay while their request runs.
 * A successful delete starts a new fetch, so the list only changes by being replaced with server
 * data.
 */
package com.projects.fixtrade.controller.Fragments

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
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
import com.projects.fixtrade.controller.Activities.ActivityAddAlert
import com.projects.fixtrade.controller.Activities.ActivityHome
import com.projects.fixtrade.controller.Adapters.AdapterAlerts
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.VPMarketChangeListener
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.model.response.ResponseAlert
import com.projects.fixtrade.utils.AppHelper
import com.projects.fixtrade.utils.RetrofitClientNotification
import com.projects.fixtrade.utils.RetrofitInterface

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

class FragmentMyAlerts : Fragment(), RVOnItemClickListener, VPMarketChangeListener {

    /**
     * Shared by reference with AdapterAlerts. It is cleared and refilled in place so the adapter
     * built in setAlerts keeps seeing the same instance, and onItemClicked indexes it with adapter
     * positions.
     */
    var arrayAlerts: ArrayList<ResponseAlert> = ArrayList()
    private lateinit var adapterAlerts: AdapterAlerts

    private var canClick = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_alerts, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    private fun getData() {
    getAlerts()

    }

/**
 * Runs on every resume. The ALEART banner is hidden when AppHelper finds the permission for ID
 * "44" in the list cached by MyApplication, and shown otherwise.
 */
@SuppressLint("ClickableViewAccessibility", "UseRequireInsteadOfGet")
private fun init() {
    val isPermissionGranted = AppHelper.isGetUserPermissionsByGroupID(
        requireActivity(),
        "44",
        MyApplication.arrayGetUserPermissionsByGroupID
    )
    if (isPermissionGranted) {
        requireView().findViewById<LinearLayout>(R.id.ALEART).visibility = View.GONE
    } else {
        requireView().findViewById<LinearLayout>(R.id.ALEART).visibility = View.VISIBLE
    }
    // Screenshots are blocked only in the CBQ build
    if ("HCM" == "cbq") {
        requireActivity().window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
    }



    requireView().findViewById<LinearLayout>(R.id.btGoAddAlert).setOnClickListener {

        val intent = Intent(requireActivity(), ActivityAddAlert::class.java)
        // From Android 12 (API 31) a PendingIntent must declare its mutability, so that branch
        // adds FLAG_MUTABLE. Older versions use FLAG_CANCEL_CURRENT, which drops an earlier
        // matching PendingIntent with request code 1 before creating this one.
        val pendingIntent: PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getActivity(
                requireActivity(),
                1,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            )
        } else {
            PendingIntent.getActivity(
                requireActivity(),
                1,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT
            )
        }
        // Sending starts ActivityAddAlert. If the PendingIntent was cancelled meanwhile, the
        // exception is only printed and nothing opens.
        try {
            pendingIntent.send()
        } catch (e: PendingIntent.CanceledException) {
            e.printStackTrace()
        }

    }

}

    /**
     * setAlerts must assign adapterAlerts before getData, because the fetch callback calls
     * notifyDataSetChanged on it. A failed cast to ActivityHome is swallowed, so another host just
     * skips those two calls.
     */
    override fun onResume() {

        try {
            (requireActivity() as ActivityHome).setListener(this)
        } catch (e: java.lang.Exception) {
        }
        canClick = true
        try {
            (requireActivity() as ActivityHome).showback()
        } catch (e: java.lang.Exception) {
        }
        init()
        setAlerts()
        getData()
        super.onResume()
    }

    /**
     * Starts an asynchronous fetch of every alert for the logged-in user's webCode. webCode must
     * be non-null, or the !! throws before any request is sent.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun getAlerts() {
        requireView().findViewById<LinearLayout>(R.id.loading).visibility = View.VISIBLE
        val retrofit = RetrofitClientNotification.client
        retrofit?.let {
            val retrofitInterface = retrofit.create(RetrofitInterface::class.java)
            retrofitInterface?.let {
                val call = retrofitInterface.getAlertsByUsers(MyApplication.userLoginInfo.webCode!!)
                call?.enqueue(object : Callback<ArrayList<ResponseAlert>> {
                    override fun onResponse(
                        call: Call<ArrayList<ResponseAlert>>,
                        response: Response<ArrayList<ResponseAlert>>
                    ) {
                        // The callback can arrive after the view is gone, and requireView then
                        // throws into this catch. A null body leaves the list empty, and the
                        // adapter is still notified.
                        try {
                            requireView().findViewById<LinearLayout>(R.id.loading).visibility = View.GONE
                            arrayAlerts.clear()
                            // onResponse also runs for HTTP error statuses, where Retrofit's
                            // body() is null, so an error status empties the list the same way an
                            // empty result does.
                            arrayAlerts.addAll(response.body().orEmpty())
                            adapterAlerts.notifyDataSetChanged()
                        } catch (ex: Exception) {}
                    }

                    // On a network failure only the overlay is hidden, and arrayAlerts keeps its
                    // previous contents. view?. avoids throwing once the view is destroyed.
                    override fun onFailure(call: Call<ArrayList<ResponseAlert>>, t: Throwable) {
                        view?.findViewById<LinearLayout>(R.id.loading)?.visibility = View.GONE
                    }
                })
            }
        }
    }

   /**
    * Only taps on bottom_start act. position indexes arrayAlerts directly, so it must match the
    * adapter's position over the same list, and that alert's alertID must be non-null.
    */
   override fun onItemClicked(view: View, position: Int) {
        when (view.id) {
            R.id.bottom_start -> {
                confirmDelete(requireActivity(), arrayAlerts[position].alertID!!)
            }
        }
    }

    /**
     * s is the alert ID handed to deleteAlert on OK. Cancel or tapping outside just closes the
     * dialog.
     */
    fun confirmDelete(c: Activity, s: String) {
        val builder = AlertDialog.Builder(c)
        builder.setMessage(getString(R.string.are_you_sure_delete_alert))
            .setCancelable(true)
            .setPositiveButton(
                c.getString(R.string.dialog_ok)
            ) { dialog, id ->
                deleteAlert(s)
                dialog.cancel()
            }
            .setNegativeButton(c.getString(R.string.cancel)
            ) { dialog, id ->
                dialog.cancel()
            }
        builder.create().show()
    }

    /**
     * Only the HTTP status is checked, not the Boolean body. A 2xx response calls getAlerts, which
     * shows the overlay again and reloads the list; any other status shows a failure toast.
     */
    private fun deleteAlert(id: String) {
        requireView().findViewById<LinearLayout>(R.id.loading).visibility = View.VISIBLE
        val retrofit = RetrofitClientNotification.client
        retrofit?.let {
            val retrofitInterface = retrofit.create(RetrofitInterface::class.java)
            retrofitInterface?.let {
                val call = retrofitInterface.deleteAlert(MyApplication.userLoginInfo.webCode!!, id)
                call?.enqueue(object : Callback<Boolean?> {
                    override fun onResponse(call: Call<Boolean?>, response: Response<Boolean?>) {
                        try {
                            requireView().findViewById<LinearLayout>(R.id.loading).visibility = View.GONE
                            if (response.isSuccessful) {
                                getAlerts()
                            } else {
                                Toast.makeText(
                                    requireActivity(),
                                    getString(R.string.failed),
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        } catch (ex: Exception) {}
                    }

                    override fun onFailure(call: Call<Boolean?>, t: Throwable) {
                        view?.findViewById<LinearLayout>(R.id.loading)?.visibility = View.GONE
                        activity?.let {
                            Toast.makeText(it, getString(R.string.failed), Toast.LENGTH_LONG).show()
                        }
                    }
                })
            }
        }
    }

    /**
     * Builds a new adapter on each call over the same arrayAlerts instance, with this fragment as
     * click listener. It then rebinds the adapter and a vertical, non-reversed layout manager to
     * rvAlerts.
     */
    private fun setAlerts() {
        adapterAlerts = AdapterAlerts(arrayAlerts, activity, this@FragmentMyAlerts, 1)
        requireView().findViewById<RecyclerView>(R.id.rvAlerts).adapter = adapterAlerts
        val linearLayoutManager = LinearLayoutManager(
            requireActivity(),
            RecyclerView.VERTICAL, false
        )
        requireView().findViewById<RecyclerView>(R.id.rvAlerts).layoutManager = linearLayoutManager

    }

    private fun listeners() {

    }

    override fun onMarketChange(exchangeId: String?) {

    }
}
