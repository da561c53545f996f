/*
 * Handles the login response for FragmentLogin by branching on the status string in the body.
 * Status "0" completes a login: it sets the locale, caches credentials and login info, logs a
 * login notification, stores the auth cookie, starts SignalR, triggers account and lookup loading
 * and navigates home. Status "-3" stores credentials and the cookie and asks for an OTP, "-7"
 * stores the session but shows the another-user dialog, and any other status shows an error
 * dialog. Results are written into MyApplication fields.
 */
package com.projects.fixtrade.controller.Fragments

import android.widget.CheckBox
import android.widget.EditText
import com.projects.fixtrade.R
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.model.response.ResponseLogin
import com.projects.fixtrade.model.response.ResponseNotification
import com.projects.fixtrade.utils.AppHelper
import com.projects.fixtrade.utils.LocaleUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.internal.Ref
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The password comes through a Ref.ObjectRef, so the value read is whatever its element holds when
 * the response arrives, not when the request was sent.
 */
class LoginCallback(private val fragment: FragmentLogin, private val password: Ref.ObjectRef<String>): Callback<ResponseLogin> {


    override fun onResponse(call: Call<ResponseLogin>, response: Response<ResponseLogin>) {
        try {
            // A null body throws on this first comparison and lands in the outer catch, which
            // shows the generic retry message.
            if (response.body()!!.status.equals("0")) {
                // Only the exact value "EN" selects English; any other value, including null,
                // selects Arabic. updateConfig applies the chosen locale to the application before
                // any dialog is shown.
                if (MyApplication.outerLang=="EN"){
                    MyApplication.languageCode = "en"
                    LocaleUtils.setLocale(Locale("en"))
                }else{
                    MyApplication.languageCode = "ar"
                    LocaleUtils.setLocale(Locale("ar"))
                }
                LocaleUtils.updateConfig(fragment.requireActivity().getApplication(), fragment.requireActivity().getBaseContext().getResources().getConfiguration())

                try {
                    fragment.dialogLoading!!.hide()
                } catch (e: java.lang.Exception) {
                }

                // The username is read from the etUsername field at response time, but the
                // password comes from the Ref holder rather than from the etPassword field.
                MyApplication.cashedUserName= fragment.requireView()!!.findViewById<EditText>(R.id.etUsername).text.toString()
                MyApplication.cashedPassword= password.element
                MyApplication.userLoginInfo= response.body()!!
                MyApplication.rememberMe=  fragment.requireView()!!.findViewById<CheckBox>(R.id.cbRememberMe).isChecked
                // The notification entry gets a timestamp formatted in Locale.US as yyyy-MM-dd
                // HH:mm:ss, Arabic and English texts built from the username, a Math.random
                // string, the flag "Y" and the app name twice.
                MyApplication.arrayUserLoginApp.add(
                    ResponseNotification(
                        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date()),
                        fragment.requireView().findViewById<EditText>(R.id.etUsername).text.toString() + "  تسجيل الدخول",
                        fragment.requireView().findViewById<EditText>(R.id.etUsername).text.toString() + " has login",
                        Math.random().toString(),
                        "Y",
                        fragment.getString(R.string.app_name),
                        fragment.getString(R.string.app_name)
                    )
                )

                // Keeps only the name=value part, before the first semicolon, of the first
                // Set-Cookie header whose name=value part contains ASPXAUTH in any letter case.
                // For "x.ASPXAUTH=abc; path=/" the cookie becomes "x.ASPXAUTH=abc". If no header
                // matches, the cookie is still overwritten with cook's initial value.
                try {
                    var cook : String=""
                    val headers = response.headers().values("Set-Cookie")
                    for (i in headers.indices) {
                        val cookieValue = headers[i].split(";").toTypedArray()[0]
                        if (cookieValue.uppercase(Locale.getDefault()).contains("ASPXAUTH")) {
                            cook = headers[i].split(";").toTypedArray()[0]
                            break
                        }
                    }
                    MyApplication.cookie = cook
                    // startSignalR runs after the cookie is stored. If mService is null, the
                    // exception is swallowed here and the login continues.
                    MyApplication.mService!!.startSignalR()
                } catch (e: java.lang.Exception) {
                }

                fragment.getUserAccounts()
                fragment.getLookups()
                // Sets defaultFragment to 4, marks the session as a real rather than demo login
                // and clears the logout flag, all before goHome runs.
                MyApplication.defaultFragment = 4
                MyApplication.isRealLoggedIn=true
                MyApplication.isDemoLoggedIn=false
                MyApplication.isLogout=false

                fragment.dialogLoading.show()

                fragment.goHome()
            } else if (response.body()!!.status.equals("-3")) {
                MyApplication.username=fragment.requireView()!!.findViewById<EditText>(R.id.etUsername).text.toString()
                MyApplication.password=fragment.requireView()!!.findViewById<EditText>(R.id.etPassword).text.toString()
                MyApplication.username = fragment.requireView().findViewById<EditText>(R.id.etUsername).getText().toString()
                MyApplication.password = password.element


                try {
                    fragment.dialogLoading!!.hide()
                } catch (e: java.lang.Exception) {
                }

                MyApplication.rememberMe=  fragment.requireView()!!.findViewById<CheckBox>(R.id.cbRememberMe).isChecked
                // The cookie is extracted the same way as in the success branch. startSignalR is
                // called outside this try, so a null mService throws to the outer catch, which
                // shows the retry dialog instead of the OTP prompt.
                try {
                    var cook : String=""
                    val headers = response.headers().values("Set-Cookie")
                    for (i in headers.indices) {
                        val cookieValue = headers[i].split(";").toTypedArray()[0]
                        if (cookieValue.uppercase(Locale.getDefault()).contains("ASPXAUTH")) {
                            cook = headers[i].split(";").toTypedArray()[0]
                            break
                        }
                    }
                    MyApplication.cookie = cook
                } catch (e: java.lang.Exception) {
                }
                MyApplication.defaultFragment = 4
                MyApplication.mService!!.startSignalR()
                fragment.showOTPDialog(fragment.requireActivity(), fragment.getString(R.string.please_enter_otp))
            } else if (response.body()!!.status.equals("-7")) {
                try {
                    fragment.dialogLoading!!.hide()
                } catch (e: java.lang.Exception) {
                }
                MyApplication.cashedUserName= fragment.requireView()!!.findViewById<EditText>(R.id.etUsername).text.toString()
                MyApplication.cashedPassword= password.element
                MyApplication.userLoginInfo= response.body()!!
                MyApplication.rememberMe=  fragment.requireView()!!.findViewById<CheckBox>(R.id.cbRememberMe).isChecked
                // Accounts and lookups are requested inside this try, so an exception while
                // reading the cookie headers also skips both requests.
                try {
                    var cook: String = ""
                    val headers = response.headers().values("Set-Cookie")
                    for (i in headers.indices) {
                        val cookieValue = headers[i].split(";").toTypedArray()[0]
                        if (cookieValue.uppercase(Locale.getDefault()).contains("ASPXAUTH")) {
                            cook = headers[i].split(";").toTypedArray()[0]
                            break
                        }
                    }
                    MyApplication.cookie = cook
                    MyApplication.defaultFragment = 4
                    fragment.getUserAccounts()
                    fragment.getLookups()
                } catch (e: java.lang.Exception) {
                }

                fragment.createDialog(fragment.requireActivity(), fragment.getString(R.string.another_user_login))
            } else {
                try {
                    fragment.dialogLoading!!.hide()
                } catch (e: java.lang.Exception) {
                }
                // Statuses "-2", "-4", "-5" and "-6" map to fixed string resources; any other
                // status falls through to the errorMsg and status lookup below.
                if (response.body()!!.status.equals("-2")) {
                    AppHelper.createDialog(
                        fragment.requireActivity(),
                        fragment.getString(R.string.login_response_invalid_token_id)
                    )
                } else if (response.body()!!.status.equals("-4")) {
                    AppHelper.createDialog(
                        fragment.requireActivity(),
                        fragment.getString(R.string.login_response_token_expire)
                    )
                } else if (response.body()!!.status.equals("-5")) {
                    AppHelper.createDialog(
                        fragment.requireActivity(),
                        fragment.getString(R.string.login_response_no_permission)
                    )
                } else if (response.body()!!.status.equals("-6")) {
                    AppHelper.createDialog(
                        fragment.requireActivity(),
                        fragment.getString(R.string.login_response_user_locked)
                    )
                } else {
                    try {
                        // An empty errorMsg falls back to the status lookup. A null errorMsg or
                        // null lookup throws, and the generic retry message is shown instead.
                        if (response.body()!!.errorMsg!!.length > 0) {
                            AppHelper.createDialog(fragment.requireActivity(), response.body()!!.errorMsg!!)
                        } else {
                            AppHelper.createDialog(
                                fragment.requireActivity(),
                                AppHelper.getErrorMessage(fragment.requireActivity(), response.body()!!.status!!)!!
                            )
                        }
                    } catch (e: Exception) {
                        // The fallback has its own try, so if requireActivity or createDialog
                        // throws here, nothing further is attempted.
                        try {
                            AppHelper.createDialog(
                                fragment.requireActivity(),
                                fragment.getString(R.string.plz_try_agin)
                            )
                        } catch (e2: Exception) {
                        }
                    }
                }
            }
        } catch (E: Exception) {
            // Reached on any exception in the branches above, such as a null body. It hides the
            // loading dialog and shows the generic retry message.
            try {
                fragment.dialogLoading!!.hide()
            } catch (e: java.lang.Exception) {
            }
            AppHelper.createDialog(
                fragment.requireActivity(),
                fragment.getString(R.string.plz_try_agin)
            )
        }
    }


    /**
     * Transport failures hide the loading dialog and show the retry message. The two steps sit in
     * separate try blocks, so a failed hide does not stop the message.
     */
    override fun onFailure(call: Call<ResponseLogin>, throwable: Throwable) {
        try {
            fragment.dialogLoading!!.hide()
        } catch (e: java.lang.Exception) {
        }
        try {
            AppHelper.createDialog(
                fragment.requireActivity(),
                fragment.getString(R.string.plz_try_agin)
            )
        } catch (e: java.lang.Exception) {
        }
    }
}
