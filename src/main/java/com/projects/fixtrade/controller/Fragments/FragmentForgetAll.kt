/*
 * Collects the Qid and Nin fields for one of four account flows chosen by
 * MyApplication.forgetType, then sends them to the server. Submit checks that both fields are
 * filled. It then looks up the device IP through RetrofitIp, falling back to RetrofitIp2 and then
 * to the local address. Depending on the shown title, it either calls forgotUsername directly or
 * calls authenticationAdvNew, which opens an OTP dialog whose entry goes to registerOTP. The ip
 * field and MyApplication.oldUsername carry values between these steps, so the IP lookup and the
 * advanced auth step must finish before registerOtp runs. On OTP success, session values are saved
 * in MyApplication and control returns to ActivityLogin.
 */
package com.projects.fixtrade.controller.Fragments

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.projects.fixtrade.BuildConfig
import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Activities.ActivityLogin
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.custom.CustomTextViewBold
import com.projects.fixtrade.model.request.RequestLogin
import com.projects.fixtrade.model.request.RequestUserChangeAuth
import com.projects.fixtrade.model.response.ResponseIp
import com.projects.fixtrade.model.response.ResponseIp2
import com.projects.fixtrade.model.response.ResponseLogin
import com.projects.fixtrade.utils.AppHelper
import com.projects.fixtrade.utils.ProgressDialog
import com.projects.fixtrade.utils.RetrofitClient
import com.projects.fixtrade.utils.RetrofitInterface
import com.projects.fixtrade.utils.RetrofitIp
import com.projects.fixtrade.utils.RetrofitIp2

import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FragmentForgetAll : Fragment(), RVOnItemClickListener {

    /**
     * Created in init and shown or hidden by every network step, so init must run before any
     * button can trigger a request.
     */
    lateinit var dialogLoading: Dialog
    /**
     * Assigned only by showOTPDialog; registerOtp dismisses it inside a try, so an unassigned
     * value is skipped rather than crashing.
     */
    lateinit var alert: AlertDialog
    /**
     * Filled by getIp_2 or getIp2 before either request is sent, then read again by registerOtp
     * when it builds its RequestLogin.
     */
    var ip =""
    var oldUsername=""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view=inflater.inflate(R.layout.fragment_forget_all, container, false)

        return view

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init runs here rather than in onCreate because every lookup goes through requireView,
        // which throws until onCreateView has returned a view.
        init()
    }

    private fun init(){
        // screenshots are blocked on the cbq build
        if(BuildConfig.label == "cbq"){
            requireActivity().window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE)
        }

        dialogLoading = ProgressDialog.progressDialog(requireContext())

        // The cast throws if the host is not ActivityLogin; the empty catch then makes the button
        // do nothing instead of crashing.
        requireView().findViewById<Button>(R.id.btBack).setOnClickListener {
            try {
                (requireActivity() as ActivityLogin).backClicked()
            } catch (e: Exception) {
            }
        }


        requireView().findViewById<Button>(R.id.btSubmit).setOnClickListener {
         // Both values are trimmed first, so a field holding only spaces counts as empty. Submit
         // goes on only when both fields have text.
         if(requireView().findViewById<EditText>(R.id.etQid).text.toString().trim().length==0||requireView().findViewById<EditText>(R.id.etNin).text.toString().trim().length==0){
             AppHelper.createDialog(requireActivity() as Activity, getString(R.string.check_empty_fields))
         }else{
            getIp_2()
         }
        }

        requireView().findViewById<Button>(R.id.btCancel).setOnClickListener {
            try {
                (requireActivity() as ActivityLogin).backClicked()
            } catch (e: Exception) {
            }
        }

        // forgetType 1 to 4 sets the title and icon. The title text set here later decides which
        // request runs: only the forget_username title leads to resetUserName, and every other
        // title leads to advancedAuth. Any other forgetType leaves the layout's own title.
        if(MyApplication.forgetType==1){
            requireView().findViewById<CustomTextViewBold>(R.id.tvForgetTitle).text=getString(R.string.forget_username)
            requireView().findViewById<ImageView>(R.id.ivForget).setImageResource(R.drawable.ic_user_forget)
        }else if(MyApplication.forgetType==2){
            requireView().findViewById<CustomTextViewBold>(R.id.tvForgetTitle).text=getString(R.string.forget_password)
            requireView().findViewById<ImageView>(R.id.ivForget).setImageResource(R.drawable.ic_lock_icon)
        }else if(MyApplication.forgetType==3){
            requireView().findViewById<CustomTextViewBold>(R.id.tvForgetTitle).text=getString(R.string.forget_pin)
            requireView().findViewById<ImageView>(R.id.ivForget).setImageResource(R.drawable.ic_lock_icon)
        }else if(MyApplication.forgetType==4){
            requireView().findViewById<CustomTextViewBold>(R.id.tvForgetTitle).text=getString(R.string.register)
            requireView().findViewById<ImageView>(R.id.ivForget).setImageResource(R.drawable.ic_user_forget)
        }

        // On the HCM build the Qid field gets a numeric keyboard and a hint asking for the country
        // code.
        if(BuildConfig.label == "HCM"){
            requireView().findViewById<EditText>(R.id.etQid).inputType =
                InputType.TYPE_CLASS_NUMBER
            requireView().findViewById<EditText>(R.id.etQid).hint = getString(R.string.including_country_code)
        }

    }
    /**
     * Builds a modal numeric-entry dialog and stores it in alert. It cannot be dismissed by
     * tapping outside, and only Cancel or a successful registerOtp closes it.
     */
    private fun showOTPDialog(c: Activity, message: String) {
        val ll = EditText(c)
        ll.inputType = InputType.TYPE_CLASS_NUMBER
        val builder = AlertDialog.Builder(c)
        builder.setMessage(message)
            .setView(ll)
            .setCancelable(false)
            .setNegativeButton(c.getString(R.string.cancel)) { dialog, id ->
                dialog.cancel()
            }
            .setPositiveButton(c.getString(R.string.dialog_ok), null)
        alert = builder.create()
        alert.show()
        // set after show() so that an empty entry keeps the dialog open
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(View.OnClickListener {
            // Empty input is ignored. A wrong OTP leaves the dialog open, because registerOtp
            // dismisses alert only after a status of "0", so the user can retry.
            if (ll.text.toString().length > 0) {
                registerOtp(
                   ll.text.toString()
                )
            }
        })
    }

    /**
     * Required by RVOnItemClickListener; item clicks are ignored in this fragment.
     */
    override fun onItemClicked(view: View, position: Int) {

    }


    /**
     * First IP lookup. Both a network failure and any exception while reading the reply fall
     * through to getIp2, so the flow always reaches one of the two requests. The loading dialog
     * stays up here, and the chosen request hides it in its own callback.
     */
    private fun getIp_2() {
        dialogLoading.show()
        val retrofitInterface = RetrofitIp.client?.create(
            RetrofitInterface::class.java
        )
        val call = retrofitInterface?.getIp()
        call?.enqueue(object : Callback<ResponseIp> {
            override fun onResponse(
                call: Call<ResponseIp>,
                response: Response<ResponseIp>
            ) {
                try {
                    // The !! calls make a missing body or query throw, which sends control to the
                    // getIp2 fallback.
                    ip = response.body()!!.query!!
                    // Routing compares the visible title with the forget_username string, so the
                    // forgetType 1 case goes to resetUserName and the others go to advancedAuth.
                    if(requireView().findViewById<CustomTextViewBold>(R.id.tvForgetTitle).text.toString().equals(requireContext().getString(R.string.forget_username))){
                        resetUserName(ip, requireView().findViewById<EditText>(R.id.etQid).text.toString().trim(), requireView().findViewById<EditText>(R.id.etNin).text.toString().trim())
                    }else{
                        // The HCM check is passed as the isShuaa argument.
                        advancedAuth(BuildConfig.label == "HCM",ip, requireView().findViewById<EditText>(R.id.etQid).text.toString().trim(), requireView().findViewById<EditText>(R.id.etNin).text.toString().trim())
                    }
                } catch (e: Exception) {
                    getIp2()
                }
            }

            override fun onFailure(call: Call<ResponseIp>, t: Throwable) {
                getIp2()
            }
        })
    }

    /**
     * Second IP lookup using the origin field. If the reply cannot be read,
     * AppHelper.getLocalIpAddress is used instead, and both callbacks then run the same routing as
     * getIp_2.
     */
    private fun getIp2() {
        dialogLoading.show()
        val retrofitInterface = RetrofitIp2.client?.create(
            RetrofitInterface::class.java
        )
        val call = retrofitInterface?.getIp2()
        call?.enqueue(object : Callback<ResponseIp2> {
            override fun onResponse(
                call: Call<ResponseIp2>,
                response: Response<ResponseIp2>
            ) {
                try {
                    dialogLoading.hide()
                    ip = response.body()!!.origin!!
                } catch (e: Exception) {
                    ip = AppHelper.getLocalIpAddress()!!
                }
                // The reply can arrive after the fragment has left the screen, and requireView
                // would then throw; returning early drops the request.
                if (!isAdded || view == null) return
                if(requireView().findViewById<CustomTextViewBold>(R.id.tvForgetTitle).text.toString().equals(requireContext().getString(R.string.forget_username))){
                    resetUserName(ip, requireView().findViewById<EditText>(R.id.etQid).text.toString().trim(), requireView().findViewById<EditText>(R.id.etNin).text.toString().trim())
                }else{
                    advancedAuth(BuildConfig.label == "HCM",ip, requireView().findViewById<EditText>(R.id.etQid).text.toString().trim(), requireView().findViewById<EditText>(R.id.etNin).text.toString().trim())
                }
            }

            override fun onFailure(call: Call<ResponseIp2>, t: Throwable) {
                dialogLoading.hide()
                // With no local address either, the request is still sent with an empty ip.
                ip = AppHelper.getLocalIpAddress() ?: ""
                if (!isAdded || view == null) return
                if(requireView().findViewById<CustomTextViewBold>(R.id.tvForgetTitle).text.toString().equals(requireContext().getString(R.string.forget_username))){
                    resetUserName(ip, requireView().findViewById<EditText>(R.id.etQid).text.toString().trim(), requireView().findViewById<EditText>(R.id.etNin).text.toString().trim())
                }else{
                    advancedAuth(BuildConfig.label == "HCM",ip, requireView().findViewById<EditText>(R.id.etQid).text.toString().trim(), requireView().findViewById<EditText>(R.id.etNin).text.toString().trim())
                }
            }
        })
    }

    /**
     * Sends the OTP with the username stored by advancedAuth and the current ip. On status "0" it
     * saves the session values, closes the OTP dialog and calls ActivityLogin.forgetInside.
     */
    private fun registerOtp(
        otp: String
    ) {
        dialogLoading.show()
        val retrofitInterface = RetrofitClient.client?.create(
            RetrofitInterface::class.java
        )
        val requestLogin = RequestLogin(
            MyApplication.oldUsername
            , ""
            , ""
            , ""
            , ip
            , otp
            , ""
            , ""
            , ""
            , ""
            , "Y"
        )
        val call = retrofitInterface?.registerOTP(requestLogin)
        call?.enqueue(object : Callback<ResponseLogin> {
            override fun onResponse(
                call: Call<ResponseLogin>,
                response: Response<ResponseLogin>
            ) {
                try {
                    dialogLoading.hide()
                    // Only status "0" continues. Any other status shows the server's errorMsg, or
                    // plz_try_agin when that is null. A null body throws, and the catch below
                    // hides the loader and stops without a message.
                    if (response.body()!!.status == "0") {
                    } else {
                        AppHelper.createDialog(requireActivity() as Activity, response.body()!!.errorMsg ?: getString(R.string.plz_try_agin))
                        return
                    }
                } catch (e: Exception) {
                    dialogLoading.hide()
                    return
                }
                try {
                    // keep the name=value part of the ASPXAUTH cookie
                    val headers =
                        response.headers().values("Set-Cookie")
                    var cooki = ""
                    for (i in headers.indices) {
                        val setCookie =
                            headers[i].split(";").toTypedArray()[0]
                                .uppercase(Locale.getDefault())
                        if (setCookie.contains("ASPXAUTH")) {
                            val values =
                                headers[i].split(";").toTypedArray()
                            cooki = values[0]
                            break
                        }
                    }
                    // When no header matches, the stored cookie becomes an empty string.
                    MyApplication.cookie =cooki

                } catch (e: Exception) {
                }
                try{
                   // Each stored value has its own try block, so a failure to encrypt or read one
                   // field does not stop the later values from being saved.
                   MyApplication.nin = AppHelper.encryptedString(requireView().findViewById<EditText>(R.id.etNin).text.toString().trim())

                } catch (e: Exception) {
                }
                try{

                    MyApplication.qid = AppHelper.encryptedString( requireView().findViewById<EditText>(R.id.etQid).text.toString().trim())
                } catch (e: Exception) {
                }

                try {
                    // Replaces the username from advancedAuth with the one in the OTP reply. If
                    // that reply lacks a username, the earlier value is kept.
                    MyApplication.oldUsername=response.body()!!.userName!!
                } catch (e: Exception) {
                }

                try {
                    MyApplication.webcode=response.body()!!.webCode!!
                } catch (e: Exception) {
                }
                try{
                    alert.dismiss()
                }catch (e:java.lang.Exception){}
                try{
                    (requireActivity() as ActivityLogin).forgetInside()
                }catch (e:java.lang.Exception){}
            }


            // On a network failure the OTP dialog stays open behind the error, so the same code
            // can be sent again.
            override fun onFailure(call: Call<ResponseLogin>, t: Throwable) {
                dialogLoading.hide()
                AppHelper.createDialog(requireActivity() as Activity, getString(R.string.plz_try_agin))
            }
        })
    }

    /**
     * Runs only when AppHelper reports a connection. Otherwise it hides the loader and shows
     * check_connection without sending anything.
     */
    private fun resetUserName(
        ip: String
        , qid: String
        , nin: String
    ) {
        if (AppHelper.isNetworkConnected(requireActivity() as Activity)) {
            dialogLoading.show()
            try {
               AppHelper.encryptedString(nin)

            } catch (e: java.lang.Exception) {
            }
            try {
               AppHelper.encryptedString(qid)
            } catch (e: java.lang.Exception) {
            }
            val retrofitInterface = RetrofitClient.client?.create(
                RetrofitInterface::class.java
            )
            // The request carries the trimmed Qid and Nin text as typed, the platform tag
            // "ANDROID" and the resolved ip.
            val requestUserChangeAuth = RequestUserChangeAuth(
                "", ""
                , qid
                , "ANDROID"
                , nin
                , ""
                , ip
            )
            val call = retrofitInterface?.forgotUsername(requestUserChangeAuth)
            call?.enqueue(object : Callback<ResponseLogin?> {
                override fun onResponse(
                    call: Call<ResponseLogin?>,
                    response: Response<ResponseLogin?>
                ) {
                    try {
                        dialogLoading.hide()
                    } catch (e: Exception) {
                    }
                    try {
                        // The status string is parsed as an Int. Only -1 counts as a wrong match,
                        // so "0" or "-2" both lead to the success branch. A null body, a null
                        // status or a non-numeric status such as "ok" throws and shows
                        // plz_try_agin instead.
                        val status =response.body()!!.status!!.toInt()
                        if (status == -1) {
                            // The cbq build names the two fields differently in its error text
                            // than the other builds do.
                            AppHelper.createDialog(requireActivity() as Activity, if(BuildConfig.label == "cbq") {getString(R.string.incorrect_nin_qid)} else {getString(R.string.incorrect_email_mobile)})
                        } else {
                            Toast.makeText(requireContext(), getString(R.string.username_reset_success), Toast.LENGTH_SHORT).show()
                            // Both fields are cleared after success, so another submit needs fresh
                            // input.
                            requireView().findViewById<EditText>(R.id.etQid).setText("")
                            requireView().findViewById<EditText>(R.id.etNin).setText("")
                        }
                    } catch (e: java.lang.Exception) {
                        try {
                            dialogLoading.hide()
                        } catch (e1: java.lang.Exception) {
                        }
                        AppHelper.createDialog(requireActivity() as Activity, getString(R.string.plz_try_agin))
                    }
                }

                override fun onFailure(
                    call: Call<ResponseLogin?>,
                    t: Throwable
                ) {
                    try {
                        dialogLoading.hide()
                    } catch (e1: java.lang.Exception) {
                    }
                    try {
                        AppHelper.createDialog(requireActivity() as Activity, getString(R.string.plz_try_agin))
                    } catch (e: java.lang.Exception) {
                    }
                }
            })
        } else {
            try {
                dialogLoading.hide()
            } catch (e: java.lang.Exception) {
            }
            AppHelper.createDialog(requireActivity() as Activity, getString(R.string.check_connection))
        }
    }

    /**
     * Follows the same connectivity and request pattern as resetUserName, but calls
     * authenticationAdvNew. A match stores the returned username and opens the OTP dialog that
     * leads to registerOtp.
     */
    private fun advancedAuth(
        isShuaa: Boolean,
        ip: String,
        qid: String,
        nin: String
    ) {
        if (AppHelper.isNetworkConnected(requireActivity() as Activity)) {
            dialogLoading.show()
            try {
                AppHelper.encryptedString(nin)
            } catch (e: java.lang.Exception) {
            }
            try {
                AppHelper.encryptedString(qid)
            } catch (e: java.lang.Exception) {
            }
            val retrofitInterface = RetrofitClient.client?.create(
                RetrofitInterface::class.java
            )
            val requestUserChangeAuth = RequestUserChangeAuth(
                "", ""
                , qid
                , "ANDROID"
                , nin
                , ""
                , ip
            )
            val call =retrofitInterface?.authenticationAdvNew(requestUserChangeAuth)
            call?.enqueue(object : Callback<ResponseLogin?> {
                override fun onResponse(
                    call: Call<ResponseLogin?>,
                    response: Response<ResponseLogin?>
                ) {
                    try {
                        dialogLoading.hide()
                    } catch (e: Exception) {
                    }
                    try {
                        // The reply is treated as a failure if the status is negative or webCode
                        // is "-1". For example, status "0" with webCode "-1" is rejected, while
                        // status "0" with webCode "5" continues.
                        if (response.body()!!.status!!.toInt() < 0 || response.body()!!.webCode.equals(
                                "-1"
                            )
                        ) {
                            AppHelper.createDialog(
                                requireActivity() as Activity,
                                if(BuildConfig.label == "cbq") {getString(R.string.incorrect_nin_qid)} else {getString(R.string.incorrect_email_mobile)})
                        } else {
                            // registerOtp sends MyApplication.oldUsername, so it must be set
                            // before the OTP dialog appears. A null userName throws here and shows
                            // plz_try_agin, and no OTP dialog opens.
                            MyApplication.oldUsername =response.body()!!.userName!!
                            showOTPDialog(
                                requireActivity() as Activity,
                                getString(R.string.please_enter_otp)
                            )
                        }
                    } catch (e: java.lang.Exception) {
                        try {
                            dialogLoading.hide()
                        } catch (e1: java.lang.Exception) {
                        }
                        // The loader is hidden again because the exception may come from a point
                        // where the first hide did not finish.
                        AppHelper.createDialog(requireActivity() as Activity, getString(R.string.plz_try_agin))
                    }
                }

                override fun onFailure(
                    call: Call<ResponseLogin?>,
                    t: Throwable
                ) {
                    try {
                        dialogLoading.hide()
                    } catch (e1: java.lang.Exception) {
                    }
                    try {
                        // The error dialog is wrapped in a try because requireActivity throws if
                        // the fragment has already left its activity when the failure arrives.
                        AppHelper.createDialog(requireActivity() as Activity, getString(R.string.plz_try_agin))
                    } catch (e: java.lang.Exception) {
                    }
                }
            })
        } else {
            try {
                dialogLoading.hide()
            } catch (e: java.lang.Exception) {
            }
            AppHelper.createDialog(requireActivity() as Activity, getString(R.string.check_connection))
        }
    }

}
