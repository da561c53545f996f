/*
 * Runs the login screen: it shows or hides controls by build type and cached remember-me state,
 * then sends encrypted credentials, a device description and a Firebase device token to the
 * authentication endpoint through Retrofit. On the "HCM" build, a biometric prompt and a
 * four-digit PIN stored as an MD5 hash act as quick-login paths, and goHome chooses between PIN
 * setup, biometric confirmation, PIN validation or launching ActivityHome directly. The OTP path
 * finds a public IP from one lookup service, falls back to a second and then to the local address,
 * and registers the code with that IP. State is shared through MyApplication (cached credentials,
 * rememberMe, biometricEnable, cashedPin, userLoginInfo, isLive) and through the fragment flags
 * isClearClicked and isSetPin, which steer what a biometric success does. Nearly every method
 * calls requireView(), so the wiring can only run once the view exists.
 */
package com.projects.fixtrade.controller.Fragments

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.google.firebase.iid.FirebaseInstanceId
import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Activities.ActivityHome
import com.projects.fixtrade.controller.Activities.ActivityLogin
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.custom.CustomTextViewBold
import com.projects.fixtrade.custom.CustomTextViewItalic
import com.projects.fixtrade.custom.CustomTextViewMedium
import com.projects.fixtrade.model.OTP_Receiver
import com.projects.fixtrade.model.request.RequestLogin
import com.projects.fixtrade.model.response.GetDeviceConfigs
import com.projects.fixtrade.model.response.ResponseIp
import com.projects.fixtrade.model.response.ResponseIp2
import com.projects.fixtrade.model.response.ResponseLogin
import com.projects.fixtrade.model.response.ResponseLookup
import com.projects.fixtrade.model.response.ResponseUserAccounts
import com.projects.fixtrade.utils.AppHelper
import com.projects.fixtrade.utils.LocaleUtils
import com.projects.fixtrade.utils.ProgressDialog
import com.projects.fixtrade.utils.RetrofitClient
import com.projects.fixtrade.utils.RetrofitInterface
import com.projects.fixtrade.utils.RetrofitIp
import com.projects.fixtrade.utils.RetrofitIp2
import com.projects.fixtrade.utils.SignalRServiceTrades

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executor

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

/**
 * A Fragment that also acts as an RVOnItemClickListener; its onItemClicked handler is empty, and
 * all real behaviour is wired onto the inflated view in onViewCreated.
 */
class FragmentLogin : Fragment(), RVOnItemClickListener {
    /**
     * Set to true when either clear button is pressed. On the HCM build, goHome then skips the
     * automatic biometric or PIN step and offers chooseLoginType again.
     */
    private var isClearClicked = false
    /**
     * Set by checkBio from the BiometricManager result and the face-hardware feature check; goHome
     * reads this flag and hasFaceAuth to decide which biometric button to click for the user.
     */
    private var hasFingerPrint = false
    private var hasFaceAuth = false
    /**
     * Two-phase flag for the HCM biometric flow. When a biometric success arrives with it false,
     * the callback sets it and runs the credential login first. When it is true, the login has
     * already happened, so the callback goes straight home.
     */
    private var isSetPin = false
    /**
     * The executor and the two prompt fields are assigned only in checkBio, so chooseLoginType and
     * goHome must not run before checkBio has run.
     */
    private lateinit var executor: Executor
    private lateinit var biometricPrompt: BiometricPrompt
    private lateinit var promptInfo: BiometricPrompt.PromptInfo

    /**
     * Two separate loading dialogs: one covers the credential login and the other covers the OTP
     * chain. Both are created in init, before any path can call show() or hide() on them.
     */
    lateinit var dialogLoading: Dialog
    lateinit var otpDialogLoading: Dialog
    /**
     * Shake-detection state. The sensor manager is assigned only in setShakeSensor; mAccel holds
     * the filtered change in acceleration, and the other two fields hold the latest and previous
     * acceleration magnitudes.
     */
    private var mSensorManager: SensorManager? = null
    private var mAccel = 0f
    private var mAccelCurrent = 0f
    private var mAccelLast = 0f

    var isPasswordEncrypted = false
    var countStatus = 1
    var test = "12"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    /**
     * Only inflates the layout without attaching it; listeners are wired in onViewCreated, because
     * they need requireView().
     */
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fragment_login, container, false)
        return v
    }

    /**
     * Order matters here. init wires listeners and fills cached fields, checkBio builds the prompt
     * and may hide the options panel when no biometric hardware is usable, and checkLoginType runs
     * last on HCM. Because checkLoginType sets the options panel's visibility in every branch, its
     * choice is the one that stays.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        init()

        checkBio()

        setTabs()

        if (com.projects.fixtrade.BuildConfig.type == "HCM") {
            checkLoginType()
        }
    }

    var userTypesetrieved = false
    var currencyRetrieved = false

    /**
     * These three fields are filled in init and joined into the device description string that
     * checkLogin sends.
     */
    var versionNo = ""
    var osCurrentapiVersion = ""
    var osName = ""



    /**
     * Decision table for the HCM quick-login panels. With remember-me off, the options are hidden.
     * A cached PIN has priority: the login button and options are hidden and the PIN panel is
     * shown. Otherwise, if biometrics are enabled, the login button, PIN panel and forget-PIN link
     * are hidden and the options are shown. In any other case the options are hidden.
     */
    private fun checkLoginType() {
        if (!MyApplication.rememberMe) {
            requireView().findViewById<LinearLayout>(R.id.linearLoginOptions).visibility = View.GONE
        } else {

            if (MyApplication.cashedPin.isNotEmpty()) {
                requireView().findViewById<CustomTextViewBold>(R.id.btLogin).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.linearLoginOptions).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.linearLoginPin).visibility = View.VISIBLE
            } else if (MyApplication.biometricEnable) {
                requireView().findViewById<CustomTextViewBold>(R.id.btLogin).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.linearLoginOptions).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.linearLoginPin).visibility = View.GONE
                requireView().findViewById<CustomTextViewItalic>(R.id.btForgetPin).visibility = View.GONE
            } else {
                requireView().findViewById<LinearLayout>(R.id.linearLoginOptions).visibility = View.GONE
            }
        }
    }


    /**
     * Registers the accelerometer listener at normal rate. It seeds both magnitudes with standard
     * gravity so that a device at rest gives a delta near zero on its first event, and starts the
     * filtered value at 10.
     */
    private fun setShakeSensor() {
        mSensorManager = requireActivity().getSystemService(Context.SENSOR_SERVICE) as SensorManager
        mSensorManager!!.registerListener(mSensorListener, mSensorManager!!.getDefaultSensor(
                Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL
        )
        mAccel = 10f
        mAccelCurrent = SensorManager.GRAVITY_EARTH
        mAccelLast = SensorManager.GRAVITY_EARTH
    }

    private fun init() {
        // showback exists only on ActivityHome. When the host is ActivityLogin, the cast throws
        // ClassCastException, which is swallowed, so the call simply has no effect.
        try {
            (requireActivity() as ActivityHome).showback()
        } catch (e: Exception) {
        }

        requireView().findViewById<TextView>(R.id.appVersion).text = getAppVersion(requireActivity())
        versionNo = getAppVersion(requireActivity())

        // Finds the Build.VERSION_CODES constant whose int value equals the running SDK level,
        // giving its codename (for example SDK 30 gives "R"). The first matching field in
        // reflection order wins, and no match leaves an empty string.
        val fields = android.os.Build.VERSION_CODES::class.java.fields
        osName = fields.firstOrNull { it.type == Int::class.javaPrimitiveType && it.getInt(null) == android.os.Build.VERSION.SDK_INT }?.name ?: ""
        osCurrentapiVersion = Build.VERSION.BASE_OS.toString()

        // Starts an asynchronous request; the result is handled by DeviceConfigCallback, not here.
        getDeviceConfig()


        // FLAG_SECURE is set on the whole activity window, so it stays in force for every screen
        // in that window until it is cleared.
        if (com.projects.fixtrade.BuildConfig.type == "HCM") {
            requireActivity().window.setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE)       // prevents screenshots
        }

        // Both loading dialogs must exist before any click or network callback can reach show() or
        // hide().
        dialogLoading = ProgressDialog.progressDialog(requireContext())
        otpDialogLoading = ProgressDialog.progressDialog(requireContext())


        setConfig()

        if (MyApplication.normalTheme) {

            requireView().findViewById<LinearLayout>(R.id.linearloginHeader).backgroundTintList = null
        }


        requireView().findViewById<Button>(R.id.btBack).setOnClickListener {
            try {
                (requireActivity() as ActivityLogin).onBackPressed()
            } catch (e: Exception) {
            }
        }

        // Switches to English only when the language code is "ar" and outerLang is not "EN"; every
        // other combination switches to Arabic. For example, "en" goes to Arabic, and "ar" with
        // outerLang "EN" also goes to Arabic. The configuration is then pushed to the application
        // and the activity reloads, so the layout is inflated again under the new locale.
        requireView().findViewById<CustomTextViewBold>(R.id.btLanguage).setOnClickListener {
            if (MyApplication.languageCode == "ar" && MyApplication.outerLang != "EN") {
                MyApplication.languageCode = "en"
                MyApplication.outerLang = "EN"
                LocaleUtils.setLocale(Locale("en"))

            } else {
                MyApplication.languageCode = "ar"
                MyApplication.outerLang = "AR"
                LocaleUtils.setLocale(Locale("ar"))
            }

            LocaleUtils.updateConfig(requireActivity().application, requireActivity().baseContext.resources.configuration)
            try {
                (requireActivity() as ActivityLogin).reloadActivity()
            } catch (e: Exception) {
            }
        }

        // Checks that the username and then the password are not empty before calling login(), so
        // the empty-username message takes priority when both fields are empty.
        requireView().findViewById<CustomTextViewBold>(R.id.btLogin).setOnClickListener {
            if (requireView().findViewById<EditText>(R.id.etUsername).text.toString().isEmpty()) {
                AppHelper.createDialog(requireActivity(), getString(R.string.enter_username))
            } else if (requireView().findViewById<EditText>(R.id.etPassword).text.toString().isEmpty()) {
                AppHelper.createDialog(requireActivity(), getString(R.string.enter_password))
            } else {
                login()
            }
        }


        // Tapping the PIN panel uses exactly the same validation and login path as the main login
        // button.
        requireView().findViewById<LinearLayout>(R.id.linearLoginPin).setOnClickListener {
            if (requireView().findViewById<EditText>(R.id.etUsername).text.toString().isEmpty()) {
                AppHelper.createDialog(requireActivity(), getString(R.string.enter_username))
            } else if (requireView().findViewById<EditText>(R.id.etPassword).text.toString().isEmpty()) {
                AppHelper.createDialog(requireActivity(), getString(R.string.enter_password))
            } else {
                login()
            }
        }


        // With remember-me on, the cached username is always filled in. When a cached password
        // exists, the username is locked and the password is filled, so checkLogin can recognise
        // the unchanged cached value and send it without encrypting it again. Both clear buttons
        // are shown in either case.
        if (MyApplication.rememberMe) {

            requireView().findViewById<EditText>(R.id.etUsername).setText(MyApplication.cashedUserName)

            if (MyApplication.cashedPassword.isNotEmpty()) {
                requireView().findViewById<EditText>(R.id.etPassword).setText(MyApplication.cashedPassword)
                requireView().findViewById<EditText>(R.id.etUsername).isEnabled = false
                requireView().findViewById<EditText>(R.id.etPassword).isEnabled = true


                requireView().findViewById<ImageButton>(R.id.btClearPassword).visibility =
                        View.VISIBLE
                requireView().findViewById<ImageButton>(R.id.btClearUsername).visibility =
                        View.VISIBLE
            } else {
                requireView().findViewById<EditText>(R.id.etPassword).setText(MyApplication.cashedPassword)
                requireView().findViewById<EditText>(R.id.etUsername).isEnabled = true
                requireView().findViewById<EditText>(R.id.etPassword).isEnabled = true


                requireView().findViewById<ImageButton>(R.id.btClearPassword).visibility =
                        View.VISIBLE
                requireView().findViewById<ImageButton>(R.id.btClearUsername).visibility =
                        View.VISIBLE
            }

        }

        // Each forgot link stores a forgetType code before calling forgetPassordUsername: 1 for
        // username, 2 for password, 3 for PIN and 4 for generating credentials. The two forget
        // links also set isForgetPassword.
        requireView().findViewById<CustomTextViewItalic>(R.id.btForgetPassword).setOnClickListener {
            MyApplication.isForgetPassword = true
            MyApplication.forgetType = 2
            try {
                (requireActivity() as ActivityLogin).forgetPassordUsername()
            } catch (e: Exception) {
            }
        }

        requireView().findViewById<CustomTextViewItalic>(R.id.btForgetUsername).setOnClickListener {
            MyApplication.isForgetPassword = false
            MyApplication.forgetType = 1
            try {
                (requireActivity() as ActivityLogin).forgetPassordUsername()
            } catch (e: Exception) {
            }
        }

        requireView().findViewById<CustomTextViewItalic>(R.id.btForgetPin).setOnClickListener {
            MyApplication.forgetType = 3
            try {
                (requireActivity() as ActivityLogin).forgetPassordUsername()
            } catch (e: Exception) {
            }
        }


        requireView().findViewById<CustomTextViewMedium>(R.id.btGenerateCred).setOnClickListener {
            MyApplication.forgetType = 4
            try {
                (requireActivity() as ActivityLogin).forgetPassordUsername()
            } catch (e: Exception) {
            }

        }

        requireView().findViewById<LinearLayout>(R.id.btRegister).setOnClickListener {
            try {
                (requireActivity() as ActivityLogin).accountOpening()
            } catch (e: Exception) {
            }

        }
        if (MyApplication.rememberMe) {
            requireView().findViewById<CheckBox>(R.id.cbRememberMe).isChecked = true
        }

        requireView().findViewById<ImageView>(R.id.btFacebook).setOnClickListener {

            goTofb()
        }

        // On HCM, unchecking remember-me drops back to the plain login button and hides both
        // quick-login panels; checking it again changes nothing here.
        if (com.projects.fixtrade.BuildConfig.type == "HCM") {
            requireView().findViewById<CheckBox>(R.id.cbRememberMe).setOnCheckedChangeListener { compoundButton, b ->
                if (!b) {
                    requireView().findViewById<CustomTextViewBold>(R.id.btLogin).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.linearLoginOptions).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.linearLoginPin).visibility = View.GONE

                }
            }
        }

        requireView().findViewById<ImageView>(R.id.btTwitter).setOnClickListener {
            goToTwiter()
        }

        requireView().findViewById<ImageView>(R.id.btLinkedIn).setOnClickListener {
            goToLinkedIn("samplebroker-company")
        }

        requireView().findViewById<ImageView>(R.id.btIcGooglePlus).setOnClickListener {
            openGPlus("100000000000000000000")
        }


        // Each row forwards its tap to its image button, so the whole row triggers the biometric
        // listener that checkBio attaches after init returns.
        requireView().findViewById<LinearLayout>(R.id.linearFingerPrint).setOnClickListener {
            requireView().findViewById<ImageView>(R.id.btFingerPrint).performClick()
        }
        requireView().findViewById<LinearLayout>(R.id.linearFace).setOnClickListener {
            requireView().findViewById<ImageView>(R.id.btFaceRecognition).performClick()
        }


        // Highlights the tab that matches the stored live or demo mode; switching modes is handled
        // in setTabs.
        if (MyApplication.isLive) {
            setLiveTab()
        } else {
            setDemoTab()
        }


        // Both build variants reset the quick-login flow the same way: they set isClearClicked,
        // clear isSetPin, empty and unlock the field, and show only the plain login button. The
        // only difference is that HCM shows the forget-PIN link while other builds hide it.
        if (com.projects.fixtrade.BuildConfig.type == "HCM") {
            requireView().findViewById<ImageButton>(R.id.btClearUsername).setOnClickListener {
                isClearClicked = true
                isSetPin = false
                requireView().findViewById<CustomTextViewItalic>(R.id.btForgetPin).visibility = View.VISIBLE
                requireView().findViewById<ImageButton>(R.id.btClearUsername).visibility = View.GONE
                requireView().findViewById<EditText>(R.id.etUsername).setText("")
                requireView().findViewById<EditText>(R.id.etUsername).isEnabled = true

                requireView().findViewById<CustomTextViewBold>(R.id.btLogin).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.linearLoginOptions).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.linearLoginPin).visibility = View.GONE
            }
        } else {
            requireView().findViewById<ImageButton>(R.id.btClearUsername).setOnClickListener {
                isClearClicked = true
                isSetPin = false
                requireView().findViewById<CustomTextViewItalic>(R.id.btForgetPin).visibility = View.GONE
                requireView().findViewById<ImageButton>(R.id.btClearUsername).visibility = View.GONE
                requireView().findViewById<EditText>(R.id.etUsername).setText("")
                requireView().findViewById<EditText>(R.id.etUsername).isEnabled = true

                requireView().findViewById<CustomTextViewBold>(R.id.btLogin).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.linearLoginOptions).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.linearLoginPin).visibility = View.GONE
            }
        }


        // Same reset as for the username, applied to the password field. Hiding the clear-password
        // button also makes checkLogin encrypt whatever password is typed next.
        if (com.projects.fixtrade.BuildConfig.type == "HCM") {
            requireView().findViewById<ImageButton>(R.id.btClearPassword).setOnClickListener {
                isClearClicked = true
                isSetPin = false
                requireView().findViewById<CustomTextViewItalic>(R.id.btForgetPin).visibility = View.VISIBLE
                requireView().findViewById<ImageButton>(R.id.btClearPassword).visibility = View.GONE
                requireView().findViewById<EditText>(R.id.etPassword).setText("")
                requireView().findViewById<EditText>(R.id.etPassword).isEnabled = true


                requireView().findViewById<CustomTextViewBold>(R.id.btLogin).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.linearLoginOptions).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.linearLoginPin).visibility = View.GONE
            }
        } else {
            requireView().findViewById<ImageButton>(R.id.btClearPassword).setOnClickListener {
                isClearClicked = true
                isSetPin = false
                requireView().findViewById<CustomTextViewItalic>(R.id.btForgetPin).visibility = View.GONE
                requireView().findViewById<ImageButton>(R.id.btClearPassword).visibility = View.GONE
                requireView().findViewById<EditText>(R.id.etPassword).setText("")
                requireView().findViewById<EditText>(R.id.etPassword).isEnabled = true


                requireView().findViewById<CustomTextViewBold>(R.id.btLogin).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.linearLoginOptions).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.linearLoginPin).visibility = View.GONE
            }
        }
    }

    /**
     * Sets per-build visibility. "intl" hides demo, forget-username, social and login-type views.
     * "HCM" shows demo, both forget links and the language button, hides register, social and
     * login types, and wires cancel to goBack. Every other build uses INVISIBLE rather than GONE,
     * so those views keep their layout space.
     */
    private fun setConfig() {

        requireView().findViewById<CustomTextViewBold>(R.id.btprivacypolicy).setOnClickListener {
            try {
                // The exception for a missing handler, such as ActivityNotFoundException, is
                // swallowed, so the tap then does nothing.
                startActivity(Intent("android.intent.action.VIEW", Uri.parse("https://develop.samplebroker.example/GlobalPrivacyPolicy/")))
            } catch (e: Exception) {
            }
        }

        if (com.projects.fixtrade.BuildConfig.type == "intl") {


            requireView().findViewById<CustomTextViewBold>(R.id.btDemo).visibility = View.GONE
            requireView().findViewById<CustomTextViewItalic>(R.id.btForgetUsername).visibility = View.GONE
            requireView().findViewById<CustomTextViewItalic>(R.id.btForgetPassword).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.linearSocial).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.linearLoginTypes).visibility = View.GONE
        } else if (com.projects.fixtrade.BuildConfig.type == "HCM") {

            requireView().findViewById<CustomTextViewBold>(R.id.btDemo).visibility = View.VISIBLE
            requireView().findViewById<CustomTextViewItalic>(R.id.btForgetUsername).visibility = View.VISIBLE
            requireView().findViewById<CustomTextViewItalic>(R.id.btForgetPassword).visibility = View.VISIBLE

            requireView().findViewById<LinearLayout>(R.id.linearLoginTypes).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.btRegister).visibility = View.GONE
            requireView().findViewById<CustomTextViewBold>(R.id.btLanguage).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.linearSocial).visibility = View.GONE

            requireView().findViewById<CustomTextViewBold>(R.id.btCancelPage).setOnClickListener {
                try {
                    (requireActivity() as ActivityLogin).goBack()
                } catch (e: Exception) {
                }
            }
        } else {
            requireView().findViewById<CustomTextViewBold>(R.id.btDemo).visibility = View.INVISIBLE
            requireView().findViewById<CustomTextViewItalic>(R.id.btForgetUsername).visibility = View.VISIBLE
            requireView().findViewById<CustomTextViewItalic>(R.id.btForgetPassword).visibility = View.VISIBLE

            requireView().findViewById<LinearLayout>(R.id.linearSocial).visibility = View.INVISIBLE
            requireView().findViewById<LinearLayout>(R.id.linearLoginTypes).visibility = View.INVISIBLE
            requireView().findViewById<LinearLayout>(R.id.linearSocial).visibility = View.INVISIBLE
            requireView().findViewById<LinearLayout>(R.id.btRegister).visibility = View.INVISIBLE
        }
    }

    /**
     * Each tab reacts only when it differs from the current mode. It updates the highlight and
     * MyApplication.isLive, then posts restartApp 300 ms later on the main looper, so the process
     * is relaunched in the new mode after the click handler returns.
     */
    private fun setTabs() {
        requireView().findViewById<CustomTextViewBold>(R.id.btLive).setOnClickListener {
            if (!MyApplication.isLive) {
                setLiveTab()
                MyApplication.isLive = true

                Handler().postDelayed({
                    restartApp(requireActivity())
                }, 300)
            }
        }

        requireView().findViewById<CustomTextViewBold>(R.id.btDemo).setOnClickListener {
            if (MyApplication.isLive) {
                setDemoTab()
                MyApplication.isLive = false

                Handler().postDelayed({
                    restartApp(requireActivity())
                }, 300)
            }
        }
    }

    /**
     * setLiveTab and setDemoTab are mirror images. The selected tab gets the primary background
     * and the "inside" text colour, and the other tab gets the unselected style; the light or dark
     * colour variant follows normalTheme.
     */
    private fun setLiveTab() {

        requireView().findViewById<CustomTextViewBold>(R.id.btLive).setBackgroundResource(R.drawable.rounded_corner_primary)
        requireView().findViewById<CustomTextViewBold>(R.id.btDemo).setBackgroundResource(R.drawable.rounded_corner_primary_unselected)

        AppHelper.setTextColor(requireActivity(), requireView().findViewById<CustomTextViewBold>(R.id.btLive) as TextView, if (MyApplication.normalTheme) R.color.text_color_inside else R.color.text_color_inside_dm)
        AppHelper.setTextColor(requireActivity(), requireView().findViewById<CustomTextViewBold>(R.id.btDemo) as TextView, if (MyApplication.normalTheme) R.color.text_color else R.color.text_color_dm)
    }

    private fun setDemoTab() {

        requireView().findViewById<CustomTextViewBold>(R.id.btDemo).setBackgroundResource(R.drawable.rounded_corner_primary)
        requireView().findViewById<CustomTextViewBold>(R.id.btLive).setBackgroundResource(R.drawable.rounded_corner_primary_unselected)

        AppHelper.setTextColor(requireActivity(), requireView().findViewById<CustomTextViewBold>(R.id.btDemo) as TextView, if (MyApplication.normalTheme) R.color.text_color_inside else R.color.text_color_inside_dm)
        AppHelper.setTextColor(requireActivity(), requireView().findViewById<CustomTextViewBold>(R.id.btLive) as TextView, if (MyApplication.normalTheme) R.color.text_color else R.color.text_color_dm)

    }

    /**
     * Uses the main executor so prompt callbacks run on the UI thread, where they touch views
     * directly. A success requires both a cached username and a cached password, otherwise the
     * user is asked to log in first. On HCM, the result depends on isSetPin. On other builds, the
     * fields are refilled from the cache and a normal login runs.
     */
    private fun checkBio() {
        executor = ContextCompat.getMainExecutor(requireActivity())
        biometricPrompt = BiometricPrompt(this, executor,
                object : BiometricPrompt.AuthenticationCallback() {
                    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                        super.onAuthenticationError(errorCode, errString)
                        Toast.makeText(activity,
                                "Authentication error: $errString", Toast.LENGTH_SHORT)
                                .show()
                    }

                    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                        super.onAuthenticationSucceeded(result)
                        if (MyApplication.cashedUserName.isNotEmpty() && MyApplication.cashedPassword.isNotEmpty()) {

                            if (com.projects.fixtrade.BuildConfig.type == "HCM") {
                                if (isSetPin) {
                                    // This biometric path sets mBound to true; the PIN and direct
                                    // paths to ActivityHome set it to false.
                                    MyApplication.biometricEnable = true
                                    MyApplication.selectedProfileId = "0"
                                    MyApplication.mBound = true
                                    startActivityHome()
                                } else {
                                    isSetPin = true
                                    checkLogin("")
                                }
                            } else {

                                requireView().findViewById<EditText>(R.id.etUsername).setText(MyApplication.cashedUserName)
                                if (MyApplication.cashedPassword.isNotEmpty()) {
                                    requireView().findViewById<EditText>(R.id.etPassword).setText(MyApplication.cashedPassword)
                                } else {
                                    AppHelper.createDialog(requireActivity(), getString(R.string.enter_password))
                                }

                                checkLogin("")
                            }

                        } else {
                            AppHelper.createDialog(requireActivity(), getString(R.string.plz_login_first))
                        }
                    }

                    override fun onAuthenticationFailed() {
                        super.onAuthenticationFailed()
                        Toast.makeText(activity, "Authentication failed",
                                Toast.LENGTH_SHORT)
                                .show()
                    }
                })
        // Default prompt with a negative button that points to account-password login. The face
        // button replaces this field with a prompt that does not require confirmation, so later
        // fingerprint prompts use that replacement as well.
        promptInfo = BiometricPrompt.PromptInfo.Builder()
                .setTitle(getString(R.string.finger_print_login))
                .setSubtitle(getString(R.string.login_biometric))
                .setNegativeButtonText(getString(R.string.use_account_password))
                .build()

        requireView().findViewById<ImageView>(R.id.btFingerPrint).setOnClickListener {

            // The fingerprint button prompts only when biometric login was enabled earlier. The
            // face button has no such check.
            if (MyApplication.biometricEnable) {
                biometricPrompt.authenticate(promptInfo)
            } else {
                Toast.makeText(requireActivity(), "Failed to authenticate with device credential", Toast.LENGTH_LONG).show()

            }
        }

        requireView().findViewById<ImageView>(R.id.btFaceRecognition).setOnClickListener {
            promptInfo = BiometricPrompt.PromptInfo.Builder()
                    .setTitle(getString(R.string.finger_print_login))
                    .setSubtitle(getString(R.string.login_biometric))
                    .setNegativeButtonText(getString(R.string.use_account_password))
                    .setConfirmationRequired(false)
                    .build()
            biometricPrompt.authenticate(promptInfo)
        }


        // BIOMETRIC_SUCCESS on API 29+ with face hardware marks both face and fingerprint as
        // available and shows the face row. Otherwise only fingerprint is marked, and the
        // separator and face row are hidden. The three listed error codes hide the whole options
        // panel. Any other status matches no branch and changes nothing.
        val biometricManager = BiometricManager.from(requireActivity())
        when (biometricManager.canAuthenticate()) {
            BiometricManager.BIOMETRIC_SUCCESS ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (requireActivity().packageManager.hasSystemFeature(PackageManager.FEATURE_FACE)) {
                        hasFaceAuth = true
                        hasFingerPrint = true
                        requireView().findViewById<LinearLayout>(R.id.linearFace).visibility = View.VISIBLE
                    } else {
                        hasFingerPrint = true
                        requireView().findViewById<View>(R.id.btSeparatorLogin).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.linearFace).visibility = View.GONE
                    }
                } else {
                    hasFingerPrint = true
                    requireView().findViewById<View>(R.id.btSeparatorLogin).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.linearFace).visibility = View.GONE
                }

            BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE -> {
                requireView().findViewById<LinearLayout>(R.id.linearLoginOptions).visibility = View.GONE
            }
            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> {
                requireView().findViewById<LinearLayout>(R.id.linearLoginOptions).visibility = View.GONE
            }
            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> {
                requireView().findViewById<LinearLayout>(R.id.linearLoginOptions).visibility = View.GONE
            }

        }
    }

    /**
     * Repeats the empty-field checks so that every caller goes through them, then logs in with an
     * empty token.
     */
    private fun login() {
        if (requireView().findViewById<EditText>(R.id.etUsername).text.toString().isEmpty()) {
            AppHelper.createDialog(requireActivity(), getString(R.string.enter_username))
        } else if (requireView().findViewById<EditText>(R.id.etPassword).text.toString().isEmpty()) {
            AppHelper.createDialog(requireActivity(), getString(R.string.enter_password))
        } else {
            checkLogin("")
        }
    }

    /**
     * Returns the package versionName with all letters and hyphens removed; for example,
     * "2.3.1-beta" becomes "2.3.1". If the package lookup throws, it returns an empty string
     * straight away.
     */
    private fun getAppVersion(context: Context): String {
        var result = ""
        result = try {
            val manager = context.packageManager
            val info = manager.getPackageInfo(context.packageName, 0)
            info.versionName
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
        try {
            result = result.replace(Regex("[a-zA-Z]|-"), "")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return result
    }

    /**
     * Does nothing if the shared Retrofit client is null; otherwise the response goes to
     * DeviceConfigCallback.
     */
    private fun getDeviceConfig() {

        val retrofit = RetrofitClient.client
        retrofit?.let {
            val retrofitAPI = retrofit.create(RetrofitInterface::class.java)
            retrofitAPI?.let {
                val call: Call<GetDeviceConfigs>? = retrofitAPI.GetDeviceConfigs()
                call?.enqueue(DeviceConfigCallback())
            }
        }
    }

    /**
     * The token is passed in the sixth RequestLogin slot. Logout and the confirm dialog pass "1";
     * the other callers pass "". The outer try covers only the synchronous part, because the
     * Firebase listener body runs later. If Firebase fails, no listener runs and no request is
     * sent.
     */
    private fun checkLogin(token: String) {
        try {
            if (AppHelper.isNetworkConnected(requireActivity())) {
                var encryptedUser = ""
                var encryptedPass = ""

                FirebaseInstanceId.getInstance().instanceId
                        .addOnSuccessListener { instanceIdResult ->
                            val deviceToken = instanceIdResult.token

                            // If encryption throws, the value stays empty and is sent empty.
                            try {
                                encryptedUser = AppHelper.encryptedString(requireView().findViewById<EditText>(R.id.etUsername).text.toString())
                            } catch (e: Exception) {

                            }
                            try {
                                // The password is sent as-is only when the clear button is still
                                // visible and the text equals the cached password, as after a
                                // remember-me prefill. Any typed or changed password is encrypted
                                // first.
                                encryptedPass = if (requireView().findViewById<ImageButton>(R.id.btClearPassword).visibility == View.GONE || requireView().findViewById<EditText>(R.id.etPassword).text.toString() != MyApplication.cashedPassword) {
                                    AppHelper.encryptedString(requireView().findViewById<EditText>(R.id.etPassword).text.toString())
                                } else {
                                    requireView().findViewById<EditText>(R.id.etPassword).text.toString()
                                }
                            } catch (e: Exception) {

                            }

                            dialogLoading.show()

                            val retrofit = RetrofitClient.client
                            if (retrofit != null) {
                                val retrofitAPI = retrofit.create(RetrofitInterface::class.java)

                                if (retrofitAPI != null) {
                                    // Builds the device description from osName, the base OS
                                    // string and versionNo. For example, "R", an empty base and
                                    // "2.3.1" give "ANDROID R   V.2.3.1 ". LoginCallback receives
                                    // this fragment and the encrypted password in an ObjectRef.
                                    val call: Call<ResponseLogin>? = retrofitAPI.authentication(RequestLogin(encryptedUser, encryptedPass, "ANDROID $osName $osCurrentapiVersion  V.$versionNo ", "", "", token, "", "", "", deviceToken, "N", versionNo))
                                    call?.enqueue(LoginCallback(this, kotlin.jvm.internal.Ref.ObjectRef<String>().apply { element = encryptedPass }))
                                }
                            }
                        }
            } else {
                AppHelper.createDialog(requireActivity(), getString(R.string.check_connection))
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Requires userLoginInfo.webCode to be non-null. A response body of "0" shows the "another
     * user logged in" alert and sets isPopupLogout; failures are ignored.
     */
    fun heartBeat() {
        val retrofit = RetrofitClient.client
        if (retrofit != null) {
            val retrofitAPI = retrofit.create(RetrofitInterface::class.java)

            if (retrofitAPI != null) {
                val call: Call<String>?
                val webCode = MyApplication.userLoginInfo.webCode
                call = retrofitAPI.HeartBeat(webCode!!)
                call?.enqueue(object : Callback<String> {
                    override fun onResponse(call: Call<String>, response: Response<String>) {
                        Toast.makeText(requireActivity(), "okk2", Toast.LENGTH_LONG).show()
                        if (response.body() == "0") {

                            AppHelper.alertDialog(requireActivity(), getString(R.string.another_user_login_2))
                            MyApplication.isPopupLogout = true
                        }
                    }

                    override fun onFailure(call: Call<String>, t: Throwable) {

                    }
                })
            }
        }
    }

    /**
     * Builds a restart task from the launcher component, starts it, and then exits the process
     * with code 0 at once. Anything held only in this process's memory is discarded, and the
     * launcher activity starts fresh.
     */
    fun restartApp(context: Context) {
        val intent = context.packageManager
                .getLaunchIntentForPackage(context.packageName)
        val mainIntent = Intent.makeRestartActivityTask(intent!!.component)
        context.startActivity(mainIntent)
        Runtime.getRuntime().exit(0)
    }


    /**
     * Requests the user's accounts for the current webCode; UserAccountsCallback handles the
     * result. It is called after an OTP login succeeds.
     */
    internal fun getUserAccounts() {
        val retrofit = RetrofitClient.client
        if (retrofit != null) {
            val retrofitAPI = retrofit.create(RetrofitInterface::class.java)

            if (retrofitAPI != null) {
                val userAccounts: Call<ArrayList<ResponseUserAccounts>>?
                val webCode = MyApplication.userLoginInfo.webCode
                userAccounts = retrofitAPI.getUserAccounts(webCode!!)
                if (userAccounts != null) {
                    userAccounts.enqueue(UserAccountsCallback())
                }
            }
        }
    }

    /**
     * Requests the lookup lists for the current webCode; LookupsCallback handles the result.
     */
    internal fun getLookups() {
        val retrofit = RetrofitClient.client
        if (retrofit != null) {
            val retrofitAPI = retrofit.create(RetrofitInterface::class.java)

            if (retrofitAPI != null) {
                val lookup: Call<ArrayList<ResponseLookup>>?
                val webCode = MyApplication.userLoginInfo.webCode
                lookup = retrofitAPI.getLookup(webCode!!)
                if (lookup != null) {
                    lookup.enqueue(LookupsCallback())
                }
            }
        }
    }

    /**
     * Linear scan over the cached accounts; an empty list returns false.
     */
    fun containsClient(clientId: String): Boolean {
        return MyApplication.arrayUserAccounts.any { it.clientID == clientId }
    }


    /**
     * Logs the current session off by webCode. Any HTTP response, whatever its status, is followed
     * by a fresh login with token "1", so the log-off always comes before the new authentication.
     */
    private fun logoutUser() {
        dialogLoading.show()
        val retrofit = RetrofitClient.client
        if (retrofit != null) {
            val retrofitAPI = retrofit.create(RetrofitInterface::class.java)
            if (retrofitAPI != null) {
                val call: Call<Void>?
                val webCode = MyApplication.userLoginInfo.webCode
                call = retrofitAPI.logoff(webCode!!)
                call?.enqueue(object : Callback<Void> {
                    override fun onResponse(call: Call<Void>, response: Response<Void>) {
                        try {
                            checkLogin("1")
                        } catch (e: Exception) {
                        }

                    }

                    override fun onFailure(call: Call<Void>, throwable: Throwable) {

                    }
                })
            }
        }
    }

    /**
     * All the link helpers launch through a PendingIntent with request code 1. On API 31+ a
     * mutability flag is required, and FLAG_MUTABLE is combined with UPDATE_CURRENT; below that
     * level, CANCEL_CURRENT replaces any matching earlier PendingIntent.
     */
    private fun goTofb() {
        val intent: Intent
        try {
            intent = Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/" + "100000000000000"))
            val pIntent: PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

                PendingIntent.getActivity(requireActivity(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT or
                        PendingIntent.FLAG_MUTABLE)

            } else {
                PendingIntent.getActivity(requireActivity(), 1, intent, PendingIntent.FLAG_CANCEL_CURRENT)
            }
            // With no app for the link, send throws and the page opens on the web instead.
            pIntent.send()
        } catch (e: Exception) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/samplebroker/?ref=bookmarks"))
            val pIntent: PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

                PendingIntent.getActivity(requireActivity(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT or
                        PendingIntent.FLAG_MUTABLE
                )
            } else {
                PendingIntent.getActivity(requireActivity(), 1, intent, PendingIntent.FLAG_CANCEL_CURRENT)
            }
            try {
                pIntent.send()
            } catch (e1: PendingIntent.CanceledException) {
                e1.printStackTrace()
            }

        }

    }

    /**
     * The app is detected by looking up its package. If the lookup throws NameNotFoundException,
     * the web profile URL is used instead. NEW_TASK is added only on the app branch.
     */
    private fun goToTwiter() {
        var intent: Intent
        try {
            requireActivity().packageManager.getPackageInfo("com.twitter.android", 0)
            intent = Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=USERID"))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        } catch (e: Exception) {
            intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/USERID_OR_PROFILENAME"))
        }

        val pIntent: PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

            PendingIntent.getActivity(requireActivity(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT or
                    PendingIntent.FLAG_MUTABLE)
        } else {
            PendingIntent.getActivity(requireActivity(), 1, intent, PendingIntent.FLAG_CANCEL_CURRENT)
        }

        try {
            pIntent.send()
        } catch (e: PendingIntent.CanceledException) {
            e.printStackTrace()
        }

    }

    /**
     * Checks whether any activity handles the custom linkedin scheme. If none does, the id is sent
     * as a query parameter to the web profile page.
     */
    fun goToLinkedIn(linkedId: String) {
        var intent = Intent(Intent.ACTION_VIEW, Uri.parse("linkedin://add/$linkedId"))
        val list = requireActivity().packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        if (list.isEmpty()) {
            intent = Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://www.linkedin.com/profile/view?id=$linkedId"))
        }
        val pIntent: PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

            PendingIntent.getActivity(requireActivity(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT or
                    PendingIntent.FLAG_MUTABLE)
        } else {
            PendingIntent.getActivity(requireActivity(), 1, intent, PendingIntent.FLAG_CANCEL_CURRENT)
        }

        try {
            pIntent.send()
        } catch (e: PendingIntent.CanceledException) {
            e.printStackTrace()
        }

    }

    /**
     * Targets a specific activity by explicit component. The web fallback runs only if
     * ActivityNotFoundException escapes the first block; a CanceledException from send is caught
     * inside and only printed.
     */
    fun openGPlus(profile: String) {
        try {
            var intent: Intent = Intent("android.intent.action.VIEW")
                    .setClassName("com.google.android.apps.plus",
                            "com.google.android.apps.plus.phone.UrlGatewayActivity")
            intent.putExtra("customAppUri", profile)
            val pIntent: PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

                PendingIntent.getActivity(requireActivity(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT or
                        PendingIntent.FLAG_MUTABLE)
            } else {
                PendingIntent.getActivity(requireActivity(), 1, intent, PendingIntent.FLAG_CANCEL_CURRENT)
            }

            try {
                pIntent.send()
            } catch (e: PendingIntent.CanceledException) {
                e.printStackTrace()
            }

        } catch (e: ActivityNotFoundException) {
            var intent: Intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://plus.google.com/" + profile + "/posts"))

            val pIntent: PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

                PendingIntent.getActivity(requireActivity(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT or
                        PendingIntent.FLAG_MUTABLE)
            } else {
                PendingIntent.getActivity(requireActivity(), 1, intent, PendingIntent.FLAG_CANCEL_CURRENT)
            }

            try {
                pIntent.send()
            } catch (e: PendingIntent.CanceledException) {
                e.printStackTrace()
            }

        }
    }


    /**
     * Unlike AppHelper.createDialog, the positive button here retries authentication with token
     * "1"; cancel just closes the dialog.
     */
    internal fun createDialog(c: Activity, message: String) {
        val alertDialogBuilder = AlertDialog.Builder(c)
        alertDialogBuilder.setMessage(message).setCancelable(true)
                .setNegativeButton(c.getString(R.string.cancel)) { dialog, _ -> dialog.cancel() }
                .setPositiveButton(c.getString(R.string.yes)) { dialog, _ ->
                    dialog.cancel()
                    checkLogin("1")
                }

        val alertDialog = alertDialogBuilder.create()
        alertDialog.show()
    }

    lateinit var timer: CountDownTimer
    /**
     * The input is numeric and masked and is handed to a new OTP_Receiver through setEditText. The
     * positive listener is replaced after show(), because getButton returns the button only once
     * the dialog is shown. Clicks therefore leave the dialog open, empty input is ignored, and a
     * non-empty code shows the OTP loader and starts the IP lookup chain.
     */
    internal fun showOTPDialog(c: Activity, message: String) {
        val input = EditText(c)
        input.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        OTP_Receiver().setEditText(input)

        val alertDialogBuilder = AlertDialog.Builder(c)
        alertDialogBuilder.setMessage(message).setView(input).setCancelable(false)
                .setNegativeButton(c.getString(R.string.cancel)) { dialog, _ ->
                    dialog.cancel()
                }
                .setPositiveButton(c.getString(R.string.dialog_ok), null)
        val alertDialog = alertDialogBuilder.create()
        alertDialog.show()

        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { view ->
            if (input.text.toString().isNotEmpty()) {
                otpDialogLoading.show()
                getIp(input.text.toString())
            }
        }
    }


    /**
     * Asks for RECEIVE_SMS with request code 1 only when it is not already granted.
     */
    private fun requestSMSPermission() {
        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED) {
            val permission = Manifest.permission.RECEIVE_SMS
            val grant = ActivityCompat.requestPermissions(requireActivity(), arrayOf(permission), 1)
        }
    }

    /**
     * Re-registers the accelerometer listener each time the fragment resumes. If setShakeSensor
     * never ran, the !! throws and the exception is swallowed, so nothing is registered. onPause
     * unregisters in the same way so that no events arrive while the fragment is paused.
     */
    override fun onResume() {
        if (activity != null && isAdded) {
            try {
                mSensorManager!!.registerListener(mSensorListener, mSensorManager!!.getDefaultSensor(
                        Sensor.TYPE_ACCELEROMETER),
                        SensorManager.SENSOR_DELAY_NORMAL
                )
            } catch (e: Exception) {
            }
        }
        super.onResume()
    }

    override fun onPause() {
        try {
            mSensorManager!!.unregisterListener(mSensorListener)
        } catch (e: Exception) {

        }

        super.onPause()
    }

    /**
     * Computes the acceleration magnitude, takes its change since the last event, and decays
     * mAccel by 0.9 before adding that change. For example, with mAccel at 8.1 and the magnitude
     * jumping from 9.81 to 15, the new value is 7.29 + 5.19 = 12.48. That is above 12, so the
     * toast shows; a jump to 14 gives 11.48 and does not.
     */
    private val mSensorListener: SensorEventListener = object : SensorEventListener {
        override fun onSensorChanged(se: SensorEvent) {
            val x = se.values[0]
            val y = se.values[1]
            val z = se.values[2]
            mAccelLast = mAccelCurrent
            mAccelCurrent = Math.sqrt((x * x + y * y + z * z).toDouble()).toFloat()
            val delta = mAccelCurrent - mAccelLast
            mAccel = mAccel * 0.9f + delta // perform low-cut filter
            if (mAccel > 12f) {
                Toast.makeText(requireActivity(), "Shake event detected", Toast.LENGTH_SHORT).show()
            }
        }

        override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
    }

    /**
     * Primary public-IP lookup. A null body or null query makes the !! throw, and that exception,
     * like a network failure, moves on to the second lookup with the same code.
     */
    private fun getIp(code: String) {
        val retrofit = RetrofitIp.client
        if (retrofit != null) {
            val retrofitAPI = retrofit.create(RetrofitInterface::class.java)

            if (retrofitAPI != null) {
                val call: Call<ResponseIp>? = retrofitAPI.getIp()
                call?.enqueue(object : Callback<ResponseIp> {
                    override fun onResponse(call: Call<ResponseIp>, response: Response<ResponseIp>) {
                        try {
                            registerOtp(response.body()!!.query!!, code)
                        } catch (e: Exception) {

                            getIp2(code)
                        }
                    }

                    override fun onFailure(call: Call<ResponseIp>, throwable: Throwable) {
                        getIp2(code)
                    }
                })
            }
        }
    }

    /**
     * Second lookup, which reads the origin field. Any failure falls back to the device's local IP
     * address, so every failure path still ends in registerOtp.
     */
    private fun getIp2(code: String) {
        val retrofit = RetrofitIp2.client
        if (retrofit != null) {
            val retrofitAPI = retrofit.create(RetrofitInterface::class.java)

            if (retrofitAPI != null) {
                val call: Call<ResponseIp2>? = retrofitAPI.getIp2()
                call?.enqueue(object : Callback<ResponseIp2> {
                    override fun onResponse(call: Call<ResponseIp2>, response: Response<ResponseIp2>) {
                        try {
                            registerOtp(response.body()!!.origin!!, code)
                        } catch (e: Exception) {

                            registerOtp(AppHelper.getLocalIpAddress(), code)
                        }
                    }

                    override fun onFailure(call: Call<ResponseIp2>, throwable: Throwable) {
                        registerOtp(AppHelper.getLocalIpAddress(), code)

                    }
                })
            }
        }
    }

    /**
     * Sends MyApplication.username and password rather than the screen fields, together with the
     * IP, and puts the OTP code in the same slot that checkLogin uses for its token. Status "0" is
     * success, "-7" means another user is logged in, and any other status shows the server's
     * errorMsg. If that message is null, the !! throws and the catch only hides the loader. A null
     * body also only hides the loader.
     */
    private fun registerOtp(ip: String, code: String) {
        otpDialogLoading.show()
        val retrofit = RetrofitClient.client
        if (retrofit != null) {
            val retrofitAPI = retrofit.create(RetrofitInterface::class.java)

            if (retrofitAPI != null) {
                val call: Call<ResponseLogin>?
                call = retrofitAPI.registerOTP(RequestLogin(MyApplication.username, MyApplication.password, "", "", ip, code, "", "", "", "", "N", "1"))
                if (call != null) {
                    call.enqueue(object : Callback<ResponseLogin> {
                        override fun onResponse(call: Call<ResponseLogin>, response: Response<ResponseLogin>) {
                            try {
                                otpDialogLoading.hide()
                                if (response.body() != null) {
                                    if (response.body()!!.status == "0") {
                                        MyApplication.cashedUserName = MyApplication.username
                                        MyApplication.cashedPassword = MyApplication.password

                                        MyApplication.userLoginInfo = response.body()!!

                                        try {
                                            // For each Set-Cookie header, takes the text before
                                            // the first semicolon and upper-cases it only for the
                                            // test; the stored value keeps its original case. For
                                            // example, ".ASPXAUTH=xy; path=/" stores
                                            // ".ASPXAUTH=xy". If no header matches, the cookie is
                                            // set to an empty string.
                                            val headerCookie = response.headers().values("Set-Cookie")

                                            var cookie = ""
                                            for (h in headerCookie.indices) {
                                                val cookies = headerCookie[h]
                                                val cook = cookies.split(";".toRegex()).toTypedArray()[0].toUpperCase()

                                                if (cook.contains("ASPXAUTH")) {
                                                    cookie = headerCookie[h].split(";".toRegex()).toTypedArray()[0]
                                                    break
                                                }

                                            }
                                            MyApplication.cookie = cookie
                                        } catch (e2: Exception) {
                                        }

                                        // The cookie and login info are stored before SignalR
                                        // starts and before the account and lookup requests are
                                        // sent. mService must already be set, or the !! throws and
                                        // the catch skips everything after it.
                                        MyApplication.mService!!.startSignalR()
                                        getUserAccounts()
                                        getLookups()
                                        MyApplication.isRealLoggedIn = true
                                        MyApplication.isDemoLoggedIn = false
                                        MyApplication.isLogout = false

                                        dialogLoading!!.show()
                                        goHome()
                                    } else if (response.body()!!.status == "-7") {
                                        otpDialogLoading!!.hide()
                                        AppHelper.createDialog(requireActivity(), getString(R.string.another_user_login))

                                    } else {
                                        otpDialogLoading!!.hide()
                                        AppHelper.createDialog(requireActivity(), response.body()!!.errorMsg!!)

                                    }
                                }
                            } catch (e: Exception) {
                                otpDialogLoading!!.hide()
                            }
                        }

                        override fun onFailure(call: Call<ResponseLogin>, throwable: Throwable) {
                            otpDialogLoading!!.hide()
                            AppHelper.createDialog(requireActivity(), getString(R.string.plz_try_agin))

                        }
                    })
                }
            }
        }
    }


    /**
     * The PIN choice starts two-step PIN setup. The biometric choice sets isSetPin first, so the
     * next successful prompt goes straight to home with biometricEnable turned on. Either choice
     * hides the login loader.
     */
    fun chooseLoginType(c: Activity, message: String) {
        val alertDialogBuilder = AlertDialog.Builder(c)
        alertDialogBuilder.setMessage(message).setCancelable(true)
                .setPositiveButton(c.getString(R.string.pin)) { dialog, _ ->
                    showEnterPinDialog(c, 1, "")
                    dialog.cancel()
                    dialogLoading.hide()
                }
                .setNegativeButton(c.getString(R.string.biometric)) { dialog, _ ->
                    isSetPin = true
                    biometricPrompt.authenticate(promptInfo)
                    dialog.cancel()
                    dialogLoading.hide()

                }

        val alertDialog = alertDialogBuilder.create()
        alertDialog.show()
    }

    /**
     * Two-step PIN setup. With counter 1, the first entry is captured and the dialog reopens with
     * counter 2 and that entry. With counter 2, the entries are compared, and on a match the MD5
     * hash is cached and home starts. The length filter plus the check of at least 4 means exactly
     * four digits are accepted. Entering 1234 and then 1243 shows a mismatch while this dialog
     * stays open for another try.
     */
    private fun showEnterPinDialog(c: Activity, counter: Int, renterPin: String) {
        val input = EditText(c)

        val message = if (counter == 1) {
            resources.getString(R.string.enter_pin)
        } else {
            resources.getString(R.string.con_enter_pin)
        }
        input.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        input.filters = input.filters + InputFilter.LengthFilter(4)

        val alertDialogBuilder = AlertDialog.Builder(c)
        alertDialogBuilder.setMessage(message).setView(input).setCancelable(false)
                .setNegativeButton(c.getString(R.string.cancel)) { dialog, _ ->
                    dialog.cancel()

                }
                .setPositiveButton(c.getString(R.string.dialog_ok), null)
        val alertDialog = alertDialogBuilder.create()
        alertDialog.show()
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            if (input.text.toString().isNotEmpty() && input.text.length >= 4) {
                if (counter == 2) {
                    if (renterPin == input.text.toString()) {

                        MyApplication.cashedPin = AppHelper.md5(input.text.toString())
                        alertDialog.cancel()
                        MyApplication.selectedProfileId = "0"
                        MyApplication.mBound = false


                        startActivityHome()
                    } else {
                        AppHelper.createDialog(c, "Mismatch Pin Code")
                    }
                } else {
                    alertDialog.cancel()
                    showEnterPinDialog(c, 2, input.text.toString())
                }
            } else {
                AppHelper.createDialog(requireActivity(), getString(R.string.pleaseEnterpin))
            }
        }

        // Cancel also hides the login loader, which goHome's caller showed before this dialog
        // appeared.
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener {
            alertDialog.cancel()
            dialogLoading.hide()
        }
    }

    /**
     * Non-HCM builds go straight home. On HCM, in this order: remember-me with no biometric and no
     * PIN offers the choice dialog; remember-me off clears both quick methods and goes home.
     * Otherwise, if the clear button was not used, isSetPin false triggers face (preferred) or
     * fingerprint, or else PIN validation, and isSetPin true goes home. After a clear, the choice
     * dialog is offered again.
     */
    internal fun goHome() {

        if (com.projects.fixtrade.BuildConfig.type == "HCM") {
            if (MyApplication.rememberMe && !MyApplication.biometricEnable && MyApplication.cashedPin.isEmpty()) {
                chooseLoginType(requireActivity(), getString(R.string.ChooseLoginType))
            } else if (!MyApplication.rememberMe) {
                MyApplication.biometricEnable = false
                MyApplication.cashedPin = ""
                MyApplication.selectedProfileId = "0"
                MyApplication.mBound = false
                startActivityHome()
            } else if (!isClearClicked) {
                if (!isSetPin) {
                    if (MyApplication.biometricEnable) {
                        // isSetPin is set before the click, so the following successful prompt
                        // takes the go-home branch instead of logging in again. If neither
                        // hardware flag is set, nothing happens here.
                        if (hasFaceAuth) {
                            isSetPin = true
                            requireView().findViewById<ImageView>(R.id.btFaceRecognition).performClick()
                        } else {
                            if (hasFingerPrint) {
                                isSetPin = true
                                requireView().findViewById<ImageView>(R.id.btFingerPrint).performClick()
                            }
                        }
                    } else if (MyApplication.cashedPin.isNotEmpty()) {
                        validateCashedPin(requireActivity())
                    }
                } else {
                    MyApplication.selectedProfileId = "0"
                    MyApplication.mBound = false
                    startActivityHome()
                }

            } else {
                chooseLoginType(requireActivity(), getString(R.string.ChooseLoginType))
            }
        } else {
            MyApplication.selectedProfileId = "0"
            MyApplication.mBound = false
            startActivityHome()
        }

    }

    /**
     * Hashes the four-digit entry and compares it with the cached MD5 value; a match starts home.
     * A wrong PIN shows an error while this dialog stays open, and cancel also hides the login
     * loader.
     */
    private fun validateCashedPin(c: Activity) {
        val input = EditText(c)

        val message = resources.getString(R.string.enter_pin)

        input.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        input.filters = input.filters + InputFilter.LengthFilter(4)

        val alertDialogBuilder = AlertDialog.Builder(c)
        alertDialogBuilder.setMessage(message).setView(input).setCancelable(false)
                .setNegativeButton(c.getString(R.string.cancel)) { dialog, _ ->
                    dialog.cancel()

                }
                .setPositiveButton(c.getString(R.string.dialog_ok), null)
        val alertDialog = alertDialogBuilder.create()
        alertDialog.show()
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            if (input.text.toString().isNotEmpty() && input.text.length >= 4) {
                if (MyApplication.cashedPin == AppHelper.md5(input.text.toString())) {

                    MyApplication.cashedPin = AppHelper.md5(input.text.toString())
                    alertDialog.cancel()
                    MyApplication.selectedProfileId = "0"
                    MyApplication.mBound = false
                    startActivityHome()
                } else {
                    AppHelper.createDialog(c, "Incorrect Pin Code")
                }
            } else {
                AppHelper.createDialog(requireActivity(), getString(R.string.pleaseEnterpin))
            }
        }

        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener {
            alertDialog.cancel()
            dialogLoading.hide()
        }
    }

    /**
     * Stopping the service and disconnecting are wrapped in separate tries, so a failure in one
     * does not skip the other.
     */
    private fun stopSignalr() {
        try {
            val intent = Intent(requireActivity(), SignalRServiceTrades::class.java)
            requireActivity().stopService(intent)
        } catch (e: Exception) {

        }
        try {
            MyApplication.mService!!.disconnect()
        } catch (e: Exception) {

        }
    }

    private fun startActivityHome() {
        // Locale.US keeps the digits ASCII under the Arabic locale. The pattern uses 12-hour "hh"
        // with no AM/PM marker, so 14:05:09 is stored as "02:05:09".
        val dateFormat = SimpleDateFormat("yyyy/MM/dd hh:mm:ss", Locale.US)
        MyApplication.lastLoginDate = dateFormat.format(Date())
        val intent = Intent(requireActivity(), ActivityHome::class.java)
        val pIntent: PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

            PendingIntent.getActivity(requireActivity(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT or
                    PendingIntent.FLAG_MUTABLE)
        } else {
            PendingIntent.getActivity(requireActivity(), 1, intent, PendingIntent.FLAG_CANCEL_CURRENT)
        }

        try {
            pIntent.send()
        } catch (e: PendingIntent.CanceledException) {
            e.printStackTrace()
        }

        // Finishes the hosting activity after launching home, so Back does not return to the login
        // screen.
        requireActivity().finish()
    }


    /**
     * Assumes ActivityHome is the host; under any other activity the cast throws, and nothing
     * catches it.
     */
    private fun startFragmentChangePassword() {
        (requireActivity() as ActivityHome).goToChangePassword(true)
    }

    override fun onItemClicked(view: View, position: Int) {


    }


}
