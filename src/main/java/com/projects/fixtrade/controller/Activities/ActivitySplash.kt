/*
 * Runs the launch screen: it checks the device for a root shell, an active VPN tunnel and root
 * markers, loads remote update settings, and then schedules a demo login one second later unless
 * MyApplication.isUpdateApp or isOptionUpdate is set. onCreate drives the sequence, and demoLogin
 * sends a Retrofit authentication request. On success, demoLogin stores the login info and session
 * cookie in MyApplication, starts getUserAccounts and getLookups, and opens ActivityHome. Those
 * two follow-up calls read MyApplication.userLoginInfo, so they must run only after demoLogin has
 * set it. The update callbacks show dialogs, and the optional one resumes the same delayed login
 * path when the user taps cancel.
 */
package com.projects.fixtrade.controller.Activities

import android.app.AlertDialog
import android.app.PendingIntent
import android.app.job.JobScheduler
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.internal.common.CommonUtils
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Base.ActivityBase
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.custom.CustomTextViewBold
import com.projects.fixtrade.custom.appUpdate
import com.projects.fixtrade.model.request.RequestLogin
import com.projects.fixtrade.model.response.ResponseLogin
import com.projects.fixtrade.model.response.ResponseLookup
import com.projects.fixtrade.model.response.ResponseUserAccounts
import com.projects.fixtrade.utils.AppHelper
import com.projects.fixtrade.utils.RetrofitClient
import com.projects.fixtrade.utils.RetrofitInterface

import java.io.File
import java.net.NetworkInterface
import java.util.Collections

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements both appUpdate listener interfaces so that appUpdate.with(this) can report a forced
 * update and an optional update back to this activity.
 */
class ActivitySplash : ActivityBase(),
    appUpdate.onUpdateCheckListener, appUpdate.onUpdateCheckOptionListener {


    private lateinit var firebaseAnalytics: FirebaseAnalytics
    internal lateinit var jobScheduler: JobScheduler
    /**
     * Sent as a RequestLogin argument. It starts empty and becomes "1" once the server answers
     * status "-7", before demoLogin retries.
     */
    var token = ""
    /**
     * Holds the version name with letters and hyphens stripped by getAppVersion, and goes into the
     * login request twice.
     */
    var versionNo = ""
    var osCurrentapiVersion = ""
    var osName = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val context = this

        versionNo = getAppVersion(context)

        // The name of the VERSION_CODES field whose value equals the running SDK level is used.
        val fields = Build.VERSION_CODES::class.java.fields

        // getInt(null) works because VERSION_CODES holds static int constants. If several names
        // share the running level, whichever one reflection lists first is used. If none matches,
        // for example when SDK_INT is newer than every known code, the result is an empty string.
        osName = fields.firstOrNull { it.type == Int::class.javaPrimitiveType && it.getInt(null) == Build.VERSION.SDK_INT }?.name ?: ""

        osCurrentapiVersion = Build.VERSION.BASE_OS.toString()


        //region Screen shot
        if ("HCM" == "cbq")
            // FLAG_SECURE stops screenshots and screen recording of this window.
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        //endregion

        setContentView(R.layout.activity_splash)

        // API 30 and up hide the status bar through the insets controller, and older releases fall
        // back to the deprecated FLAG_FULLSCREEN window flag.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)) {
            val controller = window.insetsController
            controller?.hide(WindowInsets.Type.statusBars())
        } else {
            @Suppress("DEPRECATION")
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }

        // Runtime.exec throws when no "su" program can be started, so the root warning appears
        // only on devices where the command actually launches.
        executeShellCommand("su")



            // Shows a blocking warning when a tun0 or ppp0 interface is up.
            VPN()


        MyApplication.selectedProfileId = "0"


        val mFirebaseRemoteConfig  = FirebaseRemoteConfig.getInstance()

        val defaults = HashMap<String, Any>()

        defaults[appUpdate.isUpdate] = false
        defaults[appUpdate.LATEST_APP_VERSION_KEY] = "18.1.64"
        defaults[appUpdate.updateUrl] = "https://play.google.com/store/apps/details?id=com.example.trading&hl=en&gl=US"
        // The defaults are registered before any fetch, so these values apply until fetched values
        // are activated.
        mFirebaseRemoteConfig.setDefaultsAsync(defaults)
        // The argument 5 is the cache expiration in seconds. On success, fetchAndActivate fetches
        // again and then makes the values active.
        mFirebaseRemoteConfig.fetch(5).addOnCompleteListener { task ->
            if (task.isSuccessful) {
                mFirebaseRemoteConfig.fetchAndActivate()
            }
        }
        // These checks run at once rather than inside the fetch listener, so they do not wait for
        // the fetch above to finish.
        appUpdate.with(this).onUpdateCheck(this).check()
        appUpdate.with(this).onUpdateCheckOption(this).checkOption()

        // The Crashlytics root check decides the outcome: a device it reports as rooted only gets
        // a message dialog and never reaches the login path.
        if(!CommonUtils.isRooted(context)){

            if ("HCM" == "intl") {
                findViewById<ImageView>(R.id.ivLogo).visibility = View.GONE
            }else if ("HCM" == "cbq") {
                if (MyApplication.isSigningOut) {
                    findViewById<LinearLayout>(R.id.linearBg).setBackgroundResource(R.color.bg_primary)

                    findViewById<CustomTextViewBold>(R.id.tvStart).visibility = View.GONE
                } else{
                    findViewById<LinearLayout>(R.id.linearBg).setBackgroundResource(R.color.layer_bg)
                    findViewById<ImageView>(R.id.ivLogo).setColorFilter(Color.argb(255,255,255,255))
                    findViewById<CustomTextViewBold>(R.id.tvStart).visibility = View.VISIBLE

                }
            }

            // When either update flag is set, no login is scheduled here. The optional-update
            // dialog's cancel button schedules it instead, and the forced-update dialog offers no
            // way on.
            if (!MyApplication.isUpdateApp && !MyApplication.isOptionUpdate) {

                // Handler() binds to the current thread's looper, which here is the main thread,
                // and the block runs after 1000 ms.
                Handler().postDelayed({

                    if ("p2" == "p1") {

                        try {
                            val it = Intent(this, ActivityLogin::class.java)

                            val pendingIntent: PendingIntent

                            // API 31 and up require an explicit mutability flag on a
                            // PendingIntent, so FLAG_MUTABLE is added there. Older releases use
                            // FLAG_CANCEL_CURRENT.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                pendingIntent = PendingIntent.getActivity(
                                    this,
                                    1,
                                    it,
                                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                                )
                            } else {
                                pendingIntent = PendingIntent.getActivity(
                                    this,
                                    1,
                                    it,
                                    PendingIntent.FLAG_CANCEL_CURRENT
                                )
                            }

                            try {
                                pendingIntent.send()
                            } catch (e: PendingIntent.CanceledException) {
                                e.printStackTrace()
                            }

                        } catch (e: Exception) {

                        }
                        // Finishing removes the splash screen from the back stack so that Back
                        // does not return to it.
                        finish()
                    } else {
                        demoLogin()
                    }


                }, 1000)

            }
            // These flags are set right away, before the delayed login runs and whether or not it
            // succeeds.
            MyApplication.isRealLoggedIn = false
            MyApplication.isDemoLoggedIn = true

            try {
                // The splash background is tinted only when the normal theme is off. Any failure,
                // such as a missing view or a null background, is swallowed.
                if (!MyApplication.normalTheme){
                    findViewById<LinearLayout>(R.id.linearSplash).background.setTint(ContextCompat.getColor(this, R.color.tint_header_dm)) // (header)
                }
            }catch (e: Exception){

            }

            FirebaseInstanceId.getInstance().instanceId.addOnSuccessListener { instanceIdResult ->
                instanceIdResult.token
            }

        }else{
            AppHelper.
            createDialog(this, "You cannot use app")

        }


    }




    /**
     * Collects the names of every interface that is up. If enumeration throws, the list stays
     * empty and no dialog appears.
     */
    private fun VPN() {
        val networkInterfaceList: ArrayList<String> = ArrayList<String>()
        try {
            val interfaces: MutableList<NetworkInterface> =
                Collections.list(NetworkInterface.getNetworkInterfaces())
            for (intf in interfaces) {
                if (intf.isUp) {
                    networkInterfaceList.add(intf.name)
                }
            }
        } catch (e: Exception) {
        }
        if (networkInterfaceList.contains("tun0") || networkInterfaceList.contains("ppp0")) {
            // The OK button ends the whole process with System.exit(0). Because the dialog is
            // cancelable, Back dismisses it and leaves the app running.
            val builder = AlertDialog.Builder(this)
            builder.setMessage("VPN working , please turn off and try again to open application")
                .setCancelable(true)
                .setPositiveButton(
                    applicationContext.getString(R.string.dialog_ok)
                ) { dialog, id ->
                    System.exit(0)
                    dialog.cancel()
                }
            builder.create().show()
        }
    }


    /**
     * Whether or not the dialog appears, the finally block destroys any started process, so no
     * shell is left running.
     */
    private fun executeShellCommand(command: String) {
        var process: Process? = null
        try {
            process = Runtime.getRuntime().exec(command)
            // Reaching this line only means exec started a process; the code does not read its
            // output or exit status.
            val builder = AlertDialog.Builder(this)
            builder.setMessage("Root working , please turn off and try again to open application")
                .setCancelable(true)
                .setPositiveButton(
                    applicationContext.getString(R.string.dialog_ok)
                ) { dialog, id ->
                    System.exit(0)
                    dialog.cancel()
                }
            builder.create().show()
        } catch (e: Exception) {
        } finally {
            if (process != null) {
                try {
                    process.destroy()
                } catch (e: Exception) {
                }
            }
        }
    }

    //#region Demo login


    fun demoLogin() {
        try {


            // Without a connection the user sees the check-connection message and no request is
            // sent.
            if (AppHelper.isNetworkConnected(this)) {


                // Get token
                FirebaseInstanceId.getInstance().instanceId.addOnSuccessListener { instanceIdResult ->

                    val mToken = instanceIdResult.token

                    val retrofitClient = RetrofitClient.client
                    val retrofitInterface = retrofitClient?.create(RetrofitInterface::class.java)

                                                            //userID, Password, clientComputer.SendToServer, IP, LastMACAddress, serialNumber, clientP, clientPhone, clientMail, mobileToken, realUser, appVersion);

                    if (retrofitInterface != null) {
                        // The third argument is a device description built from the fields above.
                        // With osName "TIRAMISU", an empty BASE_OS and versionNo "18.1.64", it
                        // reads "ANDROID TIRAMISU   V.18.1.64 ". mToken is the freshly fetched
                        // instance token, and token is the field that a "-7" reply sets.
                        val call = retrofitInterface.authentication(
                            RequestLogin("DEMO", "DEMO", "ANDROID " + osName + " " + osCurrentapiVersion + "  V." + versionNo + " " , "", "", token, "" , "" , "", mToken, "N", versionNo)
                        )

                        if (call != null) {
                            call.enqueue(object : Callback<ResponseLogin> {
                                override fun onResponse(
                                    call: Call<ResponseLogin>,
                                    response: Response<ResponseLogin>
                                ) {
                                    try {
                                        // Status "0" means success. A null body makes the !!
                                        // throw, and the outer catch then shows "Please try
                                        // again".
                                        if (response.body()!!.status == "0") {

                                            MyApplication.isDemoLoggedIn = true

                                            MyApplication.userLoginInfo = response.body()!!

                                            //region Get cookies
                                            try {
                                                // Each Set-Cookie value is cut at its first ';' and
                                                // upper-cased for the test, but the original casing
                                                // is stored. For example, ".AspxAuth=7F3A; path=/;
                                                // HttpOnly" is stored as ".AspxAuth=7F3A". If
                                                // nothing matches, an empty string is stored.
                                                val cookies = response.headers().values("Set-Cookie")

                                                var aspxAuth = ""
                                                for (i in cookies.indices) {

                                                    val cookie = cookies[i].split(";".toRegex()).toTypedArray()[0].uppercase()
                                                    if (cookie.contains("ASPXAUTH")) {
                                                        aspxAuth = cookies[i].split(";".toRegex()).toTypedArray()[0]
                                                        break
                                                    }
                                                }
                                                MyApplication.cookie = aspxAuth

                                            } catch (e: Exception) {

                                            }

                                            // Both requests are asynchronous, so ActivityHome
                                            // opens without waiting for accounts or lookups. If
                                            // userLoginInfo.webCode is null, the !! inside them
                                            // throws here, the catch below shows "Please try
                                            // again", and navigation is skipped.
                                            getUserAccounts()
                                            getLookups()

                                            // applicationContext is used because this code runs
                                            // inside the Retrofit callback object rather than the
                                            // activity scope.
                                            val it = Intent(applicationContext, ActivityHome::class.java)

                                            val pendingIntent: PendingIntent

                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                                pendingIntent = PendingIntent.getActivity(
                                                    applicationContext,
                                                    1,
                                                    it,
                                                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                                                )
                                            } else {
                                                pendingIntent = PendingIntent.getActivity(
                                                    applicationContext,
                                                    1,
                                                    it,
                                                    PendingIntent.FLAG_CANCEL_CURRENT
                                                )
                                            }

                                            try {
                                                pendingIntent.send()
                                            } catch (e: PendingIntent.CanceledException) {
                                                e.printStackTrace()
                                            }

                                            finish()

                                        } else {

                                            // "-7" sets token to "1" and restarts the whole flow,
                                            // including a new instance-token fetch. This repeats
                                            // each time the server answers "-7".
                                            if (response.body()!!.status == "-7") {
                                                token = "1"
                                                demoLogin()
                                            } else {
                                                try {
                                                    // A null errorMsg makes the !! throw, and the empty
                                                    // catch means no dialog appears at all.
                                                    AppHelper.createDialog(
                                                        this@ActivitySplash,
                                                        response.body()!!.errorMsg!!
                                                    )
                                                } catch (e: Exception) {
                                                }
                                            }
                                        }
                                    } catch (e: java.lang.Exception) {
                                        AppHelper.createDialog(this@ActivitySplash, "Please try again")
                                    }

                                }

                                // Called for transport failures such as timeouts or no route to
                                // the server, not for error statuses in the body.
                                override fun onFailure(call: Call<ResponseLogin>, t: Throwable) {
                                    AppHelper.createDialog(this@ActivitySplash, "Please try again")

                                }
                            })
                        }


                    }


                }
            } else {
                AppHelper.createDialog(
                    this,
                    getString(R.string.check_connection)
                )
            }
        }catch (e:Exception){

        }
    }

    /**
     * Reads versionName for this package and returns an empty string when any exception occurs.
     */
    private fun getAppVersion(context: Context): String {
        var result  = ""
        try {
            result = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), 0).versionName
            // Removes every ASCII letter and hyphen, so "18.1.64-beta" becomes "18.1.64".
            result = result.replace("[a-zA-Z]|-".toRegex(), "")
        } catch (e: Exception) {
            result = ""
            e.printStackTrace()
        }
        return result
    }

    /**
     * Fills MyApplication.arrayUserAccounts from the server and keeps the first entry for each
     * clientID. It must run after demoLogin has stored userLoginInfo.
     */
    fun getUserAccounts(){
        val retrofitClient = RetrofitClient.client
        val retrofitInterface = retrofitClient?.create(RetrofitInterface::class.java)

        if (retrofitInterface != null) {
            val call = retrofitInterface.getUserAccounts(MyApplication.userLoginInfo!!.webCode!!)

            if (call != null) {
                call.enqueue(object : Callback<ArrayList<ResponseUserAccounts>> {
                    override fun onResponse(
                        call: Call<ArrayList<ResponseUserAccounts>>,
                        response: Response<ArrayList<ResponseUserAccounts>>
                    ) {
                        try {
                            // The list is cleared first, so a failed or empty response leaves it
                            // empty rather than stale.
                            MyApplication.arrayUserAccounts.clear()
                            for (i in 0 until response.body()!!.size) {
                                // Entries whose clientID is already present are skipped, so IDs A,
                                // B, A produce A, B. A null clientID throws, and the catch leaves
                                // the entries added so far.
                                if(!containsClient(response.body()!![i].clientID!!)){
                                    MyApplication.arrayUserAccounts.add(response.body()!![i])
                                }
                            }

                        } catch (e: Exception) {

                        }
                    }

                    // Failures are ignored, so the account list stays as it was before the call.
                    override fun onFailure(call: Call<ArrayList<ResponseUserAccounts>>, t: Throwable) {

                    }
                })
            }
        }
    }

    /**
     * Replaces MyApplication.arrayLookups with the server's lookup list. It must run after
     * demoLogin has stored userLoginInfo.
     */
    fun getLookups(){
        val retrofitClient = RetrofitClient.client
        val retrofitInterface = retrofitClient?.create(RetrofitInterface::class.java)

        if (retrofitInterface != null) {
            val call = retrofitInterface.getLookup(MyApplication.userLoginInfo!!.webCode!!)

            if (call != null) {
                call.enqueue(object : Callback<ArrayList<ResponseLookup>> {
                    override fun onResponse(
                        call: Call<ArrayList<ResponseLookup>>,
                        response: Response<ArrayList<ResponseLookup>>
                    ) {
                        try {
                            // clear() empties the old list object before the field is reassigned.
                            // Any other holder of that old list sees it empty, and a null body
                            // leaves the field pointing at the cleared list.
                            MyApplication.arrayLookups.clear()

                            MyApplication.arrayLookups = response.body()!!

                        } catch (e: Exception) {

                        }
                    }

                    override fun onFailure(call: Call<ArrayList<ResponseLookup>>, t: Throwable) {

                    }
                })
            }
        }
    }


    /**
     * Does a linear scan of arrayUserAccounts, so deduplicating n accounts costs on the order of n
     * squared comparisons.
     */
    fun containsClient( clientId: String): Boolean {
        var contains = false
        for(i in 0 until MyApplication.arrayUserAccounts.size){

            if(MyApplication.arrayUserAccounts[i].clientID == clientId){
                contains = true
                break
            }

        }

        return contains
    }

    //#endregion

    fun isRooted(context: Context): Boolean {

        // Returns true for a non-emulator build signed with test-keys, for
        // /system/app/Superuser.apk on any device, or for /system/xbin/su on a non-emulator.
        val isEmulator = isEmulator(context)
        val buildTags = Build.TAGS
        if (!isEmulator && buildTags != null && buildTags.contains("test-keys")) {
            return true
        }
        var file = File("/system/app/Superuser.apk")
        return if (file.exists()) {
            true
        } else {
            file = File("/system/xbin/su")
            !isEmulator && file.exists()
        }
    }

    /**
     * Returns true when the product is "sdk" or "google_sdk", or when no ANDROID_ID can be read.
     */
    fun isEmulator(context: Context): Boolean {
        val androidId: String? = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        return Build.PRODUCT == "sdk" || Build.PRODUCT == "google_sdk" || androidId == null
    }



    /**
     * Forced update: the dialog cannot be dismissed with Back, and its only button opens the store
     * page for the current build flavour. Nothing here schedules the login.
     */
    override fun onUpdateCheckListener(urlApp: String) {

        var url = ""
        if ("HCM" == "cbq"){

            url = "https://play.google.com/store/apps/details?id=com.example.trading.partner&hl=en&gl=US"

        }else{

            url = "https://play.google.com/store/apps/details?id=com.example.trading&hl=en&gl=US"

        }

        //alert for forced update
        val alert = AlertDialog.Builder(this)
        alert.setTitle(getString(R.string.new_update))
            .setMessage(getString(R.string.please_update))
            .setCancelable(false)
            .setPositiveButton(
                getString(R.string.update_now)
            ) { dialog, which ->
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(url)
                    )
                )
                dialog.cancel()
            }
        alert.create().show()
    }

    /**
     * Optional update: "update now" opens the store page. "Cancel" schedules the same one-second
     * login step as onCreate and then closes the dialog. Dismissing with Back schedules nothing.
     */
    override fun onUpdateCheckOptionListener(urlApp: String) {

        var url = ""
        if ("HCM" == "cbq"){

            url = "https://play.google.com/store/apps/details?id=com.example.trading.partner&hl=en&gl=US"

        }else{

            url = "https://play.google.com/store/apps/details?id=com.example.trading&hl=en&gl=US"

        }

        //alert for optional update
        val alert = AlertDialog.Builder(this)
        alert.setTitle(getString(R.string.new_update))
            .setMessage(getString(R.string.please_update))
            .setCancelable(true)
            .setPositiveButton(
                getString(R.string.update_now)
            ) { dialog, which ->
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(url)
                    )
                )
                dialog.cancel()
            }.setNegativeButton(
                getString(R.string.cancel)
            ) { dialogInterface, i ->

                Handler().postDelayed({
                    // Inside the posted block, this refers to the activity, so the PendingIntent
                    // and finish() act on the splash screen.
                    if ("p2" == "p1") {
                        val it = Intent(this, ActivityLogin::class.java)
                        val pendingIntent: PendingIntent
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            pendingIntent = PendingIntent.getActivity(this, 1, it , PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
                        } else {
                            pendingIntent = PendingIntent.getActivity(this, 1, it, PendingIntent.FLAG_CANCEL_CURRENT)
                        }

                        try {
                            pendingIntent.send()
                        } catch (e: PendingIntent.CanceledException) {
                            e.printStackTrace()
                        }
                        finish()
                    } else {
                        demoLogin()
                    }


                }, 1000)

                dialogInterface.cancel()
            }
        alert.create().show()
    }

}
