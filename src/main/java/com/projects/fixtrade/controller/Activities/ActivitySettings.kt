/*
 * Drives a settings screen for theme, language, font size, login PIN, biometric login, logout and
 * the app version. onCreate hides the status bar and calls init. init reads the shared values held
 * on MyApplication, sets switches, highlights and visibility from them, and attaches the click
 * listeners. Most actions write a MyApplication field, then relaunch ActivityHome (or
 * ActivityLogin on logout) through a PendingIntent before finishing this screen, so the new value
 * takes effect in a freshly built screen. The PIN flow runs through showEnterPinDialog twice,
 * first to enter and then to confirm, and the font buttons keep a pending size in defaultFont
 * until it is saved.
 */
package com.projects.fixtrade.controller.Activities

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.PendingIntent
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.InputFilter
import android.text.InputType
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityOptionsCompat

import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Base.ActivityBase
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.custom.CustomTextViewMedium
import com.projects.fixtrade.model.ItemSpinner
import com.projects.fixtrade.model.response.ResponseLogin
import com.projects.fixtrade.model.response.ResponseOrderList
import com.projects.fixtrade.utils.AppHelper
import com.projects.fixtrade.utils.LocaleUtils
import com.projects.fixtrade.utils.SignalRServiceTrades

import java.util.Locale

/**
 * Reads and writes settings held on MyApplication rather than its own storage; the per-instance
 * state it relies on is the pending font size and the save gate.
 */
class ActivitySettings : ActivityBase() {

    /**
     * Pending font size as a numeric string, seeded from MyApplication.cashedFontSizeSelect when
     * the activity is constructed; increaseFont and decreaseFont parse it with toInt, so it must
     * hold digits only or those calls throw NumberFormatException.
     */
    var defaultFont: String = MyApplication.cashedFontSizeSelect

    private var arrayFonts: ArrayList<ItemSpinner> = ArrayList()

    /**
     * Gate for the font save button: it is true from init until the delayed task clears it, and
     * while it is true a save tap does nothing.
     */
    var firstTime: Boolean = true

    /**
     * The NewApi suppression covers window.insetsController, which is reached only behind the
     * SDK_INT check for API 30 and above.
     */
    @SuppressLint("NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        // On API 30 and above the status bar is hidden through the window insets controller; older
        // releases fall back to the deprecated fullscreen flag, which gives the same visible
        // result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val controller = window.insetsController
            controller?.hide(WindowInsets.Type.statusBars())
        } else {
            @Suppress("DEPRECATION")
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
        // init must run after setContentView, because every findViewById call in it needs the
        // inflated layout.
        init()
    }

    private fun init() {

        if ("HCM" == "cbq") {
            window.setFlags(
                     WindowManager.LayoutParams.FLAG_SECURE,
                     WindowManager.LayoutParams.FLAG_SECURE)
        }
            // The biometric switch starts enabled; it is disabled again further down when the
            // session is a demo or is not remembered.
            val swBiometric = findViewById<Switch>(R.id.swBiometric)
            swBiometric.isEnabled = true


        if ("HCM" != "cbq") {
           findViewById<LinearLayout>(R.id.linearLoginPin).visibility = View.GONE
        }

        // Shows the last selected font size, which may be a size that was chosen but never saved,
        // because increaseFont and decreaseFont write cashedFontSizeSelect on every step.
        findViewById<CustomTextViewMedium>(R.id.tvSelectedFont).text =
            MyApplication.cashedFontSizeSelect
        firstTime = true
        findViewById<Button>(R.id.btBack).setOnClickListener { super.onBackPressed() }
        // Tapping the mode label swaps it for the light and dark choices, and their listeners are
        // attached at that moment, each time the label is tapped.
        findViewById<CustomTextViewMedium>(R.id.btChangeMode).setOnClickListener {
            findViewById<CustomTextViewMedium>(R.id.btChangeMode).visibility = View.GONE
            findViewById<LinearLayout>(R.id.selectModeOption).visibility = View.VISIBLE
            findViewById<CustomTextViewMedium>(R.id.btChangeModeLight).setOnClickListener {
                // Light mode means normalTheme is true: a false value is flipped and a true one is
                // left as it was.
                if (!MyApplication.normalTheme) {
                    MyApplication.normalTheme = !MyApplication.normalTheme
                } else {
                    MyApplication.normalTheme = MyApplication.normalTheme
                }
                // The relaunch shown here repeats in the handlers below: ActivityHome is started
                // by sending a PendingIntent with request code 1, then this activity finishes so
                // the home screen is rebuilt with the new value.
                val intent = Intent(
                    this@ActivitySettings,
                    ActivityHome::class.java
                )
                // On Android 12 (API 31) and above a PendingIntent must declare its mutability, so
                // FLAG_MUTABLE is combined with FLAG_UPDATE_CURRENT; older releases use
                // FLAG_CANCEL_CURRENT, which drops any existing matching PendingIntent and creates
                // a new one.
                val mPendingIntent: PendingIntent? =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        PendingIntent.getActivity(
                            this@ActivitySettings,
                            1,
                            intent,
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                        )
                    } else {
                        PendingIntent.getActivity(
                            this@ActivitySettings,
                            1,
                            intent,
                            PendingIntent.FLAG_CANCEL_CURRENT
                        )
                    }
                // send throws CanceledException if the PendingIntent was cancelled; the error is
                // only printed, finish still runs, and no activity is started from here.
                try {
                    mPendingIntent!!.send()
                } catch (e: PendingIntent.CanceledException) {
                    e.printStackTrace()
                }

                finish()
            }
            findViewById<CustomTextViewMedium>(R.id.btChangeModeDark).setOnClickListener {
                // Dark mode means normalTheme is false: only a true value is flipped.
                if (MyApplication.normalTheme) {
                    MyApplication.normalTheme = !MyApplication.normalTheme
                } else {
                    MyApplication.normalTheme = MyApplication.normalTheme
                }
                val intent = Intent(
                    this@ActivitySettings,
                    ActivityHome::class.java
                )
                val mPendingIntent: PendingIntent? =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        PendingIntent.getActivity(
                            this@ActivitySettings,
                            1,
                            intent,
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                        )
                    } else {
                        PendingIntent.getActivity(
                            this@ActivitySettings,
                            1,
                            intent,
                            PendingIntent.FLAG_CANCEL_CURRENT
                        )
                    }
                try {
                    mPendingIntent!!.send()
                } catch (e: PendingIntent.CanceledException) {
                    e.printStackTrace()
                }

                finish()
            }
        }
        // Logout resets the session fields on MyApplication to fresh empty objects and an empty
        // cookie, and marks the session as demo rather than real.
        findViewById<Button>(R.id.btLogout).setOnClickListener {
            MyApplication.isDemoLoggedIn = true
            MyApplication.isRealLoggedIn = false
            MyApplication.userLoginInfo = ResponseLogin()
            MyApplication.selectedOrder = ResponseOrderList()
            MyApplication.arrayIndexChart = ArrayList()
            MyApplication.cookie = ""
            // Stops SignalRServiceTrades so it is not left running once the session fields have
            // been cleared.
            stopService(Intent(this@ActivitySettings, SignalRServiceTrades::class.java))
            val intent = Intent(
                this@ActivitySettings,
                ActivityLogin::class.java
            )
            val mPendingIntent: PendingIntent? =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PendingIntent.getActivity(
                        this@ActivitySettings,
                        1,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                    )
                } else {
                    PendingIntent.getActivity(
                        this@ActivitySettings,
                        1,
                        intent,
                        PendingIntent.FLAG_CANCEL_CURRENT
                    )
                }
            try {
                mPendingIntent!!.send()
            } catch (e: PendingIntent.CanceledException) {
                e.printStackTrace()
            }

            // finishAffinity closes every activity in this task that shares its affinity, so
            // pressing back from the login screen does not return to the old session's screens.
            finishAffinity()
        }
        findViewById<ImageButton>(R.id.btIncreaseFont).setOnClickListener { increaseFont() }
        findViewById<ImageButton>(R.id.btDecreaseFont).setOnClickListener { decreaseFont() }
        // Font saves are ignored until the screen has settled
        Handler().postDelayed({
            try {
                // Handler() with no looper binds to this thread's looper, the main thread here, so
                // the flag is cleared on the UI thread 500 ms after init runs.
                firstTime = false
            } catch (e: Exception) {

            }
        }, 500)

        // The current language's button gets the filled background and the inside text color, and
        // the other button gets the unselected style; any code other than en is shown as Arabic.
        // The _dm color variants are used when normalTheme is false.
        if (MyApplication.languageCode == "en") {
            findViewById<Button>(R.id.btEnglish)
                .setBackgroundResource(R.drawable.rounded_corner_primary)
            findViewById<Button>(R.id.btArabic)
                .setBackgroundResource(R.drawable.rounded_corner_primary_unselected)
            AppHelper.setTextColor(
                this@ActivitySettings,
                findViewById<Button>(R.id.btEnglish),
                if (!MyApplication.normalTheme) R.color.text_color_inside_dm else R.color.text_color_inside
            )
            AppHelper.setTextColor(
                this@ActivitySettings,
                findViewById<Button>(R.id.btArabic),
                if (!MyApplication.normalTheme) R.color.text_color_dm else R.color.text_color
            )
        } else {
            findViewById<Button>(R.id.btArabic)
                .setBackgroundResource(R.drawable.rounded_corner_primary)
            findViewById<Button>(R.id.btEnglish)
                .setBackgroundResource(R.drawable.rounded_corner_primary_unselected)
            AppHelper.setTextColor(
                this@ActivitySettings,
                findViewById<Button>(R.id.btArabic),
                if (!MyApplication.normalTheme) R.color.text_color_inside_dm else R.color.text_color_inside
            )
            AppHelper.setTextColor(
                this@ActivitySettings,
                findViewById<Button>(R.id.btEnglish),
                if (!MyApplication.normalTheme) R.color.text_color_dm else R.color.text_color
            )
        }
        // Each language button acts only when the other language is active, so tapping the current
        // one does nothing.
        findViewById<Button>(R.id.btEnglish).setOnClickListener {
            if (MyApplication.languageCode == "ar") {
                changeLanguage()
            }
        }
        findViewById<Button>(R.id.btArabic).setOnClickListener {
            if (MyApplication.languageCode == "en") {
                changeLanguage()
            }
        }
        // The label names the current mode: dark when normalTheme is false, light otherwise.
        if (!MyApplication.normalTheme)
            findViewById<CustomTextViewMedium>(R.id.btChangeMode).text =
                getString(R.string.dark)
        else
            findViewById<CustomTextViewMedium>(R.id.btChangeMode).text =
                getString(R.string.light)


        // The PIN switch reads as on whenever a stored PIN exists; what the stored value holds is
        // not checked.
        findViewById<Switch>(R.id.swBiometric).isChecked = MyApplication.biometricEnable
        findViewById<Switch>(R.id.swPin).isChecked = MyApplication.cashedPin.isNotEmpty()

        // Demo sessions and sessions without remember-me cannot use either quick login: both
        // switches are forced off and disabled, overriding the values set just above.
        if (MyApplication.isDemoLoggedIn || !MyApplication.rememberMe) {
            findViewById<Switch>(R.id.swPin).isChecked = false
            findViewById<Switch>(R.id.swBiometric).isChecked = false
            findViewById<Switch>(R.id.swPin).isEnabled = false
            findViewById<Switch>(R.id.swBiometric).isEnabled = false
        }

        // Turning PIN on is refused while biometric is on; otherwise the entry dialog opens with
        // count 1. Turning PIN off clears the stored PIN and switches biometric back on.
        findViewById<Switch>(R.id.swPin).setOnClickListener {

          if (findViewById<Switch>(R.id.swPin).isChecked){
              if (findViewById<Switch>(R.id.swBiometric).isChecked) {
                  AppHelper.createDialog(
                      this,
                      "Please disable biometric login before enabling pin login"
                  )
                  // Reverts the tap, since the switch has already changed its own checked state by
                  // the time the click listener runs.
                  findViewById<Switch>(R.id.swPin).isChecked = false

              } else {
                  // The switch stays checked while the dialog is open; cancelling the dialog
                  // unchecks it again.
                  showEnterPinDialog(this@ActivitySettings, 1, "")
              }
          }else{
              MyApplication.biometricEnable = true
              MyApplication.cashedPin = ""
              findViewById<Switch>(R.id.swBiometric).isChecked = true
          }
        }

        findViewById<Switch>(R.id.swBiometric).setOnClickListener {
            if ("HCM" == "cbq") {
                if (findViewById<Switch>(R.id.swBiometric).isChecked) {
                    if (findViewById<Switch>(R.id.swPin).isChecked) {
                        AppHelper.createDialog(
                            this,
                            "Please disable Login using pin before enabling biometric"
                        )
                        findViewById<Switch>(R.id.swBiometric).isChecked = false

                    }else{
                        MyApplication.biometricEnable = true
                    }
                } else {
                    MyApplication.biometricEnable = false
                    findViewById<Switch>(R.id.swPin).isChecked = true
                    showEnterPinDialog(this@ActivitySettings, 1, "")

                }
            } else {
                // Here the biometric flag simply mirrors the switch's state after the tap.
                MyApplication.biometricEnable =
                    findViewById<Switch>(R.id.swBiometric).isChecked
            }
        }

        // Shows the version name with its letters and hyphens stripped by getAppVersion.
        findViewById<TextView>(R.id.appVersion).text = getAppVersion(this@ActivitySettings)

        if("HCM" == "cbq" ){
            if("p2" != "p1" && !MyApplication.isRealLoggedIn){
                findViewById<LinearLayout>(R.id.linearLoginPin).visibility = View.GONE
            }else{
                findViewById<LinearLayout>(R.id.linearLoginPin).visibility = View.VISIBLE
            }

            if(MyApplication.isRealLoggedIn){
                findViewById<LinearLayout>(R.id.linearLoginBiometric).visibility = View.VISIBLE
            }else{
                findViewById<LinearLayout>(R.id.linearLoginBiometric).visibility = View.GONE
            }

        }else{
            findViewById<LinearLayout>(R.id.linearLoginBiometric).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.linearLoginPin).visibility = View.GONE
        }

    }

    /**
     * Restarts this screen by launching the same intent that started it, with fade animations, and
     * then finishing, so the layout is rebuilt from the current settings.
     */
    fun reloadActivity(){
        val options = ActivityOptionsCompat.makeCustomAnimation(
            this@ActivitySettings,
            android.R.anim.fade_in,
            android.R.anim.fade_out).toBundle()
        startActivity(intent, options)
        finish()
    }

    /**
     * Returns the installed versionName with every letter and hyphen removed, so 1.4-debug becomes
     * 1.4; if the package lookup throws, the result is an empty string.
     */
    private fun getAppVersion(context: Context): String {
        var result = ""
        try {
            result = context.packageManager
                .getPackageInfo(context.packageName, 0).versionName
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            // The pattern matches a single ASCII letter or a single hyphen at a time; digits, dots
            // and other characters are kept.
            result =
                result.replace("[a-zA-Z]|-".toRegex(), "")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Moves the pending size up by 2 and accepts only 12 or 14, so 10 becomes 12 and 12 becomes
     * 14; from 14 the sum 16 matches no case, and the display and defaultFont stay as they were.
     */
    private fun increaseFont() {
        var fontNum: Int = defaultFont.toInt()
        fontNum += 2
        when (fontNum) {
            14 -> {
                findViewById<CustomTextViewMedium>(R.id.tvSelectedFont).text =
                    fontNum.toString()
                // Each accepted step rewires the single save button and replaces its previous
                // listener, so a save writes the size last shown.
                findViewById<Button>(R.id.btSaveSelectFont).visibility = View.VISIBLE
                findViewById<Button>(R.id.btSaveSelectFont).setOnClickListener {
                    if (!firstTime) {
                        // cashedFont is the saved size and changes only here on save, while
                        // cashedFontSizeSelect follows every step.
                        MyApplication.cashedFont = "14"
                        val intent = Intent(
                            applicationContext,
                            ActivityHome::class.java
                        )
                        val mPendingIntent: PendingIntent? =
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                PendingIntent.getActivity(
                                    applicationContext,
                                    1,
                                    intent,
                                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                                )
                            } else {
                                PendingIntent.getActivity(
                                    applicationContext,
                                    1,
                                    intent,
                                    PendingIntent.FLAG_CANCEL_CURRENT
                                )
                            }
                        try {
                            mPendingIntent!!.send()
                        } catch (e: PendingIntent.CanceledException) {
                            e.printStackTrace()
                        }

                        finish()
                    }
                }
                // defaultFont is advanced after the listener is set; the listener carries the
                // literal size, not this field.
                defaultFont = "14"
            }
            12 -> {
                findViewById<CustomTextViewMedium>(R.id.tvSelectedFont).text =
                    fontNum.toString()
                findViewById<Button>(R.id.btSaveSelectFont).visibility = View.VISIBLE
                findViewById<Button>(R.id.btSaveSelectFont).setOnClickListener {
                    if (!firstTime) {
                        MyApplication.cashedFont = "12"
                        val intent = Intent(
                            applicationContext,
                            ActivityHome::class.java
                        )
                        val mPendingIntent: PendingIntent? =
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                PendingIntent.getActivity(
                                    applicationContext,
                                    1,
                                    intent,
                                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                                )
                            } else {
                                PendingIntent.getActivity(
                                    applicationContext,
                                    1,
                                    intent,
                                    PendingIntent.FLAG_CANCEL_CURRENT
                                )
                            }
                        try {
                            mPendingIntent!!.send()
                        } catch (e: PendingIntent.CanceledException) {
                            e.printStackTrace()
                        }

                        finish()
                    }
                }
                defaultFont = "12"
            }
        }
        // Runs on every call, whether or not a case matched, so an unsaved choice is still
        // remembered and shown the next time init runs.
        MyApplication.cashedFontSizeSelect = (defaultFont)
    }

    /**
     * Mirror of increaseFont: moves down by 2 and accepts only 12 or 10, so 14 becomes 12 and 12
     * becomes 10; from 10 the result 8 matches no case and nothing changes.
     */
    private fun decreaseFont() {
        var fontNum: Int = defaultFont.toInt()
        fontNum -= 2
        when (fontNum) {
            12 -> {
                findViewById<CustomTextViewMedium>(R.id.tvSelectedFont).text =
                    fontNum.toString()
                findViewById<Button>(R.id.btSaveSelectFont).visibility = View.VISIBLE
                findViewById<Button>(R.id.btSaveSelectFont).setOnClickListener {
                    if (!firstTime) {
                        MyApplication.cashedFont = "12"
                        val intent = Intent(
                            applicationContext,
                            ActivityHome::class.java
                        )
                        val mPendingIntent: PendingIntent? =
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                PendingIntent.getActivity(
                                    applicationContext,
                                    1,
                                    intent,
                                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                                )
                            } else {
                                PendingIntent.getActivity(
                                    applicationContext,
                                    1,
                                    intent,
                                    PendingIntent.FLAG_CANCEL_CURRENT
                                )
                            }
                        try {
                            mPendingIntent!!.send()
                        } catch (e: PendingIntent.CanceledException) {
                            e.printStackTrace()
                        }

                        finish()
                    }
                }
                defaultFont = "12"
            }
            10 -> {
                findViewById<CustomTextViewMedium>(R.id.tvSelectedFont).text =
                    fontNum.toString()
                findViewById<Button>(R.id.btSaveSelectFont).visibility = View.VISIBLE
                findViewById<Button>(R.id.btSaveSelectFont).setOnClickListener {
                    // A tap within the first 500 ms after init is ignored and leaves the screen
                    // open; a later tap saves the size.
                    if (!firstTime) {
                        MyApplication.cashedFont = "10"
                        val intent = Intent(
                            applicationContext,
                            ActivityHome::class.java
                        )
                        val mPendingIntent: PendingIntent? =
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                PendingIntent.getActivity(
                                    applicationContext,
                                    1,
                                    intent,
                                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                                )
                            } else {
                                PendingIntent.getActivity(
                                    applicationContext,
                                    1,
                                    intent,
                                    PendingIntent.FLAG_CANCEL_CURRENT
                                )
                            }
                        try {
                            mPendingIntent!!.send()
                        } catch (e: PendingIntent.CanceledException) {
                            e.printStackTrace()
                        }

                        finish()
                    }
                }
                defaultFont = "10"
            }
        }
        MyApplication.cashedFontSizeSelect = (defaultFont)
    }

    /**
     * Toggles between en and ar; any stored code other than ar, including en, switches to ar.
     */
    private fun changeLanguage() {
        if (MyApplication.languageCode == "ar") {
            MyApplication.languageCode = "en"
            LocaleUtils.setLocale(Locale("en"))
        } else {
            MyApplication.languageCode = "ar"
            LocaleUtils.setLocale(Locale("ar"))
        }
        // Applies the chosen locale to the application's configuration, taken from this activity's
        // base context, before ActivityHome is relaunched, so the new screen loads strings in that
        // language.
        LocaleUtils.updateConfig(
            this@ActivitySettings.application,
            baseContext.resources.configuration
        )
        val intent = Intent(
            this@ActivitySettings,
            ActivityHome::class.java
        )
        val mPendingIntent: PendingIntent? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.getActivity(
                    this@ActivitySettings,
                    1,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                )
            } else {
                PendingIntent.getActivity(
                    this@ActivitySettings,
                    1,
                    intent,
                    PendingIntent.FLAG_CANCEL_CURRENT
                )
            }
        try {
            mPendingIntent!!.send()
        } catch (e: PendingIntent.CanceledException) {
            e.printStackTrace()
        }

        finish()
    }

    /**
     * Asks for a 4-digit PIN: count 1 prompts for entry and count 2 for confirmation, with message
     * holding the first entry to compare against.
     */
    private fun showEnterPinDialog(c: Activity, count: Int, message: String) {

        @SuppressLint("InflateParams")
        val input = EditText(c)
        val res: String = if(count == 1){
            this@ActivitySettings.resources.getString(R.string.enter_pin)
        }else{
            this@ActivitySettings.resources.getString(R.string.con_enter_pin)
        }
        // Shows a numeric keypad with masked digits; the length filter is appended to any filters
        // the EditText already has and caps input at 4 characters.
        input.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        val updatedFilterArrayWithLengthFilter =
            input.filters + InputFilter.LengthFilter(4)
        input.filters = updatedFilterArrayWithLengthFilter

        val builder = AlertDialog.Builder(c)
        // The dialog cannot be dismissed by back or outside taps, so it closes only through Cancel
        // or a valid entry; the OK button gets no listener here, and one is attached after show.
        builder.setMessage(res)
            .setView(input)
            .setCancelable(false)
            .setNegativeButton(c.getString(R.string.cancel)) { dialog, _ ->
                findViewById<Switch>(R.id.swPin).isChecked = false
                // Cancelling at either step falls back to biometric login and clears any stored
                // PIN.
                findViewById<Switch>(R.id.swBiometric).isChecked = true
                MyApplication.biometricEnable = true
                MyApplication.cashedPin = ""
                dialog.cancel()
            }
            .setPositiveButton(c.getString(R.string.dialog_ok), null)

        val alert = builder.create()
        alert.show()

        // First entry asks for confirmation; the second compares against the first
        val positiveButton: Button = alert.getButton(DialogInterface.BUTTON_POSITIVE)
        // Setting the listener after show stops AlertDialog from dismissing on OK, so the dialog
        // stays open when the PIN is too short or does not match; getButton returns the button
        // only once the dialog is shown.
        positiveButton.setOnClickListener {
            // Fewer than 4 digits shows the enter-PIN message over the open dialog; together with
            // the length filter, only exactly 4 digits get past this check.
            if (input.text.toString().isEmpty() || input.text.length<4) {
                AppHelper.createDialog(
                    this@ActivitySettings,
                    this@ActivitySettings.resources.getString(R.string.enter_pin)
                )
            } else {
                if (count == 2) {
                    // On a match, only the AppHelper.md5 result of the PIN is stored, not the
                    // digits themselves.
                    if (message == input.text.toString()) {
                        MyApplication.cashedPin = AppHelper.md5(input.text.toString())
                        alert.cancel()
                        Toast.makeText(this,"Pin set successfully",Toast.LENGTH_LONG).show()
                    } else {
                        // On a mismatch the confirmation dialog stays open for another try, and
                        // the first entry is still held in message.
                        AppHelper.createDialog(
                            c,
                            "Mismatch Pin Code"
                        )
                    }
                } else {
                    // The first dialog closes and a new one opens with count 2, carrying the first
                    // entry as message.
                    alert.cancel()
                    showEnterPinDialog(c, 2, input.text.toString())
                }
            }
        }
    }


}
