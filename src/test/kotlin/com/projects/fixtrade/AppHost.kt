package com.projects.fixtrade

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.projects.fixtrade.controller.Activities.ActivityHome
import com.projects.fixtrade.controller.Activities.ActivityLogin
import com.projects.fixtrade.controller.Activities.ActivitySplash
import com.projects.fixtrade.controller.Fragments.FragmentLogin
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.utils.SERVER_PROPERTY
import com.projects.fixtrade.utils.SignalRServiceTrades
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPausedMessageQueue
import stubhost.AndroidKeyStoreStandIn
import stubserver.StubServer
import java.time.Duration

/**
 * The host the tests run the app on: the stub server on this machine (one per test JVM, its data reset
 * for each test), the app's URLs pointed at it, the device keystore stand-in, and the system's part in
 * starting activities and binding the hub service.
 */
object AppHost {
    val server: StubServer by lazy {
        StubServer.start(port = 0).also { System.setProperty(SERVER_PROPERTY, "http://127.0.0.1:${it.port}/") }
    }

    /** Called before the application is created (@BeforeClass). */
    fun prepare() {
        server.reset()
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
        val home = Robolectric.buildActivity(type, intent).setup().get()
        // As on a device, the hub connects once the home's first screen is up and binds it, not before
        // (its "Connected" would mark the service bound, and the screen would then never bind it).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        startHub()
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
     * Each test starts the app as in a new process: the previous test's hub connection closed and the
     * process-wide singletons it left (the local broadcast bus, the bound service) cleared.
     */
    private fun freshProcess() {
        MyApplication.mService?.mHubConnection?.stop()
        // A bind that the previous test's screens still post (they bind 300 ms after starting) reaches
        // a service of this process that is not started yet, as on a device, and is then dropped.
        val idle = Robolectric.buildService(SignalRServiceTrades::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, SignalRServiceTrades::class.java), idle.LocalBinder())
        Thread.sleep(400)
        (shadowOf(Looper.getMainLooper().queue) as ShadowPausedMessageQueue).reset()
        MyApplication.mService = null
        MyApplication.mBound = false
        MyApplication.nBound = false
        MyApplication.isConnection = false
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
    }

    /** The system side of bindService: creates the hub service and hands its binder to whoever binds it; returns its onBind. */
    private fun provideHubService(): () -> Unit {
        val intent = Intent(app, SignalRServiceTrades::class.java)
        val service = Robolectric.buildService(SignalRServiceTrades::class.java, intent).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, SignalRServiceTrades::class.java), service.LocalBinder()
        )
        return { service.onBind(intent) }
    }

    /** The texts a user sees on the screen, top to bottom. */
    fun visibleTexts(root: View): List<String> = when {
        !root.isShown -> emptyList()
        root is TextView -> listOf(root.text.toString()).filter { it.isNotBlank() }
        root is ViewGroup -> (0 until root.childCount).flatMap { visibleTexts(root.getChildAt(it)) }
        else -> emptyList()
    }
}
