/*
 * Runs the OTP step of login. The submit button fetches the device's public IP, then sends the
 * stored username and password, that IP and the typed code to registerOTP. A status of "0" caches
 * the credentials, the login response and an ASPXAUTH cookie in MyApplication, starts loading the
 * user's accounts, marks a real rather than demo login, launches ActivityHome and finishes the
 * host activity; other statuses show a dialog. The requests chain getIp, registerOtp,
 * getUserAccounts, because each needs data the previous one produced. A loading overlay is shown
 * before a request and hidden when it fails or returns an error.
 */
package com.projects.fixtrade.controller.Fragments

import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.fragment.app.Fragment

import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Activities.ActivityHome
import com.projects.fixtrade.controller.Activities.ActivityLogin
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.custom.CustomTextViewBold
import com.projects.fixtrade.model.request.RequestLogin
import com.projects.fixtrade.model.response.ResponseIp
import com.projects.fixtrade.model.response.ResponseLogin
import com.projects.fixtrade.model.response.ResponseUserAccounts
import com.projects.fixtrade.utils.AppHelper
import com.projects.fixtrade.utils.RetrofitClient
import com.projects.fixtrade.utils.RetrofitInterface
import com.projects.fixtrade.utils.RetrofitIp

import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FragmentOtp : Fragment(), RVOnItemClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_otp, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    /**
     * Wires the buttons and sets the header text and icon; it runs from onViewCreated because it
     * relies on requireView().
     */
    private fun init() {

        // Prevent screenshots of this screen for the "cbq" theme
        if("HCM" == "cbq"){
            requireActivity().window.setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE)
        }

        // The back button only works when the host is ActivityLogin; in any other activity the
        // cast fails, the exception is swallowed and the click does nothing.
        requireView().findViewById<Button>(R.id.btBack).setOnClickListener {
            try {
                (requireActivity() as ActivityLogin).backClicked()
            } catch (ignored: Exception) {
            }
        }

        requireView().findViewById<Button>(R.id.btSubmit).setOnClickListener {
            getIp()
        }
        // Cancel reuses the back button's handler by simulating a click on it.
        requireView().findViewById<Button>(R.id.btCancel).setOnClickListener { requireView().findViewById<Button>(R.id.btBack).performClick() }
        requireView().findViewById<CustomTextViewBold>(R.id.tvForgetTitle).text = "OTP code"
        requireView().findViewById<ImageView>(R.id.ivForget).setImageResource(R.drawable.ic_lock_icon)
    }

    /**
     * Asks the RetrofitIp service for the caller's public IP and passes the response's query field
     * to registerOtp; a missing body or query is caught and only hides the loading overlay.
     */
    private fun getIp() {
        requireView().findViewById<LinearLayout>(R.id.loading).visibility = View.VISIBLE
        val retrofitInterface = RetrofitIp.client?.create(RetrofitInterface::class.java)
        val observable = retrofitInterface?.getIp()
        observable?.enqueue(object : Callback<ResponseIp?> {
            override fun onResponse(call: Call<ResponseIp?>, response: Response<ResponseIp?>) {
                try {
                    registerOtp(response.body()!!.query!!)
                } catch (ignored: java.lang.Exception) {
                    requireView().findViewById<LinearLayout>(R.id.loading).visibility = View.GONE
                }
            }

            override fun onFailure(call: Call<ResponseIp?>, error: Throwable) {
                // Uses the nullable view because the callback may arrive after the fragment's view
                // is destroyed, when requireView() would throw.
                view?.findViewById<LinearLayout>(R.id.loading)?.visibility = View.GONE
            }
        })
    }

    /**
     * Sends the second login step: the credentials kept in MyApplication from the first step, the
     * fetched IP and the code typed in etCode, with the remaining fields fixed.
     */
    private fun registerOtp(ip: String) {
        requireView().findViewById<LinearLayout>(R.id.loading).visibility = View.VISIBLE
        val retrofitInterface = RetrofitClient.client?.create(RetrofitInterface::class.java)
        val observable = retrofitInterface?.registerOTP(
            RequestLogin(
                MyApplication.username,
                MyApplication.password,
                "",
                "",
                ip,
                requireView().findViewById<EditText>(R.id.etCode).text.toString(),
                "",
                "",
                "",
                "",
                "N",
                "1"
            )
        )
        observable?.enqueue(object : Callback<ResponseLogin?> {
            override fun onResponse(call: Call<ResponseLogin?>, response: Response<ResponseLogin?>) {
                try {
                    requireView().findViewById<LinearLayout>(R.id.loading).visibility = View.GONE
                    // Status "0" means the code was accepted; "-7" gets a fixed
                    // another-user-logged-in message, and any other status shows the server's
                    // errorMsg.
                    if (response.body()!!.status == "0") {
                        // The credentials move to the cached fields only after success, and
                        // userLoginInfo must be set before getUserAccounts reads its webCode.
                        MyApplication.cashedUserName = MyApplication.username
                        MyApplication.cashedPassword = MyApplication.password
                        MyApplication.userLoginInfo = response.body()!!
                        // Keep the ASPXAUTH cookie from the login response
                        try {
                            // Keeps the name=value part of the first Set-Cookie header whose name
                            // contains ASPXAUTH, ignoring case; for example "ASPXAUTH=abc; path=/;
                            // HttpOnly" yields "ASPXAUTH=abc". With no match the stored cookie
                            // becomes empty.
                            val cookies = response.headers().values("Set-Cookie")
                            var cookie = ""
                            run {
                                var i = 0
                                val count = cookies.size
                                while (i < count) {
                                    val split = cookies[i].split(";")
                                    val upperPart = split[0].uppercase(Locale.getDefault())
                                    if (upperPart.contains("ASPXAUTH")) {
                                        cookie = split[0]
                                        break
                                    }
                                    i++
                                }
                            }
                            MyApplication.cookie = cookie
                        } catch (ignored: Exception) {
                        }
                        // The accounts request is asynchronous and ActivityHome starts without
                        // waiting for it, so the list may still be empty when the home screen
                        // opens.
                        getUserAccounts()
                        MyApplication.isRealLoggedIn = true
                        MyApplication.isDemoLoggedIn = false
                        val intent = Intent(requireActivity(), ActivityHome::class.java)
                        // From Android 12 a PendingIntent must declare its mutability, so that
                        // branch adds FLAG_MUTABLE; older versions use FLAG_ONE_SHOT, and both use
                        // request code 1.
                        val pendingIntent: PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                            PendingIntent.getActivity(requireActivity(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
                        else PendingIntent
                            .getActivity(requireActivity(), 1, intent, PendingIntent.FLAG_ONE_SHOT)

                        try {
                            pendingIntent.send()
                        } catch (e: PendingIntent.CanceledException) {
                            e.printStackTrace()
                        }
                        // Finishing the host activity once home is launched keeps the login screen
                        // out of the back stack.
                        requireActivity().finish()
                    } else {
                        if (response.body()!!.status == "-7") {
                            requireView().findViewById<LinearLayout>(R.id.loading).visibility =
                                View.GONE
                            AppHelper.createDialog(
                                requireActivity(),
                                getString(R.string.another_user_login)
                            )
                        } else {
                            requireView().findViewById<LinearLayout>(R.id.loading).visibility =
                                View.GONE
                            AppHelper.createDialog(
                                requireActivity(),
                                response.body()!!.errorMsg!!
                            )
                        }
                    }
                } catch (ignored: java.lang.Exception) {
                    // Any exception above lands here, such as a null body or a missing errorMsg;
                    // the nullable view avoids a second crash if the fragment has lost its view.
                    view?.findViewById<LinearLayout>(R.id.loading)?.visibility = View.GONE
                }
            }

            override fun onFailure(call: Call<ResponseLogin?>, error: Throwable) {
                view?.findViewById<LinearLayout>(R.id.loading)?.visibility = View.GONE
                // activity is null once the fragment is detached, so the retry dialog appears only
                // while it is still attached.
                activity?.let { AppHelper.createDialog(it, "Please try again") }
            }
        })
    }

    /**
     * Loads the accounts for the logged-in web code and rebuilds MyApplication.arrayUserAccounts;
     * a network failure leaves the existing list untouched.
     */
    private fun getUserAccounts() {
        val retrofitInterface = RetrofitClient.client?.create(RetrofitInterface::class.java)
        val observable = retrofitInterface?.getUserAccounts(
            MyApplication.userLoginInfo.webCode!!
        )
        observable?.enqueue(object : Callback<ArrayList<ResponseUserAccounts>?> {
            override fun onResponse(
                call: Call<ArrayList<ResponseUserAccounts>?>,
                response: Response<ArrayList<ResponseUserAccounts>?>
            ) {
                try {
                    // The list is cleared before the loop, so an exception partway through, such
                    // as a null clientID, leaves it partly filled.
                    MyApplication.arrayUserAccounts.clear()
                    run {
                        var i = 0
                        val count = response.body()!!.size
                        while (i < count) {
                            // Skips an account whose clientID is already in the list and keeps the
                            // first one, so IDs A, B, A give A, B.
                            if (!containsClient(response.body()!![i].clientID!!)) MyApplication.arrayUserAccounts.add(
                                response.body()!![i]
                            )
                            i++
                        }
                    }
                } catch (ignored: java.lang.Exception) {
                }
            }

            override fun onFailure(call: Call<ArrayList<ResponseUserAccounts>?>, error: Throwable) {}
        })
    }

    /**
     * Scans the shared accounts list in order by clientID, so adding n accounts costs up to n
     * squared comparisons.
     */
    fun containsClient(clientId: String): Boolean {
        val count = MyApplication.arrayUserAccounts.size
        var i = 0
        while (i < count) {
            if (MyApplication.arrayUserAccounts[i].clientID == clientId) return true
            i++
        }
        return false
    }

    /**
     * Required by RVOnItemClickListener; this screen ignores the clicks.
     */
    override fun onItemClicked(view: View, position: Int) {
    }
}
