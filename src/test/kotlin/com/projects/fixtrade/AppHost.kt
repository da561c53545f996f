package com.projects.fixtrade

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import org.robolectric.RuntimeEnvironment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.projects.fixtrade.controller.Activities.ActivityHome
import com.projects.fixtrade.controller.Activities.ActivityLogin
import com.projects.fixtrade.controller.Activities.ActivitySplash
import com.projects.fixtrade.controller.Activities.ActivityTradeConfirmation
import com.projects.fixtrade.controller.Fragments.FragmentLogin
import com.projects.fixtrade.controller.Base.BaseActivityLang
import com.projects.fixtrade.controller.Fragments.FragmentMarketInsight
import com.projects.fixtrade.controller.Fragments.FragmentTransfersReport
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.custom.appUpdate
import com.projects.fixtrade.model.OTP_Receiver
import com.projects.fixtrade.services.NetworkJobService
import com.projects.fixtrade.utils.AppHelper
import com.projects.fixtrade.utils.LocaleUtils
import com.projects.fixtrade.utils.SERVER_PROPERTY
import com.projects.fixtrade.utils.SignalRServiceTrades
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPausedMessageQueue
import stubhost.AndroidKeyStoreStandIn
import stubserver.StubServer
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.time.Duration
import java.util.TimeZone

/**
 * The host the tests run the app on: the stub server on this machine (one per Robolectric sandbox, its data reset
 * for each test), the app's URLs pointed at it, the device in the server's zone, the device keystore stand-in, and
 * the system's part in starting activities and binding the hub service.
 */
object AppHost {
    val server: StubServer by lazy { StubServer.start(port = 0) }

    /** Called before the application is created (@BeforeClass). */
    fun prepare() {
        server.reset()
        // The device runs in the server's zone, as the phones the app is made for do.
        TimeZone.setDefault(TimeZone.getTimeZone(server.state.seed.timeZone))
        // Robolectric gives a test class with another configuration a sandbox (and a host) of its own: the app
        // goes to the server of this class's host.
        System.setProperty(SERVER_PROPERTY, "http://127.0.0.1:${server.port}/")
        AndroidKeyStoreStandIn.install()
        retrofitOnMainThread()
    }

    /** As on a device, Retrofit delivers its callbacks on the main thread: it picks that by the VM's name. */
    private fun retrofitOnMainThread() {
        val vm = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        try { Class.forName("retrofit2.Platform") } finally { System.setProperty("java.vm.name", vm) }
    }

    val app: MyApplication get() = RuntimeEnvironment.getApplication() as MyApplication

    /** Runs what is due on the main thread and lets the network threads work, until done() or the timeout. */
    fun waitUntil(timeoutMs: Long = 20_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            if (System.currentTimeMillis() > end) throw AssertionError("condition not met in $timeoutMs ms")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /** Starts the activity the app asked the system to start last, as the system would. */
    fun <T : Activity> launchStarted(type: Class<T>): T {
        var intent: Intent? = null
        waitUntil {
            var next = shadowOf(app).nextStartedActivity
            while (next != null) {
                if (next.component?.className == type.name) intent = next
                next = shadowOf(app).nextStartedActivity
            }
            intent != null
        }
        if (type.name != ActivityHome::class.java.name) return Robolectric.buildActivity(type, intent).setup().get()
        val startHub = provideHubService()
        // The demo home opens its watch list from a 2 s timer that the hub's "Connected" cancels: there the
        // service connects as it is bound.
        val real = MyApplication.isRealLoggedIn
        if (!real) startHub()
        val home = Robolectric.buildActivity(type, intent).setup().get()
        if (!real) return home
        // After a real login, as on a device, the hub connects once the home's first screen is up and binds it,
        // not before (its "Connected" would mark the service bound, and the screen would then never bind it).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        startHub()
        // A user taps once the screen shows: after a real login home puts its first fragment in 100 ms.
        val screen: Activity = home
        waitUntil { (screen as ActivityHome).supportFragmentManager.findFragmentById(R.id.container)?.isResumed == true }
        return home
    }

    /** The launcher, as a user's tap starts it; returns the home screen it opens after the demo login. */
    fun startApp(): ActivityHome {
        freshProcess()
        Robolectric.buildActivity(ActivitySplash::class.java, Intent(Intent.ACTION_MAIN)).setup()
        return launchStarted(ActivityHome::class.java)
    }

    /** The real login as a user does it: the drawer's login button, the login form, then the home it opens. */
    fun login(home: ActivityHome, user: String, password: String): ActivityHome {
        home.findViewById<View>(R.id.btLogout).performClick()
        val login = launchStarted(ActivityLogin::class.java)
        waitUntil { login.supportFragmentManager.fragments.any { it is FragmentLogin && it.isResumed } }
        login.findViewById<EditText>(R.id.etUsername).setText(user)
        login.findViewById<EditText>(R.id.etPassword).setText(password)
        login.findViewById<View>(R.id.btLogin).performClick()
        return launchStarted(ActivityHome::class.java)
    }

    /**
     * Each test starts the app as in a new process: the previous test's hub connections closed and its timers
     * stopped, what its screens still post dropped, and the process-wide state it left (the app's static fields,
     * the local broadcast bus) set back.
     */
    fun freshProcess() {
        stopTimers()
        listOfNotNull(hubService, MyApplication.mService).forEach { it.mHubConnection?.stop() }
        hubService = null
        // A bind that the previous test's screens still post (they bind 300 ms after starting) reaches
        // a service of this process that is not started yet, as on a device, and is then dropped.
        val idle = Robolectric.buildService(SignalRServiceTrades::class.java).get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, SignalRServiceTrades::class.java), idle.LocalBinder())
        Thread.sleep(400)
        (shadowOf(Looper.getMainLooper().queue) as ShadowPausedMessageQueue).reset()
        restoreStatics()
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Ends the timers that the previous test's screens left running: every home screen starts one that calls the
     * server each second and never stops, so they would pile up over the tests and keep the main thread busy.
     */
    private fun stopTimers() {
        val type = Class.forName("java.util.TimerThread")
        val queue = type.getDeclaredField("queue").apply { isAccessible = true }
        val open = type.getDeclaredField("newTasksMayBeScheduled").apply { isAccessible = true }
        Thread.getAllStackTraces().keys.filter { type.isInstance(it) }.forEach { thread ->
            val tasks = queue.get(thread) as Object
            val scheduled = tasks.javaClass.getDeclaredField("queue").apply { isAccessible = true }.get(tasks) as Array<*>
            if (scheduled.none { it?.javaClass?.name?.startsWith("com.projects.fixtrade.") == true }) return@forEach
            synchronized(tasks) { // as Timer.cancel() does
                open.setBoolean(thread, false)
                tasks.javaClass.getDeclaredMethod("clear").apply { isAccessible = true }.invoke(tasks)
                tasks.notify()
            }
        }
    }

    /** The classes that keep the app's process-wide state in static fields (companions and objects). */
    private val processState = listOf(MyApplication::class.java, AppHelper::class.java, SignalRServiceTrades::class.java,
        appUpdate::class.java, LocaleUtils::class.java, BaseActivityLang::class.java, OTP_Receiver::class.java,
        NetworkJobService::class.java, FragmentMarketInsight::class.java, FragmentTransfersReport::class.java)
        .flatMap { c -> c.declaredFields.filter { Modifier.isStatic(it.modifiers) && !Modifier.isFinal(it.modifiers) } }
        .onEach { it.isAccessible = true }
    private var pristine: Map<Field, Any?>? = null

    /**
     * Sets that state back to what the first test's new process had once the application was created; what
     * Application.onCreate sets for this process (its context and preferences) stays.
     */
    private fun restoreStatics() {
        fun copy(v: Any?): Any? = when (v) { is ArrayList<*> -> ArrayList(v); is HashMap<*, *> -> HashMap(v); else -> v }
        val first = pristine ?: processState.associateWith { copy(it.get(null)) }.also { pristine = it }
        first.forEach { (field, value) ->
            val now = field.get(null)
            if (listOf(now, value).none { it is Context || it is SharedPreferences || it is SharedPreferences.Editor }) field.set(null, copy(value))
        }
    }

    /** The hub service this test's screens were given. */
    private var hubService: SignalRServiceTrades? = null

    /** The system side of bindService: creates the hub service and hands its binder to whoever binds it; returns its onBind. */
    private fun provideHubService(): () -> Unit {
        // As on a device, the process has one service: a later bind gets the same one, without a new onBind.
        if (hubService != null) return {}
        val intent = Intent(app, SignalRServiceTrades::class.java)
        val service = Robolectric.buildService(SignalRServiceTrades::class.java, intent).create().get()
        hubService = service
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, SignalRServiceTrades::class.java), service.LocalBinder()
        )
        return { service.onBind(intent) }
    }

    /** The order rows shown on the order list's pager (its pages may sit in either child order). */
    fun orderRows(pager: ViewPager): RecyclerView? = (0 until pager.childCount)
        .mapNotNull { pager.getChildAt(it).findViewById<RecyclerView>(com.id_HCMOman.R.id.rvOrders) }
        .firstOrNull { it.isShown }

    /** Home's order list tab, then its first order opened on the confirmation screen. */
    fun firstOrderConfirmation(home: ActivityHome): ActivityTradeConfirmation {
        // The list asks the hub for the orders at once; without a connection its receiver comes 300 ms later.
        waitUntil { MyApplication.isConnection }
        home.findViewById<View>(R.id.btTabOrderList).performClick()
        var rows: RecyclerView? = null
        waitUntil { rows = home.findViewById<ViewPager?>(R.id.vpTrades)?.let { orderRows(it) }; (rows?.childCount ?: 0) > 0 }
        rows!!.getChildAt(0).performClick()
        val confirm = launchStarted(ActivityTradeConfirmation::class.java)
        // Its loading layer stays over the screen until the hub sends the order's details.
        waitUntil { confirm.findViewById<View>(R.id.loading).visibility == View.GONE }
        return confirm
    }

    /** The texts a user sees on the screen, top to bottom. */
    fun visibleTexts(root: View): List<String> = when {
        !root.isShown -> emptyList()
        root is TextView -> listOf(root.text.toString()).filter { it.isNotBlank() }
        root is ViewGroup -> (0 until root.childCount).flatMap { visibleTexts(root.getChildAt(it)) }
        else -> emptyList()
    }
}
