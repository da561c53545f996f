/*
 * Shows the notification held in MyApplication.selectedNotification on a full-screen page, then
 * tells the server it has been read. onCreate inflates the layout, hides the status bar, wires the
 * back button through init and then calls setNotification. setNotification fills the title, body
 * and date, picking the English or the other-language fields by MyApplication.languageCode. Last,
 * it passes the notification's iD to updateRead, which queues an asynchronous Retrofit call with
 * the status "R".
 */
package com.projects.fixtrade.controller.Activities

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.Button
import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Base.ActivityBase
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.custom.CustomTextViewBold
import com.projects.fixtrade.custom.CustomTextViewMedium
import com.projects.fixtrade.utils.RetrofitClientNotification
import com.projects.fixtrade.utils.RetrofitInterface
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ActivityInsideNotification : ActivityBase() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (("HCM" == "cbq")) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }
        setContentView(R.layout.activity_inside_notification)
        // API 30 and later hide the status bar through the insets controller, and older versions
        // fall back to the fullscreen window flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val insetsController = this.window.insetsController
            insetsController?.hide(WindowInsets.Type.statusBars())
        } else {
            this.window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
        // Both calls look up views by id, so they must run after setContentView has inflated the
        // layout.
        init()
        setNotification()
    }

    private fun init() {
        //Back button listener
        findViewById<Button>(R.id.btBack).setOnClickListener { super.onBackPressed() }
    }

    private fun setNotification() {
        // Each field is set in its own try block. When a field is null the !! throws, and only
        // that view keeps its layout text while the others still fill in. Any language code other
        // than "en" selects the A fields.
        try {
            if (MyApplication.languageCode == "en") {
                findViewById<CustomTextViewBold>(R.id.tvNotificationTitle).setText(
                    MyApplication.selectedNotification.titleE!!
                )
            } else {
                findViewById<CustomTextViewBold>(R.id.tvNotificationTitle).setText(
                    MyApplication.selectedNotification.titleA!!
                )
            }
        } catch (_: java.lang.Exception) {
        }
        try {
            // Html.fromHtml with a mode flag exists only from API 24, so older devices use the
            // single-argument form. The HTML string is trimmed before it is parsed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (MyApplication.languageCode == "en") {
                    findViewById<CustomTextViewMedium>(R.id.tvNotificationDesc).setText(
                        Html.fromHtml(
                            MyApplication.selectedNotification.descE!!.trim(),
                            Html.FROM_HTML_MODE_COMPACT
                        )
                    )
                } else {
                    findViewById<CustomTextViewMedium>(R.id.tvNotificationDesc).setText(
                        Html.fromHtml(
                            MyApplication.selectedNotification.descA!!.trim(),
                            Html.FROM_HTML_MODE_COMPACT
                        )
                    )
                }
            } else {
                if (MyApplication.languageCode == "en") {
                    findViewById<CustomTextViewMedium>(R.id.tvNotificationDesc).setText(
                        Html.fromHtml(
                            MyApplication.selectedNotification.descE!!.trim())
                    )
                } else {
                    findViewById<CustomTextViewMedium>(R.id.tvNotificationDesc).setText(
                        Html.fromHtml(
                            MyApplication.selectedNotification.descA!!.trim())
                    )
                }
            }
        } catch (_: java.lang.Exception) {
        }
        try {
            findViewById<CustomTextViewMedium>(R.id.tvNotificationDate).setText(
                MyApplication.selectedNotification.date!!
            )
        } catch (_: java.lang.Exception) {
        }
        // Marking as read comes last and runs whether or not the text views were filled. It is
        // skipped when iD is null, and it is also skipped when updateRead throws, for example when
        // userLoginInfo or its webCode is null.
        try {
            updateRead(MyApplication.selectedNotification.iD!!)
        } catch (_: java.lang.Exception) {
        }
    }

    /**
     * Builds the service from RetrofitClientNotification and queues updateReadNotificationStatus
     * with the user's webCode, the given id and "R". Because of the ?. chain, nothing is sent when
     * getClient returns null.
     */
    private fun updateRead(notificationId: String) {
        val retrofit = RetrofitClientNotification.getClient()
        val apiService = retrofit?.create(
            RetrofitInterface::class.java
        )
        val call = apiService?.updateReadNotificationStatus(
            MyApplication.userLoginInfo!!.webCode!!,
            notificationId,
            "R"
        )
        // enqueue returns at once, and the callback is invoked later, so the screen never waits on
        // this request.
        call?.enqueue(object : Callback<Boolean> {
            override fun onResponse(call: Call<Boolean>, response: Response<Boolean>) {

            }

            override fun onFailure(call: Call<Boolean>, throwable: Throwable) {

            }
        })
    }

}
