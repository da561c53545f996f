/*
 * Runs a two-field form inside ActivityLogin that changes a username, password or PIN, or
 * registers an account, chosen by MyApplication.forgetType. On submit it first looks up an IP
 * address through RetrofitIp, falls back to RetrofitIp2 and then to AppHelper.getLocalIpAddress,
 * and stores the result in the shared ip field. Only after that does checkAndSendData validate the
 * fields and dispatch to the username or password request, or save the PIN locally. Registration
 * chains the username request into the password request. Each success ends in successPopup, which
 * relaunches ActivityLogin and finishes the current task's activities.
 */
package com.projects.fixtrade.controller.Fragments

import android.app.Activity
import android.app.AlertDialog
import android.app.PendingIntent
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.fragment.app.Fragment

import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Activities.ActivityLogin
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.custom.CustomTextViewBold
import com.projects.fixtrade.custom.CustomTextViewMedium
import com.projects.fixtrade.model.request.RequestResetAdvanced
import com.projects.fixtrade.model.request.RequestResetPassword
import com.projects.fixtrade.model.response.ResponseIp
import com.projects.fixtrade.model.response.ResponseIp2
import com.projects.fixtrade.model.response.ResponseLogin
import com.projects.fixtrade.model.response.ResponsePasswordPolicies
import com.projects.fixtrade.utils.AppHelper
import com.projects.fixtrade.utils.RetrofitClient
import com.projects.fixtrade.utils.RetrofitInterface
import com.projects.fixtrade.utils.RetrofitIp
import com.projects.fixtrade.utils.RetrofitIp2

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

/**
 * Hosts the whole flow: init wires the view, the IP lookups feed checkAndSendData, and the server
 * callbacks end in successPopup or an error dialog.
 */
class FragmentForgetInside : Fragment(), RVOnItemClickListener {

    /**
     * Filled by getIp_2 or getIp2 just before checkAndSendData runs, then sent in both request
     * bodies; it stays empty until a lookup completes.
     */
    var ip = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the view itself; the container
        // is passed only so the layout params resolve.
        return inflater.inflate(R.layout.fragment_forget_inside, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init runs here and not in onCreate because every step calls requireView, which throws
        // before the view exists.
        init()
    }

    /**
     * Wires the three buttons and then relabels the shared layout per forgetType; a value outside
     * 1 to 4 leaves the layout's default texts and icons.
     */
    private fun init() {
        //prevent takeScreenshot
        if ("HCM" == "cbq")
            requireActivity().window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )

        requireView().findViewById<Button>(R.id.btBack).setOnClickListener {
            // The cast assumes the host is ActivityLogin; if it is not, the exception is swallowed
            // and the button does nothing.
            try {
                (requireActivity() as ActivityLogin).backClicked()
            } catch (e: Exception) {
            }
        }

        requireView().findViewById<Button>(R.id.btSubmit).setOnClickListener {
            // This first emptiness check avoids a network round trip; checkAndSendData repeats it
            // because the fields can still be edited while the IP lookup runs.
            if (requireView().findViewById<EditText>(R.id.etTitle1).text.toString().isEmpty()
                || requireView().findViewById<EditText>(R.id.etTitle2).text.toString()
                    .isEmpty()
            ) {
                AppHelper.createDialog(requireActivity(), getString(R.string.check_empty_fields))
            } else {
                // Validation of matching values and the actual request wait until an IP is known,
                // so every submit goes through the lookup chain first.
                getIp_2()
            }
        }

        requireView().findViewById<Button>(R.id.btCancel).setOnClickListener {
            // Same behaviour as the back button.
            try {
                (requireActivity() as ActivityLogin).backClicked()
            } catch (e: Exception) {
            }
        }


        // Mode 1 (username) only swaps texts and icon; both fields keep the layout's plain input
        // type.
        if (MyApplication.forgetType == 1) {
            requireView().findViewById<CustomTextViewBold>(R.id.tvForgetTitle)
                .text = getString(R.string.forget_username)
            requireView().findViewById<ImageView>(R.id.ivForget)
                .setImageResource(R.drawable.ic_user_forget)
            requireView().findViewById<CustomTextViewBold>(R.id.tvTitle1)
                .text = getString(R.string.NewUserName)
            requireView().findViewById<CustomTextViewBold>(R.id.tvTitle2)
                .text = getString(R.string.ConfirmUserName)
        } else if (MyApplication.forgetType == 2) {
            requireView().findViewById<CustomTextViewBold>(R.id.tvForgetTitle)
                .text = getString(R.string.forget_password)
            requireView().findViewById<ImageView>(R.id.ivForget)
                .setImageResource(R.drawable.ic_lock_icon)
            // Only password mode shows the policy panel; its text is filled asynchronously by
            // getPasswordPolicies and may stay as the layout default if that call fails.
            requireView().findViewById<LinearLayout>(R.id.linearPasswordPolicy).visibility =
                View.VISIBLE
            getPasswordPolicies()
            requireView().findViewById<CustomTextViewBold>(R.id.tvTitle1)
                .text = getString(R.string.password)
            requireView().findViewById<CustomTextViewBold>(R.id.tvTitle2)
                .text = getString(R.string.confirm_password)
            requireView().findViewById<ImageButton>(R.id.btShowPassword1).visibility =
                View.VISIBLE
            requireView().findViewById<ImageButton>(R.id.btShowPassword2).visibility =
                View.VISIBLE
            // TYPE_CLASS_TEXT combined with the password variation masks the typed characters.
            requireView().findViewById<EditText>(R.id.etTitle1).inputType =
                InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
            requireView().findViewById<EditText>(R.id.etTitle2).inputType =
                InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT

            // Press-and-hold reveal: while the button is down the field is plain, and on release
            // it is masked again. Returning true consumes every event, so the button never
            // receives a normal click.
            requireView().findViewById<ImageButton>(R.id.btShowPassword1).setOnTouchListener(
                View.OnTouchListener { v, event ->
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            // TYPE_TEXT_FLAG_NO_SUGGESTIONS carries no password variation, so
                            // assigning it alone drops the masking and shows the text.
                            requireView().findViewById<EditText>(R.id.etTitle1)
                                .inputType =
                                InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                        }
                        MotionEvent.ACTION_UP -> {
                            requireView().findViewById<EditText>(R.id.etTitle1)
                                .inputType =
                                InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
                            // Changing inputType can move the cursor, so it is put back at the end
                            // of the text; with an empty field there is nothing to select.
                            val text =
                                requireView().findViewById<EditText>(R.id.etTitle1).text
                            if (text.length > 0)
                                requireView().findViewById<EditText>(R.id.etTitle1)
                                    .setSelection(
                                        requireView().findViewById<EditText>(R.id.etTitle1).text.length
                                    )
                        }
                    }
                    true
                })

            // Same press-and-hold reveal for the confirmation field.
            requireView().findViewById<ImageButton>(R.id.btShowPassword2).setOnTouchListener(
                View.OnTouchListener { v, event ->
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            requireView().findViewById<EditText>(R.id.etTitle2)
                                .inputType =
                                InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                        }
                        MotionEvent.ACTION_UP -> {
                            requireView().findViewById<EditText>(R.id.etTitle2)
                                .inputType =
                                InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
                            val text =
                                requireView().findViewById<EditText>(R.id.etTitle2).text
                            if (text.length > 0)
                                requireView().findViewById<EditText>(R.id.etTitle2)
                                    .setSelection(
                                        requireView().findViewById<EditText>(R.id.etTitle2).text.length
                                    )
                        }
                    }
                    true
                })

        } else if (MyApplication.forgetType == 3) {
            // PIN mode only relabels; the entered PIN is handled locally in checkAndSendData, not
            // sent to the server.
            requireView().findViewById<CustomTextViewBold>(R.id.tvForgetTitle)
                .text = getString(R.string.forget_pin)
            requireView().findViewById<ImageView>(R.id.ivForget)
                .setImageResource(R.drawable.ic_lock_icon)
            requireView().findViewById<CustomTextViewBold>(R.id.tvTitle1)
                .text = getString(R.string.NewPin)
            requireView().findViewById<CustomTextViewBold>(R.id.tvTitle2)
                .text = getString(R.string.ConfirmPin)
        } else if (MyApplication.forgetType == 4) { //Register
            // In register mode the two fields hold different things, a username and a password,
            // which is why checkAndSendData skips the match check for mode 4.
            requireView().findViewById<CustomTextViewBold>(R.id.tvForgetTitle)
                .text = getString(R.string.register)
            requireView().findViewById<ImageView>(R.id.ivForget)
                .setImageResource(R.drawable.ic_user_forget)
            requireView().findViewById<CustomTextViewBold>(R.id.tvTitle1)
                .text = getString(R.string.username)
            requireView().findViewById<CustomTextViewBold>(R.id.tvTitle2)
                .text = getString(R.string.password)
        }
    }

    /**
     * First IP lookup. A missing body or query makes the !! throw, and that exception, like a
     * network failure, falls through to getIp2. An exception raised inside checkAndSendData is
     * caught by the same handler and also leads to getIp2.
     */
    private fun getIp_2() {
        requireView().findViewById<LinearLayout>(R.id.loading).visibility = View.VISIBLE

        // Each step is null-checked, and if any is null no request is sent and nothing further
        // happens.
        val retrofit = RetrofitIp.client
        retrofit?.let {
            val service = retrofit.create(RetrofitInterface::class.java)
            service?.let {
                val call = service.getIp()
                call?.let {
                    call.enqueue(object : Callback<ResponseIp> {
                        override fun onResponse(
                            call: Call<ResponseIp>,
                            response: Response<ResponseIp>
                        ) {
                            try {
                                // Both the body and its query field must be non-null; otherwise
                                // control jumps to the catch.
                                ip = response.body()!!.query!!

                                checkAndSendData()
                            } catch (e: Exception) {
                                // Hidden here, then shown again at the start of getIp2.
                                requireView().findViewById<LinearLayout>(R.id.loading).visibility =
                                    View.GONE

                                getIp2()
                            }
                        }

                        // A transport failure takes the same fallback as a bad response.
                        override fun onFailure(call: Call<ResponseIp>, t: Throwable) {
                            requireView().findViewById<LinearLayout>(R.id.loading).visibility =
                                View.GONE

                            getIp2()
                        }
                    })
                }
            }
        }
    }

    /**
     * Second IP lookup. Both callbacks always end in checkAndSendData: with the origin field on
     * success, or with the device's local address when the response is unusable or the call fails.
     */
    private fun getIp2() {
        requireView().findViewById<LinearLayout>(R.id.loading).visibility = View.VISIBLE

        val retrofit = RetrofitIp2.client
        retrofit?.let {
            val service = retrofit.create(RetrofitInterface::class.java)
            service?.let {
                val call = service.getIp2()
                call?.let {
                    call.enqueue(object : Callback<ResponseIp2> {
                        override fun onResponse(
                            call: Call<ResponseIp2>,
                            response: Response<ResponseIp2>
                        ) {
                            try {
                                // The loader is hidden before the body is read, so it is already
                                // gone even when origin is missing and the catch runs.
                                requireView().findViewById<LinearLayout>(R.id.loading).visibility =
                                    View.GONE
                                ip = response.body()!!.origin!!
                            } catch (e: Exception) {
                                ip = AppHelper.getLocalIpAddress()!!
                            }

                            // Kept outside the try so the form is checked whichever address was
                            // obtained.
                            checkAndSendData()
                        }

                        override fun onFailure(
                            call: Call<ResponseIp2>,
                            t: Throwable
                        ) {
                            requireView().findViewById<LinearLayout>(R.id.loading).visibility =
                                View.GONE
                            ip = AppHelper.getLocalIpAddress()!!

                            checkAndSendData()
                        }
                    })
                }
            }
        }
    }

    /**
     * Validates the two fields, then dispatches by forgetType. Validation failures hide the loader
     * and show a dialog; on success the loader is left as it is for the called method to manage.
     */
    private fun checkAndSendData() {
        // Set only when every check passes, so the dispatch below runs at most once per call.
        var bContinue = false


        // Re-checked because the fields may have been cleared during the IP lookup.
        if (requireView().findViewById<EditText>(R.id.etTitle1).text.toString().isEmpty()
            || requireView().findViewById<EditText>(R.id.etTitle2).text.toString().isEmpty()
        ) {
            AppHelper.createDialog(requireActivity(), getString(R.string.check_empty_fields))
            requireView().findViewById<LinearLayout>(R.id.loading).visibility =
                View.GONE
        } else if ((MyApplication.forgetType == 1
                    || MyApplication.forgetType == 2
                    || MyApplication.forgetType == 3) && requireView().findViewById<EditText>(R.id.etTitle1).text.toString()
                .trim() != requireView().findViewById<EditText>(R.id.etTitle2).text.toString()
                .trim()
        ) {
            // Modes 1 to 3 require both fields to match after trimming, so "abc " and "abc" pass.
            // Mode 4 is excluded because its fields are a username and a password.
            AppHelper.createDialog(requireActivity(), getString(R.string.mismatch))
            requireView().findViewById<LinearLayout>(R.id.loading).visibility =
                View.GONE
        } else {
            bContinue = true
        }

        if (bContinue) {
            // Mapping: 2 sends the password request, 1 and 4 the username request (4 then
            // continues to the password request on success), and 3 stays on the device.
            if (MyApplication.forgetType == 2) {
                advancedResetPassword()
            } else if (MyApplication.forgetType == 1) {
                advancedResetUsername()
            } else if (MyApplication.forgetType == 3) {
                // The PIN is never sent; its MD5 from AppHelper.md5 is kept in
                // MyApplication.cashedPin. The hashed text is the first field as typed, without
                // the trim used in the match check.
                MyApplication.cashedPin =
                    AppHelper.md5(requireView().findViewById<EditText>(R.id.etTitle1).text.toString())
                successPopup(requireActivity(), getString(R.string.Pin_is_changed))
            } else if (MyApplication.forgetType == 4) {
                advancedResetUsername()
            }
        }
    }

    /**
     * Sends RequestResetAdvanced with the platform tag, nin, qid, the first field, ip and the old
     * username from MyApplication. On status 0, mode 4 continues to advancedResetPassword and the
     * other modes show the success popup; other statuses show the server's errorMsg.
     */
    private fun advancedResetUsername() {
        // Connectivity is checked before any request is built; when offline the else branch only
        // hides the loader and shows a dialog.
        if (AppHelper.isNetworkConnected(requireActivity())) {
            requireView().findViewById<LinearLayout>(R.id.loading).visibility =
                View.VISIBLE

            val retrofit = RetrofitClient.client
            retrofit?.let {
                val service = retrofit.create(RetrofitInterface::class.java)
                service?.let {
                    val call =
                        service.resetAdvancedUsername(
                            RequestResetAdvanced(
                                "ANDROID",
                                MyApplication.nin,
                                MyApplication.qid,
                                requireView().findViewById<EditText>(R.id.etTitle1).text.toString(),
                                ip,
                                MyApplication.oldUsername
                            )
                        )
                    call?.let {
                        // The callbacks can arrive after the fragment is detached, when
                        // requireView and requireActivity throw, so each UI step is wrapped on its
                        // own.
                        call.enqueue(object : Callback<ResponseLogin> {
                            override fun onFailure(call: Call<ResponseLogin>, t: Throwable?) {
                                try {
                                    requireView().findViewById<LinearLayout>(R.id.loading).visibility =
                                        View.GONE
                                } catch (e: Exception) {
                                }

                                try {
                                    AppHelper.createDialog(
                                        requireActivity(),
                                        getString(R.string.plz_try_agin)
                                    )
                                } catch (e: Exception) {
                                }
                            }

                            override fun onResponse(
                                call: Call<ResponseLogin>,
                                response: Response<ResponseLogin>
                            ) {
                                try {
                                    requireView().findViewById<LinearLayout>(R.id.loading).visibility =
                                        View.GONE
                                } catch (e: Exception) {
                                }

                                try {
                                    // A missing body or status makes the !! throw into the catch,
                                    // which shows the generic retry dialog. Only a status of 0
                                    // counts as success.
                                    if (response.body()!!.status!!.toInt() == 0) {
                                        if (MyApplication.forgetType == 4) {
                                            // Registration is two server calls: the username call
                                            // creates the account entry, then the password call
                                            // sets the password from the second field.
                                            advancedResetPassword()
                                        } else {
                                            successPopup(
                                                requireActivity(),
                                                getString(R.string.Account_Username_is_changed)
                                            )
                                        }
                                    } else {
                                        // A null errorMsg throws here as well and ends in the
                                        // generic retry dialog.
                                        AppHelper.createDialog(
                                            requireActivity(),
                                            response.body()!!.errorMsg!!
                                        )
                                    }
                                } catch (e: Exception) {
                                    // Hides the loader again in case the first attempt above
                                    // threw. The dialog that follows is wrapped as well, so a
                                    // detached fragment skips it quietly.
                                    try {
                                        requireView().findViewById<LinearLayout>(R.id.loading).visibility =
                                            View.GONE
                                    } catch (e: Exception) {
                                    }

                                    try {
                                        AppHelper.createDialog(
                                            requireActivity(),
                                            getString(R.string.plz_try_agin)
                                        )
                                    } catch (e: Exception) {
                                    }
                                }
                            }
                        })
                    }
                }
            }
        } else {
            // The loader may still be visible from the IP lookup, so it is hidden before the
            // offline dialog.
            try {
                requireView().findViewById<LinearLayout>(R.id.loading).visibility =
                    View.GONE
            } catch (e: Exception) {
            }

            AppHelper.createDialog(requireActivity(), getString(R.string.check_connection))
        }
    }

    /**
     * Sends RequestResetPassword built from positional arguments, with the second field as the new
     * password. In password mode that field matched the first after trimming; in register mode it
     * is the registration password. The response handling mirrors advancedResetUsername.
     */
    private fun advancedResetPassword() {
        // Same connectivity gate as the username request.
        if (AppHelper.isNetworkConnected(requireActivity())) {
            requireView().findViewById<LinearLayout>(R.id.loading).visibility =
                View.VISIBLE

            val retrofit = RetrofitClient.client
            retrofit?.let {
                val service = retrofit.create(RetrofitInterface::class.java)
                service?.let {
                    val call =
                        service.resetPasswordAdvanced(
                            RequestResetPassword(
                                "",
                                "",
                                MyApplication.qid,
                                "ANDROID",
                                MyApplication.nin,
                                "",
                                requireView().findViewById<EditText>(R.id.etTitle2).text.toString(),
                                "",
                                ip,
                                MyApplication.oldUsername
                            )
                        )
                    call?.let {
                        // Each UI step in these callbacks is wrapped because the fragment may be
                        // detached when they arrive.
                        call.enqueue(object : Callback<ResponseLogin> {
                            override fun onFailure(call: Call<ResponseLogin>, t: Throwable?) {
                                try {
                                    requireView().findViewById<LinearLayout>(R.id.loading).visibility =
                                        View.GONE
                                } catch (e: Exception) {
                                }

                                try {
                                    AppHelper.createDialog(
                                        requireActivity(),
                                        getString(R.string.plz_try_agin)
                                    )
                                } catch (e: Exception) {
                                }
                            }

                            override fun onResponse(
                                call: Call<ResponseLogin>,
                                response: Response<ResponseLogin>
                            ) {
                                try {
                                    requireView().findViewById<LinearLayout>(R.id.loading).visibility =
                                        View.GONE
                                } catch (e: Exception) {
                                }

                                try {
                                    // Status 0 ends the flow; mode 4 reaches this point only after
                                    // advancedResetUsername succeeded, so its message reports a
                                    // completed registration.
                                    if (response.body()!!.status!!.toInt() == 0) {
                                        if (MyApplication.forgetType == 4) {
                                            successPopup(
                                                requireActivity(),
                                                getString(R.string.Account_is_registered)
                                            )
                                        } else {
                                            successPopup(
                                                requireActivity(),
                                                getString(R.string.Account_Password_is_changed)
                                            )
                                        }
                                    } else {
                                        // Any other status shows the server's own errorMsg.
                                        AppHelper.createDialog(
                                            requireActivity(),
                                            response.body()!!.errorMsg!!
                                        )
                                    }
                                } catch (e: Exception) {
                                    // Reached when the body, status or errorMsg is null; the
                                    // loader is hidden before the generic retry dialog.
                                    try {
                                        requireView().findViewById<LinearLayout>(R.id.loading).visibility =
                                            View.GONE
                                    } catch (e: Exception) {
                                    }

                                    AppHelper.createDialog(
                                        requireActivity(),
                                        getString(R.string.plz_try_agin)
                                    )
                                }
                            }
                        })
                    }
                }
            }
        } else {
            try {
                requireView().findViewById<LinearLayout>(R.id.loading).visibility =
                    View.GONE
            } catch (e: Exception) {
            }

            // The offline branch for the password request, the same as in advancedResetUsername.
            AppHelper.createDialog(requireActivity(), getString(R.string.check_connection))
        }
    }

    /**
     * Shows a dialog that cannot be dismissed by back or an outside tap, so OK is the only exit.
     * OK restarts the login screen and closes the current task's activities, discarding the forget
     * or register state.
     */
    fun successPopup(c: Activity, message: String) {
        val builder = AlertDialog.Builder(c)
        builder.setMessage(message)
            .setCancelable(false)
            .setNegativeButton(
                c.getString(R.string.dialog_ok),
                { dialog: DialogInterface, id: Int ->
                    dialog.cancel()

                    // The Activity passed in as c builds the dialog, while the intent and
                    // finishing use requireActivity at click time.
                    val restartIntent = Intent(
                        requireActivity(),
                        ActivityLogin::class.java
                    )

                    var intent: PendingIntent? = null
                    // On Android 12 (S) and later a PendingIntent must declare mutability, so
                    // FLAG_MUTABLE is added; older versions use FLAG_CANCEL_CURRENT, which
                    // replaces any earlier intent with request code 1.
                    intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        PendingIntent.getActivity(
                            requireActivity(),
                            1, restartIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                        )
                    } else {
                        PendingIntent.getActivity(
                            requireActivity(),
                            1, restartIntent,
                            PendingIntent.FLAG_CANCEL_CURRENT
                        )
                    }

                    try {
                        // send starts ActivityLogin; a cancelled PendingIntent is only logged, and
                        // the activities are finished regardless.
                        intent!!.send()
                    } catch (e: PendingIntent.CanceledException) {
                        e.printStackTrace()
                    }

                    // Called after send so the new ActivityLogin is already requested when this
                    // activity and those below it with the same affinity are closed.
                    requireActivity().finishAffinity()

                }
            )
        val alert = builder.create()
        alert.show()
    }

    /**
     * Fetches the password rules for MyApplication.webcode in the background. A failure or an
     * unusable body is ignored, and the panel keeps whatever text it already has.
     */
    private fun getPasswordPolicies() {
        val retrofit = RetrofitClient.client
        retrofit?.let {
            val service = retrofit.create(RetrofitInterface::class.java)
            service?.let {
                val call = service.getPassswordPolicy(MyApplication.webcode)
                call?.let {
                    call.enqueue(object : Callback<ResponsePasswordPolicies> {
                        override fun onResponse(
                            call: Call<ResponsePasswordPolicies>,
                            response: Response<ResponsePasswordPolicies>
                        ) {
                            try {
                                // The body must be non-null; setPolicyText may also throw on null
                                // fields, and both cases are swallowed here.
                                setPolicyText(response.body()!!)
                            } catch (e: Exception) {
                            }
                        }

                        override fun onFailure(call: Call<ResponsePasswordPolicies>, t: Throwable) {

                        }
                    })
                }
            }
        }
    }

    /**
     * Appends one line per active rule to the existing text of tvChangePolicy, in a fixed order.
     * Yes/no rules count as active when the trimmed, uppercased value is "Y", so "y " qualifies.
     * Count rules are active unless the value is exactly the string "0"; for example a minimum
     * length of "8" appends the min-length text, a space, "8" and a newline. A null field throws,
     * and the lines after it are not added.
     */
    private fun setPolicyText(data: ResponsePasswordPolicies) {
        // toString after trim leaves the text unchanged; the uppercase call makes the comparison
        // case-insensitive.
        if (data.eNFORCESPECIALCHAR!!.trim().toString().uppercase() == "Y") {
            requireView().findViewById<CustomTextViewMedium>(R.id.tvChangePolicy)
                .setText(
                    requireView().findViewById<CustomTextViewMedium>(R.id.tvChangePolicy).text.toString()
                            + getString(R.string.password_spetial_charac) + "\n"
                )
        }
        if (data.eNFORCESTARTWITHALPHA!!.trim().toString().uppercase() == "Y") {
            requireView().findViewById<CustomTextViewMedium>(R.id.tvChangePolicy)
                .setText(
                    requireView().findViewById<CustomTextViewMedium>(R.id.tvChangePolicy).text.toString()
                            + getString(R.string.password_start_charac) + "\n"
                )
        }
        if (data.eNFOREALPHANUMERIC!!.trim().toString().uppercase() == "Y") {
            requireView().findViewById<CustomTextViewMedium>(R.id.tvChangePolicy)
                .setText(
                    requireView().findViewById<CustomTextViewMedium>(R.id.tvChangePolicy).text.toString()
                            + getString(R.string.password_charac_and_number) + "\n"
                )
        }
        // The comparison is on strings, so only the exact text "0" hides this line. A null value
        // passes the check and then throws on the !!.
        if (data.mINLENGTH != "0") {
            requireView().findViewById<CustomTextViewMedium>(R.id.tvChangePolicy)
                .setText(
                    requireView().findViewById<CustomTextViewMedium>(R.id.tvChangePolicy).text.toString()
                            + getString(R.string.password_min_number) + " " + data.mINLENGTH!! + "\n"
                )
        }
        // Same string rule for the required number of capital letters.
        if (data.nUMCAPITALCHAR != "0") {
            requireView().findViewById<CustomTextViewMedium>(R.id.tvChangePolicy)
                .setText(
                    requireView().findViewById<CustomTextViewMedium>(R.id.tvChangePolicy).text.toString()
                            + getString(R.string.password_capital_charac) + " " + data.nUMCAPITALCHAR!! + "\n"
                )
        }
        // Same string rule for the required number of small letters.
        if (data.nUMSMALLCHAR != "0") {
            requireView().findViewById<CustomTextViewMedium>(R.id.tvChangePolicy)
                .setText(
                    requireView().findViewById<CustomTextViewMedium>(R.id.tvChangePolicy).text.toString()
                            + getString(R.string.password_small_charac) + " " + data.nUMSMALLCHAR!! + "\n"
                )
        }
        // Same string rule for the required number of special characters.
        if (data.nUMSPECIALCHAR != "0") {
            requireView().findViewById<CustomTextViewMedium>(R.id.tvChangePolicy)
                .setText(
                    requireView().findViewById<CustomTextViewMedium>(R.id.tvChangePolicy).text.toString()
                            + getString(R.string.password_num_spetial_charac) + " " + data.nUMSPECIALCHAR!! + "\n"
                )
        }
    }

    /**
     * Required by RVOnItemClickListener; this fragment does nothing with item clicks.
     */
    override fun onItemClicked(view: View, position: Int) {

    }
}
