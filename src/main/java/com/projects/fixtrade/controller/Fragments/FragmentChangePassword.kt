/*
 * Drives a screen where a signed-in user changes their password by entering the old one and the
 * new one twice. When the view is ready, init wires the reveal-while-pressed buttons and fetches
 * the password policy text. It also installs a save handler that validates the fields locally. A
 * valid save first looks up the device's public IP, trying a second lookup service if the first
 * fails, and then posts the change request carrying that IP. A successful change clears the cached
 * password and logs the user out through the hosting home activity, so the fragment expects to
 * live in that activity.
 */
package com.projects.fixtrade.controller.Fragments

import android.annotation.SuppressLint
import android.content.Context.VIBRATOR_SERVICE
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Activities.ActivityHome
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.controller.MyApplication.Companion.cashedPassword
import com.projects.fixtrade.controller.MyApplication.Companion.cashedUserName
import com.projects.fixtrade.controller.MyApplication.Companion.userLoginInfo
import com.projects.fixtrade.model.request.RequestChangePassword
import com.projects.fixtrade.model.response.ResponseChangePassword
import com.projects.fixtrade.model.response.ResponseIp
import com.projects.fixtrade.model.response.ResponseIp2
import com.projects.fixtrade.model.response.ResponsePasswordPolicies
import com.projects.fixtrade.utils.AppHelper.Companion.createDialog
import com.projects.fixtrade.utils.AppHelper.Companion.encryptedString
import com.projects.fixtrade.utils.AppHelper.Companion.isGetUserPermissionsByGroupID
import com.projects.fixtrade.utils.RetrofitClient
import com.projects.fixtrade.utils.RetrofitInterface
import com.projects.fixtrade.utils.RetrofitIp
import com.projects.fixtrade.utils.RetrofitIp2
import com.projects.fixtrade.utils.afterTextChanged

import java.util.regex.Matcher
import java.util.regex.Pattern

import kotlinx.android.synthetic.main.fragment_change_password.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Also registers as an item-click listener, but its click callback does nothing; all behaviour
 * runs from init, which onViewCreated calls once per created view.
 */
class FragmentChangePassword : Fragment(), RVOnItemClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates without attaching to the container, because the fragment manager adds the
        // returned view itself.
        val v: View = inflater.inflate(R.layout.fragment_change_password, container, false)
        return v
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the view exists, because init reaches the layout's widgets through synthetic
        // properties that need the inflated view.
        init()
    }

    private fun init() {
        // The whole change-password block is hidden when the permission helper answers true for
        // the given group id, and shown otherwise.
        CHANGEPASSWORD.visibility =
            if (isGetUserPermissionsByGroupID(requireActivity(), "19", MyApplication.arrayGetUserPermissionsByGroupID)) View.GONE else View.VISIBLE

        // Loaded once here and captured by the save handler, so each mismatch replays the same
        // shake animation.
        val animShake: Animation = AnimationUtils.loadAnimation(requireContext(), R.anim.vibrate)


        if ("HCM" == "cic"){
            tvChangePolicy.visibility = View.GONE
        }

        if ("HCM" == "cbq") {
            requireActivity().window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }
        val activity: ActivityHome?

        try {

            // The cast throws when the host is not the home activity; the empty catch lets the
            // screen work without the back button in that case.
            activity = requireActivity() as ActivityHome
            activity.showback()
        } catch (e: Exception) {
        }

        if ("HCM" == "cic") {
            secondPassword.visibility = View.VISIBLE
            secondConfirmPassword.visibility = View.VISIBLE
            try {
                afterTextChanged(etSecondPassword) {
                    checkSecondPassword(it)
                }
            } catch (e: Exception) {
            }
        }

        // While the button is held down the field switches to a plain input type, and on release
        // it returns to the masked type. Returning true consumes the touch, so no click is fired.
        btShowOld.setOnTouchListener { view, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {

                    etOldPassword.inputType = 524288
                }
                MotionEvent.ACTION_UP -> {

                    etOldPassword.inputType = 129
                }
            }
            true
        }

        btShowNew.setOnTouchListener { view, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {

                    etNewPassword.inputType = 524288
                }
                MotionEvent.ACTION_UP -> {

                    etNewPassword.inputType = 129
                }
            }
            true
        }

        btShowConfirm.setOnTouchListener { view, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {

                    etConfirmPassword.inputType = 524288
                }
                MotionEvent.ACTION_UP -> {

                    etConfirmPassword.inputType = 129
                }
            }
            true
        }

        // The two second-password buttons are wired in one try, so a failure on either skips the
        // rest of that block but not the remaining setup.
        try {
            btShowConfirmSecond.setOnTouchListener { view, motionEvent ->
                when (motionEvent.action) {
                    MotionEvent.ACTION_DOWN -> {

                        etConfirmSecondPassword.inputType = 524288
                    }
                    MotionEvent.ACTION_UP -> {

                        etConfirmSecondPassword.inputType = 129
                    }
                }
                true
            }
            btShowSecondPassword.setOnTouchListener { view, motionEvent ->
                when (motionEvent.action) {
                    MotionEvent.ACTION_DOWN -> {
                        etSecondPassword.inputType = 524288
                    }
                    MotionEvent.ACTION_UP -> {
                        etSecondPassword.inputType = 129
                    }
                }
                true
            }
        } catch (e: Exception) {
        }
        // Started before the save handler is attached, so the policy text can arrive while the
        // user is still typing.
        getPasswordPolicies()









        // Checks run in a fixed order and stop at the first failure: old, new and confirm must be
        // non-empty, each failure giving the same dialog. After that, new and confirm must match
        // exactly. Only then does the network chain start through getIp.
        btSaveChange.setOnClickListener {
            val str1: String = etNewPassword.text.toString()
            val str2: String = etConfirmPassword.text.toString()
            val str3: String = etSecondPassword.text.toString()
            val str4: String = etConfirmSecondPassword.text.toString()

            if (etOldPassword.text.toString().isEmpty()) {
                val strEmpty: String = getString(R.string.check_empty_fields)
                createDialog(requireActivity(), strEmpty)
            } else if (etNewPassword.text.toString().isEmpty()) {
                val strEmpty: String = getString(R.string.check_empty_fields)
                createDialog(requireActivity(), strEmpty)

            } else if (etConfirmPassword.text.toString().isEmpty()) {
                val strEmpty: String = getString(R.string.check_empty_fields)
                createDialog(requireActivity(), strEmpty)

            } else
                if (!str2.contentEquals(str1)) {
                    etNewPassword.setText("")
                    etConfirmPassword.setText("")
                    etNewPassword.startAnimation(animShake)
                    etConfirmPassword.startAnimation(animShake)
                    shakeItBaby()
                } else
                    if ("HCM" == "cic"){
                        if (!str3.contentEquals(str4)) {
                            etSecondPassword.setText("")
                            etConfirmSecondPassword.setText("")
                            etSecondPassword.startAnimation(animShake)
                            etConfirmSecondPassword.startAnimation(animShake)
                            shakeItBaby()
                        } else {
                            getIp()
                        }
                    } else{
                        getIp()
                    }
        }
    }

    /**
     * Vibrates for 500 ms. API 26 and later need a VibrationEffect, here a one-shot at default
     * amplitude, while older versions take the duration directly.
     */
    fun shakeItBaby() {
        if (Build.VERSION.SDK_INT >= 26) {
            (requireActivity().getSystemService(VIBRATOR_SERVICE) as Vibrator).vibrate(
                VibrationEffect.createOneShot(
                    500,
                    VibrationEffect.DEFAULT_AMPLITUDE
                )
            )
        } else {
            (requireActivity().getSystemService(VIBRATOR_SERVICE) as Vibrator).vibrate(500)
        }
    }

    /**
     * The four strength setters form a meter of three bars: each turns the first n bars green (n
     * from 0 to 3) and the rest gray. The "strong" label appears only at level 3.
     */
    fun resetStrength() {
        linearStrength1.setBackgroundResource(R.drawable.rounded_corner_gray)
        linearStrength2.setBackgroundResource(R.drawable.rounded_corner_gray)
        linearStrength3.setBackgroundResource(R.drawable.rounded_corner_gray)
        tvStrong.visibility = View.GONE
    }

    fun setStrength1() {
        linearStrength1.setBackgroundResource(R.drawable.rounded_corner_chart_green)
        linearStrength2.setBackgroundResource(R.drawable.rounded_corner_gray)
        linearStrength3.setBackgroundResource(R.drawable.rounded_corner_gray)
        tvStrong.visibility = View.GONE
    }

    fun setStrength2() {
        linearStrength1.setBackgroundResource(R.drawable.rounded_corner_chart_green)
        linearStrength2.setBackgroundResource(R.drawable.rounded_corner_chart_green)
        linearStrength3.setBackgroundResource(R.drawable.rounded_corner_gray)
        tvStrong.visibility = View.GONE
    }

    fun setStrength3() {
        linearStrength1.setBackgroundResource(R.drawable.rounded_corner_chart_green)
        linearStrength2.setBackgroundResource(R.drawable.rounded_corner_chart_green)
        linearStrength3.setBackgroundResource(R.drawable.rounded_corner_chart_green)
        tvStrong.visibility = View.VISIBLE
    }

    private fun checkPassword(password: String) {
    }

    private fun checkSecondPassword(password: String) {


    }

    private fun containLower(str: String): Boolean {
        for (i in str.indices) {
            if (Character.isLowerCase(str[i])) {
                return true
            }
        }
        return false
    }

    private fun containUpper(str: String): Boolean {
        for (i in str.indices) {
            if (Character.isUpperCase(str[i])) {
                return true
            }
        }
        return false
    }

    private fun containNumber(str: String): Boolean {
        for (i in str.indices) {
            if (Character.isDigit(str[i])) {
                return true
            }
        }
        return false
    }

    private fun containsSpecial(str: String): Boolean {
        val specialChars: Pattern = Pattern.compile("[$&+,:;=\\\\?@#|/'<>.^*()%!-]")
        val hasSpecial: Matcher = specialChars.matcher(str)
        return hasSpecial.find()
    }

    /**
     * Fetches the policy for the user's web code and renders it through setPolicyText. The web
     * code is forced non-null outside any try, so a null code throws during init. Parsing errors
     * in the response are swallowed, and a failed call leaves the policy text unchanged.
     */
    private fun getPasswordPolicies(){
        val service: RetrofitInterface? = RetrofitClient.getClient()?.create(RetrofitInterface::class.java)
        val call: Call<ResponsePasswordPolicies>? = service?.getPassswordPolicy(userLoginInfo.webCode!!)

        call?.enqueue(object : Callback<ResponsePasswordPolicies?> {
            @SuppressLint("SetTextI18n")
            override fun onResponse(call: Call<ResponsePasswordPolicies?>,
                                    response: Response<ResponsePasswordPolicies?>) {
                try {
                    setPolicyText(response.body())

                } catch (e: Exception) {
                }

            }

            override fun onFailure(call: Call<ResponsePasswordPolicies?> ,t: Throwable) {

            }
        })
    }

    /**
     * Sends the change request. User name, new, confirm and old passwords each pass through
     * encryptedString, while the IP and web code go as given. On success the cached password is
     * blanked before logout, so a stale value cannot be reused.
     */
    private fun changePassword(ip: String) {

        val service: RetrofitInterface? = RetrofitClient.getClient()?.create(RetrofitInterface::class.java)
        val call: Call<ResponseChangePassword>? = service?.changePassword(
            RequestChangePassword(
                encryptedString(cashedUserName),
                encryptedString(etNewPassword.text.toString()),
                encryptedString(etConfirmPassword.text.toString()),
                "ANDROID_native",
                "",
                ip,
                "",
                userLoginInfo.webCode,
                encryptedString(etOldPassword.text.toString())

            )
        )

        call?.enqueue(object : Callback<ResponseChangePassword?> {
            @SuppressLint("SetTextI18n")
            override fun onResponse(call: Call<ResponseChangePassword?>,
                                    response: Response<ResponseChangePassword?>) {
                try {
                    // The spinner is hidden before the body is read, so a null body, which the
                    // catch reports, still clears it.
                    loading.visibility = View.GONE
                    // A non-null errorMsg means the server refused the change. Its text is shown
                    // and the user stays on the screen with the fields intact.
                    if (response.body()!!.errorMsg != null) {
                        createDialog(requireActivity(), response.body()!!.errorMsg.toString())
                    } else {
                        Toast.makeText(requireActivity(), getString(R.string.success), Toast.LENGTH_LONG)
                            .show()
                        cashedPassword = ""
                        (requireActivity() as ActivityHome).logout()

                    }
                } catch (e: Exception) {
                    // A dialog appears only when the view still exists and the body is null. Other
                    // exceptions in the success path, such as a failed cast to the home activity,
                    // end silently.
                    if (view != null && response.body() == null) {
                        createDialog(requireActivity(), response.message())
                    }
                }

            }

            override fun onFailure(call: Call<ResponseChangePassword?>, t: Throwable) {
                // If the fragment's view is already gone, the spinner and dialog are skipped,
                // since the synthetic view lookup needs a live view.
                if (view == null) return
                loading.visibility = View.GONE
                createDialog(requireActivity(), t.message ?: t.toString())
            }
        })


    }

    /**
     * First step of the save chain: shows the spinner and asks the first IP service, whose query
     * field is taken as the address. Any missing body or field, or an exception thrown inside
     * changePassword, hands over to getIp2.
     */
    private fun getIp() {
        loading.visibility = View.VISIBLE

        val service: RetrofitInterface? =
            RetrofitIp.getClient()?.create(RetrofitInterface::class.java)
        val call = service?.getIp()
        call?.enqueue(object : Callback<ResponseIp?> {
            override fun onResponse(call: Call<ResponseIp?>, response: Response<ResponseIp?>) {
                try {

                    // Either null assertion throws into the catch. For example, a response with no
                    // body, or one whose query is null, both end in the fallback.
                    changePassword(response.body()!!.query!!)
                } catch (e: Exception) {
                    // fall back to the second IP lookup service
                    loading.visibility = View.GONE
                    getIp2("")
                }
            }

            override fun onFailure(call: Call<ResponseIp?>, t: Throwable) {
                // A network failure takes the same fallback path as a bad response.
                loading.visibility = View.GONE
                getIp2("")
            }
        })
    }

    /**
     * Second lookup, using the origin field of another service. It shows the spinner again because
     * the first step hid it, and when no address can be found it reports so and stops the chain.
     */
    private fun getIp2(ip: String) {
        loading.visibility = View.VISIBLE

        val service: RetrofitInterface? = RetrofitIp2.getClient()?.create(RetrofitInterface::class.java)
        val call = service?.getIp2()
        call?.enqueue(object : Callback<ResponseIp2?> {
            override fun onResponse(call: Call<ResponseIp2?>, response: Response<ResponseIp2?>) {
                try {
                    // An exception from a missing body or origin, or one thrown inside
                    // changePassword, gives the cannot-detect-IP dialog.
                    changePassword(response.body()!!.origin!!)
                } catch (e: Exception) {
                    createDialog(requireActivity(), getString(R.string.cannot_detect_ip))
                    loading.visibility = View.GONE
                }
            }

            override fun onFailure(call: Call<ResponseIp2?>, t: Throwable) {
                if (view == null) return
                createDialog(requireActivity(), getString(R.string.cannot_detect_ip))
                loading.visibility = View.GONE
            }
        })
    }

    /**
     * Empty, so item clicks reported through this listener have no effect on this screen.
     */
    override fun onItemClicked(view: View, position: Int) {

    }

    @SuppressLint("SetTextI18n")
    private fun setPolicyText(data: ResponsePasswordPolicies?){
        // Flags are trimmed and upper-cased before comparing, so " y " counts as enabled, while
        // any value other than Y adds nothing.
        if (data!!.eNFORCESPECIALCHAR!!.trim().uppercase() == "Y"){
            tvChangePolicy.text = tvChangePolicy.text.toString() +
                    getString(R.string.password_spetial_charac) + "\n"
        }
        if (data.eNFORCESTARTWITHALPHA!!.trim().uppercase() == "Y"){
            tvChangePolicy.text = tvChangePolicy.text.toString() +
                    getString(R.string.password_start_charac) + "\n"
        }
        if (data.eNFOREALPHANUMERIC!!.trim().uppercase() == "Y"){
            tvChangePolicy.text = tvChangePolicy.text.toString() +
                    getString(R.string.password_charac_and_number) + "\n"
        }
        // Count fields are compared as strings with "0". A minimum length of "8" therefore appends
        // the min-length label, a space and 8, while "0" adds no line.
        if (data.mINLENGTH!! != "0"){
            tvChangePolicy.text = tvChangePolicy.text.toString() +
                    getString(R.string.password_min_number) + " "+ data.mINLENGTH + "\n"
        }
        if (data.nUMCAPITALCHAR!! != "0"){
            tvChangePolicy.text = tvChangePolicy.text.toString() +
                    getString(R.string.password_capital_charac)+ " "  + data.nUMCAPITALCHAR + "\n"
        }
        if (data.nUMSMALLCHAR!! != "0"){
            tvChangePolicy.text = tvChangePolicy.text.toString() +
                    getString(R.string.password_small_charac)+ " "  + data.nUMSMALLCHAR+ "\n"
        }
        if (data.nUMSPECIALCHAR!! != "0"){
            tvChangePolicy.text = tvChangePolicy.text.toString() +
                    getString(R.string.password_num_spetial_charac)+ " "  + data.nUMSPECIALCHAR + "\n"
        }
    }
}
