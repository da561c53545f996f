/*
 * Robolectric tests drive the app's background work against the stub server: the hub connection
 * and its reconnection, the session heartbeat, the boot receiver and the network job it schedules,
 * OTP filling from an incoming SMS, and notifications posted for hub pushes. The helpers build on
 * each other. demoHome starts the app and waits for the bound demo home, signIn goes from there to
 * the login form and submits it, and realHome then waits for the real user's home screen. Every
 * test that logs in resets the server first. The SMS test feeds the app PDUs built by smsPdu.
 */
package com.projects.fixtrade

import android.app.AlertDialog
import android.app.Dialog
import android.app.Notification
import android.app.NotificationManager
import android.app.job.JobScheduler
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.projects.fixtrade.controller.Activities.ActivityHome
import com.projects.fixtrade.controller.Activities.ActivityLogin
import com.projects.fixtrade.controller.Fragments.FragmentHome
import com.projects.fixtrade.controller.Fragments.FragmentNotification
import com.projects.fixtrade.controller.Fragments.FragmentWatchList
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.services.NetworkJobService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL

/** Background work: the hub service, the session checks, the network job and its receivers, the OTP SMS, push notifications. */
@RunWith(RobolectricTestRunner::class)
class BackgroundJobsTest {
    companion object {
        @BeforeClass @JvmStatic fun host() = AppHost.prepare()
    }

    /**
     * Waits for both the resumed watch list and mBound, so a test starts only once the demo home's
     * hub binding is in place.
     */
    private fun demoHome(): ActivityHome {
        val home = AppHost.startApp()
        AppHost.waitUntil { home.supportFragmentManager.fragments.any { it is FragmentWatchList && it.isResumed } }
        AppHost.waitUntil { MyApplication.mBound }
        return home
    }

    /** From the demo home, a gated footer tab opens the login screen; types the user in and taps the login button. */
    private fun signIn(user: String, password: String): ActivityLogin {
        val home = demoHome()
        home.findViewById<View>(R.id.btTabPortfolio).performClick()
        val login = AppHost.launchStarted(ActivityLogin::class.java)
        // The fragment tagged "login" holds the form; the !! fails the test at once if the login
        // screen has not added it yet.
        val form = login.supportFragmentManager.findFragmentByTag("login")!!.requireView()
        form.findViewById<EditText>(R.id.etUsername).setText(user)
        form.findViewById<EditText>(R.id.etPassword).setText(password)
        form.findViewById<View>(R.id.btLogin).performClick()
        return login
    }

    /**
     * Used for users whose login needs no OTP step. It waits for FragmentHome, the home shown
     * after a real login, where demoHome waits for the watch list.
     */
    private fun realHome(user: String, password: String): ActivityHome {
        signIn(user, password)
        val home = AppHost.launchStarted(ActivityHome::class.java)
        AppHost.waitUntil { home.supportFragmentManager.fragments.any { it is FragmentHome && it.isResumed } }
        return home
    }

    /**
     * Only dialogs still showing count. A dialog without a standard message view drops out through
     * mapNotNull, so an empty list means no message is on screen.
     */
    private fun shownMessages(): List<String> = ShadowDialog.getShownDialogs().filter { it.isShowing }
        .mapNotNull { (it as Dialog).findViewById<TextView>(android.R.id.message)?.text?.toString() }

    /**
     * The profile button's tint shows the hub connection state: green while connected, red after a
     * drop. It is null when no tint list is set.
     */
    private fun tint(home: ActivityHome) = home.findViewById<ImageButton>(R.id.btUserProfile).backgroundTintList?.defaultColor

    @Test
    fun hubServiceReconnectsWhenTheConnectionDrops() {
        val home = demoHome()
        val green = ContextCompat.getColor(home, R.color.green_light)
        val red = ContextCompat.getColor(home, R.color.red_light)
        // Starts from a known connected state, so the red tint that follows can only come from the
        // drop below.
        AppHost.waitUntil { MyApplication.isConnection && tint(home) == green }

        // Closing every hub connection on the server side triggers the app's disconnect path,
        // which turns the button red and clears isConnection.
        AppHost.server.hub.closeAll()
        AppHost.waitUntil { tint(home) == red }
        assertFalse(MyApplication.isConnection)

        // The home screen's 4 s reconnect timer restarts the hub connection.
        AppHost.waitUntil { MyApplication.mBound && MyApplication.isConnection && tint(home) == green }
    }

    @Test
    fun heartBeatShowsTheOtherLoginDialogWhenTheSessionEndsElsewhere() {
        AppHost.server.reset()
        realHome("TRADER1", "Trade2024")
        AppHost.waitUntil { MyApplication.isRealLoggedIn }
        // While the session is the current one, the 10 s heartbeats show nothing.
        val message = AppHost.app.getString(R.string.another_user_login_2)
        // The condition is false for 120 checks and true on the 121st, so this wait serves as a
        // fixed stretch of polling that lets several heartbeats run. Passing 60_000 gives
        // waitUntil more room than the calls without an argument.
        var steps = 0
        AppHost.waitUntil(60_000) { ++steps > 120 }
        assertFalse(message in shownMessages())

        // The same user signs in on another device (forcing over the open session).
        val http = URL("http://127.0.0.1:${AppHost.server.port}/NewEtradeService/UserAuthintications").openConnection() as HttpURLConnection
        http.requestMethod = "POST"
        http.doOutput = true
        http.setRequestProperty("Content-Type", "application/json")
        http.outputStream.use { it.write("""{"UserName":"TRADER1","Password":"Trade2024","TokenID":"1"}""".toByteArray()) }
        assertEquals(200, http.responseCode)

        AppHost.waitUntil { message in shownMessages() }
        // isPopupLogout records that the app has raised this logout dialog.
        assertTrue(MyApplication.isPopupLogout)
    }

    @Test
    fun bootSchedulesTheNetworkJob() {
        demoHome()
        // Two deliveries of the boot broadcast test that rescheduling does not pile up jobs.
        // Idling the main looper delivers both before the pending jobs are read.
        AppHost.app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        AppHost.app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        shadowOf(Looper.getMainLooper()).idle()
        val jobs = (AppHost.app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).allPendingJobs
        // A second boot replaces the pending job: one job 0, for the network job service.
        assertEquals(1, jobs.size)
        val job = jobs[0]
        assertEquals(0, job.id)
        assertEquals(NetworkJobService::class.java.name, job.service.className)
        assertTrue(job.isRequireCharging && job.isPersisted)
        assertEquals(1000L, job.minLatencyMillis)
        assertEquals(2000L, job.maxExecutionDelayMillis)
    }

    @Test
    fun bootReceiverSchedulesNothingForOtherActions() {
        demoHome()
        val scheduler = AppHost.app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        // Clears any job that startup scheduled, so an empty list below can only mean the receiver
        // scheduled nothing.
        scheduler.cancelAll()
        // Calls the receiver directly rather than through a broadcast, to check its own action
        // test for an action other than boot.
        com.projects.fixtrade.receivers.StartUpBootReceiver().onReceive(AppHost.app, Intent(Intent.ACTION_MY_PACKAGE_REPLACED))
        assertTrue(scheduler.allPendingJobs.isEmpty())
    }

    @Test
    fun networkJobReportsLosingAndRegainingTheNetwork() {
        demoHome()
        AppHost.app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        shadowOf(Looper.getMainLooper()).idle()
        val scheduler = AppHost.app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        assertTrue(scheduler.allPendingJobs.any { it.service.className == NetworkJobService::class.java.name })

        // The system runs the scheduled job.
        val states = ArrayList<Boolean>()
        LocalBroadcastManager.getInstance(AppHost.app).registerReceiver(object : BroadcastReceiver() {
            // The default of true means an intent without the extra would count as a regained
            // network. Only an explicit false records a loss.
            override fun onReceive(context: Context, intent: Intent) { states.add(intent.getBooleanExtra("isNet", true)) }
        }, IntentFilter(NetworkJobService.ACTION_NET_SERVICE))
        val service = Robolectric.buildService(NetworkJobService::class.java).create().get()
        // In the JobService contract, true from onStartJob means the work goes on after the call.
        // Here that is the job's receiver, which reports connectivity changes.
        assertTrue(service.onStartJob(null))

        val connectivity = shadowOf(AppHost.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        // The current network info is kept so it can be restored, giving the receiver one loss and
        // then one return.
        val network = (AppHost.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        connectivity.setActiveNetworkInfo(null)
        AppHost.app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
        connectivity.setActiveNetworkInfo(network)
        AppHost.app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
        // One report for each of the two CONNECTIVITY_ACTION broadcasts, in order: false while no
        // network is active, then true.
        assertEquals(listOf(false, true), states)

        // Stopping the job unregisters its receiver: later changes are not reported.
        service.onStopJob(null)
        AppHost.app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
        // The third broadcast after onStopJob adds nothing, so the count stays at the two earlier
        // reports.
        assertEquals(2, states.size)
    }

    @Test
    fun otpSmsFillsTheOtpField() {
        AppHost.server.reset()
        signIn("TRADER2", "Secure2024")
        val message = AppHost.app.getString(R.string.please_enter_otp)
        // getLatestAlertDialog may be null before any dialog opens; the let with == true treats
        // that case as not yet shown.
        AppHost.waitUntil { ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).message == message } == true }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        val field = shadowOf(dialog).view as EditText
        assertEquals("", field.text.toString())

        // The OTP code is read from the stub server's outbox: the text of the last message of kind
        // OTP.
        val code = AppHost.server.state.outbox.last { it["kind"] == "OTP" }["text"].toString()
        // A message without the "...: code," form leaves the field as it is.
        AppHost.app.sendBroadcast(Intent("android.provider.Telephony.SMS_RECEIVED")
            .putExtra("pdus", arrayOf<Any>(smsPdu("96890000001", "Welcome to FixTrade"))).putExtra("format", "3gpp"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("", field.text.toString())

        val sms = Intent("android.provider.Telephony.SMS_RECEIVED")
            .putExtra("pdus", arrayOf<Any>(smsPdu("96890000001", "Your login code is: $code, valid for 5 minutes")))
            .putExtra("format", "3gpp")
        AppHost.app.sendBroadcast(sms)
        shadowOf(Looper.getMainLooper()).idle()
        // The code between ": " and "," in the second message is written into the OTP dialog's
        // field.
        assertEquals(code, field.text.toString())
    }

    @Test
    fun hubAlertPostsANotificationThatOpensNotifications() {
        AppHost.server.reset()
        realHome("TRADER1", "Trade2024")
        val manager = shadowOf(AppHost.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // TRADER1's GCEM alert (last trade 0.441 >= 0.440) has fired; the home screen asks the hub for the user's alerts.
        val text = "GCEM MW_LAST_TRADE_PRICE GE 0.440: GCEM reached target"
        var posted: Notification? = null
        AppHost.waitUntil {
            // posted is assigned inside the lambda so the matching notification can still be used
            // after the wait ends.
            posted = manager.allNotifications.lastOrNull { it.extras.getCharSequence(Notification.EXTRA_TEXT) == text }
            posted != null
        }
        assertEquals("FixTrade", posted!!.extras.getCharSequence(Notification.EXTRA_TITLE))

        // Sending the notification's PendingIntent starts the activity it points to. launchStarted
        // then takes that home activity, which must show the notifications fragment.
        posted!!.contentIntent.send()
        val opened = AppHost.launchStarted(ActivityHome::class.java)
        AppHost.waitUntil { opened.supportFragmentManager.findFragmentByTag("notification_frag") is FragmentNotification }
    }

    @Test
    fun hubOrderUpdatePostsANotificationThatOpensNotifications() {
        AppHost.server.reset()
        val home = realHome("TRADER1", "Trade2024")
        // TRADER1 cancels the open order 650001 from the order list; the hub pushes the changed order.
        val confirm = AppHost.firstOrderConfirmation(home)
        confirm.findViewById<View>(R.id.btCancelOrder).performClick()
        // The cancel button asks for confirmation in an alert dialog; its positive button sends
        // the cancellation.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        val manager = shadowOf(AppHost.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        var posted: Notification? = null
        AppHost.waitUntil {
            posted = manager.allNotifications.lastOrNull { it.extras.getCharSequence(Notification.EXTRA_TEXT) == "New Order update Alert" }
            // Waits for both the notification and the order stored in arrayNotifyOrders, since the
            // assertions below read both.
            posted != null && MyApplication.arrayNotifyOrders.isNotEmpty()
        }
        assertEquals("FixTrade", posted!!.extras.getCharSequence(Notification.EXTRA_TITLE))
        AppHost.launchStarted(ActivityHome::class.java) // the confirmation returns to the order list
        val order = MyApplication.arrayNotifyOrders[0]
        // The pushed order is the cancelled one: id 650001 with status code C.
        assertEquals("650001" to "C", order.orderID to order.statusCode)

        posted!!.contentIntent.send()
        val opened = AppHost.launchStarted(ActivityHome::class.java)
        AppHost.waitUntil { opened.supportFragmentManager.findFragmentByTag("notification_frag") is FragmentNotification }
    }

    /** A GSM SMS-DELIVER PDU as the radio hands it on: sender, 7-bit default alphabet text. */
    private fun smsPdu(sender: String, text: String): ByteArray {
        val out = java.io.ByteArrayOutputStream()
        out.write(0x00) // no SMSC
        out.write(0x04) // SMS-DELIVER
        // The address length is the count of digits, not of bytes.
        out.write(sender.length)
        out.write(0x91)
        (sender + if (sender.length % 2 == 1) "F" else "").chunked(2).forEach { out.write(Integer.parseInt("" + it[1] + it[0], 16)) }
        out.write(0x00) // PID
        out.write(0x00) // DCS: 7-bit
        listOf(0x42, 0x50, 0x10, 0x90, 0x00, 0x00, 0x00).forEach { out.write(it) } // time stamp
        // The user data length is given in characters, that is in septets, not in packed bytes.
        out.write(text.length)
        // Rounds the bit count up to whole bytes. For example, the 19 characters of "Welcome to
        // FixTrade" need 133 bits, and (133 + 7) / 8 gives 17 bytes.
        val packed = ByteArray((text.length * 7 + 7) / 8)
        text.forEachIndexed { i, c ->
            val bit = i * 7
            // Only the low 7 bits of each character are packed.
            val v = c.code and 0x7F
            // Character i starts at bit i*7. Its low bits go into byte bit/8 at offset bit%8, and
            // toByte drops whatever is shifted past 8 bits.
            packed[bit / 8] = (packed[bit / 8].toInt() or (v shl (bit % 8))).toByte()
            // From an offset of 2 upward, the 7 bits spill into the next byte, which takes the
            // remaining high bits. For example, character 1 starts at bit 7: its lowest bit goes
            // to the top of byte 0, and v shr 1 goes into byte 1.
            if (bit % 8 > 1) packed[bit / 8 + 1] = (packed[bit / 8 + 1].toInt() or (v shr (8 - bit % 8))).toByte()
        }
        out.write(packed)
        return out.toByteArray()
    }
}
